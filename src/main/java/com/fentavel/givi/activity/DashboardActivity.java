/*
 * Hosts the four main tabs (home, activity, events, account) in a ViewPager and routes fragment
 * callbacks to searches, organization details, recurring payments, unfavoriting and logout.
 * SectionsPagerAdapter builds each tab's fragment and records the attached instance in a cached
 * field; those fields are saved to and restored from the instance state, read by the tab and page
 * listeners, and cleared in onDestroy. Switching pages asks DataRequestQueue for fresh data for
 * that tab, and switching tabs pauses emissions on the fragment being left and resumes them on the
 * one shown. Requests that block input are bracketed by startSubmission and endSubmission; the
 * profile observer bound in onCreate also calls endSubmission whenever an account arrives.
 */
package com.fentavel.givi.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;
import com.fentavel.givi.R;
import com.fentavel.givi.base.BaseFragmentActivity;
import com.fentavel.givi.fragments.AccountFragment;
import com.fentavel.givi.fragments.ActivityFragment;
import com.fentavel.givi.fragments.BaseFragment;
import com.fentavel.givi.fragments.DashboardFragment;
import com.fentavel.givi.fragments.EventsFragment;
import com.fentavel.givi.fragments.FragmentActivityRecurring;
import com.fentavel.givi.model.Account;
import com.fentavel.givi.model.Organization;
import com.fentavel.givi.singleton.AuctionHelper;
import com.fentavel.givi.singleton.DataRequestQueue;
import com.fentavel.givi.singleton.NetRequest;
import com.fentavel.givi.view_widget.CustomSnackbar;
import com.fentavel.givi.view_widget.FavoriteButton;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * `DashboardActivity` manages all the main `Fragment`
 *  views and further dispatches sub-view
 *  navigation for each of these `Fragment` elements.
 */
public class DashboardActivity extends BaseFragmentActivity implements EventsFragment.OnFragmentInteractionListener,
        DashboardFragment.OnFragmentInteractionListener, AccountFragment.OnFragmentInteractionListener,
        FragmentActivityRecurring.FragmentRecurringToDashboardActivityListener {

    // Page indices of the tabs:
    private final int HOME = 0;
    /**
     * These indices must match both the order in which setupTabIcons adds the tabs and the
     * positions SectionsPagerAdapter maps to fragments.
     */
    private final int ACTIVITY = 1;
    private final int EVENTS = 2;
    private final int ACCOUNT = 3;

    /**
     * Set by SectionsPagerAdapter.instantiateItem, restored in onCreate, saved in
     * onSaveInstanceState and nulled in onDestroy; each can be null until its page has been
     * instantiated, so every reader checks for null first.
     */
    private DashboardFragment cachedDashboardFragment;
    private ActivityFragment cachedHistoryFragment;
    private EventsFragment cachedEventFragment;
    private AccountFragment cachedAccountFragment;
    private TabLayout tabLayout;
    /*__________Lifecycle Override__________*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the AuctionHelper session whenever a ticket holder is still present, so the
        // dashboard always starts without one.
        if(AuctionHelper.getInstance().getTicketHolder() != null){
            AuctionHelper.getInstance().clearSession();
        }
        setContentView(R.layout.activity_dashboard);
        // Binds the profile observer before any refresh can run, so the endSubmission triggered by
        // a profile emission is never missed.
        bindRx();
        useNotifications();

        // A missing extra and an auctionId of 0 are treated the same way: no check-in is started.
        if(getIntent() != null && getIntent().hasExtra("auctionId")){
            long auctionId = getIntent().getLongExtra("auctionId", 0);
            if(auctionId != 0){
                eventCheckin(auctionId, false);
            }
        }

        // putFragment in onSaveInstanceState stored only the non-null caches, so each key is
        // checked before it is read, and absent keys leave the field null for the adapter to fill.
        if(savedInstanceState != null) {
            // Opportunistically apply cached Fragment set, on case of low-memory condition.
            if (getSupportFragmentManager().getFragment(savedInstanceState, "cachedDashboardFragment") != null)
                cachedDashboardFragment = (DashboardFragment) getSupportFragmentManager().getFragment(savedInstanceState, "cachedDashboardFragment");
            if (getSupportFragmentManager().getFragment(savedInstanceState, "cachedHistoryFragment") != null)
                cachedHistoryFragment = (ActivityFragment) getSupportFragmentManager().getFragment(savedInstanceState, "cachedHistoryFragment");
            if (getSupportFragmentManager().getFragment(savedInstanceState, "cachedEventFragment") != null)
                cachedEventFragment = (EventsFragment) getSupportFragmentManager().getFragment(savedInstanceState, "cachedEventFragment");
            if (getSupportFragmentManager().getFragment(savedInstanceState, "cachedAccountFragment") != null)
                cachedAccountFragment = (AccountFragment) getSupportFragmentManager().getFragment(savedInstanceState, "cachedAccountFragment");
        }

        // Load ViewPager with Adapter:
        setupViewPagerWithAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));

        // Refreshes the data for whichever page becomes selected, each time it is selected.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case HOME:
                        // HOME and ACTIVITY refresh only after their fragment is cached, whereas
                        // EVENTS and ACCOUNT check only that the DataRequestQueue instance exists.
                        if (cachedDashboardFragment != null) {
                            DataRequestQueue.getInstance().getLatestUserActivity(false);
                            DataRequestQueue.getInstance().getLatestOrgs(false);
                        }
                        break;

                    case ACTIVITY:
                        if (cachedHistoryFragment != null) {
                            DataRequestQueue.getInstance().getLatestUserActivity(false);
                            DataRequestQueue.getInstance().getLatestRecurring(false);
                        }
                        break;

                    case EVENTS:
                        if (DataRequestQueue.getInstance() != null)
                            DataRequestQueue.getInstance().getLatestUpcomingEvents(false);
                        break;

                    case ACCOUNT:
                        if (DataRequestQueue.getInstance() != null)
                            DataRequestQueue.getInstance().getLatestProfileInformation(false);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
        // setupWithViewPager fills the tabs from the adapter; they are removed here so
        // setupTabIcons can add its own tabs with text and icons in the same order.
        tabLayout.removeAllTabs();
        this.setupTabIcons();

        netQueue = Volley.newRequestQueue(this);

        // The default of 0 is already the first page, so only a positive "location" extra moves
        // the pager.
        int location = getIntent().getIntExtra("location",0);
        if(location > 0){
            mViewPager.setCurrentItem(location);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the fragment references so this destroyed activity no longer points at them.
        cachedDashboardFragment = null;
        cachedHistoryFragment = null;
        cachedEventFragment = null;
        cachedAccountFragment = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-null caches are stored, matching the null checks in onCreate that read them
        // back.
        if(cachedDashboardFragment != null) getSupportFragmentManager().putFragment(outState, "cachedDashboardFragment", cachedDashboardFragment);
        if(cachedHistoryFragment != null) getSupportFragmentManager().putFragment(outState, "cachedHistoryFragment", cachedHistoryFragment);
        if(cachedEventFragment != null) getSupportFragmentManager().putFragment(outState, "cachedEventFragment", cachedEventFragment);
        if(cachedAccountFragment != null) getSupportFragmentManager().putFragment(outState, "cachedAccountFragment", cachedAccountFragment);
    }

    /**
    * Initiates the Org Search activity.
    */
    @Override
    public void initiateOrgSearch() {
        Intent searchIntent = new Intent(getApplicationContext(), OrgSearchActivity.class);
        startActivity(searchIntent);
    }

    /**
     * Initiates the Event Search activity.
     */
    @Override
    public void initiateEventSearch(){
        Intent eventSearch = new Intent(getApplicationContext(), EventSearchActivity.class);
        startActivity(eventSearch);
    }

    /**
     * Overrides BaseFragmentActivity onBackPressed for special case.
     */
    @Override
    public void onBackPressed() {
        // With a non-empty navigation stack, Back moves between pages: it returns to the previous
        // page only when its index is lower than the current one, otherwise to HOME. For example,
        // stack size 3, current 2 and previous 1 goes to page 1, while current 1 and previous 3
        // goes to page 0. A stack of one always goes to HOME.
        int pageStackSize = getNavStackSize();
        if(pageStackSize > 0){
            int currentPage = getCurrentPage();
            boolean smoothScroll = true;
            // Ends any pending submission before switching pages so a blocked state does not carry
            // over.
            endSubmission();
            if(pageStackSize > 1){
                int previousPage = getPreviousPage();
                if(previousPage < currentPage){
                    // Page 4 is switched to without smooth scrolling
                    mViewPager.setCurrentItem(previousPage, currentPage == 4 ? false : smoothScroll);
                }else{
                    mViewPager.setCurrentItem(0, currentPage == 4 ? false :smoothScroll);
                }
            }else{
                mViewPager.setCurrentItem(0, currentPage == 4 ? false :smoothScroll);
            }
        }else{
            // With an empty navigation stack, Back asks whether to log out instead of leaving; NO
            // only closes the dialog.
            AlertDialog.Builder logoutDialog = new AlertDialog.Builder(this);
            logoutDialog.setTitle("Confirm");
            logoutDialog.setMessage("Are you sure you want to log out?");
            logoutDialog.setPositiveButton("YES", (DialogInterface dialogInterface, int i) -> {
                logout();
                dialogInterface.dismiss();
            });
            logoutDialog.setNegativeButton("NO", (DialogInterface dialogInterface, int i) -> {
                dialogInterface.dismiss();
            });
            logoutDialog.create().show();
        }
    }

    private void bindRx(){
        // Adds the subscription to the dispose bag, and ends the current submission for every
        // account emitted, which is what closes the startSubmission made in onResume. Errors and
        // completion are ignored.
        DataRequestQueue.getInstance().subscribeProfileObserver(new Observer<Account>() {
            @Override
            public void onSubscribe(Disposable d) {
                getDisposeBag().add(d);
            }

            @Override
            public void onNext(Account account) {
                endSubmission();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The tabs are added in HOME, ACTIVITY, EVENTS, ACCOUNT order to match the page indices.
     */
    private void setupTabIcons() {
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_home).setIcon(R.drawable.graphic_tab_home));

        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_activity).setIcon(R.drawable.icon_activity_tab_bar));

        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_events).setIcon(R.drawable.icon_event_tab_bar));

        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_profile).setIcon(R.drawable.icon_account_tab_bar));

        // ViewPagerOnTabSelectedListener keeps the pager following the selected tab; the overrides
        // additionally resume emissions on the newly selected tab and pause them on the one left.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager){
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                resumeEmissions(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                pauseEmissions(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);
            }
        });
    }
    
    /**
     * Sets emissions paused on the cached fragment at position; a fragment not yet cached is
     * skipped, and positions outside the four tabs do nothing.
     */
    private void pauseEmissions(int position){
        switch(position){
            case HOME:
                if (cachedDashboardFragment != null)
                    cachedDashboardFragment.setEmissionsPaused(true);
                break;
            case ACTIVITY:
                if (cachedHistoryFragment != null)
                    cachedHistoryFragment.setEmissionsPaused(true);
                break;
            case EVENTS:
                if (cachedEventFragment != null)
                    cachedEventFragment.setEmissionsPaused(true);
                break;
            case ACCOUNT:
                if (cachedAccountFragment != null)
                    cachedAccountFragment.setEmissionsPaused(true);
                break;
        }
    }

    /**
     * Mirror of pauseEmissions, clearing the paused flag on the cached fragment at position.
     */
    private void resumeEmissions(int position){
        switch(position){
            case HOME:
                if (cachedDashboardFragment != null)
                    cachedDashboardFragment.setEmissionsPaused(false);
                break;
            case ACTIVITY:
                if (cachedHistoryFragment != null)
                    cachedHistoryFragment.setEmissionsPaused(false);
                break;
            case EVENTS:
                if (cachedEventFragment != null)
                    cachedEventFragment.setEmissionsPaused(false);
                break;
            case ACCOUNT:
                if (cachedAccountFragment != null)
                    cachedAccountFragment.setEmissionsPaused(false);
                break;
        }
    }

    /**
     * Marks the organization as favorited and navigates to its details.
     */
    @Override
    public void loadOrgDetailsFragment(Organization org, View sharedImageView) {
        org.setFavorited(true);
        goToOrg(org, sharedImageView);
    }

    /**
     * Refreshes the profile when a transaction link was requested.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The "requested_transaction_link" flag is removed before the refresh starts, so each time
        // it is set it triggers exactly one profile refresh with a blocking submission; the
        // profile observer's endSubmission closes it.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("GiviPrefs", Context.MODE_PRIVATE);
        if(preferences.getBoolean("requested_transaction_link", false)){
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("requested_transaction_link");
            editor.apply();
            startSubmission();
            DataRequestQueue.getInstance().getLatestProfileInformation(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each handled request code expects an "action" string extra; missing data, a missing
        // action or an unrecognised action shows nothing.
        switch (requestCode){
            case 1352:
                if(data != null && data.getStringExtra("action") != null){
                    if(data.getStringExtra("action").equals("recurring_deleted")) {
                        CustomSnackbar snackbar = CustomSnackbar.make((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content), 0);
                        snackbar.setText("Your recurring payment was successfully deleted!")
                                .setAction("DISMISS", view -> snackbar.dismiss())
                                .show();
                    }
                }
                break;

            case 10001:
                if(data != null && data.getStringExtra("action") != null){
                    if(data.getStringExtra("action").equals("profile_updated")){
                        CustomSnackbar snackbar = CustomSnackbar.make((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content),
                                0);
                        snackbar.setText("Your personal information has been updated!")
                                .setAction("DISMISS", view -> snackbar.dismiss())
                                .show();
                    }else if(data.getStringExtra("action").equals("password_updated")){
                        CustomSnackbar snackbar = CustomSnackbar.make((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content),
                                0);
                        snackbar.setText("Your password has been updated!")
                                .setAction("DISMISS", view -> snackbar.dismiss())
                                .show();

                        // After a password update the account fragment's touch ID setting is
                        // turned off, but only when that fragment is already cached.
                        if(cachedAccountFragment != null){
                            cachedAccountFragment.turnOffTouchID();
                        }
                    }
                }
                break;
        }
    }

    /**
     * True while the unfavorite dialog is open, so repeated confirmAction calls cannot stack
     * dialogs; the dismiss listener resets it after YES, NO or cancel.
     */
    private boolean dialogVisible = false;

    @Override
    public void confirmAction(FavoriteButton button) {
        // Confirming with YES calls linkOrg for the button's organization; any other way of
        // closing only closes the dialog.
        if(!dialogVisible){
            AlertDialog.Builder unfavDialog = new AlertDialog.Builder(this);
            unfavDialog.setTitle("Confirm");
            unfavDialog.setMessage("Are you sure you want to unfavorite this organization?");
            unfavDialog.setPositiveButton("YES", (DialogInterface dialog, int which) -> {
                linkOrg(button);
                dialog.dismiss();
            });
            unfavDialog.setNegativeButton("NO", (DialogInterface dialog, int which) -> {
                        dialog.dismiss();
                    }
            );
            unfavDialog.setOnDismissListener(dialog -> {
                dialogVisible = false;
            });
            AlertDialog dialog = unfavDialog.create();
            dialogVisible = true;
            dialog.show();
        }
    }

    /**
     * Ignored while another submission is in progress; both the success and failure callbacks end
     * the submission so input is unblocked either way.
     */
    public void linkOrg(FavoriteButton button){
        if(!submitted){
            startSubmission();
            DataRequestQueue.getInstance().linkOrg(button.getOrg(), () -> endSubmission(), () -> endSubmission());
        }
    }

    @Override
    public void logout() {
        // Posts the logout parameters to the login route. Success and error do the same thing,
        // clearing all queued data and opening the login view, so the user is logged out on this
        // device even when the server call fails.
        if(!submitted){
            startSubmission();
            String url = DataRequestQueue.getInstance().getEnvironmentUrl() + "/account/login/";

            Response.Listener successListener = (Response.Listener<String>) response -> {
                DataRequestQueue.getInstance().clearAll(null);
                goToLoginView();
            };

            Response.ErrorListener errorListener = (Response.ErrorListener) errorResponse -> {
                DataRequestQueue.getInstance().clearAll(null);
                goToLoginView();
            };

            Map<String, String> postParams = new HashMap<>();
            postParams.put("apiEndpoint", "1");
            postParams.put("logout", "1");

            StringRequest postRequest = DataRequestQueue.getInstance().getPOSTRequest(url, successListener, errorListener, postParams);
            NetRequest.getInstance(getApplicationContext()).addToRequestQueue(postRequest);
        }
    }

    @Override
    public void goToRecurringFragment(){
        // Switches to the ACTIVITY page, then selects its recurring section if the fragment is
        // cached; if it isn't yet, only the page switch happens.
        mViewPager.setCurrentItem(1);
        if(cachedHistoryFragment != null){
            cachedHistoryFragment.selectRecurring();
        }
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT means only the visible page's fragment reaches the
     * resumed state; the others stay started.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        /**
         * Returns the cached fragment for a position when there is one, otherwise a new instance;
         * any position outside the four tabs falls back to the dashboard.
         */
        @Override
        public BaseFragment getItem(int position) {
            switch (position) {
                case HOME:
                    if(cachedDashboardFragment != null){
                        return cachedDashboardFragment;
                    }else{
                        return new DashboardFragment();
                    }

                case ACTIVITY:
                    if(cachedHistoryFragment != null){
                        return cachedHistoryFragment;
                    }else {
                        return new ActivityFragment();
                    }

                case EVENTS:
                    if(cachedEventFragment != null){
                        return cachedEventFragment;
                    }else{
                        return new EventsFragment();
                    }

                case ACCOUNT:
                    if(cachedAccountFragment != null){
                        return cachedAccountFragment;
                    }else {
                        return new AccountFragment();
                    }

                default:
                    if (cachedDashboardFragment != null) {
                        return cachedDashboardFragment;
                    } else {
                        return new DashboardFragment();
                    }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment the FragmentManager already holds instead of
            // calling getItem, so the cache is updated from the instance actually attached rather
            // than from getItem's result.
            Fragment createdFragment = (Fragment) super.instantiateItem(container, position);

            switch (position) {
                case HOME:
                    cachedDashboardFragment = (DashboardFragment) createdFragment;
                    break;

                case ACTIVITY:
                    cachedHistoryFragment = (ActivityFragment) createdFragment;
                    break;

                case EVENTS:
                    cachedEventFragment = (EventsFragment) createdFragment;
                    break;

                case ACCOUNT:
                    cachedAccountFragment = (AccountFragment) createdFragment;
                    break;

                default:
                    cachedDashboardFragment = (DashboardFragment) createdFragment;
                    break;
            }

            return createdFragment;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
