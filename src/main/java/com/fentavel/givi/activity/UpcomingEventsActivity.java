/*
 * Shows an organization's events, read from the serializable "org" intent extra, in a RecyclerView
 * whose rows use either a grid-style or a list-style item layout. onCreate reads the organization
 * and sets up the list, or finishes at once if the extra is missing. Each onResume builds a fresh
 * inner adapter over the organization's events and reapplies the layout mode and scroll position
 * kept in activity fields. Row taps, and in grid mode the register and check-in buttons, are
 * throttled Rx click streams added to the base activity's dispose bag. Each of these handlers
 * records the tapped position so that the list scrolls back to it when the user returns.
 */
package com.fentavel.givi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.auction.AuctionRegistrationNewActivity;
import com.fentavel.givi.base.BaseActivity;
import com.fentavel.givi.model.Event;
import com.fentavel.givi.model.Organization;
import com.fentavel.givi.singleton.DataRequestQueue;
import com.fentavel.givi.viewholder.EventViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class UpcomingEventsActivity extends BaseActivity implements EventViewHolder.EventViewHolderListener {
    /**
     * Holds the layout mode outside the adapter so that it survives the adapter being rebuilt in
     * onResume; it starts true, so the first display uses the grid layout.
     */
    private boolean gridViewed = true;
    /**
     * Set by the click handlers before leaving this screen; 0 means no scroll is restored, which
     * is harmless because the list already starts at the top.
     */
    private int lastScrollPosition = 0;
    private Organization organization;
    private UpcomingEventAdapter mAdapter;
    private RecyclerView eventsList;
    private ImageView gridListIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upcoming_events);
        useNotifications();

        organization = (Organization) getIntent().getSerializableExtra("org");
        // On this path the views are never looked up, so eventsList stays null; onDestroy checks
        // for that.
        if (organization == null) {
            endActivity();
        } else {

            gridListIcon = findViewById(R.id.grid_toggle);
            eventsList = findViewById(R.id.upcoming_events_list);
            // A vertical linear manager is used in both modes; "grid" and "list" differ only in
            // which item layout the adapter inflates.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            eventsList.setLayoutManager(mLayoutManager);
            eventsList.setItemAnimator(new DefaultItemAnimator());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // ------------------------------------------------------------------------------------- Back Button
        getDisposeBag().add(RxView.clicks(findViewById(R.id.back_button))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> endActivity()));

        // ------------------------------------------------------------------------------------- Grid
        getDisposeBag().add(RxView.clicks(gridListIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> toggleGrid()));

        //set up the grid in the main thread
        mAdapter = new UpcomingEventAdapter(this);
        // The adapter starts in list mode, so grid mode has to be switched on explicitly whenever
        // gridViewed is set.
        mAdapter.setmItems(organization.getEvents());
        if (gridViewed) {
            mAdapter.setGridViewOn(true);
        }
        eventsList.setAdapter(mAdapter);
        // For example, tapping the row at position 7 stores 7, and on return the list scrolls back
        // to it.
        if (lastScrollPosition > 0) {
            eventsList.scrollToPosition(lastScrollPosition);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Guards the early-finish path from onCreate, where eventsList was never assigned.
        if(eventsList != null) {
            eventsList.setAdapter(null);
            mAdapter = null;
        }
    }


    /**
     * Branches on the adapter's mode before flipping it, keeps gridViewed in step, and swaps the
     * toggle icon and its accessibility text; it returns early until onResume has created the
     * adapter.
     */
    private void toggleGrid() {
        if (mAdapter == null)
            return;

        if (mAdapter.isGridViewOn()) {
            gridViewed = false;
            gridListIcon.setImageResource(R.drawable.icon_toggle_list);
            gridListIcon.setContentDescription("Switch to List View");
        } else {
            gridViewed = true;
            gridListIcon.setImageResource(R.drawable.icon_toggle_grid);
            gridListIcon.setContentDescription("Switch to Grid View");
        }
        // The flip comes after the branch because the branch reads the old mode.
        mAdapter.setGridViewOn(!mAdapter.isGridViewOn());
        // A full refresh is needed because every position's view type changes, so RecyclerView
        // must create new holders with the other layout.
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onBackPressed() {
        endActivity();
    }

    /**
     * The back button and the system back press both end here, so both use the same slide-out
     * animation.
     */
    private void endActivity() {
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }


    //___________________________________________________________________________________________________________________________________________________Adapter

    private class UpcomingEventAdapter extends RecyclerView.Adapter<EventViewHolder> {
        private EventViewHolder.EventViewHolderListener mListener;
        private List<Event> mItems;
        /**
         * onResume sets this to true when the activity is in grid mode.
         */
        private boolean gridViewOn = false;

        public UpcomingEventAdapter(EventViewHolder.EventViewHolderListener listener) {
            mListener = listener;
        }

        public void setmItems(List<Event> mItems) {
            this.mItems = mItems;
        }

        public boolean isGridViewOn() {
            return gridViewOn;
        }

        public void setGridViewOn(boolean gridViewOn) {
            this.gridViewOn = gridViewOn;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position shares one view type: 1 inflates the grid layout and 0 the list
            // layout.
            return isGridViewOn() ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return mItems != null ? mItems.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return mItems.get(position).getId();
        }

        public Event getItem(int position){
            return mItems.get(position);
        }

        @Override
        public EventViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = null;
            if (viewType == 1) {
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_upcoming_event_grid, viewGroup, false);
            } else {
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_upcoming_event_list, viewGroup, false);
            }

            final View view = v;
            final EventViewHolder holder = new EventViewHolder(view);
            holder.setListener(UpcomingEventsActivity.this);
            holder.mContext = getApplicationContext();

            // Only the grid layout has the register and check-in buttons, so list rows get only
            // the whole-row click. The mode checked here agrees with viewType because the view
            // type is derived from that same flag.
            if (isGridViewOn()) {

                //Register Button
                getDisposeBag().add(RxView.clicks(view.findViewById(R.id.primary_button))
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> {
                            // Registration closed is checked before sold out; the scroll position
                            // is recorded only when the registration form is actually opened.
                            if (holder.getEvent().registrationHasEnded()) {
                                reportError("Whoops!", "Registration for this event has ended.");
                            } else if (holder.getEvent().isSoldOut()){
                                reportError("Whoops!", "We're sorry, but this event is sold out.");
                            } else  {
                                // holder.getEvent() returns whatever event is bound at the moment
                                // of the click, so a recycled holder acts on its current row
                                // rather than the one it was created for.
                                lastScrollPosition = holder.getAdapterPosition();
                                Intent i = AuctionRegistrationNewActivity.Companion.newIntent(UpcomingEventsActivity.this, holder.getEvent().getForm(), false);
                                startActivity(i);
                            }
                        }
                ));

                //Check-In Button
                getDisposeBag().add(RxView.clicks(view.findViewById(R.id.secondary_button))
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> {
                            eventCheckin(holder.getEvent().getForm(), false);
                            lastScrollPosition = holder.getAdapterPosition();
                        }
                ));
            }

            // Every row, in either layout, navigates through the listener, which is this activity,
            // passing the event's form and the holder's viewStart view.
            getDisposeBag().add(RxView.clicks(view)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        mListener.goToEvent(holder.getEvent().getForm(), holder.viewStart, false);
                        lastScrollPosition = holder.getAdapterPosition();
                    }
            ));

            return holder;
        }

        @Override
        public void onBindViewHolder(EventViewHolder viewHolder, int i) {
            // Ignores stale bind positions beyond the current list.
            if(mItems == null || mItems.size() <= i) {
                return;
            }

            Event event = mItems.get(i);

            // If we are able to get upcoming event (upcomingEvent) data
            if(DataRequestQueue.getInstance().getUpcomingEvents() != null) {
                // Refreshes the ticket count from the shared upcoming-events data, looked up by
                // the event's id. This changes the Event object stored in the organization's list,
                // not a copy.
                Event upcomingEvent = DataRequestQueue.getInstance().getUpcomingEvents().get(event.getId());
                // If that event data contains a value
                if(upcomingEvent != null) {
                    // Set ticket numbers from upcomingEvent on the view content
                    event.setTicketCount(upcomingEvent.getTicketCount());
                }
            }

            // The event and the mode must be set before renderView, which reads them.
            viewHolder.setEvent(event);
            viewHolder.isGrid = isGridViewOn();
            viewHolder.renderView();
        }

        public EventViewHolder.EventViewHolderListener getListener() {
            return mListener;
        }

        public void setListener(EventViewHolder.EventViewHolderListener mListener) {
            this.mListener = mListener;
        }

    }

}
