/*
 * Binds one ticket holder's row. The constructor looks up its views once, and renderView fills
 * them from the stored TicketHolder, the event name from DataRequestQueue's upcoming events, and
 * the bidder status icon. Callers must set the public context and call setTicketHolder before
 * renderView, since both are read there without null checks. renderView also records the disabled
 * flag that isDisabled returns, and on its first call only it resizes the image area to line up
 * with the TicketView's margins.
 */
package com.fentavel.givi.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavel.givi.R;
import com.fentavel.givi.func.Utilities;
import com.fentavel.givi.model.Event;
import com.fentavel.givi.model.TicketHolder;
import com.fentavel.givi.singleton.DataRequestQueue;
import com.fentavel.givi.view_widget.TicketView;

/**
 * Serves as the entity whose details are rendered on the event participant holder.
 */
public class EventParticipantViewHolder extends RecyclerView.ViewHolder {
    /**
     * Never assigned in this class; renderView reads it for colors, strings and dp conversion, so
     * a caller has to set it before the first render.
     */
    public Context context;

    private TextView eventName;
    private TextView ticketName;
    private TextView ticketHolderName;
    private TextView bidNumber;
    private ImageView checked_in;
    private TicketView mTicketView;

    /**
     * Mirrors the last isDisabled value passed to renderView; stays false until the first render.
     */
    private boolean disabled = false;
    /**
     * Turns true after the first renderView, so the layout-param adjustment runs once per holder
     * instead of on every rebind.
     */
    private boolean reAligned = false;
    private RelativeLayout rl;
    private RelativeLayout image_wrap;

    private TicketHolder ticketHolder;
    public TextView editTicketButton;

    /**
     * Event Participant View Holder constructor.
     * @param itemView  The container view.
     */
    public EventParticipantViewHolder(View itemView) {
        super(itemView);

        rl = itemView.findViewById(R.id.wrapper);
        eventName = itemView.findViewById(R.id.event_name);
        ticketName = itemView.findViewById(R.id.ticket_name);
        ticketHolderName = itemView.findViewById(R.id.participant_name);
        bidNumber = itemView.findViewById(R.id.bid_number);
        checked_in = itemView.findViewById(R.id.checked_in);
        image_wrap = itemView.findViewById(R.id.image_wrap);
        mTicketView = itemView.findViewById(R.id.ticket_view);
        editTicketButton = itemView.findViewById(R.id.edit_ticket_button);
    }

    /**
     * Returns this view holder's disabled state.
     * @return  Disabled state.
     */
    public boolean isDisabled() {
        return disabled;
    }

    /**
     * Returns the ticket holder currently associated with this view holder.
     * @return  Current ticket holder.
     */
    public TicketHolder getTicketHolder() {
        return ticketHolder;
    }

    /**
     * Sets the ticket holder to be associated with this view holder.
     * @param ticketHolder  New ticket holder to store.
     */
    public void setTicketHolder(TicketHolder ticketHolder) {
        this.ticketHolder = ticketHolder;
    }

    /**
     * Prepares this view holder for display within the RecyclerView.
     * @param isDisabled    Whether or not to render this view holder as "disabled."
     */
    public void renderView(boolean isDisabled) {
        ticketHolderName.setText(ticketHolder.getName());
        mTicketView.setShadowRadius(10.0f);
        mTicketView.setIndicateActive(isDisabled);
        disabled = isDisabled;

        // Disabled rows hide the package name and show the edit button, and enabled rows do the
        // reverse, so both views get an explicit visibility on each call.
        if (isDisabled) {
            ticketName.setVisibility(View.GONE);
            editTicketButton.setVisibility(View.VISIBLE);
        } else {
            editTicketButton.setVisibility(View.GONE);
            ticketName.setVisibility(View.VISIBLE);
            ticketName.setText(ticketHolder.getPackageName());
        }

        // Colors and alpha are set on every call so a recycled holder keeps nothing from the row
        // it showed before.
        eventName.setTextColor(context.getResources().getColor(R.color.auction_text_primary));
        ticketName.setTextColor(context.getResources().getColor(R.color.auction_text_primary));
        ticketHolderName.setTextColor(context.getResources().getColor(R.color.auction_text_primary));
        bidNumber.setTextColor(context.getResources().getColor(R.color.auction_standard_action));
        checked_in.setAlpha(1.0f);
        mTicketView.setAlpha(1.0f);

        // Looks up the event by the holder's event key in the singleton's upcoming-events map; a
        // missing entry gives null, and the name is then cleared rather than left over from an
        // earlier row.
        Event candidate = DataRequestQueue.getInstance().getUpcomingEvents().get(ticketHolder.getEvent());

        if (candidate != null) {
            eventName.setText(candidate.getName());
        } else {
            eventName.setText("");
        }

        bidNumber.setText(String.format(context.getString(R.string.label_bid_number_format), ticketHolder.getBidderNumber()));

        // 1, 2 and 3 pick the checked-in, paid and checked-out icons; 0 and any other value make
        // the icon INVISIBLE, which still reserves its space in the layout.
        switch (ticketHolder.getBidderStatus()) {
            // checked in
            case 1:
                checked_in.setVisibility(View.VISIBLE);
                checked_in.setImageResource(R.drawable.icon_checked_in);
                break;

            // paid
            case 2:
                checked_in.setVisibility(View.VISIBLE);
                checked_in.setImageResource(R.drawable.icon_paid);
                break;

            // checked out
            case 3:
                checked_in.setVisibility(View.VISIBLE);
                checked_in.setImageResource(R.drawable.icon_checked_out);
                break;

            case 0:
            default:
                checked_in.setVisibility(View.INVISIBLE);
                break;

        }

        if (!reAligned) {
            int leftContentMargin = mTicketView.getLeftMargin();
            int rightContentMargin = mTicketView.getRightMargin();
            // The width is 90dp in pixels minus the right margin: if dpToPx returns 270 and the
            // right margin is 30, image_wrap gets width 240 plus the same left and right margins
            // as the TicketView.
            int contentPadding = Utilities.dpToPx(90, context) - rightContentMargin;

            // This cast requires image_wrap's parent to be a RelativeLayout; any other parent
            // would throw ClassCastException.
            RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) image_wrap.getLayoutParams();
            ivParams.width = contentPadding;
            ivParams.setMargins(leftContentMargin, ivParams.topMargin, rightContentMargin, ivParams.bottomMargin);
            image_wrap.setLayoutParams(ivParams);

            reAligned = true;
        }
    }
}
