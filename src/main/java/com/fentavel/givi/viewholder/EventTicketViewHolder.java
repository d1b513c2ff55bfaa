/*
 * Shows one ticket type's title, sold count and participant count in an event's list. Callers set
 * the package-visible ticket and the public context before renderView. The first render also sizes
 * image_wrap from the TicketView's margins, the same way EventParticipantViewHolder does.
 */
package com.fentavel.givi.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavel.givi.R;
import com.fentavel.givi.func.Utilities;
import com.fentavel.givi.model.Ticket;
import com.fentavel.givi.view_widget.TicketView;

import java.util.Locale;

/**
 * Serves as the entity whose details are rendered on the "ticket in event cell" holder.
 */
public class EventTicketViewHolder extends RecyclerView.ViewHolder {
    public Context context;

    TextView ticketName;
    TextView ticketCount;
    TextView participantCount;
    TicketView mTicketView;
    RelativeLayout image_wrap;
    Ticket ticket;

    /**
     * Set after the first renderView so the layout change runs once per holder.
     */
    private boolean reAligned = false;

    public EventTicketViewHolder(View itemView) {
        super(itemView);

        ticketName = itemView.findViewById(R.id.ticket_name);
        ticketCount = itemView.findViewById(R.id.ticket_count);
        participantCount = itemView.findViewById(R.id.participant_count);
        image_wrap = itemView.findViewById(R.id.image_wrap);
        mTicketView = itemView.findViewById(R.id.ticket_view);
    }

    public Ticket getTicket() {
        return ticket;
    }

    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }

    /**
     * Displays relevant data corresponding to tickets available at this event.
     */
    public void renderView() {
        int numberTicketsSold = ticket.getQtySold();
        // getTicketHolders() must not return null; its size is the participant count.
        int numberParticipants = ticket.getTicketHolders().size();

        ticketName.setText(ticket.getTitle());
        // The plural "s" is added only for counts above 1: 1 gives "1 Ticket" and 3 gives "3
        // Tickets". Locale.US keeps the digit formatting fixed.
        ticketCount.setText(String.format(Locale.US, "%d Ticket%s", numberTicketsSold, (numberTicketsSold > 1 ? "s" : "")));
        participantCount.setText(String.format(Locale.US, "%d Participant%s", numberParticipants, (numberParticipants > 1 ? "s" : "")));

        if (!reAligned) {
            int leftContentMargin = mTicketView.getLeftMargin();
            int rightContentMargin = mTicketView.getRightMargin();
            // Same rule as the participant row: with dpToPx returning 270 and a right margin of
            // 30, the width becomes 240.
            int contentPadding = Utilities.dpToPx(90, context) - rightContentMargin;

            RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) image_wrap.getLayoutParams();
            ivParams.width = contentPadding;
            ivParams.setMargins(leftContentMargin, ivParams.topMargin, rightContentMargin, ivParams.bottomMargin);
            image_wrap.setLayoutParams(ivParams);

            reAligned = true;
        }
    }
}
