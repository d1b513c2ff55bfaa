package com.fentavel.givi.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavel.givi.R;
import com.fentavel.givi.model.Ticket;
import com.fentavel.givi.model.TicketHolder;
import com.fentavel.givi.view_widget.ParticipantFieldContainer;

/**
 * Responsible for inflating the container of fields for each ticket holder/participant.
 * This view will be in the row of the RecyclerView attached to this view holder.
 */
public class ParticipantViewHolder extends RecyclerView.ViewHolder {
    public ParticipantFieldContainer container;
    private int participantNumber = 0;
    private TicketHolder ticketHolder;
    private Ticket ticket;

    /**
     * Participant View Holder constructor.
     * @param itemView  The container view; includes a {@link ParticipantFieldContainer}.
     */
    public ParticipantViewHolder(View itemView) {
        super(itemView);

        container = itemView.findViewById(R.id.participant_container);
    }

    /**
     * Returns the ticket holder currently associated with this view holder.
     * @return  Current ticket holder.
     */
    public TicketHolder getTicketHolder() {
        return ticketHolder;
    }

    /**
     * Sets the ticket holder associated with this view holder.
     * @param ticketHolder  New ticket holder.
     */
    public void setTicketHolder(TicketHolder ticketHolder) {
        this.ticketHolder = ticketHolder;
    }

    /**
     * Returns the ticket currently associated with this view holder.
     * @return  Current ticket.
     */
    public Ticket getTicket() {
        return ticket;
    }

    /**
     * Sets the ticket associated with this view holder.
     * @param ticket    New ticket.
     */
    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }

    /**
     * Returns the participant number passed to the contained container.
     * @return  Participant number.
     */
    public int getParticipantNumber() {
        return participantNumber;
    }

    /**
     * Sets the participant number passed to the contained container.
     * @param participantNumber Desired participant number.
     */
    public void setParticipantNumber(int participantNumber) {
        this.participantNumber = participantNumber;
    }

    /**
     * Triggers the expand/collapse function inside the contained {@link ParticipantFieldContainer}.
     */
    public void expandCollapse() {
        container.expandCollapse();
    }

    /**
     * Prepares this view holder for display within the RecyclerView.
     */
    public void renderView() {
        // Both ticket and ticketHolder must be set before renderView. The fields are built first,
        // so the details, number and validation below act on the current field set.
        container.renderParticipantFields(ticket.getParticipantFields(), ticketHolder.getFieldData());

        container.setParticipantDetails(ticketHolder);
        container.setParticipantNumber(participantNumber);

        // Collapse, reset and validation run on every render in this order, so a recycled
        // container never stays open from an earlier participant.
        container.collapse();
        container.reset();
        container.validateFields();

        // ticket status: 2 = claimed, 1 = invited, 0 = neither
        if (ticketHolder.isClaimed()) {
            container.setTicketStatus(2);
        } else if (ticketHolder.wasInvited()) {
            container.setTicketStatus(1);
        } else {
            container.setTicketStatus(0);
        }
    }
}
