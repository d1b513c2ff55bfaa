/*
 * Shows the auction home menu: eight fixed rows with icons and labels, followed by a return-button
 * footer. A throttled click stream maps list positions to actions. Some rows call back into the
 * hosting activity through OnFragmentInteractionListener, and others start an auction settings or
 * details activity with a slide transition. The host must implement the listener, or onAttach
 * throws.
 */
package com.fentavel.givi.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.RxAdapterView;
import com.fentavel.givi.R;
import com.fentavel.givi.auction.AuctionDetailsActivity;
import com.fentavel.givi.auction.AuctionNotificationSettingsActivity;
import com.fentavel.givi.auction.PaymentMethodDetails;
import com.fentavel.givi.func.Utilities;
import com.fentavel.givi.model.TicketHolder;
import com.fentavel.givi.singleton.AuctionHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class AuctionMenuFragment extends BaseFragment {

    private OnFragmentInteractionListener mListener;

    private ListView mListView;
    private View footer;
    /**
     * Set once when the view is built; it picks the plural or singular ticket label for row 5.
     */
    private boolean hasMultipleTickets = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if ( rootView == null ) {
            rootView = inflater.inflate(R.layout.fragment_auction_menu, container, false);

            // More than one ticket holder switches the label to the plural form; zero or one
            // holder keeps the singular.
            if ( AuctionHelper.getInstance().getEventTicketHolders().size() > 1 ) {
                hasMultipleTickets = true;
            }

            // Inflated without a parent, so the ListView supplies the footer's layout params when
            // it is added.
            footer = inflater.inflate(R.layout.widget_return_button, null, false);

            mListView = rootView.findViewById(R.id.auction_home_menu_list);
            // Added before setAdapter, so the ListView wraps the adapter and counts the footer
            // after the eight rows.
            mListView.addFooterView(footer);
            mListView.setAdapter(new AuctionMenuAdapter());

            getDisposeBag().add(
                    RxAdapterView.itemClicks(mListView)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(position -> {
                                // Stays null for rows that call the host directly, so only rows 2
                                // to 4 start an activity below.
                                Intent intent = null;

                                switch (position) {
                                    case 0:
                                        mListener.goToFavorites(0);
                                        break;
                                    case 1:
                                        mListener.goToCheckout();
                                        break;
                                    case 2:
                                        intent = new Intent(getActivity().getApplicationContext(), PaymentMethodDetails.class);
                                        break;
                                    case 3:
                                        intent = new Intent(getActivity().getApplicationContext(), AuctionNotificationSettingsActivity.class);
                                        break;
                                    case 4:
                                        intent = new Intent(getActivity().getApplicationContext(), AuctionDetailsActivity.class);
                                        break;
                                    // Row numbers here must match the order of the cases in
                                    // AuctionMenuAdapter.getView.
                                    case 7:
                                        showHelpDialog();
                                        break;
                                    // The adapter supplies rows 0 to 7 and there is no header, so
                                    // the footer arrives as position 8.
                                    case 8:
                                        // Footer row
                                        mListener.goToDashboard();
                                        break;
                                }

                                if ( intent != null ) {
                                    // overridePendingTransition is called right after
                                    // startActivity so the new screen slides in from the right.
                                    getActivity().startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_left);
                                }
                            })
            );
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaching the adapter releases the rows before the references are cleared.
        if ( mListView != null ) {
            mListView.setAdapter(null);
        }

        mListView = null;
        footer = null;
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
        void goToFavorites(int position);
        void goToCheckout();
        void checkinTicket(TicketHolder ticketHolder, long eventId, boolean isAuction);
        void goToDashboard();
    }

    private void showHelpDialog() {
    }

    public class AuctionMenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Fixed row count; the footer comes after these rows at position 8.
            return 8;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if ( convertView == null ) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_auction_menu_item, parent, false);
            }

            ImageView rowIcon = convertView.findViewById(R.id.row_icon);
            TextView rowText = convertView.findViewById(R.id.row_text);

            switch ( position ) {
                case 0:
                    rowIcon.setImageResource(R.drawable.icon_menu_watchlist);
                    rowText.setText(getString(R.string.label_my_watchlist));
                    break;
                case 1:
                    rowIcon.setImageResource(R.drawable.icon_dollar_sign);
                    // The amount due is read each time the row is bound, so the label shows the
                    // balance current when the row was last drawn.
                    double balance = AuctionHelper.getInstance().getAmountDue();
                    rowText.setText(getString(R.string.label_pay_balance, Utilities.displayCurrency(balance)));
                    break;
                case 2:
                    rowIcon.setImageResource(R.drawable.icon_settings_payment);
                    rowText.setText(getString(R.string.label_payment_settings));
                    break;
                case 3:
                    rowIcon.setImageResource(R.drawable.icon_settings_notifications);
                    rowText.setText(getString(R.string.label_device_notifications));
                    break;
                case 4:
                    rowIcon.setImageResource(R.drawable.icon_settings_details);
                    rowText.setText(getString(R.string.label_event_details));
                    break;
                case 5:
                    rowIcon.setImageResource(R.drawable.icon_ticket);
                    // Uses the flag captured in onCreateView, not a fresh count of ticket holders.
                    if ( hasMultipleTickets ) {
                        rowText.setText(getString(R.string.label_my_tickets));
                    }
                    else {
                        rowText.setText(getString(R.string.label_my_ticket));
                    }
                    break;
                case 6:
                    rowIcon.setImageResource(R.drawable.icon_tips);
                    rowText.setText(getString(R.string.label_auction_tips_and_tricks));
                    break;
                case 7:
                    rowIcon.setImageResource(R.drawable.icon_faq);
                    rowText.setText(getString(R.string.label_auction_faq));
                    break;
            }

            return convertView;
        }
    }

}
