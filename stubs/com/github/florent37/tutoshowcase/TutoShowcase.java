/*
 * Stand-in for the TutoShowcase library (com.github.florent37.tutoshowcase), which no registry
 * serves: only the calls this app makes. show() lays the given layout over the activity after the
 * delay, dimmed, with a hint sliding left over the view given to on(); a tap dismisses it.
 */
package com.github.florent37.tutoshowcase;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TutoShowcase {

    public interface Listener {
        void onDismissed();
    }

    private final Activity activity;
    private final FrameLayout container;
    private Listener listener;
    private int targetId = View.NO_ID;
    private boolean swipableLeft;
    private long delay;
    private boolean animated;

    private TutoShowcase(Activity activity) {
        this.activity = activity;
        container = new FrameLayout(activity);
        container.setBackgroundColor(0xB3000000);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static TutoShowcase from(Activity activity) {
        return new TutoShowcase(activity);
    }

    public TutoShowcase setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public TutoShowcase setContentView(int layoutId) {
        LayoutInflater.from(activity).inflate(layoutId, container, true);
        return this;
    }

    public TutoShowcase setFitsSystemWindows(boolean fitsSystemWindows) {
        container.setFitsSystemWindows(fitsSystemWindows);
        return this;
    }

    public TutoShowcase on(int viewId) {
        targetId = viewId;
        return this;
    }

    public TutoShowcase displaySwipableLeft() {
        swipableLeft = true;
        return this;
    }

    public TutoShowcase delayed(int millis) {
        delay = millis;
        return this;
    }

    public TutoShowcase animated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public TutoShowcase show() {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.postDelayed(new Runnable() {
            @Override
            public void run() {
                decor.addView(container, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                View target = activity.findViewById(targetId);
                if (swipableLeft && target != null) {
                    addSwipeHint(target);
                }
            }
        }, delay);
        return this;
    }

    private void addSwipeHint(View target) {
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFFFFFFF);
        View hint = new View(activity);
        hint.setBackground(dot);

        int[] at = new int[2];
        target.getLocationInWindow(at);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.leftMargin = at[0] + target.getWidth() * 3 / 4 - size / 2;
        params.topMargin = at[1] + Math.min(target.getHeight(), 2 * size) / 2 - size / 2;
        container.addView(hint, params);

        if (animated) {
            hint.animate().translationX(-target.getWidth() / 2f).setDuration(800).start();
        }
    }

    private void dismiss() {
        ((ViewGroup) container.getParent()).removeView(container);
        if (listener != null) {
            listener.onDismissed();
        }
    }
}
