package com.elnevik.pinzystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import org.robolectric.RuntimeEnvironment;

import com.elnevik.pinzystore.activity.MainActivity;
import com.elnevik.pinzystore.utils.SharedPrefManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.ApiServer;

/**
 * Runs each test against a fresh API stand-in on this machine, on the port of the api_url setting,
 * with Picasso's provider created as Android would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public abstract class AppTest {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = ApiServer.start(Uri.parse(apiUrl()).getPort(), new File("stubs/server"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The app's one API setting. */
    protected static String apiUrl() {
        return RuntimeEnvironment.getApplication().getString(R.string.api_url);
    }

    /** Runs the main looper, moving its clock, until cond holds while other threads post to it. */
    public static void waitFor(BooleanSupplier cond) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("timed out", cond.getAsBoolean());
    }

    /** Posts form fields to the stand-in directly, as the shop's back office would see its state. */
    protected static String api(String name, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(apiUrl() + name + ".php")
                .post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** The text of the latest dialog's message, which must be showing. */
    protected static String dialogMessage() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks one of the latest dialog's buttons (DialogInterface.BUTTON_POSITIVE, ...). */
    protected static void clickDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a seeded customer as LoginFragment does after a successful login. */
    protected static void loggedInAs(String id, String nama, String jenis, String idArea) {
        SharedPrefManager sp = new SharedPrefManager(RuntimeEnvironment.getApplication());
        sp.saveSPString("spId", id);
        sp.saveSPString("spNama", nama);
        sp.saveSPString("spJenis", jenis);
        sp.saveSPString("spIdArea", idArea);
        sp.saveSPString("spHp", "081234567890");
        sp.saveSPString("spAlamat", "Jl. Merdeka No. 1, Bandung");
        sp.saveSPBoolean("spSudahLogin", true);
    }

    protected static void loggedInAsBudi() {
        loggedInAs("1", "Budi Santoso", "Reguler", "1");
        SharedPrefManager sp = new SharedPrefManager(RuntimeEnvironment.getApplication());
        sp.saveSPString("spEmail", "budi@pinzy.test");
        sp.saveSPString("spNamaToko", "Toko Budi");
    }

    /** The next activity the app started, which must be of the given class, set up from its intent. */
    protected static <T extends Activity> T next(Class<T> type) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the list has at least n rows, then returns it. */
    protected static RecyclerView rows(View root, int id, int n) {
        RecyclerView list = root.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    /** Pulls the screen's SwipeRefreshLayout as a finger would end the pull. */
    protected static void pullToRefresh(View root) throws Exception {
        SwipeRefreshLayout swl = root.findViewById(R.id.sw_layout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swl)).onRefresh();
    }

    /** Lays the list out one pixel high, as on a tiny screen, pulls to refresh and scrolls before the reload answers. */
    protected static void refreshWhileScrolling(RecyclerView list) throws Exception {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + 1);
        pullToRefresh(list.getRootView());
        list.scrollBy(0, 10_000);
    }

    /** One row of the list bound to each position in turn, as scrolling recycles a row. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected static View rebound(RecyclerView list, int... positions) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        for (int position : positions) {
            adapter.bindViewHolder(holder, position);
        }
        return holder.itemView;
    }

    protected static boolean showsDiscount(View row) {
        return row.findViewById(R.id.cl_diskon).getVisibility() == View.VISIBLE
                && row.findViewById(R.id.rl_diskon).getVisibility() == View.VISIBLE;
    }

    /** The laid-out row of the list that shows the text. */
    protected static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    /** Launches MainActivity and taps a bottom-navigation item. */
    protected static MainActivity openTab(int menuItem) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bn_main)).setSelectedItemId(menuItem);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the view and lets the main looper run. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The texts of the shown TextViews below root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
