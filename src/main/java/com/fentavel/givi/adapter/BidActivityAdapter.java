/*
 * Renders an auction item's bid history as ListView rows. The caller sets the item with setItem
 * and the display mode with setCanShowAmounts; neither setter notifies the list. On each refresh,
 * getCount and getView read the item's bid history. When amounts are shown, a row gets the amount,
 * a relative time in the alternate time view and possibly a winner icon; otherwise it shows only
 * the relative time in the primary time view.
 */
package com.fentavel.givi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavel.givi.R;
import com.fentavel.givi.func.Utilities;
import com.fentavel.givi.model.AuctionItem;
import com.fentavel.givi.model.Bid;

import java.util.Locale;

public class BidActivityAdapter extends BaseAdapter {

    private Context context;
    private AuctionItem mItem;
    private boolean canShowAmounts = false;

    public BidActivityAdapter(Context context) {
        this.context = context;
    }

    public void setCanShowAmounts(boolean canShowAmounts) {
        this.canShowAmounts = canShowAmounts;
    }

    public void setItem(AuctionItem mItem) {
        this.mItem = mItem;
    }

    @Override
    public int getCount() {
        // The count stays zero until an item with a bid history is set, so getItem, which has no
        // null checks, is reached only when a history exists.
        if (mItem != null && mItem.getActivityBidHistory() !=null) {
            return mItem.getActivityBidHistory().size();
        }
        return 0;
    }

    @Override
    public Bid getItem(int position) {
        return mItem.getActivityBidHistory().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_view_item_bid_activity, parent, false);
        }

        Bid bid = getItem(position);

        TextView bidderName = convertView.findViewById(R.id.bidder_name);
        // Locale.US keeps the bidder number in ASCII digits, so bidder 42 shows as Bidder #42.
        bidderName.setText(String.format(Locale.US, "Bidder #%d", bid.getBidder()));
        final ImageView winnerIcon = convertView.findViewById(R.id.winner_icon);
        TextView bidAmount = convertView.findViewById(R.id.bid_amount);
        TextView bidTime = convertView.findViewById(R.id.bid_time);
        TextView bidTimeAlt = convertView.findViewById(R.id.bid_time_alt);

        // This is reset on every bind because convertView may be a recycled row that showed a
        // winner.
        winnerIcon.setVisibility(View.GONE);
        if (canShowAmounts) {
            bidAmount.setText(Utilities.displayCurrency(bid.getAmount()));
            bidTimeAlt.setText(bid.getTimeAgo());
            bidTime.setVisibility(View.GONE);
            bidTimeAlt.setVisibility(View.VISIBLE);
            bidAmount.setVisibility(View.VISIBLE);
            // A bid wins only when its amount, as a double, equals the item's highest bid and its
            // bidder equals the winning bidder; for example, 50.0 by bidder 7 against a highest
            // bid of 50.0 won by 7.
            boolean isWinner = (mItem.getHighestBid() == bid.getAmount().doubleValue()) && (mItem.getWinningBidder() == bid.getBidder().intValue());
            if (isWinner) {
                winnerIcon.setVisibility(View.VISIBLE);
            }
        } else {
            bidTime.setText(bid.getTimeAgo());
            bidTime.setVisibility(View.VISIBLE);
            bidTimeAlt.setVisibility(View.GONE);
            bidAmount.setVisibility(View.GONE);
        }

        return convertView;
    }
}
