/*
 * Swipe and drag callback for a RecyclerView whose view holders are
 * ListTroliAdapter.ListViewHolder. A swipe is passed to the listener together with the item's
 * adapter position. Selection, drawing and clearing are applied only to the holder's
 * viewForeground through the default UI utility, so that view moves with the finger while the rest
 * of the row stays put. The casts in every drawing method throw ClassCastException if the callback
 * is attached to a list with any other holder type.
 */
package com.elnevik.pinzystore.utils;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.elnevik.pinzystore.adapter.ListTroliAdapter;

public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    /**
     * Set once in the constructor and never null-checked; onSwiped dereferences it, so a null
     * listener fails on the first swipe.
     */
    private RecyclerItemTouchHelperListener listener;

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener){
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    /**
     * Reports every drag as accepted without changing any adapter data; this only matters when
     * dragDirs passed to the constructor is non-zero.
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return true;
    }

    /**
     * getAdapterPosition can return RecyclerView.NO_POSITION (-1) if the adapter changed while the
     * swipe was in progress, so the listener must handle that before indexing its data.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    /**
     * ItemTouchHelper calls this with a null holder when the gesture ends, so the null check is
     * required; only a started swipe or drag marks the foreground as selected.
     */
    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        if (viewHolder != null){
            View foreground = ((ListTroliAdapter.ListViewHolder)viewHolder).viewForeground;
            getDefaultUIUtil().onSelected(foreground);
        }
    }

    /**
     * Passes dX and dY through unchanged, so the foreground is translated by the full swipe offset
     * each frame and the views behind it become visible.
     */
    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View foreground = ((ListTroliAdapter.ListViewHolder)viewHolder).viewForeground;
        getDefaultUIUtil().onDraw(c, recyclerView, foreground, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View foreground = ((ListTroliAdapter.ListViewHolder)viewHolder).viewForeground;
        getDefaultUIUtil().onDrawOver(c, recyclerView, foreground, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * Resets the foreground's translation after the swipe or drag ends or is cancelled; without
     * this a recycled row could reappear shifted.
     */
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        View foreground = ((ListTroliAdapter.ListViewHolder) viewHolder).viewForeground;
        getDefaultUIUtil().clearView(foreground);
    }


    /**
     * Implemented by the screen that owns the list and receives every completed swipe.
     */
    public interface RecyclerItemTouchHelperListener{
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
