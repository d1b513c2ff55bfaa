/*
 * Shows upcoming events in a RecyclerView split into "Today", "This week" and "All" sections, each
 * with a header row. onCreateView subscribes to the shared upcoming-events stream of
 * DataRequestQueue; each emission replaces the stored map, filterEvents sorts the events into the
 * three lists by start date against the current date, and addUpcomingEvents rebuilds the adapter's
 * sections from them. Pull-to-refresh asks for a forced reload and sets reloading, which the next
 * handled emission clears. Taps on search, cards and buttons go to the hosting activity through
 * OnFragmentInteractionListener, which onAttach requires, and onDestroyView releases the adapter,
 * views and lists.
 */
package com.fentavel.givi.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.GiviApplication;
import com.fentavel.givi.R;
import com.fentavel.givi.adapter.Section;
import com.fentavel.givi.adapter.SectionAdapter;
import com.fentavel.givi.model.Event;
import com.fentavel.givi.singleton.DataRequestQueue;
import com.fentavel.givi.view_widget.EmptyResults;
import com.fentavel.givi.viewholder.EventViewHolder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EventsFragment extends BaseFragment {

    private OnFragmentInteractionListener mListener;

    /**
     * Stops a second pull from starting another forced reload while one is pending; only an
     * emission that is not paused sets it back to false.
     */
    private boolean reloading; // Check if user has force updated to reset auto update.

    private RecyclerView recyclerView;
    private SectionAdapter adapter;
    /**
     * Replaced wholesale by each emission; iterated with valueAt, so events are visited in
     * ascending key order before being sorted.
     */
    private LongSparseArray<Event> upcomingEvents;
    /**
     * Reused across emissions: filterEvents clears and refills them, and each new EventSection
     * wraps them.
     */
    private ArrayList<Event> eventsToday, eventsThisWeek, eventsAll;
    private EmptyResults empty_events;
    private SwipeRefreshLayout mSwipe;

    /**
     * Mandatory constructor for instantiating the fragment.
     */
    public EventsFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Recreated on every onCreateView call, before the rootView check, because cleanUp sets
        // them to null when the view is destroyed.
        upcomingEvents = new LongSparseArray<>();
        eventsToday = new ArrayList<>();
        eventsThisWeek = new ArrayList<>();
        eventsAll = new ArrayList<>();

        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_events, container, false);

            empty_events = rootView.findViewById(R.id.empty_events);
            DisplayMetrics displayMetrics = GiviApplication.getAppContext().getResources().getDisplayMetrics();
            // Screen height in density-independent units, for example 1920 px at density 3.0 gives
            // 640.
            float scaledHeight = displayMetrics.heightPixels / displayMetrics.density;

            mSwipe = rootView.findViewById(R.id.swiperefresh);
            mSwipe.setOnRefreshListener(this::forceUpdateAction);
            // The cast happens before the division, so 640 becomes 640 / 3 = 213 in integer
            // arithmetic.
            mSwipe.setDistanceToTriggerSync((int) scaledHeight/3);

            adapter = new SectionAdapter();
            recyclerView = rootView.findViewById(R.id.recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);

            bindSearchButton();
            // The Disposable for this subscription reaches the dispose bag through the observer's
            // onSubscribe.
            DataRequestQueue.getInstance().subscribeUpcomingEventsObserver(getUpcomingEventsObserver());
        }
        return rootView;
    }

    // Method for when the user pulls to refresh events.
    private void forceUpdateAction() {
        if(!reloading) {
            reloading = true;
            // The swipe spinner is stopped at once and startSubmission is called in its place;
            // endSubmission runs when the next emission is handled.
            mSwipe.setRefreshing(false);
            startSubmission();
            // No result is returned here; the new events arrive through the observer subscribed in
            // onCreateView.
            DataRequestQueue.getInstance().getLatestUpcomingEvents(true);
        }
    }

    // Reset reloading boolean.
    private void completeForceUpdate() {
        // The guard means only a pull-to-refresh leads to endSubmission from here; other emissions
        // skip it.
        if(reloading) {
            endSubmission();
            reloading = false;
        }
    }

    private void bindSearchButton() {
        // throttleFirst lets the first click through and drops any further clicks for 2 seconds;
        // both the toolbar action and the empty-state action open event search.
        getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.search_action))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> mListener.initiateEventSearch()));
        getDisposeBag().add(RxView.clicks(empty_events.getAction())
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> mListener.initiateEventSearch()));
    }

    private Observer<LongSparseArray<Event>> getUpcomingEventsObserver() {
        return new Observer<LongSparseArray<Event>>() {
            @Override
            public void onSubscribe(Disposable d) {
                getDisposeBag().add(d);
            }

            @Override
            public void onNext(LongSparseArray<Event> events) {
                // When getting events we should override here if you are refreshing.
                if(!emissionsPaused) {
                    completeForceUpdate();
                    upcomingEvents = events;

                    // An empty map shows the empty-results view instead of the list.
                    if (upcomingEvents.size() > 0) {
                        addUpcomingEvents();
                        empty_events.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        empty_events.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                // Runs whether or not the emission was handled.
                endSubmission();
            }
            // Errors are ignored and leave the current list on screen.
            @Override
            public void onError(Throwable e) {}
            @Override
            public void onComplete() {}
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cleanUp();
    }

    private void cleanUp() {
        // The adapter is disposed and detached before the references are cleared, so the
        // RecyclerView no longer points at it.
        adapter.dispose();
        recyclerView.setAdapter(null);
        adapter = null;
        recyclerView = null;
        upcomingEvents = null;
        empty_events = null;
        mSwipe = null;
        eventsToday = null;
        eventsThisWeek = null;
        eventsAll = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws when the host does not implement the listener, so every later mListener call
        // assumes a host that does.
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

    /**
     * This interface must be implemented by the hosting Activity in order for this fragment to
     * communicate with it.
     */
    public interface OnFragmentInteractionListener {
        void goToEvent(Long id, View cardView, boolean startAction);
        void initiateEventSearch();
        void eventCheckin(long id, boolean multipleOptions);
    }

    /**
     * Headers are added only for non-empty lists, always in the order Today, This week, All, so a
     * list with only past events shows just the "All" section.
     */
    private void addUpcomingEvents() {
        filterEvents();

        EventSection today = new EventSection(eventsToday);
        EventSection week = new EventSection(eventsThisWeek);
        EventSection all = new EventSection(eventsAll);

        adapter.clear(recyclerView);

        if(eventsToday.size() > 0) {
            adapter.addSection(new HeaderSection(getString(R.string.label_today)));
            adapter.addSection(today);
        }

        if(eventsThisWeek.size() > 0) {
            adapter.addSection(new HeaderSection(getString(R.string.label_this_week)));
            adapter.addSection(week);
        }

        if(eventsAll.size() > 0) {
            adapter.addSection(new HeaderSection(getString(R.string.label_all)));
            adapter.addSection(all);
        }
    }

    /**
     * Ended events and events without a start date go to All. Otherwise the event's year, week and
     * day are compared with now: for example, if today is day 100 of week 15, an event this year
     * on day 100 goes to Today, day 102 in week 15 to This week, and one next year to All. The day
     * test comes first, so a today event never also lands in This week.
     */
    private void filterEvents() {
        eventsToday.clear();
        eventsThisWeek.clear();
        eventsAll.clear();

        Date nowDate = new Date();
        // Uses the default time zone and locale, so WEEK_OF_YEAR follows the locale's first day of
        // the week.
        Calendar cal = Calendar.getInstance();
        cal.setTime(nowDate);
        int currentYear = cal.get(Calendar.YEAR);
        int currentWeek = cal.get(Calendar.WEEK_OF_YEAR);
        int currentDay = cal.get(Calendar.DAY_OF_YEAR);

        for (int i = 0; i < upcomingEvents.size(); i++) {
            Event event = upcomingEvents.valueAt(i);

            if(event.hasEnded()) {
                eventsAll.add(event);
            } else if(event.getStartDate() != null) {
                // The same Calendar is reused for each event; the current year, week and day were
                // read from it before the loop.
                cal.setTime(event.getStartDate());
                int year = cal.get(Calendar.YEAR);
                int week = cal.get(Calendar.WEEK_OF_YEAR);
                int day = cal.get(Calendar.DAY_OF_YEAR);

                // During week 53, only events in week 53 of next year count as this week;
                // all other events go to the full list.
                if(currentWeek == 53 && currentWeek == week) {
                    if((currentYear + 1) == year) {
                        eventsThisWeek.add(event);
                    } else {
                        eventsAll.add(event);
                    }
                } else {
                    // If the event happens this year.
                    if(currentYear == year) {
                        // event happens today.
                        if (currentDay == day) {
                            eventsToday.add(event);
                        }
                        // event happens this week.
                        else if (currentWeek == week) {
                            eventsThisWeek.add(event);
                        } else {
                            eventsAll.add(event);
                        }
                    } else {
                        eventsAll.add(event);
                    }
                }
            } else {
                eventsAll.add(event);
            }
        }
        // Dated events come first, newest start date first through the negated compareTo, so a
        // March 5 event sorts ahead of March 1; undated events come last, ordered by name.
        Comparator<Event> compareDates = (event1, event2) -> {
            Date event1Date = event1.getStartDate();
            Date event2Date = event2.getStartDate();

            if(event1Date == null || event2Date == null) {
                if(event1Date == null && event2Date != null) {
                    return 1;
                } else if(event1Date != null && event2Date == null) {
                    return -1;
                } else {
                    return event1.getName().compareTo(event2.getName());
                }
            } else {
                return -event1.getStartDate().compareTo(event2.getStartDate());
            }
        };

        // Collections.sort is stable, so events that compare as equal keep their earlier relative
        // order.
        if(eventsToday.size() > 0) {
            Collections.sort(eventsToday, compareDates);
        }
        if(eventsThisWeek.size() > 0) {
            Collections.sort(eventsThisWeek, compareDates);
        }
        if(eventsAll.size() > 0) {
            Collections.sort(eventsAll, compareDates);
        }
    }

    /**
     * Binds each Event to an EventViewHolder and wires its card and two buttons to the listener.
     */
    private class EventSection extends  Section<Event> {

        EventSection(List<Event> events) {
            super(events);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            return new EventViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.viewholder_upcoming_event_grid, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            Event event = getItemAt(position);
            EventViewHolder eventViewHolder = (EventViewHolder) holder;
            // Gives the holder the application context rather than the fragment's.
            eventViewHolder.mContext = GiviApplication.getAppContext();
            eventViewHolder.setListener(mListener::goToEvent);
            eventViewHolder.setEvent(event);
            eventViewHolder.renderView();

            // Adds three more click subscriptions to the fragment's dispose bag on every bind.
            bindRX(event, eventViewHolder);
        }

        private void bindRX(Event event, EventViewHolder eventViewHolder) {

            getDisposeBag().add(RxView.clicks(eventViewHolder.primaryButton)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        // Status 1 opens the event with startAction true; any other status shows a
                        // message through reportError.
                        if(event.getEventStatus() == 1) {
                            mListener.goToEvent(event.getForm(), eventViewHolder.viewStart, true);
                        } else {
                            String message = "This event is currently closed. Please check back later.";

                            // Status 5 means the event is disabled.
                            if(event.getEventStatus() == 5) {
                                // For status 5 the event's own disabled message is used, falling
                                // back to the generic disabled text when it is empty.
                                message = event.getDisabledMessage();

                                if(message.length() < 1) {
                                    message = "This event is currently disabled. Please check back later.";
                                }
                            }
                            reportError(message);
                        }
                    }));

            // Tapping the card opens the same event but with startAction false.
            getDisposeBag().add(RxView.clicks(eventViewHolder.itemView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> mListener.goToEvent(event.getForm(), eventViewHolder.viewStart, false)));

            // The secondary button checks in with multipleOptions false.
            getDisposeBag().add(RxView.clicks(eventViewHolder.secondaryButton)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> mListener.eventCheckin(event.getForm(), false)));
        }
    }

    /**
     * A one-item section that renders a single label as a header row.
     */
    private class HeaderSection extends Section<String> {
        HeaderSection(String text) {
            super(Collections.singletonList(text));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            return new HeaderHolder(LayoutInflater.from(EventsFragment.this.getContext())
                    .inflate(R.layout.widget_outline_label, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((HeaderHolder) holder).text.setText(getItemAt(position));
        }

        /**
         * Keeps a reference to the label TextView so binding does not look it up again.
         */
        class HeaderHolder extends Section<String>.SectionHolder {
            TextView text;
            HeaderHolder(View itemView) {
                super(itemView);
                text = itemView.findViewById(R.id.label);
            }
        }
    }

}
