package com.fentavel.givi.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.collection.LongSparseArray;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fentavel.givi.R;
import com.fentavel.givi.activity.PaymentListActivity;
import com.fentavel.givi.activity.PaymentMethodActivity;
import com.fentavel.givi.fragments.BaseFragment;
import com.fentavel.givi.fragments.DonationFragment;
import com.fentavel.givi.fragments.PersonalInfoFragment;
import com.fentavel.givi.fragments.RestrictionFragment;
import com.fentavel.givi.model.Contact;
import com.fentavel.givi.model.Form;
import com.fentavel.givi.model.PaymentMethod;
import com.fentavel.givi.model.Restriction;
import com.fentavel.givi.singleton.DataRequestQueue;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the donation state that the pager fragments read and write through the
 * BaseDonationInterface methods.
 */
public class BaseDonationActivity extends BaseFragmentActivity {

    //restrictions involved
    public LongSparseArray<Restriction> selectedRestrictions;
    public ArrayList<Restriction> restrictions;

    //amount info
    public double amount = 0d, giftAssistFee = 0d;
    public boolean applyGiftAssist, isRecurring = false, isMultiRestrictionGiving = false;

    //personal info
    public Contact personalInfo;
    public HashMap<String, String> frequencyInfo;

    //payment info
    public PaymentMethod storedPayment;
    public long paymentMethodID;

    //form info
    public Form form;

    //cached fragments
    public DonationFragment cachedDonationFragment;
    public RestrictionFragment cachedRestrictionFragment;
    public PersonalInfoFragment cachedPersonalInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //init restrictions
        selectedRestrictions = new LongSparseArray<>();
        //init contact
        personalInfo = new Contact();
        //init recurring frequency
        frequencyInfo = new HashMap<>();
        // Defaults used until a fragment supplies its own map through setFrequencyInfo.
        frequencyInfo.put("frequency", "n");
        frequencyInfo.put("start_date", "");
        frequencyInfo.put("end_date", "");

        //sub-fragment caching
        if (savedInstanceState != null) {
            // Keys must match those written in onSaveInstanceState. A fragment that was not saved
            // comes back null and getItem creates a new one.
            cachedDonationFragment = (DonationFragment) getSupportFragmentManager().getFragment(savedInstanceState, "cachedDonationFragment");
            cachedRestrictionFragment = (RestrictionFragment) getSupportFragmentManager().getFragment(savedInstanceState, "cachedRestrictionFragment");
            cachedPersonalInfoFragment = (PersonalInfoFragment) getSupportFragmentManager().getFragment(savedInstanceState, "cachedPersonalInfoFragment");
        }
    }

    /**
     *
     * @param outState Bundle the cached sub-fragments are stored in.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //cache sub-fragments
        if (cachedDonationFragment != null) {
            // The fragment must currently be attached to this FragmentManager, or putFragment
            // throws.
            getSupportFragmentManager().putFragment(outState, "cachedDonationFragment", cachedDonationFragment);
        }
        if (cachedRestrictionFragment != null) {
            getSupportFragmentManager().putFragment(outState, "cachedRestrictionFragment", cachedRestrictionFragment);
        }
        if (cachedPersonalInfoFragment != null) {
            getSupportFragmentManager().putFragment(outState, "cachedPersonalInfoFragment", cachedPersonalInfoFragment);
        }
    }

    @Override
    protected void onDestroy() {
        // Every field below reads null after destroy, so any late callback that touches them will
        // fail.
        super.onDestroy();
        //clear out any fragment instances to prevent memory leaks
        cachedDonationFragment = null;
        cachedRestrictionFragment = null;
        cachedPersonalInfoFragment = null;

        personalInfo = null;
        frequencyInfo = null;

        selectedRestrictions = null;

        storedPayment = null;

        form = null;
        restrictions = null;
    }

    /**
     * Action to perform when the back button is pressed. Pages above the first return to page 0,
     * page 5 returns to page 4 when stored payment methods exist, and page 0 finishes the activity.
     */
    @Override
    public void onBackPressed() {
        // Releases the submission lock so a donation can be submitted again after going back.
        endSubmission();

        hideSoftKeyboard(this);

        int current = mViewPager.getCurrentItem();
        if (current > 0) {
            if (current == 5) {
                // Page 5 returns to page 4 only when stored payment methods exist; otherwise it
                // returns to page 0.
                if (DataRequestQueue.getInstance().getPaymentMethods().size() > 0) {
                    mViewPager.setCurrentItem(4);
                } else {
                    mViewPager.setCurrentItem(0);
                }
            } else {
                mViewPager.setCurrentItem(0);
            }
        } else {
            finish();
        }
    }




    /**
     * Action to perform when any of the pages in the core pagerAdapter is scrolled towards. Refreshes the
     * restriction and personal info pages before showing them, and sends the user to a new payment method
     * when the payment page is requested without any stored payment methods.
     *
     * @param goTo Int representing the position we're scrolling to
     */
    @Override
    public void goToPage(int goTo) {
        // Refreshes the target page before showing it. This does nothing if the adapter has not
        // created that fragment yet.
        if (goTo == 1) { // restrictions
            if (cachedRestrictionFragment != null) {
                cachedRestrictionFragment.initializeState();
            }
        } else if (goTo == 2) { // personal info
            // refresh personal info pane
            if (cachedPersonalInfoFragment != null) {
                cachedPersonalInfoFragment.updatePersonalInputs();
            }
        }

        if (goTo == 3) { // payment method
            //If we don't have a payment method yet, force user into new payment view
            if (DataRequestQueue.getInstance().getPaymentMethods().size() < 1) {
                // With no stored payment methods, page 3 is never shown and PaymentMethodActivity
                // opens instead.
                goToNewPayment(0);
            } else {
                mViewPager.setCurrentItem(goTo);
            }
        } else {
            mViewPager.setCurrentItem(goTo);
        }
    }


    /**
     * @param restrictions LongSparseArray of restrictions sent in by RestrictionFragment to propagate back to DonationFragment
     */
    public void updateRestriction(LongSparseArray<Restriction> restrictions) {
        // Keeps a copy so later edits by the caller don't change the saved selection. The clone is
        // shallow, so Restriction objects are shared. The donation fragment receives the caller's
        // array itself.
        this.selectedRestrictions = restrictions.clone();
        // cachedDonationFragment is only created by getItem(0), so page 0 must have been built
        // before this is called.
        cachedDonationFragment.updateRestrictions(restrictions);
    }

    public void updatePersonalInfo() {
        cachedDonationFragment.updatePersonalInfo();
    }

    public void updateStoredPaymentInfo(PaymentMethod storedPayment) {
        this.storedPayment = storedPayment;
        // storedPayment must not be null.
        this.paymentMethodID = storedPayment.getId();
        cachedDonationFragment.updateStoredPaymentInfo(this.storedPayment);
    }


    /**
     * proxy for startActivityForResult
     */
    public void goToNewPayment(int paymentMethodType) {
        // send to payment activity
        Intent intent = new Intent(getApplicationContext(), PaymentMethodActivity.class);
        intent.putExtra("payment_method_type", paymentMethodType);
        intent.putExtra("fromDonation", true);
        // form is sent as an extra with the intent.
        intent.putExtra("form", form);
        // Request code 10003.
        startActivityForResult(intent, 10003);
    }

    public void selectNewPayment() {
        Intent intent = new Intent(this, PaymentListActivity.class);
        intent.putExtra("returnOnSelection", true);
        // form must be set before this is called.
        intent.putExtra("paymentFilter", form.getPaymentFilter());
        // Request code 10002.
        startActivityForResult(intent, 10002);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_left);
    }

    /**
     * Action to perform when another activity that was started for a result finishes. Calls the
     * BaseActivity implementation, then applies a selected payment method if one was returned.
     *
     * @param requestCode Int representing code that we expected to be returned
     * @param resultCode  Int representing result of launched activity
     * @param data        Intent containing data returned by activity
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // select payment method
        if (resultCode == PaymentListActivity.PAYMENT_LIST_RESULT) {
            // A missing extra reads as 0. That value, and any id not among the stored methods,
            // leaves the current payment unchanged.
            long pmId = data.getLongExtra("selectedPaymentMethod", 0);
            if (pmId > 0) {
                PaymentMethod method = DataRequestQueue.getInstance().getPaymentMethods().get(pmId);
                if (method != null) {
                    updateStoredPaymentInfo(method);
                }
            }
        }
    }

    /**
     * The navigation actions a checkout fragment needs from its host.
     */
    public interface BaseCheckoutInterface {
        void goToPage(int goTo);

        void goToNewPayment(int paymentMethodType);
    }

    // proxies donation actions back to the hosting activity
    public interface BaseDonationInterface extends BaseCheckoutInterface {
        void setFrequencyInfo(HashMap<String, String> frequencyInfo);

        void setStoredPayment(PaymentMethod storedPayment);

        void setAmount(Double amount);

        void setGiftAssistFee(Double giftAssistFee);

        void submitDonation();

        void onBackPressed();

        boolean isRecurring();

        boolean isMultiRestrictionGiving();

        void selectNewPayment();

        void updatePersonalInfo();

        void setApplyGiftAssist(boolean apply);

        Contact getPersonalInfo();

        Form getForm();

        ArrayList<Restriction> getRestrictions();

        LongSparseArray<Restriction> getSelectedRestrictions();

        void updateRestriction(LongSparseArray<Restriction> newSet);
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {


        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                // Reuses the instance restored in onCreate or created earlier, so
                // updateRestriction and the other update methods reach the fragment the pager
                // actually shows.
                case 0:
                    if (cachedDonationFragment == null) {
                        cachedDonationFragment = new DonationFragment();
                    }
                    return cachedDonationFragment;
                case 1:
                    if (cachedRestrictionFragment == null) {
                        cachedRestrictionFragment = new RestrictionFragment();
                    }
                    return cachedRestrictionFragment;
                case 2:
                    if (cachedPersonalInfoFragment == null) {
                        cachedPersonalInfoFragment = new PersonalInfoFragment();
                    }
                    return cachedPersonalInfoFragment;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Show 3 total pages.
            return 3;
        }
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        // Unboxing throws NullPointerException if amount is null. The same applies to
        // setGiftAssistFee.
        this.amount = amount.doubleValue();
    }

    public boolean isApplyGiftAssist() {
        return applyGiftAssist;
    }

    public void setApplyGiftAssist(boolean applyGiftAssist) {
        this.applyGiftAssist = applyGiftAssist;
    }

    public Double getGiftAssistFee() {
        return giftAssistFee;
    }

    public void setGiftAssistFee(Double giftAssistFee) {
        this.giftAssistFee = giftAssistFee.doubleValue();
    }

    public boolean isRecurring() {
        return isRecurring;
    }

    public boolean isMultiRestrictionGiving() {
        return isMultiRestrictionGiving;
    }

    public LongSparseArray<Restriction> getSelectedRestrictions() {
        return selectedRestrictions;
    }

    public Contact getPersonalInfo() {
        return personalInfo;
    }

    public void setFrequencyInfo(HashMap<String, String> frequencyInfo) {
        this.frequencyInfo = frequencyInfo;
    }

    public PaymentMethod getStoredPayment() {
        return storedPayment;
    }

    public void setStoredPayment(PaymentMethod storedPayment) {
        this.storedPayment = storedPayment;
        // storedPayment must not be null. The id is kept alongside the method in paymentMethodID.
        this.paymentMethodID = storedPayment.getId();
    }

    public Form getForm() {
        return form;
    }
}
