/*
 * Lists auction items in a grid layout (view type 1) or a list layout (view type 0), and gives
 * each holder the shared timer. Binding reads the item's category and the auction's lockdown state
 * from the AuctionHelper singleton. Holders subscribe when attached to the window and unsubscribe
 * when detached, so only visible rows stay subscribed. The adapter registers itself as every
 * holder's listener and forwards each callback to the external listener with a null check and a
 * default result, so that listener can be swapped through setListener without touching existing
 * holders.
 */
package com.fentavel.givi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentavel.androidcore.func.SharedTimer;
import com.fentavel.givi.R;
import com.fentavel.givi.model.AuctionItem;
import com.fentavel.givi.model.ItemCategory;
import com.fentavel.givi.singleton.AuctionHelper;
import com.fentavel.givi.view_widget.SwipeButton;
import com.fentavel.givi.viewholder.AuctionItemViewHolder;

import java.util.List;

public class AuctionItemAdapter extends RecyclerView.Adapter<AuctionItemViewHolder>
        implements AuctionItemViewHolder.AuctionItemViewHolderListener, SwipeButton.SwipeListener {
    private Context context;
    private AuctionItemViewHolder.AuctionItemViewHolderListener mListener;
    private List<AuctionItem> mItems;
    /**
     * Grid is the default here; rows use the other layout only after this flag changes and the
     * adapter creates new holders.
     */
    private boolean gridViewOn = true;
    /**
     * Handed to every holder at creation.
     */
    private SharedTimer sharedTimer;

    public AuctionItemAdapter(Context context, AuctionItemViewHolder.AuctionItemViewHolderListener listener, SharedTimer sharedTimer) {
        this.context = context;
        this.mListener = listener;
        this.sharedTimer = sharedTimer;
    }

    public void setmItems(List<AuctionItem> mItems) {
        this.mItems = mItems;
    }

    public boolean isGridViewOn() {
        return gridViewOn;
    }

    public void setGridViewOn(boolean gridViewOn) {
        this.gridViewOn = gridViewOn;
    }

    @Override
    public int getItemViewType(int position) {
        return isGridViewOn() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The item number serves as the row id.
        return mItems.get(position).getNumber();
    }

    //Helper method to get a single item pojo from the list of pojos.
    public AuctionItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public AuctionItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        if (viewType == 1) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_auction_item_grid_detail, viewGroup, false);
        } else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_auction_item_list_detail, viewGroup, false);
        }
        AuctionItemViewHolder holder = new AuctionItemViewHolder(v, viewType, sharedTimer);
        holder.setListener(this);
        // Set at creation from the view type and set again on every bind from the current mode.
        holder.isGrid = (viewType == 1);
        return holder;
    }

    @Override
    public void onBindViewHolder(AuctionItemViewHolder viewHolder, int i) {
        if(mItems == null || mItems.size() <= i) {
            return;
        }

        AuctionItem item = mItems.get(i);
        // Requires AuctionHelper to already hold a loaded auction; the category is resolved from
        // the item's category value.
        ItemCategory itemCategory = AuctionHelper.getInstance().getAuction().getItemCategory(item.getCategory());

        viewHolder.mContext = context;
        // Lockdown is read on every bind, so a change appears on rows as they are rebound.
        viewHolder.actionsSuspended = AuctionHelper.getInstance().isAuctionLockedDown();
        viewHolder.setAuctionItem(item);
        viewHolder.setCategory(itemCategory);
        viewHolder.isGrid = isGridViewOn();
        // All holder fields are assigned before renderView, which uses them.
        viewHolder.renderView();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull AuctionItemViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
        // Pairs with unsubscribe on detach, so a holder's subscription lasts only while its view
        // is on screen.
        viewHolder.subscribe();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull AuctionItemViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        viewHolder.unsubscribe();
    }

    @Override
    public void onViewRecycled(@NonNull AuctionItemViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
    }

    //=============================
    //    View Holder Listener
    //=============================

    public AuctionItemViewHolder.AuctionItemViewHolderListener getListener() {
        return mListener;
    }

    public void setListener(AuctionItemViewHolder.AuctionItemViewHolderListener mListener) {
        this.mListener = mListener;
    }
    @Override
    public void userDidFullSwipe(SwipeButton swipeButton) {
        // Swipes are forwarded only when the external listener also implements SwipeListener;
        // otherwise they are dropped.
        if (mListener == null || !(mListener instanceof SwipeButton.SwipeListener)) {
            return;
        }

        ((SwipeButton.SwipeListener)mListener).userDidFullSwipe(swipeButton);
    }

    @Override
    public void allowParentActions(boolean allow) {
        if (mListener == null) {
            return;
        }

        mListener.allowParentActions(allow);
    }

    @Override
    public boolean actionsEnabled() {
        // With no listener, actions count as enabled.
        if (mListener != null) {
            return mListener.actionsEnabled();
        }

        return true;    // No managing activity? Assume enabled.
    }

    @Override
    public void onFavoriteClick(AuctionItemViewHolder viewHolder) {
        if (mListener == null) {
            return;
        }

        mListener.onFavoriteClick(viewHolder);
    }

    @Override
    public void onItemClick(View itemView, AuctionItem item) {
        if (mListener == null) {
            return;
        }

        mListener.onItemClick(itemView, item);
    }

    @Override
    public boolean isEmissionPaused() {
        // Reports not paused when there is no listener.
        return mListener != null && mListener.isEmissionPaused();
    }

    @Override
    public void setUIBlocker(View blocker) {
        if (mListener == null) {
            return;
        }

        mListener.setUIBlocker(blocker);
    }

    @Override
    public View getUIBlocker() {
        // Returns null when no listener is set.
        if (mListener != null) {
            return  mListener.getUIBlocker();
        }

        return null;
    }

    @Override
    public void closeItems() {
        // Has no effect when no listener is set.
        if (mListener != null) {
            mListener.closeItems();
        }

    }
}
