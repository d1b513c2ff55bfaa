/*
 * Drives swipe gestures for a RecyclerView whose rows are AuctionItemViewHolder instances.
 * ItemTouchHelper calls these hooks, and each selection, drawing and clearing hook hands only the
 * holder's foreground view to the default UI util, so that view slides while the rest of the row
 * stays in place. Only swipeable list rows may be swiped, and a finished swipe gives haptic
 * feedback before the listener gets the direction and adapter position.
 */
package com.fentavel.givi.touchhelper;

import android.graphics.Canvas;
import android.view.HapticFeedbackConstants;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fentavel.givi.viewholder.AuctionItemViewHolder;

/**
 * Define swipe handling for the RecyclerView.
 */
public class AuctionItemTouchHelper extends ItemTouchHelper.SimpleCallback {
    /**
     * Told of each finished swipe; it must be non-null, since onSwiped calls it without a check.
     */
    private RecyclerItemTouchHelperListener listener;
    public AuctionItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }
    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Every move is accepted; dragging only happens if the constructor was given drag
        // directions.
        return true;
    }
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // A null holder arrives when the selection ends, so only a newly selected row caches its
        // amount and marks its foreground selected. Here and below every holder is cast to
        // AuctionItemViewHolder, so any other holder type throws ClassCastException.
        if (viewHolder != null) {
            AuctionItemViewHolder holder = (AuctionItemViewHolder) viewHolder;

            holder.triggerAmountCaching();

            if (holder.viewForeground != null) {
                getDefaultUIUtil().onSelected(holder.viewForeground);
            }
        }
    }
    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        AuctionItemViewHolder holder = (AuctionItemViewHolder) viewHolder;

        if (holder.viewForeground != null) {
            getDefaultUIUtil().onDrawOver(c, recyclerView, holder.viewForeground, dX, dY, actionState, isCurrentlyActive);
        }
    }
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        AuctionItemViewHolder holder = (AuctionItemViewHolder) viewHolder;
        if (holder.viewForeground != null) {
            getDefaultUIUtil().clearView(holder.viewForeground);
        }
    }
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        AuctionItemViewHolder holder = (AuctionItemViewHolder) viewHolder;

        if (holder.viewForeground != null) {
            getDefaultUIUtil().onDraw(c, recyclerView, holder.viewForeground, dX, dY, actionState, isCurrentlyActive);
        }
    }
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        AuctionItemViewHolder holder = (AuctionItemViewHolder) viewHolder;
        holder.hapticFeedbackView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) if the adapter changed and
        // layout has not yet run.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }
    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {  // Only swipeable list items may be swiped
        AuctionItemViewHolder holder = (AuctionItemViewHolder) viewHolder;

        // Grid rows and rows with canSwipe false get 0, which disables swiping for that holder;
        // other rows get the swipe directions passed to the constructor.
        if (!holder.isGrid && holder.canSwipe) {
            return super.getSwipeDirs(recyclerView, viewHolder);
        }

        return 0;
    }
    @Override
    public float getSwipeVelocityThreshold(float defaultValue) {
        return defaultValue;
    }
    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        // A fling must be twenty times the default escape speed to finish a swipe on its own, so
        // most swipes must pass the distance threshold instead.
        return defaultValue * 20f;
    }
    @Override
    public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
        return 0.6f;
    }
    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // A swipe completes once the foreground travels 60% of the row width; for example, a
        // 1000px row needs 600px.
        return 0.6f;
    }
    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
