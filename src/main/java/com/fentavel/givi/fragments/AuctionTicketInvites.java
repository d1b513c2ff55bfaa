/*
 * Shows the participant slots of one auction ticket in a list and lets the user either save each
 * participant's details or send that participant an invite. The host activity supplies the
 * Transaction through OnFragmentInteractionListener. setTicket then fills in the title and hands
 * the ticket's holders to ParticipantsAdapter, so it must be called after onCreateView has built
 * the views. Row buttons call saveParticipant, which validates the row, fills the shared params
 * map and calls sendRequest. Volley reads that same map when it posts, and the JSON reply updates
 * the row's TicketHolder and redraws the row.
 */
package com.fentavel.givi.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.facebook.FacebookSdk;
import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.func.Utilities;
import com.fentavel.givi.model.Ticket;
import com.fentavel.givi.model.TicketHolder;
import com.fentavel.givi.model.Transaction;
import com.fentavel.givi.singleton.DataRequestQueue;
import com.fentavel.givi.singleton.NetRequest;
import com.fentavel.givi.view_widget.FormField;
import com.fentavel.givi.viewholder.ParticipantViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuctionTicketInvites extends BaseFragment {
    private OnFragmentInteractionListener mListener;
    private Transaction transaction;
    //SubViews
    private TextView ticket_name;
    private RecyclerView participants_list;
    //Local vars
    private Ticket ticket;
    private ParticipantsAdapter adapter;

    private HashMap<String, String> params;

    public AuctionTicketInvites() {
    }

    /**
     * Requires onCreateView to have run, because it writes straight to ticket_name and adapter.
     */
    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
        ticket_name.setText(ticket.getTitle());
        adapter.setTicketHolders(ticket.getTicketHolders());
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh map for each view; saveParticipant clears and refills it for every submission.
        params = new HashMap<>();
        // Read again here because onDestroyView sets transaction to null while the fragment stays
        // attached.
        transaction = mListener.getTransaction();
        // BaseFragment.onDestroyView sets rootView to null, so the layout and adapter are built
        // again after every view destruction.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_auction_ticket_invites, container, false);
            ticket_name = rootView.findViewById(R.id.ticket_name);

            participants_list = rootView.findViewById(R.id.participants_list);
            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            participants_list.setLayoutManager(llm);
            // Tapping empty space hides the keyboard.
            rootView.setOnClickListener(v -> hideSoftKeyboard());

            adapter = new ParticipantsAdapter();
            participants_list.setAdapter(adapter);

        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the adapter and layout manager, then drops the view, ticket, transaction and
        // params references, so none of them outlive this view.
        if (participants_list != null) {
            participants_list.setLayoutManager(null);
            participants_list.setAdapter(null);
        }
        ticket_name = null;
        participants_list = null;
        ticket = null;
        adapter = null;
        transaction = null;
        params = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            // Reads the transaction as soon as the host is known; a host that does not implement
            // the listener makes attaching fail with an exception.
            mListener = (OnFragmentInteractionListener) context;
            transaction = mListener.getTransaction();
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
        Transaction getTransaction();
    }

    /**
     * Binds one ParticipantViewHolder per TicketHolder and keeps at most one row expanded, tracked
     * in expandedVH.
     */
    public class ParticipantsAdapter extends RecyclerView.Adapter<ParticipantViewHolder> {
        public ArrayList<TicketHolder> ticketHolders = new ArrayList<>();
        private ParticipantViewHolder expandedVH;

        public void setTicketHolders(ArrayList<TicketHolder> ticketHolders) {
            this.ticketHolders = ticketHolders;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so setTicketHolders(null) shows no rows.
            return ticketHolders == null ? 0 : ticketHolders.size();
        }

        @Override
        public ParticipantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_participant, parent, false);
            view.setOnClickListener(view1 -> hideSoftKeyboard());
            ParticipantViewHolder holder = new ParticipantViewHolder(view);

            // Each subscription goes into the fragment's dispose bag and ends when BaseFragment
            // disposes that bag in onDestroyView; throttleFirst drops repeat taps on the top row
            // within 500 ms.
            getDisposeBag().add(RxView.clicks(holder.container.findViewById(R.id.top_row))
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(c -> {
                        hideSoftKeyboard();
                        //Causes the ExpandableView to behave like an ExpandableListView in which when you expand a collapsed
                        //The previously expanded view is automatically collapsed and the new expanded view is assigned.
                        if (expandedVH != null && expandedVH != holder) {
                            expandedVH.container.collapse();
                            expandedVH = null;
                        }
                        // Checked before expandCollapse toggles the row. An expanded row is about
                        // to close, so nothing stays tracked; a collapsed row is about to open and
                        // becomes expandedVH. Example: row 2 is open and row 3 is tapped, so row 2
                        // collapses, row 3 opens and row 3 is tracked.
                        if (holder.container.isExpanded()) {
                            expandedVH = null;
                        } else {
                            expandedVH = holder;
                        }
                        holder.expandCollapse();
                    }));
            // Save passes false, so required fields are enforced and store_details is sent;
            // nothing happens until the row reports itself answered, and taps within 2 s of the
            // last one are ignored.
            getDisposeBag().add(RxView.clicks(holder.container.findViewById(R.id.save_button))
                    .throttleFirst(2000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(c -> {
                        if (holder.container.isAnswered())
                            saveParticipant(holder, false);
                    }));
            // Invite passes true, which skips the errors for blank required fields.
            getDisposeBag().add(RxView.clicks(holder.container.findViewById(R.id.invite_button))
                    .throttleFirst(2000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(c -> saveParticipant(holder, true)));
            return holder;
        }

        @Override
        public void onBindViewHolder(ParticipantViewHolder holder, int position) {
            // Skips binding when the position has no matching holder, for example after the list
            // was replaced by a shorter one.
            if (ticketHolders != null && ticketHolders.size() > position) {
                holder.setTicket(ticket);
                holder.setTicketHolder(ticketHolders.get(position));
                // Participant numbers shown to the user start at 1.
                holder.setParticipantNumber(position + 1);
                holder.renderView();
            }
        }

    }

    /**
     * Runs only while the fragment's submitted flag is false; startSubmission shows the activity's
     * loader before validation begins.
     */
    private void saveParticipant(ParticipantViewHolder holder, boolean onlySendInvite) {
        hideSoftKeyboard();
        if (!submitted) {
            // The map is shared with the pending request's getParams, so values left from the
            // previous row must be removed first.
            params.clear();
            startSubmission();
            String email = holder.container.getEmail();
            // A missing email becomes empty. An empty email passes; only a non-empty, badly formed
            // one adds an error.
            if(email == null)
                email = "";
            ArrayList<String> errorsList = new ArrayList<>();
            //Validate email;
            if (email.length() > 0 && !Utilities.isValidEmail(email))
                errorsList.add("Please enter a valid email address");
            if (holder.container.getFields().size() > 0) {
                for (FormField formField : holder.container.getFields()) {
                    // A blank required field is an error when saving details but is simply left
                    // out when only inviting. Optional fields are always sent, even when blank.
                    // Keys use the field id, so field 7 is posted as "fields[7]".
                    if (formField.getField().isRequired()) {
                        if (formField.getAnswer().length() <= 0) {
                            if (!onlySendInvite)
                                errorsList.add(formField.getField().getErrorMessage());
                        } else {
                            params.put("fields[" + formField.getField().getId() + "]", formField.getAnswer());
                        }
                    } else
                        params.put("fields[" + formField.getField().getId() + "]", formField.getAnswer());
                }
            }

            // reportError receives the whole list, so every failed field is reported at once.
            if (errorsList.size() > 0) {
                reportError(errorsList);
            } else {
                params.put("transactionId", String.valueOf(transaction.getId()));
                params.put("receiptId", transaction.getReceiptId());
                // Both buttons post to the same URL; only a save adds store_details=1.
                if (!onlySendInvite) {
                    params.put("store_details", "1");
                }

                // Null names are sent as empty strings.
                String first = holder.container.getFirstName();
                if (first == null)
                    first = "";
                String last = holder.container.getLastName();
                if (last == null)
                    last = "";

                params.put("firstName", first);
                params.put("lastName", last);
                params.put("email", email);

                // Example: holder id 42 gives the base auction URL followed by
                // "/ticket/42/invite/".
                String apiUrl = DataRequestQueue.getInstance().getBaseAuctionUrl(transaction.getAuction().getId())
                        + "/ticket/" + holder.getTicketHolder().getId() + "/invite/";
                sendRequest(holder, apiUrl);
            }
        }
    }

    /**
     * Posts params to url. The reply counts as success only when status_code is 200 and
     * response.success is true; success ends the submission and shows a snackbar.
     */
    private void sendRequest(final ParticipantViewHolder holder, String url) {
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
                    // The finally block decides the outcome from this flag, whatever happens while
                    // parsing.
                    boolean success = false;
                    String successMsg = "Ticket information updated!";
                    Object errorMsg = "An error has occurred. Please try again.";
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.has("status_code") && json.getInt("status_code") == 200) {
                            JSONObject jsonResponse = json.getJSONObject("response");
                            if (jsonResponse.has("success") && jsonResponse.getBoolean("success")) {
                                success = true;
                                if (jsonResponse.has("successMsg"))
                                    successMsg = jsonResponse.getString("successMsg");
                                // When the reply includes the updated holder, it is read into the
                                // row's existing TicketHolder and the row is redrawn.
                                if (jsonResponse.has("ticketHolder")) {
                                    JSONObject jsonTicketHolder = jsonResponse.getJSONObject("ticketHolder");
                                    holder.getTicketHolder().readTicketHolder(jsonTicketHolder);
                                    holder.renderView();
                                }
                            }
                            // A non-empty errors array replaces the default message and is passed
                            // to reportError as a JSONArray.
                            if (!success && jsonResponse.has("errors") && jsonResponse.get("errors") instanceof JSONArray) {
                                JSONArray errorArr = jsonResponse.getJSONArray("errors");
                                if (errorArr.length() > 0) {
                                    errorMsg = errorArr;
                                }
                            }
                        }
                    } catch (Throwable t) {
                        reportError("An error has occurred. Please try again.");
                    } finally {
                        // Only the success path calls endSubmission here.
                        if (success) {
                            snack(successMsg, 1);
                            endSubmission();
                        } else
                            reportError(errorMsg);
                    }

                }, getDefaultNetErrorListener(null)
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the fragment's shared map as it stands when Volley builds the request
                // body.
                return params;
            }
        };
        // A 60-second timeout with zero retries, so a slow POST is never sent twice.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0.0F));
        // Add the request to the RequestQueue.
        NetRequest.getInstance(FacebookSdk.getApplicationContext()).addToRequestQueue(request);
    }
}
