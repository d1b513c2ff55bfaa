/*
 * Runs a seven-page registration flow for an auction event: details, ticket selection, event-wide
 * fields, per-ticket fields, an optional donation, a REVIEW page for submission and a
 * personal-information page. The activity owns all selection state (ticket and add-on quantities,
 * donation, promo discounts, custom-field answers, contact and payment method), and the page
 * fragments read and change it through the listener interfaces it implements. Every change funnels
 * into updateTotal, which recomputes the gross and discounted totals, the gift-assist fee and the
 * sliding footer summary. goForward and goBack choose the next page from the current pager index
 * and which optional pages apply, and goToPage refreshes the target fragment. On the REVIEW page
 * the selection is validated locally and posted; a returned transaction id leads to fetching that
 * transaction and opening the receipt, while an auction observer re-applies selections whenever a
 * fresh auction is emitted.
 */
package com.fentavel.givi.auction;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.activity.PaymentListActivity;
import com.fentavel.givi.activity.PaymentMethodActivity;
import com.fentavel.givi.activity.ReceiptActivity;
import com.fentavel.givi.auction.auctionPreview.AuctionPreviewActivity;
import com.fentavel.givi.base.BaseDonationActivity;
import com.fentavel.givi.base.BaseFragmentActivity;
import com.fentavel.givi.fragments.AuctionRegistrationDetails;
import com.fentavel.givi.fragments.AuctionRegistrationDonation;
import com.fentavel.givi.fragments.AuctionRegistrationEventFields;
import com.fentavel.givi.fragments.AuctionRegistrationReview;
import com.fentavel.givi.fragments.AuctionRegistrationTicketFields;
import com.fentavel.givi.fragments.AuctionRegistrationTickets;
import com.fentavel.givi.fragments.BaseFragment;
import com.fentavel.givi.fragments.PersonalInformationFragment;
import com.fentavel.givi.func.Utilities;
import com.fentavel.givi.model.Account;
import com.fentavel.givi.model.Auction;
import com.fentavel.givi.model.AuctionItem;
import com.fentavel.givi.model.Contact;
import com.fentavel.givi.model.CustomField;
import com.fentavel.givi.model.Form;
import com.fentavel.givi.model.PaymentMethod;
import com.fentavel.givi.model.Session;
import com.fentavel.givi.model.Ticket;
import com.fentavel.givi.model.Transaction;
import com.fentavel.givi.singleton.AuctionHelper;
import com.fentavel.givi.singleton.DataRequestQueue;
import com.fentavel.givi.singleton.NetRequest;
import com.fentavel.givi.singleton.UIHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single listener for every page fragment, so fragments never hold selection state of
 * their own; they call back here and read values through the getters near the end of the class.
 */
public class AuctionRegistrationActivity extends BaseFragmentActivity implements
		AuctionRegistrationDetails.OnFragmentInteractionListener,
		AuctionRegistrationDonation.OnFragmentInteractionListener,
		AuctionRegistrationReview.OnFragmentInteractionListener,
		AuctionRegistrationTickets.OnFragmentInteractionListener,
		AuctionRegistrationEventFields.OnFragmentInteractionListener,
		AuctionRegistrationTicketFields.OnFragmentInteractionListener,
		PersonalInformationFragment.OnFragmentInteractionListener,
		android.view.GestureDetector.OnGestureListener,
		BaseDonationActivity.BaseCheckoutInterface
{

	/**
	 * Page indexes double as ViewPager positions, so their order must match
	 * SectionsPagerAdapter.getItem; goToPage also tests the literals 0, 5 and 6, which are
	 * DETAILS, REVIEW and PERSONAL.
	 */
	public static final int AUCTION_REGISTRATION_DETAILS = 0;
	public static final int AUCTION_REGISTRATION_TICKETS = 1;
	public static final int AUCTION_REGISTRATION_EVENT_FIELDS = 2;
	public static final int AUCTION_REGISTRATION_TICKET_FIELDS = 3;
	public static final int AUCTION_REGISTRATION_DONATION = 4;
	public static final int AUCTION_REGISTRATION_REVIEW = 5;
	public static final int AUCTION_REGISTRATION_PERSONAL = 6;

	private Auction auction;
	private Form form;
	private Account account;
	private Contact contact;
	private PaymentMethod paymentMethod;
	/**
	 * Ticket id to chosen quantity, seeded in onCreate with every ticket's preselected quantity,
	 * so every ticket has an entry; updateTicketQuantities unboxes selectedTickets.get for each
	 * ticket key and relies on that. The TreeMap keeps ids ascending, so posted ticket params come
	 * out in id order.
	 */
	private TreeMap<Long, Integer> selectedTickets = new TreeMap<>();
	/**
	 * Add-on (auction item) id to quantity, seeded with 0 for every item so the maps always cover
	 * the whole catalogue.
	 */
	private TreeMap<Long, Integer> selectedAddons = new TreeMap<>();
	/**
	 * Gross sum of tickets, add-ons and donation, built in updateTotal; gift assist is never
	 * stored in it and is added only at display and submission time.
	 */
	private double total;
	/**
	 * total minus every positive promo discount; this decides whether a payment method is needed
	 * and is the base for the gift-assist fee.
	 */
	private double discounted_total;
	/**
	 * Summary rows keyed by ticket or item id, inflated on first non-zero quantity and afterwards
	 * hidden or shown rather than removed, so the added counts below depend on row visibility.
	 */
	private LongSparseArray<RelativeLayout> ticketSummary = new LongSparseArray<>();
	private LongSparseArray<RelativeLayout> addonSummary = new LongSparseArray<>();
	/**
	 * Promo code, uppercased, to its discount amount as returned by the validate endpoint;
	 * applyPromoCodes clears and rebuilds it on every successful validation.
	 */
	private HashMap<String, Double> applied_promos = new HashMap<>();

	/**
	 * eventWideFields comes from the auction; ticketFields is recomputed from the current ticket
	 * selection in goForward, so it can change when tickets change.
	 */
	private ArrayList<CustomField> eventWideFields = new ArrayList<>();
	private ArrayList<CustomField> ticketFields = new ArrayList<>();
	/**
	 * Answers keyed by the field's parameter name; submitRegistration merges them straight into
	 * the POST parameters.
	 */
	private HashMap<String, String> eventFieldAnswers = new HashMap<>();
	private HashMap<String, String> ticketFieldAnswers = new HashMap<>();

	private double donationAmount = 0.00;
	/**
	 * Number of distinct tickets or add-ons with a visible summary row, that is with quantity
	 * above zero; addedTicketCount gates the continue button, page advancing and validation.
	 */
	private int addedTicketCount = 0;
	private int addedAddonCount = 0;

	private View top_padding;
	private ImageView backImage;
	private RelativeLayout backButton;
	private TextView page_title;
	private Button continueButton;

	/**
	 * Fragment instances handed out by SectionsPagerAdapter and restored from saved state in
	 * onCreate; most callers null-check them because a page may not have been created yet.
	 */
	public AuctionRegistrationDetails cachedAuctionRegistrationDetails;
	public AuctionRegistrationTickets cachedAuctionRegistrationTickets;
	public AuctionRegistrationEventFields cachedAuctionRegistrationEventFields;
	public AuctionRegistrationTicketFields cachedAuctionRegistrationTicketFields;
	public AuctionRegistrationDonation cachedAuctionRegistrationDonation;
	public AuctionRegistrationReview cachedAuctionRegistrationReview;
	public PersonalInformationFragment cachedPersonalInformationFragment;

	private TextView footer_line_title;
	private TextView footer_line_description;
	private TextView footer_line_description_alt;
	private LinearLayout footer_line_wrapper;
	private LinearLayout ticket_summary;
	private LinearLayout addon_summary;
	private ImageView tab_chevron;
	private FrameLayout receipt_tab;
	private RelativeLayout addon_row;
	private RelativeLayout donation_row;
	private RelativeLayout giftAssistRow;
	private RelativeLayout footer_wrapper;
	private View shader;
	/**
	 * True while the footer summary panel is expanded; goForward and goBack collapse it before
	 * changing page.
	 */
	boolean showing = false;

	/**
	 * Set while the auction observer re-applies selections, so updateTicket and
	 * updateAdditionalItem skip their per-item total and promo refresh and one pass runs at the
	 * end.
	 */
	private boolean auctionIsReloading = false;
	private boolean bypassDetails = false;
	private boolean hasViewStart = false;
	/**
	 * Fee computed from discounted_total by updateGiftAssist; it counts toward displayed and
	 * submitted totals only while giftAssistEnabled is true.
	 */
	private double giftAssistAmount;
	private boolean giftAssistEnabled = false;
	private String email = "";
	private String giftAssistText = "";
	/**
	 * Ensures preselected ticket quantities are pushed through updateTicket only on the first
	 * visit to the tickets page.
	 */
	boolean initialQuantitiesUpdated = false;

	private GestureDetector gestureDetector;

	/**
	 * Collapsed footer height; the initial 100 is replaced by the measured height each time
	 * showSummary runs.
	 */
	private int iniFooterHeight;
	/**
	 * Expanded footer height, 80 percent of the screen; a 2000 px tall display gives 1600 px.
	 */
	private int expFooterHeight;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Each existing page fragment is stored under its own field name; onCreate reads them back
		// with the same keys, so the two lists of keys must stay identical.
		super.onSaveInstanceState(outState);

		if (this.cachedAuctionRegistrationDetails != null) {
			getSupportFragmentManager().putFragment(outState, "cachedAuctionRegistrationDetails", this.cachedAuctionRegistrationDetails);
		}

		if (this.cachedAuctionRegistrationTickets != null) {
			getSupportFragmentManager().putFragment(outState, "cachedAuctionRegistrationTickets", this.cachedAuctionRegistrationTickets);
		}

		if (this.cachedAuctionRegistrationEventFields != null) {
			getSupportFragmentManager().putFragment(outState, "cachedAuctionRegistrationEventFields", this.cachedAuctionRegistrationEventFields);
		}

		if (this.cachedAuctionRegistrationTicketFields != null) {
			getSupportFragmentManager().putFragment(outState, "cachedAuctionRegistrationTicketFields", this.cachedAuctionRegistrationTicketFields);
		}

		if (this.cachedAuctionRegistrationDonation != null) {
			getSupportFragmentManager().putFragment(outState, "cachedAuctionRegistrationDonation", this.cachedAuctionRegistrationDonation);
		}

		if (this.cachedAuctionRegistrationReview != null) {
			getSupportFragmentManager().putFragment(outState, "cachedAuctionRegistrationReview", this.cachedAuctionRegistrationReview);
		}

		if (this.cachedPersonalInformationFragment != null) {
			getSupportFragmentManager().putFragment(outState, "cachedPersonalInformationFragment", this.cachedPersonalInformationFragment);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isAuctionKiller = false;

		// The Form must already be set on UIHelper; without one the activity closes before any
		// layout is inflated, and every later Form use assumes it is non-null.
		if (UIHelper.getInstance().getForm() != null) {
			form = UIHelper.getInstance().getForm();
		} else {
			endActivity();
			return;
		}

		// An auction id below 1 is treated the same as no auction and sends the user to the
		// dashboard.
		if(AuctionHelper.getInstance().getAuction() == null ||
			AuctionHelper.getInstance().getAuction().getId() < 1) {
			goToDashboard();
			return;
		}
		Intent getValues = getIntent();

		// Does this fragment need to show the first page with event details?
		bypassDetails = getValues.getBooleanExtra("bypassDetails", false);

		// Does this fragment have a view start animation?
		hasViewStart = getValues.getBooleanExtra("hasViewStart", false);

		// Let's grab the info about this auction
		auction = AuctionHelper.getInstance().getAuction();

		LongSparseArray<Ticket> tickets = auction.getTickets();
		LongSparseArray<AuctionItem> auctionItems = auction.getItems();
		eventWideFields = auction.getEventWideFields();

		// Seeds every ticket with its preselected quantity; the summary rows and addedTicketCount
		// for these are only created later, on the first visit to the tickets page in goToPage.
		for (int i=0; i<tickets.size(); i++) {
			Ticket ticket = tickets.valueAt(i);
			selectedTickets.put(ticket.getId(), ticket.getPreselectedQuantity());
		}

		for (int i=0; i<auctionItems.size(); i++) {
			selectedAddons.put(auctionItems.keyAt(i), 0);
		}

		setContentView(R.layout.activity_auction_registration);

		// Restored fragments are assigned before the adapter is built, so getItem hands back those
		// instances instead of creating new ones.
		if (savedInstanceState != null) {
			cachedAuctionRegistrationDetails = (AuctionRegistrationDetails) getSupportFragmentManager().getFragment(savedInstanceState, "cachedAuctionRegistrationDetails");
			cachedAuctionRegistrationTickets = (AuctionRegistrationTickets) getSupportFragmentManager().getFragment(savedInstanceState, "cachedAuctionRegistrationTickets");
			cachedAuctionRegistrationEventFields = (AuctionRegistrationEventFields) getSupportFragmentManager().getFragment(savedInstanceState, "cachedAuctionRegistrationEventFields");
			cachedAuctionRegistrationTicketFields = (AuctionRegistrationTicketFields) getSupportFragmentManager().getFragment(savedInstanceState, "cachedAuctionRegistrationTicketFields");
			cachedAuctionRegistrationDonation = (AuctionRegistrationDonation) getSupportFragmentManager().getFragment(savedInstanceState, "cachedAuctionRegistrationDonation");
			cachedAuctionRegistrationReview = (AuctionRegistrationReview) getSupportFragmentManager().getFragment(savedInstanceState, "cachedAuctionRegistrationReview");
			cachedPersonalInformationFragment = (PersonalInformationFragment) getSupportFragmentManager().getFragment(savedInstanceState, "cachedPersonalInformationFragment");
		}

		// Create the adapter that will return a fragment for each of the primary sections of the activity.
		SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

		// Inherited setup; mViewPager, used by all navigation here, is presumably bound to this
		// adapter by it.
		setupViewPagerWithAdapter(mSectionsPagerAdapter);

		receipt_tab = findViewById(R.id.receipt_tab);
		footer_line_title = findViewById(R.id.footer_line_title);
		footer_line_description = findViewById(R.id.footer_line_description);
		footer_line_description_alt = findViewById(R.id.footer_line_description_alt);
		footer_line_wrapper = findViewById(R.id.footer_line_wrapper);
		ticket_summary = findViewById(R.id.summary_list);
		addon_summary = findViewById(R.id.summary_list_extra);
		top_padding = findViewById(R.id.top_space);
		page_title = findViewById(R.id.page_title);
		continueButton = findViewById(R.id.continue_button);
		backButton = findViewById(R.id.back_button);
		backImage = backButton.findViewById(R.id.back_image);
		// The alternate description is always struck through because it only ever shows the
		// pre-discount total.
		footer_line_description_alt.setPaintFlags(footer_line_description_alt.getPaintFlags()  | Paint.STRIKE_THRU_TEXT_FLAG);

		// Applies the DETAILS page look (no top padding, header chevron, hidden receipt tab)
		// before any navigation.
		updateUI(AUCTION_REGISTRATION_DETAILS);

		gestureDetector = new GestureDetector(this, this);

		footer_wrapper = findViewById(R.id.bottom_view_footer);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		iniFooterHeight = 100;
		expFooterHeight = (int) (displayMetrics.heightPixels * 0.80);

		// Touches on the footer go to the gesture detector so an upward or downward fling opens or
		// closes the summary; performClick keeps the accessibility click contract for a view with
		// a touch listener.
		footer_wrapper.setOnTouchListener((v, event) -> {
			v.performClick();
			return gestureDetector.onTouchEvent(event);
		});
		// Registering a click listener makes the footer clickable, so its own touch handling
		// claims the gesture and the later move and up events still arrive here even though onDown
		// returns false; the fling depends on that.
		footer_wrapper.setOnClickListener((v) -> {

		});

		shader = findViewById(R.id.shader);
		tab_chevron = findViewById(R.id.tab_chevron);

		// The dim shader covers the screen behind the open summary, and tapping it collapses the
		// panel.
		findViewById(R.id.shader).setOnClickListener((v) -> {
			hideSummary();
		});

		// The add-on row is a header for the add-on, donation and gift-assist lines; its
		// right-hand value stays empty.
		addon_row = findViewById(R.id.addon_row);
		TextView labelText = addon_row.findViewById(R.id.left_text);
		labelText.setText(getString(R.string.label_optional_addons));
		TextView valueText =  addon_row.findViewById(R.id.right_text);
		valueText.setText("");

		donation_row = findViewById(R.id.donation_row);
		giftAssistRow = findViewById(R.id.gift_assist_row);

		// Fills the lazy caches for account, contact and default payment method before any
		// fragment asks for them.
		getUserAccount();
		getContact();
		getPaymentMethod();

		getWindow().setStatusBarColor(getResources().getColor(R.color.auction_standard_action));

		// The fee coverage text may contain the %Fee% token, which updateGiftAssist replaces with
		// the computed fee; an empty or missing text falls back to the default sentence.
		giftAssistText = form.getFeeCoverageText();

		if (giftAssistText == null || giftAssistText.isEmpty()) {
			giftAssistText = "Add %Fee% to help cover fees";
		}

		// With bypassDetails the DETAILS page is never shown; goBack on the tickets page then
		// closes the activity instead of returning to it.
		if (bypassDetails) {
			goToPage(AUCTION_REGISTRATION_TICKETS);
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// The auction is checked again because the shared helper may have dropped it while the
		// activity was in the background.
		if(AuctionHelper.getInstance().getAuction() == null ||
			AuctionHelper.getInstance().getAuction().getId() < 1
		) {
			goToDashboard();
			return;
		}

		// Click subscriptions are added on every resume into the inherited dispose bag; continue
		// and chevron clicks are throttled to one per 300 ms so a double tap cannot advance two
		// pages, submit twice or toggle the panel twice.
		getDisposeBag().add(RxView.clicks(backButton)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(o -> goBack())
		);

		getDisposeBag().add(RxView.clicks(continueButton)
			.throttleFirst(300L, TimeUnit.MILLISECONDS)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(o -> goForward())
		);

		getDisposeBag().add(RxView.clicks(tab_chevron)
			.throttleFirst(300L, TimeUnit.MILLISECONDS)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(o -> toggleSummary())
		);

		// The observer's onSubscribe adds its disposable to the same bag as the click
		// subscriptions.
		auction.subscribeAuctionObserver(getAuctionObserver());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the fragment references once the activity is gone.
		this.cachedAuctionRegistrationDetails = null;
		this.cachedAuctionRegistrationTickets = null;
		this.cachedAuctionRegistrationEventFields = null;
		this.cachedAuctionRegistrationTicketFields = null;
		this.cachedAuctionRegistrationDonation= null;
		this.cachedAuctionRegistrationReview = null;
		this.cachedPersonalInformationFragment = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the payment list's result code is handled; the request code is not checked, so
		// results from both the payment list and the new-payment screen pass through here if they
		// return that code.
		if (resultCode == PaymentListActivity.PAYMENT_LIST_RESULT) {
			if (data.getStringExtra("type") != null && data.getStringExtra("type").equals("profile")) {

				boolean samePersonal = data.getBooleanExtra("samePersonal", false);

				// samePersonal clears both cached objects, and getContact then reloads the account
				// and a fresh clone of its contact before the REVIEW page redraws the personal
				// section.
				if (samePersonal) {
					this.contact = null;
					this.account = null;
					getContact();
					if (this.cachedAuctionRegistrationReview != null) {
						this.cachedAuctionRegistrationReview.updatePersonal();
					}
				}
			}

			// An id of 0 or one not found among the cached payment methods leaves the current
			// payment method unchanged.
			long selectedPayment = data.getLongExtra("selectedPaymentMethod", 0);

			if (selectedPayment > 0) {
				PaymentMethod payment = (PaymentMethod) DataRequestQueue.getInstance().getPaymentMethods().get(selectedPayment);
				if (payment != null) {
					paymentMethod = payment;
					if (this.cachedAuctionRegistrationReview != null) {
						this.cachedAuctionRegistrationReview.updatePaymentMethod();
					}
				}
			}
		}

	}

	/**
	 * Re-applies the user's selections to each newly emitted auction, clamping quantities to the
	 * new availability, refreshing the ticket pages and revalidating promos.
	 */
	private Observer<Auction> getAuctionObserver() {
		return new Observer<Auction>() {
			@Override
			public void onSubscribe(Disposable d) {
				getDisposeBag().add(d);
			}

			@Override
			public void onNext(Auction next) {
				// startSubmission here and endSubmission at the end (or in the promo response
				// handler) bracket the whole reload.
				auction = next;
				auctionIsReloading = true;
				startSubmission();

				if (selectedTickets.size() > 0) {
					for (Map.Entry<Long, Integer> ticketSelection : selectedTickets.entrySet()) {
						Long key = ticketSelection.getKey();
						int quantity = ticketSelection.getValue();

						// Only selected tickets are clamped: if 4 were chosen and 2 remain,
						// updateTicket is called with 2 and also stores 2 in selectedTickets;
						// replacing a value for an existing key is not a structural change, so the
						// iteration continues.
						if (quantity > 0) {
							Ticket ticket = auction.getTickets().get(key);
							if (quantity > ticket.getQtyAvail()) {
								quantity = ticket.getQtyAvail();
							}
							updateTicket(ticket, quantity);
						}
					}
				}

				if (selectedAddons.size() > 0) {
					for (Map.Entry<Long, Integer> addonSelection : selectedAddons.entrySet()) {
						Long key = addonSelection.getKey();
						int quantity = addonSelection.getValue();

						// Same clamp for add-ons; the explicit put is repeated inside
						// updateAdditionalItem.
						if (quantity > 0) {
							AuctionItem auctionItem = auction.getAuctionItem(key);

							if (quantity > auctionItem.getPurchaseQtyAvail()) {
								quantity = auctionItem.getPurchaseQtyAvail();
								selectedAddons.put(key, quantity);
							}

							updateAdditionalItem(auctionItem, quantity);
						}
					}
				}

				if (cachedAuctionRegistrationDetails != null) {
					cachedAuctionRegistrationDetails.renderView();
				}

				if (cachedAuctionRegistrationTickets != null) {
					cachedAuctionRegistrationTickets.updateTicketUI();
				}

				// Cleared before the final pass so the totals, and later updates from the
				// fragments, are no longer skipped.
				auctionIsReloading = false;

				// submitPromoCode returns immediately while submitted is true, so the flag is
				// cleared first; the promo response handler then recomputes the total and ends the
				// submission.
				if (applied_promos.size() > 0) {
					submitted = false;
					submitPromoCode(null);
				} else {
					updateTotal();
					endSubmission();
				}
			}

			@Override
			public void onError(Throwable e) {
				// Do nothing
			}

			@Override
			public void onComplete() {
				// Do nothing
			}
		};
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	/**
	 * Collects every problem instead of stopping at the first. Alongside the messages it gathers
	 * section indexes for the REVIEW fragment to highlight: 1 for personal info, 2 for email, 3
	 * for payment.
	 */
	private ArrayList<String> validateRegistrationSubmission() {
		ArrayList<String> errors = new ArrayList<>();
		ArrayList<Integer> erredFields = new ArrayList<>();

		if (addedTicketCount < 1) {
			errors.add("You must select at least one ticket");
		}

		if (eventWideFields.size() > 0) {

			// A missing event-fields fragment counts as incomplete, which can happen when that
			// page was never opened.
			if (cachedAuctionRegistrationEventFields == null || !cachedAuctionRegistrationEventFields.isComplete()) {
				errors.add("Please fill out the required event fields");
			}

		}

		if (ticketFields.size() > 0) {

			if (cachedAuctionRegistrationTicketFields == null || !cachedAuctionRegistrationTicketFields.getCanContinue()) {
				errors.add("Please fill out the required ticket fields");
			}

		}

		if (email.length() < 1) {
			errors.add("Please enter your email address");
			erredFields.add(2);
		} else {
			if (!Utilities.isValidEmail(email)) {
				errors.add("Please enter a valid email address");
				erredFields.add(2);
			}
		}

		// The contact reports its own missing pieces as a list of messages; an empty list means it
		// is enough to process.
		ArrayList<String> personalInfo = contact.hasMinimalProcessingInfo("Personal");

		if (personalInfo.size() > 0) {
			erredFields.add(1);
			errors.addAll(personalInfo);
		}

		// A payment method is required only when something is left to pay, so a registration fully
		// covered by promos can be submitted without one.
		if (discounted_total > 0.00) {

			if (paymentMethod == null) {
				errors.add("Please select a payment method");
				erredFields.add(3);
			}

		}

		if (erredFields.size() > 0) {
			Integer[] ints = new Integer[erredFields.size()];
			ints = erredFields.toArray(ints);
			cachedAuctionRegistrationReview.errFields(ints);
		}

		return errors;
	}

	public void clearErredFields(Integer ...fields) { cachedAuctionRegistrationReview.clearErredFields(fields); }

	@Override
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Builds the flat form parameters for the register endpoint from the current selection; it
	 * runs only after validateRegistrationSubmission has returned no errors.
	 */
	private void submitRegistration() {
		HashMap<String, String> params = new HashMap<>();
		params.put("fromGivi", "1");
		params.put("fromAndroid", "1");
		params.put("form", String.valueOf(auction.getId()));

		// Billing fields are sent only for a paid registration; they come from the stored payment
		// method's billing contact, completed from the registration contact, and always use the
		// email entered in this flow.
		if (discounted_total > 0.00) {
			params.put("Payment[type]", "stored");
			params.put("Payment[cardId]", String.valueOf(paymentMethod.getId()));

			// Billing details are taken from the payment method, filled in from the contact
			Contact billingContact = paymentMethod.getBilling();
			billingContact.fillFromContact(contact);

			params.put("Billing[firstName]", billingContact.getFirstName());
			params.put("Billing[lastName]", billingContact.getLastName());
			params.put("Billing[address]", billingContact.getAddress());
			params.put("Billing[address1]", billingContact.getAddress());
			params.put("Billing[city]", billingContact.getCity());
			params.put("Billing[state]", billingContact.getState());
			params.put("Billing[zip]", billingContact.getZip());
			params.put("Billing[country]", billingContact.getCountry());
			params.put("Billing[phone]", billingContact.getPhone());
			params.put("Billing[email]", email);
		}

		params.put("contact[firstName]", contact.getFirstName());
		params.put("contact[lastName]", contact.getLastName());
		params.put("contact[street]", contact.getAddress());
		params.put("contact[city]", contact.getCity());
		params.put("contact[state]", contact.getState());
		params.put("contact[zip]", contact.getZip());
		params.put("contact[country]", contact.getCountry());
		params.put("contact[phone]", contact.getPhone());
		params.put("contact[email]", email);

		params.put("accountId", String.valueOf(DataRequestQueue.getInstance().getUserAccount().getId()));

		if (donationAmount > 0) {
			params.put("onetime_donation", String.valueOf(donationAmount));
		}

		if (giftAssistEnabled && giftAssistAmount > 0) {
			params.put("giftAssist", String.valueOf(giftAssistAmount));
		}

		if (selectedTickets.size() > 0) {

			// Only tickets with a positive quantity are sent; for example two of ticket 12 give
			// tickets[12][quantity]=2 and tickets[12][cost] set to getRegistrationCost(2),
			// formatted.
			for (Map.Entry<Long, Integer> ticketSelection : selectedTickets.entrySet()) {
				Long key = ticketSelection.getKey();
				int quantity = ticketSelection.getValue();

				if (quantity > 0) {
					Ticket ticket = getTickets().get(key);
					params.put("tickets[" + key + "][quantity]", String.valueOf(quantity));
					params.put("tickets[" + key + "][cost]", Utilities.formatDouble(ticket.getRegistrationCost(quantity)));
				}
			}
		}

		if (selectedAddons.size() > 0) {

			for (Map.Entry<Long, Integer> ticketSelection : selectedAddons.entrySet()) {
				Long key = ticketSelection.getKey();
				int quantity = ticketSelection.getValue();

				if (quantity > 0) {
					params.put("products[" + key + "][qty]", String.valueOf(quantity));
				}
			}
		}

		// Answers are merged with putAll, so an answer key that equals an earlier parameter name
		// replaces that parameter.
		if (eventWideFields.size() > 0) {
			params.putAll(eventFieldAnswers);
		}

		if (ticketFields.size() > 0) {
			params.putAll(ticketFieldAnswers);
		}

		if (applied_promos != null && applied_promos.size() > 0) {
			// Joins non-empty codes with commas, so {"A":5.0, "B":2.0} becomes "A,B" or "B,A",
			// since HashMap iteration order is unspecified.
			String promo_list = "";

			for(String code : applied_promos.keySet()) {
				if (code.length() > 0) {
					if (promo_list.length() > 0) {
						promo_list += ",";
					}

					promo_list += code;
				}
			}

			params.put("promo_codes", promo_list);
		}

		// The posted total includes gift assist only when it is switched on; a discounted total of
		// 90.00 with a 2.70 fee enabled posts 92.70.
		params.put("total_cost", Utilities.formatDouble(discounted_total+(giftAssistEnabled ? giftAssistAmount : 0.00)));

		processRegistration(params);
	}

	/**
	 * Posts the registration and interprets the response. A status 200 with a transaction id opens
	 * the receipt; a 200 without one carries an errors array, optionally a halt flag or a possible
	 * duplicate; anything else shows an error dialog.
	 */
	private void processRegistration(HashMap<String, String> params) {
		String apiUrl = DataRequestQueue.getInstance().getEnvironmentUrl() + "/api/v1/auctions/" + String.valueOf(auction.getId()) + "/register/";

		Response.Listener<String> mainListener = response -> {

			try {
				JSONObject resp = new JSONObject(response);
				JSONObject data = null;

				if (resp.has("response")) {
					data = resp.getJSONObject("response");
				}

				// The status code inside the body decides success, independently of the HTTP
				// status that Volley already accepted.
				if (resp.has("status_code") && resp.getInt("status_code") == 200) {

					if (data != null) {
						JSONObject transaction = null;
						if (data.has("transaction")) {
							transaction = data.getJSONObject("transaction");
						}

						if (transaction != null) {
							long transactionId = transaction.getLong("id");
							goToReceipt(transactionId);
						} else {

							// getJSONArray throws when "errors" is absent, which lands in the
							// catch below and shows the ARV004 message.
							JSONArray errors = data.getJSONArray("errors");
							String flag = data.has("flag") ? data.getString("flag") : null;

							// After an error the auction is reloaded so prices and availability
							// are current; a halt_registration flag closes the flow once the
							// reload succeeds, and a failed reload shows a dialog that also closes
							// it.
							Runnable fallbackReload = () -> {
								startSubmission();
								AuctionHelper.getInstance().parseAuctionForRegistration(
									() -> {
										if (flag != null && flag.equals("halt_registration")) {
											endActivity();
										} else {
											endSubmission();
										}
									}, () -> {
										reportError("Whoops!", "An unrecoverable error has occurred. Please restart your registration", this::endActivity);
									}
								);
							};

							// The server suspects a duplicate: "View Receipt" opens the earlier
							// transaction, "Process" re-posts the same parameter map with
							// bypass_duplicate=1, and cancelling the dialog simply ends the
							// submission.
							if (data.has("duplicate_transaction")) {
								// Possible duplicate: let the user view the earlier receipt or process anyway
								long duplicate_id = data.getLong("duplicate_transaction");

								AlertDialog.Builder alert = new AlertDialog.Builder(this);

								alert.setMessage("We noticed this may be a duplicate registration. It's possible your previous request processed but returned an error. You may cancel this request or continue processing.");
								alert.setCancelable(true);
								alert.setOnCancelListener(dialog -> endSubmission());

								alert.setNegativeButton("View Receipt", (dialog, which) -> {
									// View Receipt
									goToReceipt(duplicate_id);
								});

								alert.setPositiveButton("Process", (dialog, which) -> {
									// Process Transaction

									params.put("bypass_duplicate", "1");
									processRegistration(params);
								});

								AlertDialog alertDialog = alert.create();
								alertDialog.show();
							} else {

								if (errors.length() > 0) {
									reportError("Whoops!", errors, fallbackReload);
								} else {
									reportError("Whoops!", "An error has occurred while processing your registration. Error Code ARV011", fallbackReload);
								}
							}
						}

					} else {
						reportError("Whoops!", "An error has occurred while processing your registration. Error Code ARV002");
					}

				} else {
					reportError("Whoops!", "An error has occurred while processing your registration. Error Code ARV003");
				}


			}
			catch (Throwable ignored) {
				reportError("Whoops!", "An error has occurred while processing your registration. Error Code ARV004");
			}

		};

		// Every Volley failure, not only a timeout, is reported with this message.
		Response.ErrorListener errorListener = error -> reportError("Whoops!", "Your request has timed out.");

		StringRequest jsonObjectRequest = new StringRequest(
			Request.Method.POST,
			apiUrl,
			mainListener,
			errorListener)
		{
			// The token is put first and params second, so a params key named api_token would
			// replace it.
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> apiParams = new HashMap<>();

				apiParams.put("api_token", DataRequestQueue.getInstance().getAccountToken());
				apiParams.putAll(params);

				return apiParams;
			}
		};

		// 30 second timeout and no retries, so Volley never resends a registration on its own.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
			0,
			0f));

		NetRequest.getInstance(this.getApplicationContext()).addToRequestQueue(jsonObjectRequest);
	}

	/**
	 * The activity endpoint is posted first and its response body is not read; its arrival only
	 * triggers getTransactionData, after which the transaction is looked up in the user activity
	 * and the receipt is opened.
	 */
	private void goToReceipt(Long transactionId) {
		final String apiUrl = DataRequestQueue.getInstance().getAPIUrl("/activity/");

		final Response.Listener<String> mainListener = response -> {

			try{
				DataRequestQueue.getInstance().getTransactionData(transactionId,
					() -> {
						Transaction transaction = DataRequestQueue.getInstance().getUserActivity().getTransaction(transactionId);

						if (transaction != null) {
							Bundle extras = new Bundle();
							extras.putLong("transaction", transaction.getId());
							extras.putBoolean("fromEventRegistration", true);

							Intent myIntent = new Intent(this, ReceiptActivity.class);
							myIntent.putExtras(extras);
							startActivity(myIntent);

							// Finish this, so we can't back into here again once they've seen their receipt
							this.finish();
						} else {
							reportCriticalError("An error has occurred while retrieving the details of this transaction. Please visit your activity to view this receipt.");
						}
					},
					() -> {
						// Error callback
						reportCriticalError("An error has occurred while retrieving the details of this transaction. Please visit your activity to view this receipt.");
					});
			}catch (Throwable ignored) {
				reportCriticalError("An error has occurred while retrieving the details of this transaction. Please visit your activity to view this receipt.");
			}
		};

		StringRequest jsonRequest = new StringRequest(Request.Method.POST, apiUrl, mainListener, getDefaultNetErrorListener(null)) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				params.put("api_token", DataRequestQueue.getInstance().getAccountToken());
				params.put("transaction", String.valueOf(transactionId));

				return params;
			}
		};
		// 60 second timeout, up to 3 retries, doubling the timeout each time; fetching a receipt
		// can be repeated without creating another registration.
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
			3,
			2.0f));

		NetRequest.getInstance(this.getApplicationContext()).addToRequestQueue(jsonRequest);
	}

	/**
	 * Ends the submission, then shows a one-button dialog; the Ok button cancels the dialog, and
	 * the cancel listener closes the activity, so both Ok and a back or outside tap end the flow.
	 */
	private void reportCriticalError(String message) {
		endSubmission();

		AlertDialog.Builder alert_builder = new AlertDialog.Builder(this);

		alert_builder.setMessage(message);
		alert_builder.setCancelable(true);

		alert_builder.setPositiveButton(
			"Ok",
			(dialog, id) -> dialog.cancel());

		// Close the registration once the dialog is dismissed
		alert_builder.setOnCancelListener(dialogInterface -> endActivity());

		AlertDialog alert = alert_builder.create();
		alert.show();
	}

	@Override
	public void goToPreview() {
		// Uses the auction currently held by AuctionHelper rather than the local field, which can
		// differ after an observer update.
		Auction auction = AuctionHelper.getInstance().getAuction();
		Intent intent = AuctionPreviewActivity.Companion.newIntent(this, auction.getId());
		startActivity(intent);
	}

	@Override
	public void goForward() {

		if (showing) {
			hideSummary();
		}

		switch(mViewPager.getCurrentItem()) {
			case AUCTION_REGISTRATION_DETAILS:
				// Details
				goToPage(AUCTION_REGISTRATION_TICKETS);
				break;

			case AUCTION_REGISTRATION_TICKETS:
				// Tickets
				if (addedTicketCount > 0) {

					if (eventWideFields.size() > 0) {
						goToPage(AUCTION_REGISTRATION_EVENT_FIELDS);
					} else {

						// Ticket fields are recomputed from the current selection, so changing
						// tickets can add or remove the ticket-fields page.
						ticketFields = auction.getFieldsForTickets(selectedTickets);

						if (ticketFields.size() > 0) {
							goToPage(AUCTION_REGISTRATION_TICKET_FIELDS);
						} else {

							if (auction.canDonate() || donationAmount > 0) {
								goToPage(AUCTION_REGISTRATION_DONATION);
							} else {
								goToPage(AUCTION_REGISTRATION_REVIEW);
							}

						}

					}

				} else {
					reportError("Whoops!", "Please choose a ticket to continue");
				}
				break;

			case AUCTION_REGISTRATION_EVENT_FIELDS:
				// Event specific shit
				// Check for completeness and continue
				if (cachedAuctionRegistrationEventFields.canContinue) {
					cachedAuctionRegistrationEventFields.cacheFieldAnswers();

					ticketFields = auction.getFieldsForTickets(selectedTickets);

					if (ticketFields.size() > 0) {
						goToPage(AUCTION_REGISTRATION_TICKET_FIELDS);
					} else {

						if (auction.canDonate() || donationAmount > 0) {
							goToPage(AUCTION_REGISTRATION_DONATION);
						} else {
							goToPage(AUCTION_REGISTRATION_REVIEW);
						}

					}
				}
				break;

			case AUCTION_REGISTRATION_TICKET_FIELDS:
				// Ticket Fields
				cachedAuctionRegistrationTicketFields.cacheFieldAnswers(); // force one more cache

				if (cachedAuctionRegistrationTicketFields.getCanContinue()) {

					if (auction.canDonate() || donationAmount > 0) {
						goToPage(AUCTION_REGISTRATION_DONATION);
					} else {
						goToPage(AUCTION_REGISTRATION_REVIEW);
					}

				}
				break;

			case AUCTION_REGISTRATION_DONATION:
				// Donation
				updateDonation();
				goToPage(AUCTION_REGISTRATION_REVIEW);
				break;

			case AUCTION_REGISTRATION_REVIEW:
				// Review - Submit
				if (!submitted) {
					startSubmission();

					ArrayList<String> errors = validateRegistrationSubmission();

					if (errors.size() > 0) {
						reportError("Whoops!", errors);
					} else {
						submitRegistration();
					}
				}
				break;
		}
	}

	/**
	 * Mirrors goForward in reverse. From DETAILS, or from the tickets page when DETAILS was
	 * bypassed, it closes the activity; PERSONAL always returns to REVIEW.
	 */
	private void goBack() {

		if (showing) {
			hideSummary();
		}

		switch(mViewPager.getCurrentItem()) {
			case AUCTION_REGISTRATION_DETAILS:
				// Details
				endActivity();
				break;

			case AUCTION_REGISTRATION_TICKETS:
				// Tickets
				if (bypassDetails) {
					endActivity();
				} else {
					goToPage(AUCTION_REGISTRATION_DETAILS);
				}
				break;

			case AUCTION_REGISTRATION_EVENT_FIELDS:
				// Check for completeness and continue
				// Event specific shit

				cachedAuctionRegistrationEventFields.cacheFieldAnswers();
				goToPage(AUCTION_REGISTRATION_TICKETS);
				break;

			case AUCTION_REGISTRATION_TICKET_FIELDS:
				cachedAuctionRegistrationTicketFields.cacheFieldAnswers(); // force one more cache

				// Ticket Fields
				if (auction.getEventWideFields().size() > 0) {
					goToPage(AUCTION_REGISTRATION_EVENT_FIELDS);
				} else {
					goToPage(AUCTION_REGISTRATION_TICKETS);
				}
				break;

			case AUCTION_REGISTRATION_DONATION:
				// Donation

				// Update total (may have changed)
				updateDonation();

				// Uses the ticketFields list from the last forward step; the REVIEW branch below
				// recomputes it from the current selection instead.
				if (ticketFields.size() > 0) {
					goToPage(AUCTION_REGISTRATION_TICKET_FIELDS);
				} else if (auction.getEventWideFields().size() > 0) {
					goToPage(AUCTION_REGISTRATION_EVENT_FIELDS);
				} else {
					goToPage(AUCTION_REGISTRATION_TICKETS);
				}
				break;

			case AUCTION_REGISTRATION_REVIEW:
				// Review - Submit
				if (auction.canDonate() || donationAmount > 0) {
					goToPage(AUCTION_REGISTRATION_DONATION);
				} else {

					if (auction.getFieldsForTickets(selectedTickets).size() > 0) {
						goToPage(AUCTION_REGISTRATION_TICKET_FIELDS);
					} else if (auction.getEventWideFields().size() > 0) {
						goToPage(AUCTION_REGISTRATION_EVENT_FIELDS);
					} else {
						goToPage(AUCTION_REGISTRATION_TICKETS);
					}

				}
				break;

			case AUCTION_REGISTRATION_PERSONAL:
				goToPage(AUCTION_REGISTRATION_REVIEW);
				break;
		}

	}

	@Override
	public void goToPage(int pageNumber) {
		hideSoftKeyboard(this);

		if (pageNumber == 0) {
			footer_wrapper.setVisibility(View.INVISIBLE);
		} else if (pageNumber < 6) {
			footer_wrapper.setVisibility(View.VISIBLE);
		} else {
			footer_wrapper.setVisibility(View.GONE);
		}

		// Field pages start with the continue button looked locked; the tickets page follows
		// addedTicketCount further down and every other page starts unlocked.
		if (pageNumber == AUCTION_REGISTRATION_EVENT_FIELDS || pageNumber == AUCTION_REGISTRATION_TICKET_FIELDS) {
			lockContinueButton();
		} else {
			unlockContinueButton();
		}

		updatePageTitle(pageNumber);

		// Computed before the pager moves, so it adds the old and new index; it equals 1 only for
		// a move between DETAILS (0) and tickets (1) in either direction, the only two pages
		// updateUI changes. From 2 to 1 it is 3 and nothing is redrawn.
		int diffUpdateWait = mViewPager.getCurrentItem()+pageNumber;

		mViewPager.setCurrentItem(pageNumber);

		// Update Content
		switch(pageNumber) {
			// REVIEW redraws personal data, payment visibility for the current discounted total,
			// the gift-assist line, the payment method and any applied promos.
			case AUCTION_REGISTRATION_REVIEW: {
				if (cachedAuctionRegistrationReview != null) {
					cachedAuctionRegistrationReview.updatePersonal();
					this.cachedAuctionRegistrationReview.hideShowPayment(discounted_total);
					updateGiftAssist();

					if (paymentMethod != null) {
						cachedAuctionRegistrationReview.updatePaymentMethod();
					}

					if (applied_promos.size() > 0) {
						cachedAuctionRegistrationReview.applyPromoCodes();
					}
				}

				break;
			}

			case AUCTION_REGISTRATION_PERSONAL: {
				if (cachedPersonalInformationFragment != null) {
					cachedPersonalInformationFragment.updateInputs();
				}

				break;
			}

			case AUCTION_REGISTRATION_DONATION: {
				if (cachedAuctionRegistrationDonation != null) {
					cachedAuctionRegistrationDonation.updateDonation();
				}

				break;
			}
		}


		// Validate/Lock down fields for events that have been previously filled out
		switch(pageNumber) {
			// These fragments are used without a null check, so the pager must already have
			// created them by this point.
			case AUCTION_REGISTRATION_EVENT_FIELDS:
				cachedAuctionRegistrationEventFields.validateRequiredFields();
				break;

			case AUCTION_REGISTRATION_TICKET_FIELDS:
				cachedAuctionRegistrationTicketFields.validationCompleted();
				break;

			case AUCTION_REGISTRATION_TICKETS:

				if (this.addedTicketCount > 0) {
					unlockContinueButton();
				} else {
					lockContinueButton();
				}

				break;
		}

		if (diffUpdateWait == 1) {
			updateUI(pageNumber);
		}

		// Continue reads as the tickets button on DETAILS, purchase on REVIEW, and continue
		// everywhere else.
		if (pageNumber == 0) {
			continueButton.setText(getString(R.string.button_tickets));
		} else if (pageNumber == 5) {
			continueButton.setText(getString(R.string.button_purchase));
		} else {
			continueButton.setText(getString(R.string.button_continue));
		}

		// If we've navigated to the ticket page, let's "submit" any selected tickets
		if (!initialQuantitiesUpdated && pageNumber == AUCTION_REGISTRATION_TICKETS) {
			// Let's grab the info about this auction
			LongSparseArray<Ticket> tickets = getTickets();

			// Do this from the perspective of the ticket since that's what matters more here
			for (int i=0; i<tickets.size(); i++) {
				Ticket ticket = tickets.valueAt(i);

				if (ticket.getPreselectedQuantity() > 0) {
					updateTicket(ticket, ticket.getPreselectedQuantity());
					unlockContinueButton();
				}
			}
			initialQuantitiesUpdated = true;
		}
	}

	/**
	 * Only PERSONAL has a title; every other page clears it.
	 */
	private void updatePageTitle(int pageNumber) {
		switch (pageNumber) {
			case AUCTION_REGISTRATION_PERSONAL:

				page_title.setText(getString(R.string.label_personal_information));
				break;

			default:
				page_title.setText("");
				break;
		}
	}

	/**
	 * Switches header and footer chrome between DETAILS and the pages after it; only DETAILS and
	 * tickets change anything, and the tickets branch also shows the footer total.
	 */
	private void updateUI(int pageNumber) {

		if (pageNumber == AUCTION_REGISTRATION_DETAILS) {

			top_padding.setVisibility(View.GONE);
			backImage.setImageResource(R.drawable.icon_header_chevron);
			receipt_tab.setVisibility(View.INVISIBLE);
		} else{
			backImage.setImageResource(R.drawable.icon_gray_chevron);

			if (pageNumber == AUCTION_REGISTRATION_TICKETS) {
				footer_wrapper.setVisibility(View.VISIBLE);
				top_padding.setVisibility(View.VISIBLE);
				receipt_tab.setVisibility(View.VISIBLE);
				footer_line_wrapper.setVisibility(View.VISIBLE);
				footer_line_title.setText(getString(R.string.label_total));
				updateTotal();
			}

		}

	}

	/**
	 * Shows the donation line and the add-on header when a donation is set; otherwise hides the
	 * line, and hides the header too when there are no add-ons and gift assist is off, then
	 * recomputes totals.
	 */
	public void updateDonation() {

		if (donationAmount > 0) {
			findViewById(R.id.addon_row).setVisibility(View.VISIBLE);
			donation_row.setVisibility(View.VISIBLE);

			TextView label_text = donation_row.findViewById(R.id.left_text);
			label_text.setText(getString(R.string.label_optional_gift));
			TextView value_text = donation_row.findViewById(R.id.right_text);
			value_text.setText(Utilities.displayCurrency(donationAmount));
		} else {
			donation_row.setVisibility(View.GONE);

			// If there aren't any purchases, just hide this list
			if (addedAddonCount < 1 && !giftAssistEnabled) {
				findViewById(R.id.addon_row).setVisibility(View.GONE);
			}
		}

		updateTotal();
	}

	@Override
	public void updateTotal() {
		total = 0.00;
		discounted_total = 0.00;

		try {
			if (selectedTickets.size() > 0) {
				for (Map.Entry<Long, Integer> ticketSelection : selectedTickets.entrySet()) {
					Long key = ticketSelection.getKey();
					int quantity = ticketSelection.getValue();

					if (quantity > 0) {
						Ticket ticket = auction.getTickets().get(key);
						total += ticket.getTotal(quantity);
					}
				}
			}

			if (selectedAddons.size() > 0) {

				for (Map.Entry<Long, Integer> ticketSelection : selectedAddons.entrySet()) {
					Long key = ticketSelection.getKey();
					int quantity = ticketSelection.getValue();

					if (quantity > 0) {
						AuctionItem item = auction.getItems().get(key);
						total += (item.getCost())*quantity;
					}

				}

			}

			if (donationAmount > 0.00) {
				total += donationAmount;
			}

			// discounted_total starts equal to total so the promo discounts apply to tickets,
			// add-ons and donation alike.
			discounted_total += total;

			if (applied_promos != null && applied_promos.size() > 0) {

				for(Map.Entry<String, Double> entry : applied_promos.entrySet()) {
					String code = entry.getKey();
					Double amount = entry.getValue();

					if (amount > 0.00) {
						discounted_total -= amount;
					}
				}

			}

			// Gift assist is derived from discounted_total, so it must run after the discounts are
			// subtracted.
			updateGiftAssist();
			updateTotalText();
		} catch (Throwable ignored) {
			//
		}
	}

	private void updateTotalText() {

		// Both display strings add the gift-assist fee when enabled, but the comparison below uses
		// the totals without it, so the strike-through appears only when a promo discount applies.
		String total_string = Utilities.displayCurrency(total+(giftAssistEnabled ? giftAssistAmount : 0));
		String discounted_string = Utilities.displayCurrency((discounted_total+(giftAssistEnabled ? giftAssistAmount : 0)));
		TextView central_total = findViewById(R.id.checkout_total);
		TextView summary_total = findViewById(R.id.checkout_discount_total);
		summary_total.setText(discounted_string);

		if (discounted_total == total) {
			footer_line_description_alt.setVisibility(View.GONE);
			central_total.setVisibility(View.GONE);
			footer_line_description.setText(total_string);
		} else {
			footer_line_description_alt.setVisibility(View.VISIBLE);
			central_total.setVisibility(View.VISIBLE);
			footer_line_description_alt.setText(total_string);
			footer_line_description.setText(discounted_string);
			central_total.setText(total_string);
			central_total.setPaintFlags(central_total.getPaintFlags()  | Paint.STRIKE_THRU_TEXT_FLAG);
		}

		// The REVIEW fragment shows or hides payment selection depending on whether anything
		// remains to pay.
		hideShowPayment();
	}

	private void hideShowPayment() {

		if (cachedAuctionRegistrationReview != null) {
			this.cachedAuctionRegistrationReview.hideShowPayment(discounted_total);
		}

	}

	/**
	 * Toggles the footer between its collapsed height and the expanded summary.
	 */
	private void toggleSummary() {
		if (showing) {
			hideSummary();
		} else {
			showSummary();
		}
	}

	private void showSummary() {
		// The current height is saved first so hideSummary returns to exactly this size.
		iniFooterHeight = footer_wrapper.getHeight();
		View view = findViewById(R.id.ticket_summary);
		view.setVisibility(View.VISIBLE);
		animate(expFooterHeight, 1, 180);
		showing = true;
	}

	private void hideSummary() {
		animate(iniFooterHeight, 0, 0);
		showing = false;
	}

	/**
	 * Animates the footer from its measured height to height, fades the shader to alpha and
	 * rotates the chevron to rotation degrees, all together. The shader is made visible before a
	 * fade-in and GONE after a fade-out, so the hidden shader does not take taps.
	 */
	private void animate(int height, int alpha, int rotation) {
		ValueAnimator valueAnimator = ValueAnimator.ofInt(footer_wrapper.getMeasuredHeight(), height);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int value = (int) valueAnimator.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = footer_wrapper.getLayoutParams();
				layoutParams.height = value;
				footer_wrapper.setLayoutParams(layoutParams);
				footer_wrapper.requestLayout();
			}
		});

		if (alpha == 1) {
			shader.setVisibility(View.VISIBLE);
		}

		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(shader, "alpha", alpha);
		objectAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (alpha == 0) {
					shader.setVisibility(View.GONE);
				}
			}
		});

		ObjectAnimator chevronRotation = ObjectAnimator.ofFloat(tab_chevron, "rotation", rotation);

		AnimatorSet animationSet = new AnimatorSet();
		animationSet.playTogether(valueAnimator, objectAnimator, chevronRotation);
		animationSet.start();
	}

	/**
	 * Only flings are used; the remaining gesture callbacks report nothing handled.
	 */
	@Override
	public boolean onDown(MotionEvent motionEvent) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent motionEvent) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent motionEvent) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent motionEvent) {

	}

	@Override
	public boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float v, float v1) {
		try {
			if (downEvent.getY() - upEvent.getY() > 50) {
				// Show

				if (!showing && mViewPager.getCurrentItem() > 0) {
					toggleSummary();
				}

				return true;
			} else if (upEvent.getY() - downEvent.getY() > 50) {
				// Hide
				toggleSummary();
			}
		} catch (Throwable ignored) {
			// Do nothing
		}

		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		return gestureDetector.onTouchEvent(motionEvent);
	}

	@Override
	public void goToPaymentView() {
		Intent changePaymentIntent = new Intent(this, PaymentListActivity.class);
		changePaymentIntent.putExtra("paymentFilter", form.getPaymentFilter());
		changePaymentIntent.putExtra("returnOnSelection", true);
		startActivityWithAnimation(changePaymentIntent, R.anim.slide_in_from_right, R.anim.slide_out_left, 10002);
	}

	@Override
	public void goToPersonalInfoView() {
		goToPage(AUCTION_REGISTRATION_PERSONAL);
	}

	@Override
	public void updateTicket(Ticket ticket, int quantity) {
		// First let's store this, ensuring we are overriding anything that may have been applied here previously
		selectedTickets.put(ticket.getId(), quantity);

		// How about the summary?
		RelativeLayout ticketLine = ticketSummary.get(ticket.getId());

		if (ticketLine != null) {

			if (quantity == 0) {
				addedTicketCount -= 1;
				ticketLine.setVisibility(View.GONE);
			} else {

				if (ticketLine.getVisibility() == View.GONE) {
					addedTicketCount += 1;
				}

				ticketLine.setVisibility(View.VISIBLE);
			}

		} else {

			if (quantity > 0) {
				addedTicketCount += 1;
				ticketLine = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.widget_registration_summary_row, null);
				ticket_summary.addView(ticketLine);
				ticketSummary.put(ticket.getId(), ticketLine);
			}

		}

		if (ticketLine != null) {
			String ticketString = String.format(Locale.US, "%s (%s) x%d",
				ticket.getTitle(),
				Utilities.displayCurrency(ticket.getTotal(1)),
				quantity);

			TextView labelText = ticketLine.findViewById(R.id.left_text);
			labelText.setText(ticketString);
			TextView valueText =  ticketLine.findViewById(R.id.right_text);
			valueText.setText(Utilities.displayCurrency(ticket.getTotal(quantity)));
		}

		if (addedTicketCount > 0) {
			unlockContinueButton();
		} else {
			lockContinueButton();
		}

		// During an auction reload the total and promo refresh are deferred to the observer's
		// single pass at the end.
		if (auctionIsReloading) {
			// we will wait on doing this stuff because something else is coming sooooon and hoooot
		} else {
			// Now let's update the total
			if (applied_promos.size() > 0) {
				// With promos applied, the discounts depend on the ticket mix, so the server
				// revalidates them and its response recomputes the total.
				submitPromoCode(null); // let's revalidate any promo codes they've used
			} else {
				updateTotal();
			}
		}

	}

	@Override
	public void updateTicketQuantities() {

		// When the auction reports zero total tickets, no caps are applied.
		if (auction.getTotalTickets() == 0) {
			return;
		}

		LongSparseArray<Ticket> tickets = getTickets();
		int available = auction.getMaxTicketPurchase();

		for (long ticketId : selectedTickets.keySet()) {
			available -= (tickets.get(ticketId).getParticipantCount()*selectedTickets.get(ticketId));
		}

		for (int i=0; i<tickets.size(); i++) {
			Ticket ticket = tickets.valueAt(i);
			// Resetting first stops caps from an earlier selection from accumulating; integer
			// division rounds each cap down.
			ticket.resetQtyAvail();
			// Whichever is smaller, their maximum purchasable at the moment or the current max given the limited numbers
			int remaining_purchases = (available/ticket.getParticipantCount())+selectedTickets.get(tickets.keyAt(i));

			if (remaining_purchases < ticket.getQtyAvail()) {
				ticket.setQtyAvail(remaining_purchases);
			}

		}

	}

	@Override
	public void showTicketUnavailableModal() {
		reportError(getString(R.string.label_whoops), getString(R.string.label_package_unavailable_due_to_selection));
	}

	@Override
	public HashMap<String, Double> getAppliedPromos() {
		return applied_promos;
	}

	@Override
	public void removePromoCode(String promoCode) {
		applied_promos.remove(promoCode);
		submitPromoCode(null);
	}

	@Override
	public void submitPromoCode(final String promoCode) {

		if (promoCode != null && promoCode.length() < 1) {
			return;
		}

		final HashMap<String, String> p_params = new HashMap<>();

		// Returns while another submission is in progress, so callers that must run anyway clear
		// submitted first, as the auction observer does.
		if (submitted) {
			return;
		}

		startSubmission();

		String apiUrl = DataRequestQueue.getInstance().getEnvironmentUrl() + "/api/v1/auctions/" + String.valueOf(AuctionHelper.getInstance().getAuctionId()) + "/registration/promo/validate/";

		// The response is applied before endSubmission, so the recomputed total is in place when
		// the submission ends.
		final Response.Listener<String> mainListener = response -> {
			applyPromoCodes(response, promoCode);
			endSubmission();
		};

		final Response.ErrorListener errorListener = error -> {
			endSubmission();
			reportError("Whoops!", "A network error has occurred. Please try again.");
		};

		p_params.clear();
		p_params.put("api_token", DataRequestQueue.getInstance().getAccountToken());

		// Apply ticket totals
		// Let's store ticket quantities here, ensuring we are overriding anything that may have been applied here previously
		for (Map.Entry<Long, Integer> ticketSelection : selectedTickets.entrySet()) {
			Long key = ticketSelection.getKey();
			int quantity = ticketSelection.getValue();

			if (quantity > 0) {
				p_params.put("tickets[" + key + "][quantity]", String.valueOf(quantity));
			}

		}

		// Apply active promo codes
		int counter = 0;
		for(Map.Entry<String, Double> entry : applied_promos.entrySet()) {
			String code = entry.getKey();
			p_params.put("promo_code[" + String.valueOf(counter) + "]", code);
			counter++;
		}

		if (promoCode != null) {
			// Apply the new promo code
			p_params.put("promo_code[" + String.valueOf(applied_promos.size()) + "]", promoCode);
		}

		StringRequest jsObjRequest = new StringRequest
			(Request.Method.POST,
				apiUrl,
				mainListener,
				errorListener)
		{
			@Override
			protected Map<String, String> getParams() {
				return p_params;
			}
		};
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
			0,
			0f));
		NetRequest.getInstance(this.getApplicationContext()).addToRequestQueue(jsObjRequest);
	}

	/**
	 * On status 200 without errors, applied_promos is replaced by the server's promo_discounts
	 * object, with codes uppercased and non-numeric entries skipped. A newly entered code missing
	 * from the result is reported as invalid; the total is recomputed on every such success.
	 */
	public void applyPromoCodes(String response, String promoCode) {

		try {

			JSONObject js_obj = new JSONObject(response);
			int status_code = js_obj.getInt("status_code");
			JSONObject response_data = js_obj.getJSONObject("response");

			if (status_code == 200) {

				if (response_data.has("errors") && response_data.getJSONArray("errors").length() > 0) {
					reportError("Whoops!", js_obj.getJSONObject("response").getJSONArray("errors"));
				} else {
					// Clear currently active promo codes
					applied_promos.clear();
					// Uppercased so it matches the uppercased keys stored below; entering "save"
					// finds SAVE.
					promoCode = promoCode != null ? promoCode.toUpperCase() : null;

					if (response_data.has("promo_discounts")) {

						// A promo_discounts value of any other JSON type is treated as no valid
						// codes, which leaves applied_promos empty.
						if (response_data.get("promo_discounts") instanceof JSONObject) {
							JSONObject promo_codes = response_data.getJSONObject("promo_discounts");

							Iterator<String> itr = promo_codes.keys();

							while(itr.hasNext()){
								String code = itr.next();

								try {
									Double discount = promo_codes.getDouble(code);
									applied_promos.put(code.toUpperCase(), discount);
								}
								catch (JSONException ex) {
									continue;
								}
							}

							if (promoCode != null && promoCode.length() > 0 && applied_promos.get(promoCode) == null) {
								reportError("Whoops!", promoCode + " is not a valid promo code");
							}

							// The REVIEW fragment's promo list is redrawn only while that page is
							// showing; goToPage redraws it on arrival otherwise.
							if (cachedAuctionRegistrationReview != null && mViewPager.getCurrentItem() == AUCTION_REGISTRATION_REVIEW) {
								cachedAuctionRegistrationReview.applyPromoCodes();
								updateGiftAssist();
							}

						} else {

							if (promoCode != null && promoCode.length() > 0) {
								reportError("Whoops!", promoCode + " is not a valid promo code");
							}

						}

					} else {

						if (promoCode != null && promoCode.length() > 0) {
							reportError("Whoops!", promoCode + " is not a valid promo code");
						}

					}

					updateTotal();
				}

			} else {
				if (response_data.has("errors") && response_data.getJSONArray("errors").length() > 0) {
					reportError("Whoops!", js_obj.getJSONObject("response").getJSONArray("errors"));
				} else {
					reportError("Whoops!", "An error has occurred. Please try again. Error Code ARA001");
				}
			}

		} catch (Throwable ignored) {
			reportError("Whoops!", "An error has occurred. Please try again. Error Code ARA002");
		}
	}

	/**
	 * Does nothing until the REVIEW fragment exists. When the form has a fee coverage type above
	 * 0, computes the fee from discounted_total and shows the text with %Fee% replaced by "$" and
	 * the amount; a zero fee hides the option. It then shows or hides the gift-assist summary line
	 * and its header.
	 */
	private void updateGiftAssist() {
		if (this.cachedAuctionRegistrationReview != null) {
			if (form.getFeeCoverageType() > 0 && this.giftAssistText != null) {
				giftAssistAmount = getRoundedGiftAssistFee(discounted_total);

				if (giftAssistAmount > 0) {
					String outText = giftAssistText.replace("%Fee%", "$" + Utilities.displayDouble(giftAssistAmount));
					this.cachedAuctionRegistrationReview.setGiftAssist(outText);
				} else {
					this.cachedAuctionRegistrationReview.hideGiftAssist();
				}
			}

			// The displayed totals include the fee, so they are redrawn after it changes.
			updateTotalText();

			if (giftAssistEnabled && giftAssistAmount > 0) {
				findViewById(R.id.addon_row).setVisibility(View.VISIBLE);
				giftAssistRow.setVisibility(View.VISIBLE);

				TextView label_text = giftAssistRow.findViewById(R.id.left_text);
				label_text.setText(getString(R.string.label_gift_assist));
				TextView value_text = giftAssistRow.findViewById(R.id.right_text);
				value_text.setText(Utilities.displayCurrency(giftAssistAmount));
			} else {
				giftAssistRow.setVisibility(View.GONE);

				// If there aren't any purchases, just hide this list
				if (addedAddonCount < 1 && donationAmount == 0) {
					findViewById(R.id.addon_row).setVisibility(View.GONE);
				}
			}

		}
	}

	/**
	 * A subtotal of 0 always gives 0, even for a flat fee. Type 1 is a percentage: 105.00 at 3
	 * percent is 3.15 before rounding; type 2 is the flat amount; any other type gives 0.
	 * customRoundedDouble rounds the result.
	 */
	private Double getRoundedGiftAssistFee(Double subtotal) {

		if (subtotal == 0) {
			return (double) 0;
		}

		double amount = 0;

		if (form.getFeeCoverageType() == 1) {
			// Percentage
			amount = subtotal * form.getFeeCoveragePerc() / 100.0;
		} else if (form.getFeeCoverageType() == 2) {
			// Flat Amount
			amount = form.getFeeCoverageFlat();
		}

		return Utilities.customRoundedDouble(amount);
	}

	@Override
	public void updateAdditionalItem(AuctionItem item, int quantity) {
		// First let's store this, ensuring we are overriding anything that may have been applied here previously
		selectedAddons.put(item.getId(), quantity);

		// How about the summary?
		RelativeLayout addonLine = addonSummary.get(item.getId());

		if (addonLine != null) {

			if (quantity == 0) {
				addedAddonCount -= 1;
				addonLine.setVisibility(View.GONE);
			} else {

				if (addonLine.getVisibility() == View.GONE) {
					addedAddonCount += 1;
				}

				addonLine.setVisibility(View.VISIBLE);
			}

		} else {

			if (quantity > 0) {
				addedAddonCount += 1;
				addonLine = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.widget_registration_summary_row, null);
				// Always add add-ons to the front of the list
				addon_summary.addView(addonLine, 0);
				addonSummary.put(item.getId(), addonLine);
			}

		}

		// If there aren't any purchases, just hide this list
		if (addedAddonCount <= 0 && !(donationAmount > 0)) {
			addon_row.setVisibility(View.GONE);
		} else {
			addon_row.setVisibility(View.VISIBLE);
		}

		if (addonLine != null) {
			String addonString = String.format(Locale.US, "%s (%s) x%d",
				item.getName(),
				Utilities.displayCurrency(item.getCost()),
				quantity);

			TextView labelText = addonLine.findViewById(R.id.left_text);
			labelText.setText(addonString);
			TextView valueText = addonLine.findViewById(R.id.right_text);
			valueText.setText(Utilities.displayCurrency(item.getCost()*quantity));
		}

		if (!auctionIsReloading) {
			// Now let's update the total
			updateTotal();
		}
	}

	public Auction getAuction() {
		return auction;
	}

	@Override
	public Account getUserAccount() {
		if (account == null) {
			account = DataRequestQueue.getInstance().getUserAccount();
		}
		return account;
	}

	@Override
	public Contact getContact() {

		if (contact == null) {
			contact = getUserAccount().getContact().clone();
		}
		return contact;
	}

	@Override
	public void returnToInfo() {
		goToPage(AUCTION_REGISTRATION_REVIEW);
	}

	public Form getForm() {
		return form;
	}

	public void setForm(Form newForm) {
		form = newForm;
	}

	@Override
	public TreeMap<Long, Integer> getSelectedTickets() {
		return selectedTickets;
	}

	@Override
	public LongSparseArray<Ticket> getTickets() {
		return auction.getTickets();
	}

	@Override
	public LongSparseArray<AuctionItem> getAuctionItems() {
		return auction.getItems();
	}

	@Override
	public TreeMap<Long, Integer> getSelectedAuctionItems() {
		return selectedAddons;
	}

	@Override
	public double getDonationAmount() {
		return donationAmount;
	}

	@Override
	public PaymentMethod getPaymentMethod() {
		if (paymentMethod == null && getUserAccount() != null) {
			Session session = getRealm().where(Session.class).findFirst();
			Long defaultMethodID = session.getDefaultPayment();
			if (defaultMethodID != null && defaultMethodID > 0) {
				paymentMethod = (PaymentMethod) DataRequestQueue.getInstance().getPaymentMethods().get(defaultMethodID.longValue());
			}
		}
		return paymentMethod;
	}

	@Override
	public void toggleGiftAssist(boolean toggled) {
		this.giftAssistEnabled = toggled;
		updateGiftAssist();
		updateTotalText();
	}

	@Override
	public void goToNewPayment(int requestedPaymentType) {
		Intent intent = new Intent(getApplicationContext(), PaymentMethodActivity.class);
		intent.putExtra("payment_method_type", requestedPaymentType);
		intent.putExtra("form", form);
		startActivityForResult(intent, 10003);
	}

	@Override
	public ArrayList<CustomField> getEventWideFields() {
		return eventWideFields;
	}

	@Override
	public void unlockContinueButton() {
		continueButton.setBackgroundResource(R.drawable.border_5dp_4dc7aa_sb);
	}

	@Override
	public void lockContinueButton() {
		continueButton.setBackgroundResource(R.drawable.border_5dp_givigray_sb);
	}

	@Override
	public void updateContact(Contact contact) {
		this.contact = contact;
	}

	@Override
	public void setDonationAmount(double amount) {
		donationAmount = amount;
	}

	@Override
	public void setTicketFieldAnswer(String key, String answer) {
		ticketFieldAnswers.put(key, answer);
	}

	@Override
	public String getTicketFieldAnswer(String key) {
		return ticketFieldAnswers.get(key);
	}

	@Override
	public void setEventFieldAnswer(String key, String answer) {
		eventFieldAnswers.put(key, answer);
	}

	@Override
	public String getEventFieldAnswer(String key) {
		return eventFieldAnswers.get(key);
	}

	/**
	 * Serves one fragment per page constant, creating each lazily and reusing the cached instance
	 * afterwards; unknown positions fall back to DETAILS. The count of 7 matches the page
	 * constants 0 to 6.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public BaseFragment getItem(int page) {

			BaseFragment currentFragment = null;
			// getItem is called to instantiate the fragment for the given page.

			switch(page) {
				case AUCTION_REGISTRATION_DETAILS:
				default:
					if (cachedAuctionRegistrationDetails == null) {
						cachedAuctionRegistrationDetails = new AuctionRegistrationDetails();
					}
					currentFragment = cachedAuctionRegistrationDetails;
					break;

				case AUCTION_REGISTRATION_TICKETS:
					if (cachedAuctionRegistrationTickets == null) {
						cachedAuctionRegistrationTickets = new AuctionRegistrationTickets();
					}
					currentFragment = cachedAuctionRegistrationTickets;
					break;

				case AUCTION_REGISTRATION_EVENT_FIELDS:
					if (cachedAuctionRegistrationEventFields == null) {
						cachedAuctionRegistrationEventFields = new AuctionRegistrationEventFields();
					}
					currentFragment = cachedAuctionRegistrationEventFields;
					break;

				case AUCTION_REGISTRATION_TICKET_FIELDS:
					if (cachedAuctionRegistrationTicketFields == null) {
						cachedAuctionRegistrationTicketFields = new AuctionRegistrationTicketFields();
					}
					currentFragment = cachedAuctionRegistrationTicketFields;
					break;

				case AUCTION_REGISTRATION_DONATION:
					if (cachedAuctionRegistrationDonation == null) {
						cachedAuctionRegistrationDonation = new AuctionRegistrationDonation();
					}
					currentFragment = cachedAuctionRegistrationDonation;
					break;

				case AUCTION_REGISTRATION_REVIEW:
					if (cachedAuctionRegistrationReview == null) {
						cachedAuctionRegistrationReview = new AuctionRegistrationReview();
					}
					currentFragment = cachedAuctionRegistrationReview;
					break;

				case AUCTION_REGISTRATION_PERSONAL:

					if (cachedPersonalInformationFragment == null) {
						cachedPersonalInformationFragment = new PersonalInformationFragment();
					}
					currentFragment = cachedPersonalInformationFragment;
					break;

			}

			return currentFragment;
		}

		@Override
		public int getCount() {
			// Show 7 total pages.
			return 7;
		}
	}

	/**
	 * A screen opened with a shared-element start finishes through the reverse transition;
	 * otherwise it finishes with a slide out to the right.
	 */
	private void endActivity() {
		if (hasViewStart) {
			supportFinishAfterTransition();
		}else{
			finish();
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		}
	}

}
