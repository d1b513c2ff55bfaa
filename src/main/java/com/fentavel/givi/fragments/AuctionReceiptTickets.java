/*
 * Shows the tickets supplied by the hosting activity as a vertical list of ticket cards, and asks
 * the host to edit a ticket when its card is tapped. The host must implement
 * OnFragmentInteractionListener; onAttach throws otherwise, and getTickets is read once when the
 * view is first built.
 */
package com.fentavel.givi.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.model.Ticket;
import com.fentavel.givi.viewholder.EventTicketViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AuctionReceiptTickets extends BaseFragment {

    private OnFragmentInteractionListener mListener;

    private RecyclerView ticketContainer;
    private EventTicketsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if ( rootView == null ) {
            rootView = inflater.inflate(R.layout.fragment_auction_receipt_tickets, container, false);

            ticketContainer = rootView.findViewById(R.id.ticket_container);
            ticketContainer.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new EventTicketsAdapter();
            // getTickets must not return null, because getItemCount calls size on the stored list.
            adapter.setTickets(mListener.getTickets());
            ticketContainer.setAdapter(adapter);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if ( ticketContainer != null ) {
            ticketContainer.setAdapter(null);
        }

        ticketContainer = null;
        adapter = null;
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

    public interface OnFragmentInteractionListener {
        ArrayList<Ticket> getTickets();
        void editTicket(Ticket ticket);
    }

    public class EventTicketsAdapter extends RecyclerView.Adapter<EventTicketViewHolder> {

        private ArrayList<Ticket> mTickets = new ArrayList<>();

        public void setTickets(ArrayList<Ticket> tickets) {
            // Stores the given list itself, so the adapter shows whatever that list holds when it
            // is next bound.
            mTickets = tickets;
        }

        @Override
        public int getItemCount() {
            return mTickets.size();
        }

        @Override
        public EventTicketViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.viewholder_event_ticket, parent, false);
            final EventTicketViewHolder holder = new EventTicketViewHolder(view);
            // The holder is given the hosting activity as its context.
            holder.context = getActivity();

            // Each created holder gets one throttled click subscription, which the dispose bag
            // releases.
            getDisposeBag().add(
                    RxView.clicks(view)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(voidRet -> mListener.editTicket(holder.getTicket()))
            );

            return holder;
        }

        @Override
        public void onBindViewHolder(final EventTicketViewHolder holder, int position) {
            // Binds the ticket before renderView draws the card from it.
            holder.setTicket(mTickets.get(position));
            holder.renderView();
        }
    }

}
