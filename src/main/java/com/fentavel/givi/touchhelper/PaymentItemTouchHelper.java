/*
 * Handles swipes on rows held by PaymentItemViewHolder. The selection, drawing and clearing hooks
 * move only the holder's foreground RelativeLayout through the default UI util. A finished swipe
 * is passed to the listener with its direction and adapter position.
 */
package com.fentavel.givi.touchhelper;

import android.graphics.Canvas;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fentavel.givi.viewholder.PaymentItemViewHolder;

/**
 * Define swipe handling for the RecyclerView.
 */
public class PaymentItemTouchHelper extends ItemTouchHelper.SimpleCallback {
    /**
     * The position comes from getAdapterPosition() and can be RecyclerView.NO_POSITION (-1) while
     * the adapter has changes not yet laid out.
     */
    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

    private RecyclerItemTouchHelperListener listener;

    public PaymentItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Every move reports success; dragging only happens if the constructor was given drag
        // directions.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Null means the selection ended, so nothing is marked. viewForeground is passed on
        // without a null check here and in every drawing hook, so each PaymentItemViewHolder must
        // supply one.
        if (viewHolder != null) {
            RelativeLayout foregroundView = ((PaymentItemViewHolder) viewHolder).viewForeground;
            getDefaultUIUtil().onSelected(foregroundView);
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        RelativeLayout foregroundView = ((PaymentItemViewHolder) viewHolder).viewForeground;
        getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RelativeLayout foregroundView = ((PaymentItemViewHolder) viewHolder).viewForeground;
        getDefaultUIUtil().clearView(foregroundView);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        RelativeLayout foregroundView = ((PaymentItemViewHolder) viewHolder).viewForeground;
        getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The listener must be non-null; it is called without a check.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }
}
