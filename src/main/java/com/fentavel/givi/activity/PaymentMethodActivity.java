/*
 * Collects a new card or bank-check payment method, or edits a stored one, and posts it to the
 * payments API before handing the saved method back to the caller. onCreate reads the launch
 * extras into the mode flags, then renderView fills the form and binds the method toggle and
 * card-number checks; onResume binds the tap handlers. A save runs onSubmit, then
 * getPaymentDetails, validatePaymentInfo and submitPaymentMethod. A successful response sets
 * pendingPaymentId and reloads the payment list, and the observer from getPaymentObserver then
 * finishes through a ticket check-in, storeProfileAddress or finishPaymentStorage. Expiry is kept
 * in monthChosen (zero-based) and yearChosen (four digits) and survives recreation through the
 * saved instance state.
 */
package com.fentavel.givi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.LongSparseArray;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.base.BaseActivity;
import com.fentavel.givi.dialog.MonthYearDialog;
import com.fentavel.givi.func.CCValidator;
import com.fentavel.givi.func.DoneOnEditorActionListener;
import com.fentavel.givi.model.Account;
import com.fentavel.givi.model.Contact;
import com.fentavel.givi.model.Form;
import com.fentavel.givi.model.PaymentMethod;
import com.fentavel.givi.model.Session;
import com.fentavel.givi.model.TicketHolder;
import com.fentavel.givi.singleton.DataRequestQueue;
import com.fentavel.givi.singleton.FirebaseReporter;
import com.fentavel.givi.singleton.NetRequest;
import com.fentavel.givi.view_widget.ClearableEditText;
import com.fentavel.givi.view_widget.NameAddressForm;
import com.stripe.android.stripecardscan.cardscan.CardScanSheet;
import com.stripe.android.stripecardscan.cardscan.CardScanSheetResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Also acts as the card-number TextWatcher and as the listener for the expiry MonthYearDialog.
 */
public class PaymentMethodActivity extends BaseActivity implements TextWatcher, MonthYearDialog.OptionDialogListener {

	/**
	 * Values of methodType, which selects which field group toggleFields shows and which
	 * parameters are posted.
	 */
	public final static int METHOD_TYPE_CARD = 1;
	public final static int METHOD_TYPE_CHECK = 2;
	/**
	 * Result codes passed to setResult by finishPaymentStorage: PROCEED_WELCOME for plain
	 * onboarding, PAYMENT_RESULT for the donation, auction and profile cases.
	 */
	public final static int PROCEED_WELCOME = 7001;
	public final static int PAYMENT_RESULT = 10003;

	private Account account;
	private Form form;
	private TicketHolder ticketHolder;
	private PaymentMethod paymentMethod;
	private NameAddressForm addressForm;
	private EditText numberEdit;
	private CCValidator numberValidator;
	private int toggleLeftOn;
	private int toggleRightOn;
	private int toggleLeftOff;
	private int toggleRightOff;
	/**
	 * Rebuilt on every onResume by bindExpirationPicker.
	 */
	private MonthYearDialog myd;
	/**
	 * Zero-based month, so 0 is January; -1 means no expiry chosen yet, which validatePaymentInfo
	 * reports as an invalid date.
	 */
	private int monthChosen = -1;
	/**
	 * Four-digit year; -1 until chosen or loaded from a stored card.
	 */
	private int yearChosen = -1;
	private LinearLayout ccFields;
	private LinearLayout ckFields;
	private LinearLayout typeToggle;
	private TextView ccTypeButton;
	private TextView ckTypeButton;
	private CardScanSheet cardScan;
	private ClearableEditText nickname;
	private ClearableEditText accountNumber;
	private ClearableEditText routingNumber;
	private ClearableEditText ccNumber;
	private ClearableEditText expiration;
	private int methodType = METHOD_TYPE_CARD;
	/**
	 * Whether the edited method was the session default when loaded; paired with the default
	 * switch to decide whether the Realm default changes after saving.
	 */
	private boolean wasDefault = false;
	private boolean onboarding = false;
	private boolean eventOnboarding = false;
	private boolean sendActivityResult = false;
	private boolean fromDonation = false;
	private boolean fromAuction = false;
	/**
	 * Id returned by a successful save; nonzero only while the app waits for the refreshed payment
	 * list that contains it.
	 */
	private long pendingPaymentId = 0;
	/**
	 * Copied from the store-as-personal switch at save time; makes the observer also write the
	 * billing address to the user's profile.
	 */
	private boolean storePersonal = false;

	/**
	 * Starts an add flow with a ticket holder and form; eventOnboarding switches on the themed
	 * check-in variant, and slimOnboarding hides the back button.
	 */
	public static Intent newIntent(Context context, TicketHolder thd, Form f, boolean eventOnboarding, boolean slimOnboarding) {
		Intent i = new Intent(context, PaymentMethodActivity.class);
		i.putExtra("ticketHolder", thd);
		i.putExtra("form", f);
		if (eventOnboarding) {
			i.putExtra("eventOnboarding", true);
		}
		if (slimOnboarding) {
			i.putExtra("slimOnboarding", true);
		}
		return i;
	}

	/**
	 * Starts an edit of an existing method, marked fromExpiredCard so onCreate loads that method
	 * even when event onboarding is set.
	 */
	public static Intent newIntent(Context context, long paymentMethodId, Form form, TicketHolder ticketHolder, boolean isEventOnboarding) {
		Intent intent = new Intent(context, PaymentMethodActivity.class);
		intent.putExtra("payment_method_id", paymentMethodId);
		intent.putExtra("fromExpiredCard", true);
		intent.putExtra("form", form);
		intent.putExtra("eventOnboarding", isEventOnboarding);
		intent.putExtra("ticketHolder", ticketHolder);
		intent.putExtra("payment_method_type", PaymentMethodActivity.METHOD_TYPE_CARD);

		return intent;
	}

	/**
	 * isAuctionKiller is set before super.onCreate, presumably so BaseActivity sees it during its
	 * own setup. Any exception during setup closes the screen rather than leaving a half-bound
	 * form.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		isAuctionKiller = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_method);

		// The scan sheet is created in onCreate with the activity result registry; a completed
		// scan only fills the card number, so the digit filter and validator still run on it.
		cardScan = CardScanSheet.create(this, "stripe_key", result -> {
			if (result instanceof CardScanSheetResult.Completed) {
				CardScanSheetResult.Completed completed = (CardScanSheetResult.Completed) result;
				ccNumber.setText(completed.getScannedCard().getPan());
			} else if (result instanceof CardScanSheetResult.Failed) {
				Toast.makeText(this, "Card Scan Failed", Toast.LENGTH_SHORT).show();
			}
		}, getActivityResultRegistry());

		Intent intent = getIntent();
		boolean proceed = true;

		try {
			account = DataRequestQueue.getInstance().getUserAccount();

			fromDonation = intent.getBooleanExtra("fromDonation", false);
			fromAuction = intent.getBooleanExtra("fromAuction", false);

			form = (Form) intent.getSerializableExtra("form");

			// Loads the method from the cached payment list here, since the later else branch is
			// skipped whenever eventOnboarding or onboarding is set. The ck type code selects the
			// check layout.
			if (intent.getBooleanExtra("fromExpiredCard", false)) {
				methodType = intent.getIntExtra("payment_method_type", METHOD_TYPE_CARD);
				long paymentMethodId = intent.getLongExtra("payment_method_id", 0);

				if (paymentMethodId > 0) {
					LongSparseArray<PaymentMethod> userMethods = DataRequestQueue.getInstance().getPaymentMethods();
					paymentMethod = userMethods.get(paymentMethodId);
					methodType = paymentMethod.getCcType().equals("ck") ? METHOD_TYPE_CHECK : METHOD_TYPE_CARD;
				}
			}

			if (intent.getBooleanExtra("slimOnboarding", false)) {
				findViewById(R.id.back_button).setVisibility(View.GONE);
			}

			// The flags are exclusive: event onboarding wins over onboarding, and only when
			// neither is set are the method type and id read in the else branch.
			if (intent.getBooleanExtra("eventOnboarding", false)) {
				this.eventOnboarding = true;
			} else if (intent.getBooleanExtra("onboarding", false)) {
				this.onboarding = true;
			} else {
				methodType = intent.getIntExtra("payment_method_type", METHOD_TYPE_CARD);
				long paymentMethodId = intent.getLongExtra("payment_method_id", 0);

				if (paymentMethodId > 0) {
					LongSparseArray<PaymentMethod> userMethods = DataRequestQueue.getInstance().getPaymentMethods();
					paymentMethod = userMethods.get(paymentMethodId);
					methodType = paymentMethod.getCcType().equals("ck") ? METHOD_TYPE_CHECK : METHOD_TYPE_CARD;
				}
			}

			// Event onboarding needs a ticket holder for the later check-in; without one proceed
			// becomes false and the activity finishes.
			if (eventOnboarding) {
				Serializable ticketHolderData = intent.getSerializableExtra("ticketHolder");

				if (ticketHolderData != null) {
					ticketHolder = (TicketHolder) ticketHolderData;
				}

				proceed = ticketHolder != null;
			}

			if (proceed) {
				addressForm = findViewById(R.id.name_address_form);
				addressForm.setHeaderText("Billing Information");

				ccFields = findViewById(R.id.card_information);
				ckFields = findViewById(R.id.check_information);
				typeToggle = findViewById(R.id.type_toggle);
				ccTypeButton = findViewById(R.id.cc_toggle);
				ckTypeButton = findViewById(R.id.ck_toggle);
				nickname = findViewById(R.id.nickname);
				accountNumber = findViewById(R.id.account_number);
				routingNumber = findViewById(R.id.routing_number);
				ccNumber = findViewById(R.id.card_number);
				expiration = findViewById(R.id.expiration);

				// The off drawables are shared by both themes; only the selected-side drawables
				// differ between event onboarding and the regular screen.
				toggleLeftOff = R.drawable.border_5dp_tl_bl_ffffff_b;
				toggleRightOff = R.drawable.border_5dp_tr_br_ffffff_b;

				if (eventOnboarding) {
					findViewById(R.id.header).setBackgroundResource(0);
					findViewById(R.id.type_toggle_wrapper).setBackgroundResource(0);
					findViewById(R.id.payment_method_form).setBackgroundResource(R.drawable.gradient_green_purple);
					findViewById(R.id.save_as_personal_wrapper).setVisibility(View.GONE);
					findViewById(R.id.store_as_default_wrapper).setVisibility(View.GONE);
					findViewById(R.id.onboarding_description).setVisibility(View.VISIBLE);
					findViewById(R.id.payment_event_label).setVisibility(View.VISIBLE);
					findViewById(R.id.nickname_wrapper).setVisibility(View.GONE);

					TextView headerText = findViewById(R.id.header_text);
					headerText.setTextColor(getResources().getColor(R.color.white));

					addressForm.setHeaderTextColor(getResources().getColor(R.color.white));
					addressForm.hidePhoneInput();
					addressForm.hideEmailInput();

					toggleLeftOn = R.drawable.border_5dp_tl_bl_purple_sb;
					toggleRightOn = R.drawable.border_5dp_tr_br_purple_sb;

					Window window = getWindow();
					window.setStatusBarColor(getResources().getColor(R.color.auction_standard_action));
				} else {
					toggleLeftOn = R.drawable.border_5dp_tl_bl_4dc7aa_b;
					toggleRightOn = R.drawable.border_5dp_tr_br_4dc7aa_b;
				}

				// The form is bound on every start; after recreation the chosen expiry and method
				// type are taken back from the saved state.
				renderView();
				// toggleFields runs again because renderView may have reset methodType from the
				// stored method or the form filter before the saved value was restored.
				if (savedInstanceState != null) {
					monthChosen = savedInstanceState.getInt("monthChosen", monthChosen);
					yearChosen = savedInstanceState.getInt("yearChosen", yearChosen);
					methodType = savedInstanceState.getInt("methodType", methodType);
					toggleFields();
				}
			} else {
				finish();
			}
		} catch (Throwable e) {
			finish();
		}
	}

	/**
	 * Stores exactly the three values onCreate reads back, so a chosen expiry and the card/check
	 * selection outlive a configuration change.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("monthChosen", monthChosen);
		outState.putInt("yearChosen", yearChosen);
		outState.putInt("methodType", methodType);
	}

	/**
	 * Observer and click bindings go into the dispose bag on every resume, so they are re-created
	 * each time the screen returns to the foreground.
	 */
	public void onResume() {
		super.onResume();

		// The observer is what completes a save: it reacts when the refreshed payment list arrives
		// after a successful post.
		DataRequestQueue.getInstance().subscribePaymentMethodObserver(getPaymentObserver());

		bindExpirationPicker();
		bindSave();

		// throttleFirst keeps only the first tap in any two-second window, so double taps do not
		// run the action twice.
		getDisposeBag().add(
				RxView.clicks(findViewById(R.id.back_button))
						.throttleFirst(2, TimeUnit.SECONDS)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(o -> finish()));

		getDisposeBag().add(
				RxView.clicks(findViewById(R.id.camera_button))
						.throttleFirst(2, TimeUnit.SECONDS)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(o -> cardScan.present()));
	}

	/**
	 * Fills the form either from the stored method (edit) or from the account contact and the
	 * form's payment filter (add), then binds the toggle and number validator and shows the
	 * matching field group.
	 */
	private void renderView() {
		// Tapping empty form space hides the keyboard.
		findViewById(R.id.payment_method_form).setOnTouchListener((v, me) -> {
			v.performClick();
			hideKeyboard();

			// return false so other elements receive the touch events
			return false;
		});

		// Phone and company rows are not used here
		findViewById(R.id.phone_number_row).setVisibility(View.GONE);
		findViewById(R.id.company_row).setVisibility(View.GONE);

		// Edit mode: the real numbers are not shown, so the fields get masked text and the type
		// toggle is hidden, which leaves the stored type fixed.
		if (paymentMethod != null) {
			TextView header = findViewById(R.id.main_header_text);
			header.setText(getString(R.string.label_edit_payment_method));

			// Reads the default payment id from the first Realm Session to preset the default
			// switch and remember wasDefault.
			if (getRealm().where(Session.class).findFirst().getDefaultPayment() == paymentMethod.getId()) {
				((Switch) findViewById(R.id.store_as_default)).setChecked(true);
				wasDefault = true;
			}

			methodType = paymentMethod.getCcType().equals("ck") ? METHOD_TYPE_CHECK : METHOD_TYPE_CARD;

			// getExpiryAsArray gives a one-based month and a two-digit year; a month of 3 becomes
			// monthChosen 2, and the year gets 2000 added. Zero parts keep the -1 defaults.
			if (methodType == METHOD_TYPE_CARD) {
				Integer[] expiration = paymentMethod.getExpiryAsArray();
				if (expiration[0] > 0) {
					monthChosen = expiration[0] - 1;
				}
				if (expiration[1] > 0) {
					yearChosen = expiration[1] + 2000;
				}

				// Pads to two digits: monthChosen 8 gives "09", monthChosen 9 gives "10".
				String month = monthChosen < 9 ? String.format("0%s", (monthChosen + 1)) : String.valueOf(monthChosen + 1);

				this.expiration.updateValue(String.format(Locale.US, "%s/%d", month, yearChosen));

				ClearableEditText numberField = findViewById(R.id.card_number);
				// Fourteen X characters plus the last two digits; validatePaymentInfo compares
				// against the same mask in lower case to tell an unchanged card from a new one,
				// and the digit filter admits X for this reason.
				numberField.setText("XXXXXXXXXXXXXX" + paymentMethod.getLastTwo());
			} else { //METHOD_TYPE_CHECK
				ClearableEditText numberField = findViewById(R.id.routing_number);
				numberField.setText("XXXXXXXXX");

				numberField = findViewById(R.id.account_number);
				numberField.setText("XXXXXXX" + paymentMethod.getLastTwo());
			}

			nickname.setText(paymentMethod.getCcName());
			addressForm.updateInputs(paymentMethod.getBilling());
			typeToggle.setVisibility(View.GONE);
		} else {
			// Add mode: the account contact prefills billing, and a form's payment filter either
			// offers both types or forces the one it enables.
			if (methodType == 0) {
				methodType = METHOD_TYPE_CARD;
			}

			addressForm.updateInputs(account.getContact());

			if (form != null) {
				if (form.getPaymentFilter().isCardEnabled() && form.getPaymentFilter().iseCheckEnabled()) {
					typeToggle.setVisibility(View.VISIBLE);
				} else {
					typeToggle.setVisibility(View.GONE);
					if (form.getPaymentFilter().isCardEnabled()) {
						methodType = METHOD_TYPE_CARD;
					} else if (form.getPaymentFilter().iseCheckEnabled()) {
						methodType = METHOD_TYPE_CHECK;
					}
				}
			}
		}

		// A full contact address under five characters counts as no personal address, so the
		// option to save billing as personal stays visible and is prechecked during onboarding;
		// otherwise the option is hidden.
		if (account.getContact().getFullAddress().length() < 5) {
            if (onboarding) {
                ((Switch) findViewById(R.id.store_as_personal)).setChecked(true);
            }
		} else {
			findViewById(R.id.save_as_personal_wrapper).setVisibility(View.GONE);
		}

		bindMethodToggle();
		bindCCNumberValidator();
		toggleFields();
	}

	/**
	 * Each button only changes methodType and redraws when it is not already selected.
	 */
	private void bindMethodToggle() {
		ccTypeButton.setOnClickListener(v -> {
            if (methodType != METHOD_TYPE_CARD) {
                methodType = METHOD_TYPE_CARD;
                toggleFields();
            }
        });

		ckTypeButton.setOnClickListener(v -> {
            if (methodType != METHOD_TYPE_CHECK) {
                methodType = METHOD_TYPE_CHECK;
                toggleFields();
            }
        });
	}

	/**
	 * Card selected: left button on, card fields shown; check selected: right button on, check
	 * fields shown. The other group is set to GONE so it takes no layout space.
	 */
	private void toggleFields() {
		if (methodType == METHOD_TYPE_CARD) {
			ccTypeButton.setBackgroundResource(toggleLeftOn);
			ccTypeButton.setTextColor(getResources().getColor(R.color.white));
			ckTypeButton.setBackgroundResource(toggleRightOff);
			ckTypeButton.setTextColor(getResources().getColor(R.color.auction_text_primary));
			ccFields.setVisibility(View.VISIBLE);
			ckFields.setVisibility(View.GONE);
		} else {
			ccTypeButton.setBackgroundResource(toggleLeftOff);
			ccTypeButton.setTextColor(getResources().getColor(R.color.auction_text_primary));
			ckTypeButton.setBackgroundResource(toggleRightOn);
			ckTypeButton.setTextColor(getResources().getColor(R.color.white));
			ckFields.setVisibility(View.VISIBLE);
			ccFields.setVisibility(View.GONE);
		}
	}

	/**
	 * A stored method's type string seeds the validator so the masked number is judged against
	 * that type.
	 */
	private void bindCCNumberValidator() {
		numberEdit = ccNumber.getTextField();
		numberEdit.setOnEditorActionListener(new DoneOnEditorActionListener());

		numberValidator = new CCValidator();

		if (paymentMethod != null) {
			numberValidator.setCcTypeFromString(paymentMethod.getCcType());
		}

		// Rejects the whole inserted text, by returning an empty string, if any character is
		// neither a digit nor X; null keeps the input as typed. Spaces and dashes in pasted
		// numbers are therefore refused.
		InputFilter numFilter = (source, start, end, dest, dstart, dend) -> {
			for (int i = start; i < end; i++) {
				if (!Character.isDigit(source.charAt(i))) {
					if (source.charAt(i) != 'X') {
						return "";
					}
				}
			}

			return null;
		};

		numberEdit.addTextChangedListener(numberValidator);
		numberEdit.addTextChangedListener(this);
		// The validator is also an InputFilter and runs after the digit filter in this array
		// order.
		numberEdit.setFilters(new InputFilter[] { numFilter, numberValidator });
	}

	/**
	 * The dialog opens on the current choice when one exists; its submit callback writes the
	 * choice back.
	 */
	private void bindExpirationPicker() {
		myd = new MonthYearDialog(this);
		myd.setListener(this);
		myd.setTitle("Credit Card Expiration");

		getDisposeBag().add(
				RxView.clicks(expiration)
						.throttleFirst(2, TimeUnit.SECONDS)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(o -> {
							if (monthChosen > -1) {
								myd.setMonthChosen(monthChosen);
							}
							if (yearChosen > -1) {
								myd.setYearChosen(yearChosen);
							}

							myd.show();
						}));
	}

	/**
	 * Saves go through the same two-second throttle, and onSubmit also checks the submitted flag
	 * against repeat submissions.
	 */
	private void bindSave() {
		getDisposeBag().add(
				RxView.clicks(findViewById(R.id.save_button_alt))
						.throttleFirst(2, TimeUnit.SECONDS)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(o -> onSubmit()));
	}

	/**
	 * Only the card number's own Editable is handled; it turns red only when the validator reports
	 * full length and an invalid number, so partial input never shows as an error.
	 */
	public void afterTextChanged(Editable s) {
		if (numberEdit != null && s == numberEdit.getText()) {
			if (numberValidator.hasFullLength()) {
				if (! numberValidator.isValid()) {
					numberEdit.setTextColor(ContextCompat.getColor(this, R.color.errorText));
				} else {
					numberEdit.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.auction_text_primary));
				}
			} else {
				numberEdit.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.auction_text_primary));
			}
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	public void onTextChanged(CharSequence s, int start, int before, int count) { }
	public void onSelectionDialogDismissed(MonthYearDialog dialog) { }

	/**
	 * Takes the zero-based month and the year from the dialog and shows them as month/year text.
	 */
	public void onSelectionDialogSubmit(MonthYearDialog dialog) {
		monthChosen = dialog.getMonthChosen();
		yearChosen = dialog.getYearChosen();
		expiration.setText(String.format(Locale.US, "%s/%s", dialog.getMonthChosenString(false), dialog.getYearChosenString()));
		dialog.dismiss();
	}

	public void onSelectionDialogCancel(MonthYearDialog dialog) {
		dialog.dismiss();
	}

	/**
	 * Registers its Disposable in the dispose bag so the subscription is released with the
	 * screen's other bindings.
	 */
	private Observer<LongSparseArray<PaymentMethod>> getPaymentObserver() {
		return new Observer<LongSparseArray<PaymentMethod>>() {
			public void onSubscribe(Disposable disposable) {
				getDisposeBag().add(disposable);
			}

			// Emissions with no pending save are ignored. The new method is looked up by the id
			// from the save response; event onboarding checks the ticket in, a store-personal save
			// first updates the profile address, and any other save finishes directly.
			public void onNext(LongSparseArray<PaymentMethod> payment) {
				if (pendingPaymentId > 0) {
					endSubmission();

					PaymentMethod method = payment.get(pendingPaymentId);
					if (method != null) {
						if (eventOnboarding) {
							checkinTicket(ticketHolder, method.getId());
						} else {
							if (storePersonal) {
								storeProfileAddress(method);
							} else {
								finishPaymentStorage(method);
							}
						}
					} else {
						reportError("Whoops!", "An error has occurred while attempting to store your payment method. Please try again.");
					}

					// Cleared after any handled emission so later list refreshes cannot repeat the
					// completion.
					pendingPaymentId = 0;
				}
			}

			public void onError(Throwable err) { }
			public void onComplete() { }
		};
	}

	/**
	 * startSubmission is called before validation, so the submitted flag is set while inputs are
	 * checked. A method being edited adds its id, which makes submitPaymentMethod post to that
	 * method's URL instead of add.
	 */
	private void onSubmit() {
		if (! submitted) {
			startSubmission();

			HashMap<String, String> inputs = getPaymentDetails();
			ArrayList<String> errors = validatePaymentInfo(inputs, paymentMethod);

			if (errors.size() > 0) {
				reportError("Whoops!", errors);
			} else {
				if (paymentMethod != null) {
					inputs.put("paymentId", String.valueOf(paymentMethod.getId()));
				}

				submitPaymentMethod(inputs);
			}
		}
	}

	/**
	 * Collects the form into a flat map; the number fields have spaces removed and methodType
	 * becomes card or ck. Address keys come from the address form and are added last, so they
	 * replace any same-named key.
	 */
	public HashMap<String, String> getPaymentDetails() {
		HashMap<String, String> inputs = new HashMap<>();
		// Event onboarding hides the nickname field, so a fixed title keeps the nickname check
		// passing.
		String ccName = eventOnboarding ? "Payment Method" : nickname.getValue();
		inputs.put("nickname", ccName);
		inputs.put("accountNumber", accountNumber.getValue().replaceAll(" ", ""));
		inputs.put("routingNumber", routingNumber.getValue().replaceAll(" ", ""));
		inputs.put("ccNumber", ccNumber.getValue().replaceAll(" ", ""));
		inputs.put("methodType", (methodType == METHOD_TYPE_CARD ? "card" : "ck"));
		inputs.putAll(addressForm.getInputValues());

		return inputs;
	}

	/**
	 * Returns user-facing messages; an empty list means the inputs can be sent. Every applicable
	 * check runs, so several messages can be returned at once.
	 */
	public ArrayList<String> validatePaymentInfo(HashMap<String, String> inputs, PaymentMethod method) {
		String ccName = inputs.get("nickname").replaceAll(" ", "");
		String methodType = inputs.get("methodType");
		String accountNumber = inputs.get("accountNumber");
		String routingNumber = inputs.get("routingNumber");
		String ccNumber = inputs.get("ccNumber");
		String firstName = inputs.get("firstName").replaceAll(" ", "");
		String lastName = inputs.get("lastName").replaceAll(" ", "");
		String address = inputs.get("address").replaceAll(" ", "");
		String city = inputs.get("city").replaceAll(" ", "");
		String state = inputs.get("state");
		String zip = inputs.get("zip").replaceAll(" ", "");
		String country = inputs.get("country");
		ArrayList<String> msgs = new ArrayList<>();

		if (ccName.length() < 1) {
			msgs.add("Please enter a payment nickname");
		}

		// Checks only need account and routing numbers of at least six characters; no checksum is
		// applied to them.
		if (methodType.equals("ck")) {
			if (accountNumber.length() < 6) {
				msgs.add("Please enter a valid account number");
			}
			if (routingNumber.length() < 6) {
				msgs.add("Please enter a valid routing number");
			}
		} else {
			if (ccNumber.length() <= 0) {
				msgs.add("Please enter a valid credit card number");
			} else {
				boolean isNewCard = true;

				// An unchanged masked number on an edited card skips the type, Luhn and filter
				// checks, but the expiry is still checked below.
				if (method != null) {
					String storedCardMask = "xxxxxxxxxxxxxx" + method.getLastTwo();

					if (ccNumber.toLowerCase().equals(storedCardMask)) {
						isNewCard = false;
					}
				}

				// getCCType decides the brand from prefix and length; no brand means invalid. A
				// recognised brand must pass isValidCC, then the form's accepted card types, whose
				// error gets the accepted method list appended.
				if (isNewCard) {
					String cctype = getCCType(ccNumber);

					if (cctype.length() > 0) {
						String msg = isValidCC(ccNumber, cctype);
						if (!msg.equals("valid")) {
							msgs.add(msg);
						} else if (form != null) {
							String error = form.getPaymentFilter().validateCCType(cctype);

							if (error.length() > 0) {
								if (error.length() > 0) {
									String methods = form.getPaymentFilter().getAcceptedMethodsString();
									if (methods.length() > 0) {
										error += ". The accepted payment methods are: " + methods;
									}
								}

								msgs.add(error);
							}
						}
					} else {
						msgs.add("Please enter a valid credit card number");
					}
				}
			}

			// monthChosen is zero-based, so verifiedMonth is the calendar month number; an unset
			// -1 gives 0 and fails the first check.
			int verifiedMonth = monthChosen + 1;

			if (verifiedMonth <= 0 || yearChosen <= 0) {
				msgs.add("Please enter a valid expiration date");
			} else {
				try {
					int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
					int currentYear = Calendar.getInstance().get(Calendar.YEAR);

					if (yearChosen < currentYear) {
						msgs.add("Your card has expired. Please submit a non-expired card");
					} else if (yearChosen == currentYear && verifiedMonth <= currentMonth) {
						msgs.add("Your card has expired. Please submit a non-expired card");
					}
				} catch (Throwable e) {
					msgs.add("Please enter a valid expiration date");
				}
			}
		}

		if (firstName == null || firstName.length() < 1) {
			msgs.add("First name cannot be empty");
		}

		if (lastName == null || lastName.length() < 1) {
			msgs.add("Last name cannot be empty");
		}

		if (address == null || address.length() < 1) {
			msgs.add("Address cannot be empty");
		}

		if (city == null || city.length() < 1) {
			msgs.add("City cannot be empty");
		}

		if (state == null || state.length() < 1) {
			msgs.add("Please make a selection for state");
		}

		if (country == null || country.length() < 1) {
			msgs.add("Please make a selection for country");
		}

		if (zip == null || zip.length() < 1) {
			msgs.add("Zip cannot be empty");
		}

		return msgs;
	}

	/**
	 * Posts the form and, on success, records the new id, updates the Realm default and reloads
	 * the payment list; completion happens later in the observer. Failures are reported here.
	 */
	public void submitPaymentMethod(final HashMap<String, String> inputs) {
		String url = DataRequestQueue.getInstance().getAPIUrl("/payments/");
		// Present only when editing, so the URL ends in the method id for an update or in add for
		// a new method.
		if (inputs.get("paymentId") != null) {
			url += inputs.get("paymentId");
		} else {
			url += "add";
		}

		Response.Listener<String> listener = response -> {
			try {
				JSONObject result = new JSONObject(response);
				// A success needs both the flag and a positive paymentId; a reply with errors
				// lists them, and anything else gets the generic message.
				if (result.has("success") && result.getBoolean("success") && result.has("paymentId") && result.getInt("paymentId") > 0) {
					Switch sw = findViewById(R.id.store_as_default);
					Switch storeAsPersonal = findViewById(R.id.store_as_personal);
					storePersonal = storeAsPersonal.isChecked();
					pendingPaymentId = result.getLong("paymentId");

					// The default changes only when the switch differs from the state at load:
					// newly checked sets this id, newly unchecked clears it to 0, and an unchanged
					// switch leaves the session alone.
					getRealm().executeTransaction(realm -> {
						Session session = getRealm().where(Session.class).findFirst();
						if (sw.isChecked() && !wasDefault) {
							session.setDefaultPayment(pendingPaymentId);
						} else if (!sw.isChecked() && wasDefault) {
							session.setDefaultPayment(0L);
						}
					});

					// The refreshed list reaches the observer registered in onResume, which
					// finishes the flow using pendingPaymentId.
					DataRequestQueue.getInstance().getLatestPaymentMethods(true);
				} else if (result.has("errors") && result.getJSONArray("errors").length() > 0) {
					reportError("Whoops!", result.getJSONArray("errors"));
				} else {
					reportError("Whoops!", "An error has occurred. Please try again. Error Code SRAV100");
				}
			} catch (Throwable e) {
				FirebaseReporter.getInstance().reportThrowable("Throwable", e, PaymentMethodActivity.class, "onSubmit()");

				if (DataRequestQueue.getInstance().DEBUG) {
					reportError("Whoops!", "Error Code CEAV210. " + e.getMessage());
				} else {
					reportError("Whoops!", "An error has occurred. Please try again. Error Code CEAV210");
				}
			}
		};

		StringRequest request = new StringRequest(Request.Method.POST, url, listener, getDefaultNetErrorListener()) {
			// Built when Volley sends the request, so monthChosen and yearChosen are read at send
			// time. Check and card saves post different account fields; the billing fields are
			// shared.
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				params.put("api_token", DataRequestQueue.getInstance().getAccountToken());
				params.put("payment[title]", inputs.get("nickname"));

				if (inputs.get("methodType").equals("ck")) {
					params.put("Payment[routing_no]", inputs.get("routingNumber"));
					params.put("Payment[account_no]", inputs.get("accountNumber"));
					params.put("payment_type", "check");
				} else {
					// Same two-digit padding as renderView; the year is sent with four digits.
					String month = monthChosen < 9 ? String.format("0%s", (monthChosen + 1)) : String.valueOf(monthChosen + 1);
					String year = String.valueOf(yearChosen);
					params.put("Payment[account]", inputs.get("ccNumber"));
					params.put("Payment[expiry][month]", month);
					params.put("Payment[expiry][year]", year);
					params.put("payment_type", "card");
				}

				params.put("billing[firstName]", inputs.get("firstName"));
				params.put("billing[lastName]", inputs.get("lastName"));
				params.put("billing[address]", inputs.get("address"));
				params.put("billing[city]", inputs.get("city"));
				params.put("billing[zip]", inputs.get("zip"));
				params.put("billing[state]", inputs.get("state"));
				params.put("billing[country]", inputs.get("country"));

				return params;
			}
		};

		// Sixty-second timeout, zero retries and zero backoff multiplier, so the payment post is
		// attempted only once.
		request.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0, 0));
		NetRequest.getInstance(getApplicationContext()).addToRequestQueue(request);
	}

	/**
	 * Order matters: a leading 4 with length 13, 16 or 19 is Visa before any other rule. For
	 * example 16 digits starting 55 give MC, starting 2221 give MC, starting 6011 give DC, and 15
	 * digits starting 37 give AM. No match returns an empty string.
	 */
	public String getCCType(String ccNumber) {
		String ccType = "";
		int len = ccNumber.length();
		int firstOne = mb_substr(ccNumber, 0, 1);
		int firstTwo = mb_substr(ccNumber, 0, 2);
		int firstFour = mb_substr(ccNumber, 0, 4);

		if ((len == 16 || len == 13 || len == 19) && (firstOne == 4)) {
			ccType = "VS";
		} else if (len == 16 && firstTwo >= 51 && firstTwo <= 55) {
			ccType = "MC";
		} else if (len == 16 && firstFour >= 2221 && firstFour <= 2720) {
			ccType = "MC";
		} else if (len >= 16 && len <= 19 && (firstFour == 6011 || firstTwo == 62 || (firstTwo >= 64 && firstTwo <= 65))) {
			ccType = "DC";
		} else if ((len == 15 || len == 17) && (firstTwo == 34 || firstTwo == 37)) {
			ccType = "AM";
		}

		return ccType;
	}

	/**
	 * Rechecks prefix and length for the given brand, returning a brand-specific message on
	 * mismatch; only when that passes does the Luhn check decide. The string valid means success.
	 */
	public String isValidCC(String ccNumber, String type) {
		int len = ccNumber.length();
		String ccError = "Invalid Credit Card number";

		if (type.equals("VS")) {
			if ((len == 16 || len== 13 || len == 19) && (mb_substr(ccNumber, 0, 1) == 4)) {
				ccError = "valid";
			} else {
				ccError = "Invalid Visa Card Number";
			}
		} else if (type.equals("MC")) {
			int firstTwo = mb_substr(ccNumber, 0, 2);
			int firstFour = mb_substr(ccNumber,0,4);
			// Fails when neither the 51–55 range nor the 2221–2720 range matches, or when the
			// length is not 16.
			if (((firstTwo < 51 || firstTwo > 55) && (firstFour < 2221 || firstFour > 2720) || len != 16)) {
				ccError = "Invalid MasterCard Number";
			} else {
				ccError = "valid";
			}
		} else if (type.equals("AM")) {
			int firstTwo = mb_substr(ccNumber,0,2);
			if ((firstTwo != 34 && firstTwo != 37) || (len != 15 && len != 17)) {
				ccError = "Invalid American Express Number";
			} else {
				ccError = "valid";
			}
		} else if (type.equals("DC")) {
			int firstFour = mb_substr(ccNumber, 0, 4);
			int firstTwo = mb_substr(ccNumber, 0, 2);
			if ((firstFour != 6011 && (firstTwo < 64 || firstTwo > 65)) || len < 16 || len > 19 ) {
				ccError = "Invalid Discover Card Number";
			} else {
				ccError = "valid";
			}
		}

		if (ccError.equals("valid")) {
			ccError = luhnFormula(ccNumber);
		}

		return ccError;
	}

	/**
	 * Walks the digits from the right and doubles every second one; a doubled value above 9
	 * becomes its digit sum, since n % 10 + 1 equals n - 9 for 10 to 18. For 79927398713 the terms
	 * are 3,2,7,7,9,6,7,4,9,9,7, which sum to 70, so it is valid.
	 */
	public String luhnFormula(String ccNumber) {
		int sum = 0;
		boolean alternate = false;
		String err = "Invalid Credit Card number";

		for (int i = ccNumber.length() - 1; i >= 0; i--) {
			int n = Integer.parseInt(ccNumber.substring(i, i + 1));

			if (alternate) {
				n *= 2;
				if (n > 9) {
					n = (n % 10) + 1;
				}
			}

			sum += n;
			alternate = !alternate;
		}

		if (sum % 10 == 0) {
			err = "valid";
		}

		return err;
	}

	/**
	 * Parses the characters from start to end as an integer, clamping end to the string length, so
	 * a short string parses what it has; non-numeric text gives 0, which matches no card prefix.
	 */
	public int mb_substr(String str, int start, int end) {
		if (str.length() < end) {
			end = str.length();
		}

		int output = 0;

		try {
			output = Integer.parseInt(str.substring(start, end));
		} catch (Throwable e) {
		}

		return output;
	}

	/**
	 * Sets a result only for onboarding, donation, auction or profile-update cases, checked in
	 * that order; any other save just closes the screen with no result.
	 */
	private void finishPaymentStorage(PaymentMethod method) {
		Intent intent = new Intent();

		if (onboarding) {
			intent.putExtra("payment_added", true);
			setResult(PROCEED_WELCOME, intent);
		} else {
			if (fromDonation) {
				intent.putExtra("type", "new_payment");
				intent.putExtra("pmId", method.getId());
				setResult(PAYMENT_RESULT, intent);
			} else if (fromAuction) {
				intent.putExtra("pmId", method.getId());
				setResult(PAYMENT_RESULT, intent);
			} else if (sendActivityResult) {
				intent.putExtra("type", "profile");
				if (storePersonal) {
					intent.putExtra("samePersonal", true);
				}
				setResult(PAYMENT_RESULT, intent);
			}
		}

		endSubmission();
		finish();
	}

	/**
	 * Posts the account's name, phone, company and notification choice with the new method's
	 * billing address to the profile endpoint. On success it copies the address into the cached
	 * account and finishes with a profile result.
	 */
	private void storeProfileAddress(PaymentMethod method) {
		String url = DataRequestQueue.getInstance().getAPIUrl("/me/");
		Contact contact = account.getContact();
		final Map<String, String> params = new HashMap<>();
		params.put("api_token", DataRequestQueue.getInstance().getAccountToken());
		params.put("apiEndpoint", "1");
		params.put("email", account.getUsername());
		params.put("contact[firstName]", contact.getFirstName());
		params.put("contact[lastName]", contact.getLastName());
		params.put("contact[street]", method.getBilling().getAddress());
		params.put("contact[city]", method.getBilling().getCity());
		params.put("contact[state]", method.getBilling().getState());
		params.put("contact[zip]", method.getBilling().getZip());
		params.put("contact[country]", method.getBilling().getCountry());
		params.put("contact[phone]", contact.getPhone());
		params.put("contact[organization]", contact.getCompany());

		if (account.getPermitNotifications()) {
			params.put("notify", "1");
		} else {
			params.put("notify", "0");
		}

		Response.Listener<String> listener = response -> {
			try {
				JSONObject result = new JSONObject(response);

				// Only a success reply moves on; otherwise the screen stays open, and a parse
				// failure is ignored.
				if (result.has("success") && result.getBoolean("success")) {
					Account user = DataRequestQueue.getInstance().getUserAccount();
					user.getContact().setAddress(method.getBilling().getAddress());
					user.getContact().setCity(method.getBilling().getCity());
					user.getContact().setState(method.getBilling().getState());
					user.getContact().setZip(method.getBilling().getZip());
					user.getContact().setCountry(method.getBilling().getCountry());

					sendActivityResult = true;
					finishPaymentStorage(method);
				}
			} catch (Throwable e) { }
		};

		StringRequest request = new StringRequest(Request.Method.POST, url, listener, getDefaultNetErrorListener()) {
			protected Map<String, String> getParams() { return params; }
		};

		// Thirty-second timeout, one retry, backoff multiplier 2.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 2));

		NetRequest.getInstance(getApplicationContext()).addToRequestQueue(request);
	}

}
