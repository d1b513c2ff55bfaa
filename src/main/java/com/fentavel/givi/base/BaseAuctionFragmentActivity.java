package com.fentavel.givi.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fentavel.givi.R;
import com.fentavel.givi.singleton.AuctionHelper;
import com.fentavel.givi.widget.NoSwipeViewPager;

import java.util.ArrayList;

/**
 * Shared methods used by multiple classes extended to use the auction as data source
 */

public class BaseAuctionFragmentActivity extends BaseAuctionActivity {
    /**
     * The {@link androidx.viewpager.widget.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * {@link androidx.fragment.app.FragmentStatePagerAdapter}.
     */
    protected FragmentPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    protected NoSwipeViewPager mViewPager;
    public boolean underway = false;
    public boolean pauseEmissions = false;

    /**
     * Pages selected since the pager last returned to page 0, in selection order.
     */
    protected ArrayList<Integer> navStack = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isAuctionKiller = false;
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.auction_standard_action));
    }

    @Override
    public void onResume() {
        super.onResume();
        pauseEmissions = false;

        // check for valid parsefeed
        if (AuctionHelper.getInstance().getAuctionId() > 0 && AuctionHelper.getInstance().getTicketHolder() != null) {
            // check if auction connection needs restarted
            if (AuctionHelper.getInstance().auctionIsPaused()) {
                // super.onResume has already run the auction checks. This repeats only the paused
                // check.
                AuctionHelper.getInstance().resumeAuction();
            }
            underway = false;
        } else {
            goToDashboard();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        pauseEmissions = true;
        if (!foregrounded()) {
            AuctionHelper.getInstance().pauseAuction();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AuctionHelper.getInstance().internetDowned()) {
            pauseEmissions = true;
            AuctionHelper.getInstance().pauseAuction();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // delete page adapter
        if (mViewPager != null) {
            // Detaching the adapter before the references are dropped lets the pager release its
            // fragments.
            mViewPager.setAdapter(null);
        }
        mSectionsPagerAdapter = null;
        mViewPager = null;
    }

    /**
     * set up page viewer
     */
    protected void setupViewPager() {
        // set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        // Keeps up to three pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Consuming every touch disables swiping. Pages change only through setCurrentItem, for
        // example via goToPage.
        mViewPager.setOnTouchListener((v, event) -> true);
        mViewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int doesn, float UseThese, int Vars) {
                        //Entirely here to override.
                    }

                    @Override
                    public void onPageSelected(int newSpot) {
                        // only track nav stack for non 0 pages
                        if (newSpot == 0) {
                            // Reaching page 0 empties the stack. Other pages are appended, repeats
                            // included; for example, 0→2→1→2 gives [2, 1, 2].
                            navStack.clear();
                        } else {
                            navStack.add(newSpot);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int notUsed) {
                        //Entirely here to override.
                    }
                });
    }

    /**
     * proxy for ViewPager.setCurrentItem(int)
     * @param goTo
     */
    public void goToPage(int goTo) {
        // setupViewPager must have run first, or mViewPager is null.
        mViewPager.setCurrentItem(goTo);
    }
}
