/*
 * Shows the tickets of one transaction on a two-page pager: a receipt list at page 0 and an invite
 * editor at page 1. onCreate looks up the transaction by the id passed in the intent, in the user
 * activity held by DataRequestQueue. It then rebuilds the adapter, which creates each page's
 * fragment once and caches it in a field. The fragments call back through getTickets,
 * getTransaction and editTicket. editTicket moves to page 1 and hands the ticket to the cached
 * invites fragment. Back navigation steps from page 1 to page 0 before it closes the activity.
 */
package com.fentavel.givi.auction;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.base.BaseFragmentActivity;
import com.fentavel.givi.fragments.AuctionReceiptTickets;
import com.fentavel.givi.fragments.AuctionTicketInvites;
import com.fentavel.givi.fragments.BaseFragment;
import com.fentavel.givi.model.Ticket;
import com.fentavel.givi.model.Transaction;
import com.fentavel.givi.singleton.DataRequestQueue;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Activity Class and methods for Auction Ticket Invites
 */
public class AuctionTicketInvitesActivity extends BaseFragmentActivity implements AuctionReceiptTickets.OnFragmentInteractionListener, AuctionTicketInvites.OnFragmentInteractionListener{

    /**
     * Pager positions; getItem, goBack and editTicket all rely on these two values matching the
     * adapter's order and its count of 2.
     */
    public static final int AUCTION_RECEIPT_TICKETS = 0;
    public static final int AUCTION_TICKET_INVITES = 1;

    /**
     * Cached page fragments, shared by the adapter, editTicket and the save and restore of
     * instance state.
     */
    public AuctionReceiptTickets cachedAuctionReceiptTickets;
    public AuctionTicketInvites cachedAuctionTicketInvites;

    Transaction transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_auction_ticket_invites);

        // A missing extra yields the default 0, which the check below treats as no transaction.
        Long tid = getIntent().getLongExtra("transaction", 0);

        //If there is no transaction id from intent, close.
        if (tid < 1) {
            this.finish();
        }

        //Get transaction using bundled transaction id
        transaction = DataRequestQueue.getInstance().getUserActivity().getTransaction(tid);

        //Null transaction or no tickets, close
        if (transaction == null || transaction.getTickets() == null || transaction.getTickets().size() < 1)
            this.finish();

        // Restores the references saved in onSaveInstanceState under the same keys.
        // FragmentPagerAdapter reuses fragments the FragmentManager already holds, so this keeps
        // the fields pointing at those attached instances rather than at new ones from getItem.
        if (savedInstanceState != null) {
            cachedAuctionReceiptTickets = (AuctionReceiptTickets) getSupportFragmentManager().getFragment(savedInstanceState, "cachedAuctionReceiptTickets");
            cachedAuctionTicketInvites = (AuctionTicketInvites) getSupportFragmentManager().getFragment(savedInstanceState, "cachedAuctionTicketInvites");
        }

        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        setupViewPagerWithAdapter(mSectionsPagerAdapter);
    }

    @Override
    public void onResume(){
        // This subscribes again on every resume, and the 300 ms throttle drops repeat taps that
        // land within that window.
        super.onResume();

        //Back button press.
        getDisposeBag().add(RxView.clicks(findViewById(R.id.back_button))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> goBack()));
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Drops the fragment references so the activity no longer holds them after it is
        // destroyed.
        cachedAuctionReceiptTickets = null;
        cachedAuctionTicketInvites = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only non-null fragments are saved; on restore, getFragment for an absent key leaves the
        // field null, and getItem then creates the fragment.
        if(cachedAuctionReceiptTickets != null) {
            getSupportFragmentManager().putFragment(outState, "cachedAuctionReceiptTickets", cachedAuctionReceiptTickets);
        }
        if(cachedAuctionTicketInvites != null){
            getSupportFragmentManager().putFragment(outState, "cachedAuctionTicketInvites", cachedAuctionTicketInvites);
        }
    }

    @Override
    public void onBackPressed(){
        goBack();
    }

    /**
     * Go backwards or end the activity
     */
    private void goBack(){
        // For example, on the invites page (1) back returns to the receipt page (0), and on page 0
        // it finishes. Any other position does nothing.
        switch(mViewPager.getCurrentItem()) {

            case AUCTION_RECEIPT_TICKETS:
                finish();
                break;
            case AUCTION_TICKET_INVITES:
                mViewPager.setCurrentItem(AUCTION_RECEIPT_TICKETS);
                break;
        }
    }

    /**
     * Get tickets
     * @return ArrayList of Tickets
     */
    @Override
    public ArrayList<Ticket> getTickets() {
        return transaction.getTickets();
    }

    /**
     * Edit Ticket
     * @param ticket Ticket
     */
    @Override
    public void editTicket(Ticket ticket) {
        // The call on the next line needs cachedAuctionTicketInvites to be non-null, which holds
        // once the adapter has built page 1.
        mViewPager.setCurrentItem(AUCTION_TICKET_INVITES);
        cachedAuctionTicketInvites.setTicket(ticket);
    }

    /**
     * Get Transaction
     * @return Transaction Object
     */
    @Override
    public Transaction getTransaction() {
        return transaction;
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {

            // FragmentPagerAdapter calls this only when it has no fragment for the position. Every
            // position other than 1 falls to the receipt page.
            switch(position){
                case AUCTION_TICKET_INVITES:
                    if(cachedAuctionTicketInvites == null)
                        cachedAuctionTicketInvites = new AuctionTicketInvites();
                    return cachedAuctionTicketInvites;
                default:
                    if(cachedAuctionReceiptTickets == null)
                        cachedAuctionReceiptTickets = new AuctionReceiptTickets();
                    return cachedAuctionReceiptTickets;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

    }

}
