/*
 * Shows one list of tickets, followed by an "Add-ons" heading and the add-on auction items, all
 * read from the host activity through OnFragmentInteractionListener at bind time. The inner
 * adapter maps list positions onto the host's ticket and item arrays and is set as each view
 * holder's selector. Each holder's quantity dialog reports back to that holder, and the adapter's
 * selector callbacks forward changes to the host. After a ticket change the host recomputes
 * quantities and the whole list is rebound. The listener is set in onAttach and cleared in
 * onDetach.
 */
package com.fentavel.givi.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.dialog.OptionDialog;
import com.fentavel.givi.model.AuctionItem;
import com.fentavel.givi.model.Ticket;
import com.fentavel.givi.viewholder.AuctionTicketViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class AuctionRegistrationTickets extends BaseAuctionFragment implements AuctionTicketViewHolder.AuctionTicketHolderSelector {

    private OnFragmentInteractionListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (rootView == null) {

            // Inflation, adapter creation and quantity setup run only while rootView is null.
            rootView = inflater.inflate(R.layout.fragment_auction_registration_tickets, container, false);
            AuctionTicketsAdapter adapter = new AuctionTicketsAdapter(getContext(), this);
            // initialize quantities
            mListener.updateTicketQuantities();

            // Quantities were initialized on the host before the adapter is attached, so the first
            // bind reads them.
            RecyclerView list = rootView.findViewById(R.id.tickets_list);
            list.setLayoutManager(new LinearLayoutManager(getContext()));
            list.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (rootView != null) {
            RecyclerView list = rootView.findViewById(R.id.tickets_list);
            // The adapter is detached before super so the RecyclerView drops its reference to it.
            list.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Rebinds every row from the host's current data and expects an adapter to be attached.
     */
    public void updateTicketUI() {
        if (rootView != null) {
            RecyclerView list = rootView.findViewById(R.id.tickets_list);
            RecyclerView.Adapter adapter = list.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateTicket(Ticket ticket, int itemQty) {
        // The fragment-level selector methods forward straight to the host.
        mListener.updateTicket(ticket, itemQty);
    }

    @Override
    public void updateAdditionalItem(AuctionItem additionalItem, int itemQty) {
        mListener.updateAdditionalItem(additionalItem, itemQty);
    }

    @Override
    public TreeMap<Long, Integer> getSelectedTickets() {
        return mListener.getSelectedTickets();
    }

    @Override
    public TreeMap<Long, Integer> getSelectedAuctionItems() {
        return mListener.getSelectedAuctionItems();
    }

    public interface OnFragmentInteractionListener {
        LongSparseArray<AuctionItem> getAuctionItems();

        LongSparseArray<Ticket> getTickets();

        TreeMap<Long, Integer> getSelectedTickets();

        TreeMap<Long, Integer> getSelectedAuctionItems();

        void updateTicket(Ticket ticket, int itemQty);

        void updateAdditionalItem(AuctionItem additionalItem, int itemQty);

        /**
         * Called once in onCreateView and again after each ticket change made through the adapter.
         */
        void updateTicketQuantities();

        /**
         * Used when a holder with no available quantity but a non-zero initial quantity is tapped.
         */
        void showTicketUnavailableModal();
    }

    private class AuctionTicketsAdapter extends RecyclerView.Adapter<AuctionTicketViewHolder> implements AuctionTicketViewHolder.AuctionTicketHolderSelector {

        public AuctionTicketsAdapter(Context context, AuctionTicketViewHolder.AuctionTicketHolderSelector listener) {
        }

        @Override
        public int getItemViewType(int position) {

            // Counts are read from the host on every call, so types follow the host's current
            // arrays. Example with T = 3 and I = 2: positions 0 to 2 return 1, 3 returns 0, and 4
            // and 5 return 2. With T = 0, position 0 is the heading.
            int ticketCount = mListener.getTickets().size();
            int itemCount = mListener.getAuctionItems().size();

            if (ticketCount > 0 && (position < ticketCount)) {
                return 1;
            }
            if (itemCount > 0 && (position > ticketCount && position < (ticketCount + itemCount + 1))) {
                return 2;
            }
            //otherwise heading
            return 0;
        }

        @Override
        public int getItemCount() {
            // A null ticket or item array on the host yields an empty list.
            if (mListener.getAuctionItems() == null || mListener.getTickets() == null) {
                return 0;
            }

            int itemCount = mListener.getAuctionItems().size();
            int ticketCount = mListener.getTickets().size();

            // extra item for the header
            if (itemCount > 0) {
                // Example: T = 3 and I = 2 give 3 + 2 + 1 = 6 rows; with I = 0 the count is just
                // T, with no heading.
                itemCount += 1;
                ticketCount += itemCount;
            }
            return ticketCount;
        }

        @Override
        public AuctionTicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.viewholder_auction_ticket, parent, false);

            final AuctionTicketViewHolder holder = new AuctionTicketViewHolder(view);
            holder.setListener(this);
            // viewType is fixed at creation, and RecyclerView reuses a holder only for rows of the
            // same type, so onBindViewHolder can branch on it.
            holder.viewType = viewType;
            holder.setContext(getContext());

            // Each holder's click subscription goes into the fragment's dispose bag, throttled to
            // one click per second.
            getDisposeBag().add(RxView.clicks(holder.qty)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aVoid -> {
                        // if quantity is available, open the quantity picker limited to it
                        if (holder.getItemQty() > 0) {
                            // The picker offers at most the holder's available quantity,
                            // preselects the current selection and reports back to the holder.
                            final OptionDialog optionsDlg = new OptionDialog(getContext(), holder.getItemQty());
                            optionsDlg.setSelectedQty(holder.selectedQty);
                            optionsDlg.setTitle(holder.getItemName());
                            optionsDlg.setListener(holder);
                            optionsDlg.show();
                        } else {
                            // With nothing available, the unavailable notice appears only for a
                            // ticket that started with a non-zero quantity; otherwise the tap does
                            // nothing.
                            if (holder.getTicketInitialQty() != 0) {
                                mListener.showTicketUnavailableModal();
                            }
                        }


                    }));

            return holder;
        }

        @Override
        public void onBindViewHolder(AuctionTicketViewHolder holder, int position) {


            if (mListener == null || mListener.getTickets() == null) {
                return;
            }

            // Holders are recycled, so the selected quantity is reset before each bind; only a
            // positive saved quantity replaces the zero.
            holder.selectedQty = 0;
            if (holder.viewType == 1) {

                // keyAt walks the sparse array in ascending key order, so tickets appear sorted by
                // key.
                final Ticket ticket = mListener.getTickets().get(mListener.getTickets().keyAt(position));

                if (getSelectedTickets() != null) {
                    final Integer itemQty = getSelectedTickets().get(ticket.getId());

                    if (itemQty != null && itemQty > 0) {
                        holder.selectedQty = itemQty;
                    }
                }

                holder.setTicket(ticket);
                holder.setAuctionItem(null);
                // Rows at even positions get odd = true. Items count from adjustedPosition, so
                // this alternation restarts after the heading.
                holder.odd = (position == 0 || (position % 2 == 0));

            } else {
                if (holder.viewType == 2) {

                    // Skips the tickets and the heading row. Example: with T = 3, position 4 maps
                    // to item index 0.
                    int adjustedPosition = position - mListener.getTickets().size() - 1;

                    final AuctionItem auctionItem = mListener.getAuctionItems().get(mListener.getAuctionItems().keyAt(adjustedPosition));

                    if (getSelectedAuctionItems() != null) {
                        final Integer itemQty = getSelectedAuctionItems().get(auctionItem.getId());

                        if (itemQty != null && itemQty > 0) {
                            holder.selectedQty = itemQty;
                        }
                    }

                    holder.setTicket(null);
                    holder.setAuctionItem(auctionItem);
                    holder.odd = (adjustedPosition == 0 || (adjustedPosition % 2 == 0));
                } else {
                    holder.sectionHeading = "Add-ons";
                    holder.odd = false;
                }
            }

            holder.renderView();
        }

        /**
         * Callbacks from this class's ViewHolders
         */
        @Override
        public void updateTicket(Ticket ticket, int itemQty) {
            // Forwards the change, has the host recompute quantities, then rebinds every row, in
            // that order.
            mListener.updateTicket(ticket, itemQty);
            mListener.updateTicketQuantities();
            updateTicketUI();
        }

        @Override
        public void updateAdditionalItem(AuctionItem additionalItem, int itemQty) {
            // Add-on changes are only forwarded; quantities are not recomputed and the list is not
            // redrawn.
            mListener.updateAdditionalItem(additionalItem, itemQty);
        }

        @Override
        public TreeMap<Long, Integer> getSelectedTickets() {
            return mListener.getSelectedTickets();
        }

        @Override
        public TreeMap<Long, Integer> getSelectedAuctionItems() {
            return mListener.getSelectedAuctionItems();
        }
    }
}
