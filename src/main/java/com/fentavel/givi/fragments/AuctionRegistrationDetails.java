/*
 * Shows the detail screen for the auction held by the AuctionHelper singleton and sends the user
 * on to registration, check-in, preview, receipts or back to the dashboard. onCreateView inflates
 * the layout once, wires throttled click streams into the base fragment's dispose bag, then calls
 * renderView. renderView fills the text fields, hides empty sections and picks one of four button
 * states from registration end, sell-out and event status. Upcoming events and the user's
 * transactions come from DataRequestQueue, and the matching transactions are kept for the receipts
 * screen. The host context must implement OnFragmentInteractionListener, which onAttach enforces.
 */
package com.fentavel.givi.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.androidcore.func.extensions.DateKt;
import com.fentavel.givi.R;
import com.fentavel.givi.activity.ReceiptsActivity;
import com.fentavel.givi.auction.AuctionRegistrationNewActivity;
import com.fentavel.givi.model.Auction;
import com.fentavel.givi.model.TransactionSuper;
import com.fentavel.givi.model.analytics.Event;
import com.fentavel.givi.model.analytics.QAnalytics;
import com.fentavel.givi.singleton.AuctionHelper;
import com.fentavel.givi.singleton.DataRequestQueue;
import com.fentavel.givi.widget.SlideshowPager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AuctionRegistrationDetails extends BaseAuctionFragment {
	/**
	 * Host callbacks, set in onAttach and cleared in onDetach; the click handlers and the
	 * missing-auction path call through it, so they rely on the fragment being attached.
	 */
	private OnFragmentInteractionListener mListener;
	/**
	 * Transactions the user holds for this auction's event, filled by renderView and handed to
	 * DataRequestQueue's cache when the receipts row is tapped.
	 */
	private ArrayList<TransactionSuper> e_transactions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracking happens once per fragment creation, and only for an auction with a nonzero id.
        if(AuctionHelper.getInstance().getAuction() != null && AuctionHelper.getInstance().getAuction().getId() != 0) {
            QAnalytics.track(new Event.ViewedAuction(AuctionHelper.getInstance().getAuction().getId()));
        }
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// An auction needs an id of 1 or more to be shown; otherwise the host is asked to go to
		// the dashboard and rootView is returned as it stands, which is null if nothing was
		// inflated yet.
		if(AuctionHelper.getInstance().getAuction() != null && AuctionHelper.getInstance().getAuction().getId() >= 1) {
			e_transactions = new ArrayList<>();
			// Inflation, click wiring and rendering run only while rootView is null, so a fragment
			// that still holds its rootView does not subscribe a second time.
			if (rootView == null) {
				rootView = inflater.inflate(R.layout.fragment_auction_registration_details, container, false);

				// throttleFirst passes the first click in each two-second window and drops the
				// rest, so a double tap starts one flow; the subscription ends when the dispose
				// bag is disposed.
				getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.register_button_dual))
						.throttleFirst(2, TimeUnit.SECONDS)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(v -> {
							goToTickets();
						}));

                if (AuctionHelper.getInstance().getAuction() != null && AuctionHelper.getInstance().getAuction().getId() > 0) {
                    // The id is captured once, so the check-in click sends the auction shown at
                    // inflation even if the helper later holds another.
                    long auctionId = AuctionHelper.getInstance().getAuction().getId();
                    getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.checkin_button_dual))
                            .throttleFirst(2, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(v -> mListener.eventCheckin(auctionId, false)));
                }

				getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.register_button_primary))
						.throttleFirst(2, TimeUnit.SECONDS)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(v -> {
							goToTickets();
						}));

				getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.preview_button))
						.throttleFirst(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(v -> {
							mListener.goToPreview();
						}));

				renderView();
			}
		} else {
			mListener.goToDashboard();
		}
		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// renderView reassigns this list when it finds a matching event, so clearing it here only
		// drops the old reference.
		e_transactions = null;
	}

	public void renderView() {
		// renderView is public and does nothing until a view exists.
		if(rootView != null) {
			Auction auction = AuctionHelper.getInstance().getAuction();
			rootView.findViewById(R.id.back_button).setVisibility(View.GONE);

			SlideshowPager slideshow = rootView.findViewById(R.id.auction_slideshow);
			// The slideshow is only rendered with at least one image; otherwise it stays as
			// inflated.
			if (auction.getImages() != null && auction.getImages().size() > 0)
				slideshow.renderSlideshowWithUrls(auction.getImages());

			((TextView) rootView.findViewById(R.id.org_name)).setText(auction.getOrgName());
			((TextView) rootView.findViewById(R.id.event_name)).setText(auction.getName());

			// Empty sections are hidden through their wrapper instead of showing blank text;
			// address and dates follow the same pattern.
			if (auction.getDescription().length() > 0) {
				((TextView) rootView.findViewById(R.id.event_description)).setText(auction.getDescription());
			} else {
				rootView.findViewById(R.id.description_wrapper).setVisibility(View.GONE);
			}

			String solidAddress = auction.buildAddress();
			if (solidAddress.length() > 0) {
				((TextView) rootView.findViewById(R.id.event_location)).setText(solidAddress);
			} else {
				rootView.findViewById(R.id.location_wrapper).setVisibility(View.GONE);
			}

			String dates = auction.buildDates();
			if (dates.length() > 0) {
				((TextView) rootView.findViewById(R.id.event_dates)).setText(dates);
			} else {
				rootView.findViewById(R.id.date_wrapper).setVisibility(View.GONE);
			}

			// The auction's event id is looked up among the upcoming events; a match means the
			// user is registered, so the label and the user's transactions for that event are
			// shown.
			if (DataRequestQueue.getInstance().getUpcomingEvents().size() > 0) {
				com.fentavel.givi.model.Event eventReference = (com.fentavel.givi.model.Event) DataRequestQueue.getInstance().getUpcomingEvents().get(auction.getEventId());

				if (eventReference != null) {
					rootView.findViewById(R.id.registered_label).setVisibility(View.VISIBLE);
					e_transactions = DataRequestQueue.getInstance().getUserActivity().getTransactionsForEvent(eventReference.getId());

					// The receipts row appears only with at least one transaction, and the count
					// is only written when the event has tickets, e.g. 3 transactions and
					// ticketCount 2 show "3".
					if (e_transactions.size() > 0) {
						rootView.findViewById(R.id.receipts_wrapper).setVisibility(View.VISIBLE);
						if (eventReference.getTicketCount() > 0) {
							((TextView) rootView.findViewById(R.id.receipt_count)).setText(String.valueOf(e_transactions.size()));
						}
						getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.receipts_wrapper))
								.throttleFirst(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
								.subscribe(v -> {
									goToReceipts(eventReference);
								}));
					}
				}
			}

			// ticketCount stays 0 when there are no upcoming events or no match, which selects the
			// no-tickets layout below.
			int ticketCount = 0;
			if (DataRequestQueue.getInstance().getUpcomingEvents().size() > 0) {
				com.fentavel.givi.model.Event matchingEvent = (com.fentavel.givi.model.Event) DataRequestQueue.getInstance().getUpcomingEvents().get(auction.getEventId());
				if (matchingEvent != null) {
					ticketCount = matchingEvent.getTicketCount();
				}
			}

			String cutoffStr = null;
			if (auction.getRegistrationCutoff() != null) {
				// The cutoff is printed in the auction's own timezone rather than the device's,
				// with month/day/year, 12-hour time and zone name.
				cutoffStr = DateKt.print(auction.getRegistrationCutoff(), "MM/dd/yyyy @ hh:mm a z", auction.getTimezone());
			}

			// auction status 8: not accepting new registrations
			if (cutoffStr != null || auction.getAuctionStatus() == 8) {
				// The end-of-registration block shows when a cutoff exists or the status is 8;
				// with status 8 and no cutoff the secondary text is blank.
				rootView.findViewById(R.id.register_end_primary_wrapper).setVisibility(View.VISIBLE);
				((TextView) rootView.findViewById(R.id.registration_end_secondary)).setText(cutoffStr == null ? "" : cutoffStr);
			} else {
				rootView.findViewById(R.id.register_end_primary_wrapper).setVisibility(View.GONE);
			}

			// event status 1: open
			if (ticketCount > 0 && auction.getEventStatus() == 1) {
				rootView.findViewById(R.id.registration_has_ticket).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.registration_no_tickets).setVisibility(View.GONE);
			} else {
				rootView.findViewById(R.id.registration_has_ticket).setVisibility(View.GONE);
				rootView.findViewById(R.id.registration_no_tickets).setVisibility(View.VISIBLE);
			}
			// Button state precedence is ended or status 8 first, then sold out, then a non-open
			// event, else normal; a sold-out auction past its cutoff therefore shows registration
			// ended.
			if (auction.registrationHasEnded() || (auction.getAuctionStatus() == 8)) {
				((TextView) rootView.findViewById(R.id.registration_end_secondary_label)).setText(getString(R.string.label_registration_ended));
				toggleRegistrationEnded();
			} else if (auction.isSoldOut()) {
				toggleSoldOut();
			} else if (auction.getEventStatus() != 1) {
				toggleClosed();
			} else {
				toggleNormalState();
			}
		}
	}

	private void goToTickets() {
		Auction auction = AuctionHelper.getInstance().getAuction();
		// This default is what a non-open event that is not disabled reports.
		String alertMsg = "This event is currently closed. Please check back later.";

		// Failure messages are chosen in the same order as below; if canRegister is false while
		// none of the later conditions hold, no branch runs and the tap does nothing.
		if(auction.canRegister() && auction.getAuctionStatus() != 8) {

            Context context = requireContext();
            startActivity(AuctionRegistrationNewActivity.Companion.newIntent(context, auction.getId(), false));
		} else if (auction.getAuctionStatus() == 8) {
			alertMsg = "This event is currently not accepting new registrations.";
			reportError(alertMsg);
		} else if (auction.getEventStatus() != 1) {
			// event status 5: disabled
			if(auction.getEventStatus() == 5) {
				// The auction's own disabled message wins; an empty one falls back to the generic
				// text.
				alertMsg = auction.getDisabledMessage();
				if(alertMsg.length() < 1)
					alertMsg = "This event is currently disabled. Please check back later.";
			}
			reportError(alertMsg);
		} else if (auction.isSoldOut()) {
			alertMsg = "We're sorry, but this event is sold out.";
			reportError(alertMsg);
		}
	}

	private void toggleNormalState() {
		// Only the primary button's text is set here; the dual button keeps its existing text and
		// only gets the standard styling.
		Button primary = ((Button) rootView.findViewById(R.id.register_button_primary));
		Button dual = ((Button) rootView.findViewById(R.id.register_button_dual));
		primary.setText(getString(R.string.label_tickets));
		primary.setBackgroundResource(R.drawable.border_5dp_4dc7aa_s_ffffff_b);
		dual.setBackgroundResource(R.drawable.border_5dp_4dc7aa_s_ffffff_b);
		dual.setTextColor(this.getResources().getColor(R.color.auction_standard_action));
	}

	private void toggleSoldOut() {
		Button primary = ((Button) rootView.findViewById(R.id.register_button_primary));
		Button dual = ((Button) rootView.findViewById(R.id.register_button_dual));
		// Sold out paints both buttons red with white text and the same label.
		primary.setText(getString(R.string.label_sold_out));
		primary.setBackgroundResource(R.drawable.border_5dp_red_sb);

		primary.setTextColor(this.getResources().getColor(R.color.white));
		dual.setText(getString(R.string.label_sold_out));
		dual.setBackgroundResource(R.drawable.border_5dp_red_sb);
		dual.setTextColor(this.getResources().getColor(R.color.white));
	}

	private void toggleClosed() {
		Button primary = ((Button) rootView.findViewById(R.id.register_button_primary));
		Button dual = ((Button) rootView.findViewById(R.id.register_button_dual));
		// Event status 5 reads as disabled, any other non-open status as closed.
		String label = ((AuctionHelper.getInstance().getAuction().getEventStatus() == 5) ? "Event Disabled" : "Event Closed");
		primary.setText(label);
		primary.setBackgroundResource(R.drawable.border_5dp_red_sb);
		dual.setText(label);
		dual.setBackgroundResource(R.drawable.border_5dp_red_sb);
		dual.setTextColor(this.getResources().getColor(R.color.white));
	}

	private void toggleRegistrationEnded() {
		Button primary = ((Button) rootView.findViewById(R.id.register_button_primary));
		Button dual = ((Button) rootView.findViewById(R.id.register_button_dual));

		// The primary button gets the ended label while the dual button keeps its text but takes
		// the gray styling.
		primary.setText(getString(R.string.label_registration_ended));
		primary.setBackgroundResource(R.drawable.border_5dp_givigray_sb);
		primary.setTextColor(this.getResources().getColor(R.color.white));
		dual.setBackgroundResource(R.drawable.border_5dp_givigray_sb);
		dual.setTextColor(this.getResources().getColor(R.color.white));
	}


	private void goToReceipts(com.fentavel.givi.model.Event eventReference) {
		// The transactions travel through the singleton because ReceiptsActivity is started with a
		// bare intent; the row is only clickable after renderView filled e_transactions.
		DataRequestQueue.getInstance().setCachedTransactions(e_transactions);
		startActivity(new Intent(getActivity(), ReceiptsActivity.class));
		// The slide animation must follow startActivity to apply to that transition.
		getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_left);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Attaching to a host without the listener fails at once instead of on the first click.
		if (context instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	public interface OnFragmentInteractionListener {
		void goForward();

		void goToPreview();

		void goToDashboard();

		void eventCheckin(long eventId, boolean modalTrigger);
	}
}
