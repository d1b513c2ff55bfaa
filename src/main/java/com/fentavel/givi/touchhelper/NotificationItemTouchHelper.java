/*
 * Swipe callback for the notification list that passes each finished swipe, with the item's
 * adapter position, to a listener. The selection, draw and clear hooks all hand foreground() to
 * the default UI util, so only that view is translated while the rest of the row stays still.
 * Holders other than NotificationViewHolder fall back to the whole itemView. Drag and swipe
 * directions come from the constructor and go straight to SimpleCallback.
 */
package com.fentavel.givi.touchhelper;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fentavel.givi.viewholder.NotificationViewHolder;

/**
 * Define swipe handling for the notification list. Only the row's foreground moves, so what is
 * laid out behind it shows during the swipe.
 */
public class NotificationItemTouchHelper extends ItemTouchHelper.SimpleCallback {
    /**
     * Receives each completed swipe together with the item's adapter position.
     */
    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

    private RecyclerItemTouchHelperListener listener;

    public NotificationItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper also calls this with a null holder when the selection is cleared, so the
        // check keeps foreground() from dereferencing null.
        if (viewHolder != null) {
            getDefaultUIUtil().onSelected(foreground(viewHolder));
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        getDefaultUIUtil().onDrawOver(c, recyclerView, foreground(viewHolder), dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        getDefaultUIUtil().clearView(foreground(viewHolder));
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        getDefaultUIUtil().onDraw(c, recyclerView, foreground(viewHolder), dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read when the swipe completes, so the listener gets the item's adapter
        // position at that moment and can use it to remove or restore the item.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    private View foreground(RecyclerView.ViewHolder viewHolder) {
        return viewHolder instanceof NotificationViewHolder
                ? ((NotificationViewHolder) viewHolder).getForegroundView()
                : viewHolder.itemView;
    }
}
