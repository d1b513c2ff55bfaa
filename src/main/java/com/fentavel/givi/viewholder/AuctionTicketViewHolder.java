package com.fentavel.givi.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavel.givi.R;
import com.fentavel.givi.dialog.OptionDialog;
import com.fentavel.givi.func.Utilities;
import com.fentavel.givi.model.AuctionItem;
import com.fentavel.givi.model.Ticket;

import java.util.Locale;
import java.util.TreeMap;

/**
 * Serves as the entity whose details are rendered on the "Ticket View" holder.
 */
public class AuctionTicketViewHolder extends RecyclerView.ViewHolder implements OptionDialog.OptionDialogListener {
    /**
     * mContext must be set before renderView runs on a ticket or item row, because the text
     * colours are read from its resources.
     */
    public Context mContext;

    /**
     * A viewType of 0, the default, marks a section heading row. These two values mark ticket and
     * item rows and decide whether ticket or auctionItem is read.
     */
    public static final int HOLDER_TYPE_TICKET = 1;
    public static final int HOLDER_TYPE_ITEM = 2;

    public TextView heading;
    public RelativeLayout ticketView;
    public TextView qty;
    public TextView title;
    public TextView price;
    public TextView discounted_price;
    public TextView description;
    public TextView soldout;

    private Ticket ticket;
    private AuctionItem auctionItem;
    private AuctionTicketHolderSelector mListener;

    public int viewType = 0;
    public String selectedOption = "";
    /**
     * A selectedQty of 0 means nothing has been chosen. The quantity field is then left blank and
     * prices are shown for a quantity of 1.
     */
    public int selectedQty = 0;
    public String sectionHeading = "";
    public boolean odd = false;

    /**
     * Ticket View Holder constructor.
     * @param itemView  Container view.
     */
    public AuctionTicketViewHolder(View itemView) {
        super(itemView);

        ticketView = itemView.findViewById(R.id.ticket_view);
        heading = itemView.findViewById(R.id.heading);
        qty = itemView.findViewById(R.id.ticket_qty);
        title = itemView.findViewById(R.id.ticket_name);
        price = itemView.findViewById(R.id.price);
        discounted_price = itemView.findViewById(R.id.discounted_price);
        description = itemView.findViewById(R.id.ticket_description);
        soldout = itemView.findViewById(R.id.sold_out);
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
     * @param ticket    New ticket to store.
     */
    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }

    /**
     * Sets the auction item associated with this view holder.
     * @param auctionItem   New item to store.
     */
    public void setAuctionItem(AuctionItem auctionItem) {
        this.auctionItem = auctionItem;
    }

    /**
     * Sets this view holder's implementation of the required selection listener functions.
     * @param listener  New listener.
     */
    public void setListener(AuctionTicketHolderSelector listener) {
        mListener = listener;
    }

    /**
     * Sets this view holder's context.
     * @param context   New context.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Returns the title for the current AuctionTicketViewHolder.
     * @return  Ticket name or item name.
     */
    public String getItemName() {
        if (viewType == HOLDER_TYPE_TICKET)
            return ticket.getTitle();
        else if (viewType == HOLDER_TYPE_ITEM)
            return auctionItem.getName();
        else
            return "";
    }

    /**
     * Returns the currently available quantity for the current AuctionTicketViewHolder.
     * @return  Currently available ticket qty or item qty.
     */
    public int getItemQty() {
        if (viewType == HOLDER_TYPE_TICKET)
            return ticket.getQtyAvail();
        else if (viewType == HOLDER_TYPE_ITEM)
            return auctionItem.getPurchaseQtyAvail();
        else
            return 0;
    }

    /**
     * Returns the initially available quantity for the current AuctionTicketViewHolder.
     * @return  Initial ticket qty.
     */
    public int getTicketInitialQty() {
        // Only ticket rows have an initial quantity. The -1 returned for other types never equals
        // 0, so the sold-out label is never turned on for items.
        if (viewType == HOLDER_TYPE_TICKET) return ticket.getInitialQtyAvail();
        else return -1;
    }

    /**
     * Prepares this view holder for display within the RecyclerView.
     */
    public void renderView() {
        // Set background color for row
        if (!odd) {
            // Holders are recycled, so the background is set on every render for both odd and even
            // rows.
            this.itemView.setBackgroundResource(R.color.white);
        } else {
            this.itemView.setBackgroundResource(R.color.alt_row_bg);
        }

        // view type 0 displays a section heading instead of a ticket/item row
        if (viewType == 0) {
            heading.setText(sectionHeading);
            heading.setVisibility(View.VISIBLE);
            ticketView.setVisibility(View.GONE);
        } else {
            heading.setVisibility(View.GONE);
            ticketView.setVisibility(View.VISIBLE);

            // configure objects according to availability (or lack thereof)
            if (getItemQty() < 1) {
                // none available: secondary styling
                if (getTicketInitialQty() == 0) {
                    // The sold-out label is shown only when a ticket started with zero available.
                    // A row that ran out after starting with stock gets only the secondary colours
                    // here.
                    soldout.setVisibility(View.VISIBLE);
                } else soldout.setVisibility(View.GONE);
                title.setTextColor(mContext.getResources().getColor(R.color.auction_text_secondary));
                description.setTextColor(mContext.getResources().getColor(R.color.auction_text_secondary));
                qty.setTextColor(mContext.getResources().getColor(R.color.auction_text_secondary));
                // A recycled holder may still show another row's chosen quantity.
                qty.setText(selectedQty > 0 ? String.valueOf(selectedQty) : "");
            } else {
                soldout.setVisibility(View.GONE);
                title.setTextColor(mContext.getResources().getColor(R.color.auction_text_primary));
                description.setTextColor(mContext.getResources().getColor(R.color.auction_text_primary));
                qty.setTextColor(mContext.getResources().getColor(R.color.auction_text_primary));

                // refresh qty display, if purchased
                if (selectedQty > 0) qty.setText(String.valueOf(selectedQty));
                else qty.setText("");
            }

            // display title according to view's item type (might be ticket, might be additional item)
            String displayHeading = "";
            if (viewType == HOLDER_TYPE_TICKET) {
                // A count of 0 or 1 shows the bare title. For example, a title "Table" with a
                // count of 8 becomes "Table (8)".
                if (ticket.getParticipantCount() > 1) {
                    // if there are multiple participants, show the participant count in the title
                    displayHeading = String.format(Locale.US, "%s (%d)",
                            ticket.getTitle(), ticket.getParticipantCount());
                } else {
                    displayHeading = String.format(Locale.US, "%s", ticket.getTitle());
                }
                description.setText(ticket.getDescription());
            } else {
                // Every non-ticket view type reads auctionItem here, so auctionItem must be set
                // for item rows.
                displayHeading = String.format(Locale.US, "%s", auctionItem.getName());
                description.setText(auctionItem.getDescription());
            }

            title.setText(displayHeading);

            // configure pricing
            updateTitleAndPrice();
        }
    }

    /**
     * Displays the current pricing for this view holder's ticket or auction item.
     * To be called on render or on selection.
     */
    public void updateTitleAndPrice() {
        // if no qty selected yet, use default qty of 1, for display purposes
        int qty = selectedQty;
        if (qty==0) qty = 1;

        String priceEach = "";
        String priceTotal = "";
        if (this.viewType == HOLDER_TYPE_TICKET) {
            // The cost is asked for the chosen quantity, or 1 when nothing is chosen, so a
            // quantity-dependent price shows as soon as a quantity is picked.
            double costEach = this.ticket.getRegistrationCost(qty);
            priceTotal = Utilities.displayCurrency(costEach);

            // This is an exact double comparison. With a fee of 50.00 and a cost of 40.00, both
            // prices appear. With 50.00 for both, only discounted_price is shown.
            if (costEach != this.ticket.getFee()) {
                // registration cost differs from the fee: show the fee alongside the registration cost
                priceEach = Utilities.displayCurrency(this.ticket.getFee());
                price.setVisibility(View.VISIBLE);
                price.setText(priceEach);
                discounted_price.setText(priceTotal);
            } else {
                // otherwise just display total cost
                price.setVisibility(View.GONE);
                discounted_price.setText(Utilities.displayCurrency(Double.valueOf(costEach)));
            }
        } else {
            // calculate item cost
            priceTotal = Utilities.displayCurrency(this.auctionItem.getCost());
            // Item rows always show the single item cost, whatever quantity is chosen.
            price.setVisibility(View.GONE);
            discounted_price.setText(priceTotal);
        }
    }

    /**
     * Returns the user's quantity choice back to the host activity when a selection is made.
     */
    @Override
    public void onSelectionDialogSubmit(OptionDialog dialog) {
        // The quantity is stored before the listener is told, so the price refresh at the end uses
        // the new value.
        selectedQty = dialog.getQtyChosen();
        qty.setText(String.valueOf(selectedQty));
        dialog.dismiss();

        // Heading rows (view type 0) report nothing to the listener. Other rows need a listener to
        // have been set, or this call fails.
        if (this.viewType == HOLDER_TYPE_TICKET) {
            mListener.updateTicket(this.ticket, dialog.getQtyChosen());
        } else if (this.viewType == HOLDER_TYPE_ITEM) {
            mListener.updateAdditionalItem(this.auctionItem, dialog.getQtyChosen());
        }

        updateTitleAndPrice();
    }

    /**
     * Closes the dialog box when cancel is pressed.
     * @param dialog    The dialog in which the cancel was pressed.
     */
    @Override
    public void onSelectionDialogCancel(OptionDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Required callback - unused for the ticket dialog.
     * @param dialog    See {@link OptionDialog}.
     */
    @Override
    public void onSelectionDialogDismissed(OptionDialog dialog) {
        // do nothing
    }

    /**
     * Implement this in the host activity to return information about selected tickets, etc.
     */
    public interface AuctionTicketHolderSelector
    {
        void updateTicket(Ticket ticket, int selectedQty);
        void updateAdditionalItem(AuctionItem auctionItem, int selectedQty);
        TreeMap<Long, Integer> getSelectedTickets();
        TreeMap<Long, Integer> getSelectedAuctionItems();
    }
}
