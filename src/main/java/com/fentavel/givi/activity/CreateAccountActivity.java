/*
 * Runs a three-page sign-up pager (account details, payment, welcome) whose tabs cannot be tapped,
 * so pages change only from code. A social login or form submission goes to AccountHelper, and its
 * onAccountProcessed callback either launches the app for an existing account or moves to the
 * payment page. A "payment_added" result from the payment-method screen then moves to the welcome
 * page. The page fragments are kept in fields so callbacks reach the live instances, including
 * ones the fragment manager restored, and every activity result is also passed to
 * SocialSignInHelper.
 */
package com.fentavel.givi.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.base.BaseFragmentActivity;
import com.fentavel.givi.fragments.BaseFragment;
import com.fentavel.givi.fragments.CreateAccountFragment;
import com.fentavel.givi.fragments.CreatePaymentFragment;
import com.fentavel.givi.fragments.CreateWelcomeFragment;
import com.fentavel.givi.func.AccountHelper;
import com.fentavel.givi.func.SocialSignInHelper;
import com.fentavel.givi.model.analytics.Event;
import com.fentavel.givi.model.analytics.QAnalytics;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Account creation flow: account details, payment method, welcome.
 */
public class CreateAccountActivity extends BaseFragmentActivity implements SocialSignInHelper.OnSocialLoginListener,
	AccountHelper.AccountHelperInterface,
	CreateAccountFragment.OnFragmentInteractionListener,
	CreatePaymentFragment.OnFragmentInteractionListener,
	CreateWelcomeFragment.OnFragmentInteractionListener {

	public Map<String, String> params = new HashMap<>();
	/**
	 * Read only by onBackPressed: when true, back from the first page goes to the login view
	 * instead of just finishing.
	 */
	public boolean hasCreatedAccount = false;
	private SocialSignInHelper socialSignInHelper;
	private AccountHelper accountHelper;
	/**
	 * Request code for the payment-method screen started in addPaymentMethod; onActivityResult
	 * acts only on results carrying this code.
	 */
	private final static int PROCEED_WELCOME = 7001;
	/**
	 * Filled either from restored fragments in onCreate or lazily by the adapter's getItem, and
	 * cleared in onDestroy.
	 */
	private CreateAccountFragment cachedCreateAccountFragment;
	private CreatePaymentFragment cachedPaymentFragment;
	private CreateWelcomeFragment cachedWelcomeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_account);

		// Pick up pages that the fragment manager restored, since the pager does not call getItem for them.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof CreateAccountFragment) {
				cachedCreateAccountFragment = (CreateAccountFragment) fragment;
			} else if (fragment instanceof CreatePaymentFragment) {
				cachedPaymentFragment = (CreatePaymentFragment) fragment;
			} else if (fragment instanceof CreateWelcomeFragment) {
				cachedWelcomeFragment = (CreateWelcomeFragment) fragment;
			}
		}

		// Create the adapter that will return a fragment for each of the three
		// primary sections of the activity.
		SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		setupViewPagerWithAdapter(mSectionsPagerAdapter);

		/**
		 * Looks complicated but just helps with tab disabling functionality and width issues
		 */
		TabLayout tabLayout = findViewById(R.id.tab_layout);
		tabLayout.setupWithViewPager(mViewPager, true);
		tabLayout.clearOnTabSelectedListeners();

		// The first child of the TabLayout is the strip holding the tab views; disabling it and
		// each tab stops the user from jumping between pages by tapping.
		LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
		tabStrip.setEnabled(false);
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			tabStrip.getChildAt(i).setClickable(false);
		}

		// Show the back button on every page except the payment page
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Only the back button changes here; the background changes only when a page is
				// chosen through setCurrentItem(int).
				switch (position) {
					case 0:
					case 2:
						findViewById(R.id.back_button).setVisibility(View.VISIBLE);
						break;
					case 1:
						findViewById(R.id.back_button).setVisibility(View.GONE);
						break;
					default:
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// init social sign in and account managers
		socialSignInHelper = new SocialSignInHelper(this, this);
		accountHelper = new AccountHelper(this, this, true);
		// Google must be set up before the account page's view is created, since
		// onCreateAccountViewCreated asks the helper whether Google is enabled.
		socialSignInHelper.setUpFacebook();
		socialSignInHelper.setUpGoogle();

		// Must run after the pager is set up, because it may move the pager to the payment page.
		checkFromAccountCreated();
	}

	@Override
	public void onResume() {
		super.onResume();
		// throttleFirst lets through only the first tap in any two-second window, so a double tap
		// does not go back twice.
		getDisposeBag()
				.add(RxView.clicks(findViewById(R.id.back_button))
						.throttleFirst(2, TimeUnit.SECONDS)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(o -> onBackPressed()));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The helper is cleaned before its reference is dropped.
		accountHelper.clean();
		accountHelper = null;
		socialSignInHelper = null;
		cachedCreateAccountFragment = null;
		cachedPaymentFragment = null;
		cachedWelcomeFragment = null;
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			// With this behavior only the visible page's fragment reaches the resumed state.
			super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		}

		@Override
		public BaseFragment getItem(int position) {
			// Returns the cached instance so that later callbacks act on the same fragment the
			// pager shows; any position other than 1 or 2 yields the account page.
			switch (position) {
				case 1:
					if (cachedPaymentFragment == null) {
						cachedPaymentFragment = new CreatePaymentFragment();
					}
					return cachedPaymentFragment;

				case 2:
					if (cachedWelcomeFragment == null) {
						cachedWelcomeFragment = new CreateWelcomeFragment();
					}
					return cachedWelcomeFragment;

				default:
					if (cachedCreateAccountFragment == null) {
						cachedCreateAccountFragment = new CreateAccountFragment();
					}
					return cachedCreateAccountFragment;
			}
		}

		@Override
		public int getCount() {
			// Show 3 total pages.
			return 3;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// pass activity results on to the social sign in helper
		socialSignInHelper.onActivityResult(requestCode, resultCode, data);

		if (requestCode == PROCEED_WELCOME) {
			// Without the extra set to true the user stays on the payment page.
			if (data != null && data.getBooleanExtra("payment_added", false)) {
				// payment method added, move page
				cachedPaymentFragment.hideAddPaymentUI();
				mViewPager.setCurrentItem(2);
			}
		}
	}

	@Override
	public void onAccountProcessed(boolean accountCreated) {
		// Ends the submission started in onSocialLogin or onCreateAccount before deciding where to
		// go.
		endSubmission();
		QAnalytics.track(Event.CreatedAccount.INSTANCE);
		// Go straight to the app if the account exists, otherwise continue to the payment page
		if (accountHelper.getAccountExists()) {
			launchGivi();
		} else {
			mViewPager.setCurrentItem(1);
		}
	}

	@Override
	public void onSocialLogin(String token, HashMap<String, String> params) {
		// Starts the submission before the request so that back presses are ignored until
		// onAccountProcessed ends it.
		startSubmission();
		accountHelper.socialLoginOrRegister(token, params);
	}

	@Override
	public void onError(String error) {
		// Helper errors are all reported under the same fixed title.
		reportError("Whoops!", error);
	}

	@Override
	public void shouldShowLoading() {

	}

	@Override
	public void onGoogleButtonClicked() {
		socialSignInHelper.handleGoogleClick();
	}

	@Override
	public void onFacebookButtonClicked() {
		socialSignInHelper.handleFacebookClick();
	}

	@Override
	public void onCreateAccount(String provider, HashMap<String, String> params) {
		startSubmission();
		accountHelper.processCreateAccount(provider, params);
	}

	@Override
	public void onCreateAccountViewCreated() {
		// Relies on the account fragment already being cached, which holds once the adapter or the
		// restore loop has supplied it.
		if (!socialSignInHelper.getGoogleEnabled()) {
			cachedCreateAccountFragment.hideGoogleButton();
		}
	}

	/**
	 * Maps a page index to its gradient: 1 gives red-purple, 2 gives teal-blue, anything else
	 * gives purple-red. Page moves made directly on mViewPager leave the background unchanged.
	 */
	public void updateBackground(int item) {
		switch (item) {
			case 1:
				findViewById(R.id.main_view).setBackgroundResource(R.drawable.gradient_red_purple);
				break;
			case 2:
				findViewById(R.id.main_view).setBackgroundResource(R.drawable.gradient_teal_blue);
				break;
			default:
				findViewById(R.id.main_view).setBackgroundResource(R.drawable.gradient_purple_red);
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back does nothing while a submission is in progress.
		if (isSubmitted()) return;
		final int currentIndex = mViewPager.getCurrentItem();
		// Traced by page index: on 2 the pager steps back to 1; on 1 the account already exists,
		// so a dialog asks before logging out; on 0 the activity goes to login if an account was
		// created, otherwise it finishes.
		if (currentIndex > 1) {
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
		} else if (currentIndex > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Account Created");
			builder.setMessage("Your account has already been created. " +
					"Going back will log you out. Are you sure you want to go back " +
					"to the login screen?");
			builder.setPositiveButton("YES", (DialogInterface dialog, int which) -> {
				goToLoginView();
				dialog.dismiss();
			});
			builder.setNegativeButton("NO", (DialogInterface dialog, int which) -> {
				dialog.dismiss();
			});
			builder.create().show();
		} else if (hasCreatedAccount) {
			goToLoginView();
		} else {
			finish();
		}
	}

	@Override
	public void addPaymentMethod() {
		Intent intent = new Intent(this.getApplicationContext(), PaymentMethodActivity.class);
		// The result returns to onActivityResult under PROCEED_WELCOME.
		intent.putExtra("onboarding", true);
		startActivityForResult(intent, PROCEED_WELCOME);
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		updateBackground(item);
	}

	private void checkFromAccountCreated() {
		Intent in = getIntent();
		if (in != null) {
			// The extra is the one set by newIntent; when true the flow opens on the payment page.
			boolean accountCreated = in.getBooleanExtra("fromAccountCreated", false);
			if (accountCreated) {
				mViewPager.setCurrentItem(1);
			}
		}
	}

	/**
	 * Builds the intent read by checkFromAccountCreated; passing true skips the account-details
	 * page.
	 */
	public static Intent newIntent(Context context, boolean fromAccountCreated) {
		Intent intent = new Intent(context, CreateAccountActivity.class);
		intent.putExtra("fromAccountCreated", fromAccountCreated);
		return intent;
	}
}
