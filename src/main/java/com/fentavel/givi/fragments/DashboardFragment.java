/*
 * Builds the dashboard screen: a swipe-to-refresh page with an annual total and one RecyclerView.
 * Through a single SectionAdapter, that list shows a ticket card, an upcoming-event check-in
 * prompt, the next recurring donation and the favorite organizations. bindRX subscribes five
 * observers to DataRequestQueue; each onNext (unless emissionsPaused is set) rewrites one
 * section's data and calls adapter.notifyUpdate on the list. The sections live in fields shared
 * between those observers and the inner Section classes, so onCreateView must create them before
 * bindRX subscribes, and cleanUp nulls them when the view is destroyed. User actions are throttled
 * with RxView and forwarded to the host activity through OnFragmentInteractionListener, which
 * onAttach requires.
 */
package com.fentavel.givi.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.card.MaterialCardView;
import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.GiviApplication;
import com.fentavel.givi.R;
import com.fentavel.givi.adapter.Section;
import com.fentavel.givi.adapter.SectionAdapter;
import com.fentavel.givi.func.Utilities;
import com.fentavel.givi.func.ViewHelper;
import com.fentavel.givi.model.Event;
import com.fentavel.givi.model.Organization;
import com.fentavel.givi.model.Recurring;
import com.fentavel.givi.model.UserActivity;
import com.fentavel.givi.singleton.DataRequestQueue;
import com.fentavel.givi.view_widget.FavoriteButton;
import com.fentavel.givi.view_widget.TicketView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Fragment that owns the four dashboard sections and routes DataRequestQueue emissions and user
 * clicks between them and the host activity.
 */
public class DashboardFragment extends BaseFragment
{
    /**
     * Host activity, cast in onAttach and cleared in onDetach; every click subscription in the
     * sections below calls through this field.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * True from the moment forceUpdate starts a pull until stopUpdate runs on the next full-pull
     * emission, so repeated swipes do not start overlapping pulls.
     */
    private boolean refreshing;
    /**
     * Tag given to every Picasso card-image request, so onDetach can cancel them all with one
     * cancelTag call.
     */
    private final String DASHBOARD_PICASSO_TAG = "dashboard_card_background";
    private SectionAdapter adapter;
    private RecyclerView favOrgRecyclerView;
    private SwipeRefreshLayout mSwipe;
    private UserActivity userActivity;
    /**
     * Section instances registered with the adapter in onCreateView; the observers reach the
     * sections only through these fields, which are null again after cleanUp.
     */
    private TicketSection ticketSection;
    private RecurringSection recurringSection;
    private FaveOrgSection faveOrgSection;
    private UpcomingEventSection upcomingEventSection;
    /**
     * 86,400,000 ms; used as the one-day grace period after an event ends and as the "starting
     * soon" window of the upcoming-event prompt.
     */
    private static final long DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
    /**
     * 604,800,000 ms; the window within which an event with a start date can qualify as a
     * lowest-priority upcoming event.
     */
    private static final long WEEK_MILLIS = TimeUnit.DAYS.toMillis(7);


    /**
     * Checked at the top of each observer's onNext; while it is true, incoming data is ignored and
     * no section changes.
     */
    private boolean emissionsPaused = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        if (rootView == null)
        {
            // The whole view tree, adapter and subscriptions are built only while rootView is
            // still null, so an existing rootView is returned as it is, with no second set of
            // subscriptions.
            rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
            DisplayMetrics metrics = GiviApplication.getAppContext().getResources().getDisplayMetrics();
            // Screen height in dp, for example 1920 px at density 3.0 gives 640.
            float dpHeight = metrics.heightPixels / metrics.density;

            mSwipe = rootView.findViewById(R.id.scrollview);
            // A swipe triggers forceUpdate, which starts a full data pull through
            // DataRequestQueue.
            mSwipe.setOnRefreshListener(this::forceUpdate);
            // The cast binds before the division, so the integer dp height is halved: 640 dp gives
            // 320, which is passed as the pull distance needed to trigger a refresh.
            mSwipe.setDistanceToTriggerSync((int) dpHeight / 2);

            // One adapter serves all four sections, so each notifyUpdate call refreshes the same
            // RecyclerView.
            adapter = new SectionAdapter();
            ticketSection = new TicketSection();
            upcomingEventSection = new UpcomingEventSection();
            recurringSection = new RecurringSection();
            faveOrgSection = new FaveOrgSection();
            // Sections are registered ticket, upcoming event, recurring, favorites; the ticket and
            // upcoming-event handling below depends on the ticket section being bound first.
            adapter.addSection(ticketSection);
            adapter.addSection(upcomingEventSection);
            adapter.addSection(recurringSection);
            adapter.addSection(faveOrgSection);
            favOrgRecyclerView = rootView.findViewById(R.id.fav_org_list);
            favOrgRecyclerView.setAdapter(adapter);
            favOrgRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            // Must run after the sections and adapter exist, because observers may emit straight
            // away and their onNext handlers dereference those fields.
            bindRX();
        }
        return rootView;
    }

    /**
     * Starts a manual refresh. The matching stopUpdate comes from the full-pull observer, and
     * endSubmission is also handed to pullUserData as its completion callback.
     */
    private void forceUpdate()
    {
        // The swipe spinner is hidden at once, whether or not a pull is already running.
        mSwipe.setRefreshing(false);
        if (!refreshing)
        {
            // Setting the flag before the pull means a second swipe during the pull falls through
            // without starting another one.
            refreshing = true;
            startSubmission();
            DataRequestQueue.getInstance().pullUserData(this::endSubmission);
        }
    }

    /**
     * Ends a manual refresh only if one is running, so a full-pull emission with no pull started
     * by this fragment leaves the submission state alone.
     */
    private void stopUpdate()
    {
        if(refreshing)
        {
            refreshing = false;
            endSubmission();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Runs after the superclass teardown and releases the adapter, sections and views held in
        // fields; the next onCreateView only rebuilds them if rootView is null at that point.
        cleanUp();
    }

    private void cleanUp()
    {
        // The adapter is disposed before it is detached from the RecyclerView and before the field
        // is nulled, because adapter is needed for the dispose call.
        adapter.dispose();
        favOrgRecyclerView.setAdapter(null);
        favOrgRecyclerView = null;
        adapter = null;
        userActivity = null;
        mSwipe = null;
        ticketSection = null;
        recurringSection = null;
        faveOrgSection = null;
        upcomingEventSection = null;
    }

    /**
     * Wires the data streams and the search button. Each observer hands its Disposable to the
     * fragment's dispose bag in onSubscribe.
     */
    private void bindRX()
    {
        // The subscription order determines which observers exist when DataRequestQueue emits, and
        // each one touches a different section.
        DataRequestQueue.getInstance().subscribeTransactionObserver(getUserActivityObserver());
        DataRequestQueue.getInstance().subscribeRecurringObserver(getRecurringObserver());
        DataRequestQueue.getInstance().subscribeOrganizationObserver(getOrgObserver());
        DataRequestQueue.getInstance().subscribeUpcomingEventsObserver(getUpcomingEventsObserver());
        DataRequestQueue.getInstance().subscribeFullPullObserver(getRefreshObserver());

        // Search button click
        getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.search_action))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(click -> mListener.initiateOrgSearch()));
    }

    /**
     * Listens for the end of a full data pull; its Boolean value is ignored, and each emission
     * only ends a manual refresh that is still running.
     */
    private Observer<Boolean> getRefreshObserver() {
        return new Observer<Boolean>()
        {
            @Override
            public void onSubscribe(Disposable d) {
                getDisposeBag().add(d);
            }

            @Override
            public void onNext(Boolean view) {
                if (!emissionsPaused) {
                    stopUpdate();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        };
    }

    /**
     * Feeds the recurring section with the single recurring donation chosen by getNextRecurring.
     */
    private Observer<LongSparseArray<Recurring>> getRecurringObserver()
    {
        return new Observer<LongSparseArray<Recurring>>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {
                getDisposeBag().add(d);
            }

            @Override
            public void onNext(LongSparseArray<Recurring> recurrings)
            {
                if (!emissionsPaused) {
                    // setRecurring clears the section when getNextRecurring finds nothing, so the
                    // recurring card disappears instead of showing stale data.
                    recurringSection.setRecurring(getNextRecurring(recurrings));
                    adapter.notifyUpdate(favOrgRecyclerView);
                }
            }

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onComplete() {}
        };
    }

    /**
     * Produces the Upcoming Event that needs to be displayed on the Dashboard, or Null if no event
     * needs checking in first
     * Event Priorities:
     * 1. Active Events that have started and not yet ended, the one ending soonest first
     * 2. Events with no stated start date, the first one found
     * 3. Events whose start is less than a week away from now, the earliest start first
     *
     * @param eventsLongSparseArray LongSparseArray<Event> to return next Event from
     * @return the Event to display, or null if none qualifies
     */
    private Event getPrioritizedEvent(LongSparseArray<Event> eventsLongSparseArray)
    {
        // An empty array returns null straight away; the loop below would return null as well.
        if (eventsLongSparseArray.size() == 0)
        {
            return null;
        }

        // currentPriority holds the rank of resultEvent: 0 none, 1 starting within a week, 2 no
        // start date, 3 running now. A lower-ranked event never replaces a higher one.
        int currentPriority = 0;
        Event resultEvent = null;
        for (int index = 0; index < eventsLongSparseArray.size(); index++)
        {
            // Iteration follows the array's key order, so among events with no start date the one
            // with the lowest key wins.
            Event currentEvent = eventsLongSparseArray.valueAt(index);

            // Only events whose status is 1 are considered; all others are skipped.
            if (currentEvent.getEventStatus() == 1)
            {
                // This is a low-priority event
                if (currentEvent.getStartDate() == null)
                {
                    // The strict comparison means a second event without a start date never
                    // replaces the first, and a rank-3 event is never displaced by one.
                    if (currentPriority < 2) // only take the first one of these
                    {
                        resultEvent = currentEvent;
                        currentPriority = 2;
                    }
                }
                else
                {
                    // event already started? Hightest Priority
                    if (currentEvent.getStartDate().getTime() < System.currentTimeMillis()
                            && !currentEvent.hasEnded())
                    {
                        // The first running event found takes rank 3. Later running events replace
                        // it only through the end-date comparison below.
                        if (currentPriority < 3)
                        {
                            resultEvent = currentEvent;
                            currentPriority = 3;
                        }
                        else if(currentEvent.getEndDate() != null && (resultEvent.getEndDate() == null
                                || currentEvent.getEndDate().getTime() < resultEvent.getEndDate().getTime())) // take it if it ends sooner.
                        {
                            // An event with an end date beats a running event that has none, and
                            // of two dated ones the earlier end wins; a candidate without an end
                            // date never replaces.
                            resultEvent = currentEvent;
                            //currentPriority still == 3;
                        }
                    }
                    else if(currentPriority > 1) // check to make sure we don't have a more urgent event
                    {
                    }
                    else
                    {
                        // If the difference is less than a week, take it if it starts earlier than the existing one
                        if (Math.abs(currentEvent.getStartDate().getTime() - System.currentTimeMillis()) < (WEEK_MILLIS))
                        {
                            // The gap is taken with Math.abs, so a start up to a week in the past
                            // also qualifies here. The code only reaches this point while the rank
                            // is 0 or 1, because the empty branch above skips events once rank 2
                            // or 3 is held.
                            if (currentPriority < 1)
                            {
                                currentPriority = 1;
                                resultEvent = currentEvent;
                            }
                            else if (currentEvent.getStartDate().getTime() < resultEvent.getStartDate().getTime()) // take it if it's sooner
                            {
                                // Among rank-1 events the earliest start wins, for example a start
                                // in 2 days replaces one in 5 days.
                                resultEvent = currentEvent;
                                //currentPriority still == 1;
                            }

                        }
                    }
                }


            }


        }



        // Example: A has no start date (rank 2), B started an hour ago and ends in two hours (rank
        // 3), C starts in three days and is skipped because rank is above 1, so B is returned.
        return resultEvent;
    }

    private Observer<LongSparseArray<Event>> getUpcomingEventsObserver()
    {
        return new Observer<LongSparseArray<Event>>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {
                getDisposeBag().add(d);
            }

            @Override
            public void onNext(LongSparseArray<Event> events)
            {

                // Steps run in a fixed order: the ticket is read first, the prompt is chosen only
                // when no ticket shows, and the code prompt depends on both results.
                if (!emissionsPaused) {
                    //Ticket
                    ticketSection.bindTicket();
                    // bindTicket reloads the saved ticket from shared preferences and checks it
                    // against the current upcoming events.
                    adapter.notifyUpdate(favOrgRecyclerView);

                    //Upcoming Event prompt
                    if (ticketSection.getItemCount() == 0) {
                        // The prompt is only recomputed while no ticket is shown; with a ticket
                        // visible, upcomingEventSection keeps whatever event it last held.
                        upcomingEventSection.setEvent(getPrioritizedEvent(events));
                        adapter.notifyUpdate(favOrgRecyclerView);
                    }

                    //Now that Event Section Holders are determined, determine if the "add code" prompt needs to be displayed
                    faveOrgSection.hideCodePrompt(ticketSection.getItemCount() == 1 ||
                            upcomingEventSection.getItemCount() == 1);
                    // The code prompt is hidden whenever either event card is present, since each
                    // of those sections reports at most one item.
                    adapter.notifyUpdate(favOrgRecyclerView);
                }
            }

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onComplete() {}
        };
    }

    private Observer<UserActivity> getUserActivityObserver()
    {
        return new Observer<UserActivity>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {
                getDisposeBag().add(d);
            }

            @Override
            public void onNext(UserActivity activity)
            {
                if (!emissionsPaused) {

                    // The latest activity is kept in a field, and its annual total is written
                    // straight into the header text view rather than through the adapter.
                    userActivity = activity;

                    // Annual Total
                    ((TextView) rootView.findViewById(R.id.annual_total)).setText(
                            String.format(getString(R.string.label_dollar_amount_format),
                                    Utilities.displayDouble(userActivity.getAnnualTotal())));
                }
            }

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onComplete() {}
        };
    }


    private Observer<LongSparseArray<Organization>> getOrgObserver()
    {
        return new Observer<LongSparseArray<Organization>>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {
                getDisposeBag().add(d);
            }

            @Override
            public void onNext(LongSparseArray<Organization> favorites)
            {
                if (!emissionsPaused) {

                    // setList replaces the data with a name-sorted copy; a null or empty array
                    // empties the section, which then shows its empty-state card.
                    faveOrgSection.setList(favorites);
                    adapter.notifyUpdate(favOrgRecyclerView);
                }

            }

            @Override
            public void onError(Throwable e) {
                // This is the only observer whose onError does anything; it ends the submission
                // state that forceUpdate started.
                endSubmission();
            }

            @Override
            public void onComplete() {}
        };
    }

    /**
     * Returns the eligible recurring donation with the earliest next bill date, or null if none
     * qualifies. Eligible means status "active", payment status 1 and not a promise.
     */
    private Recurring getNextRecurring(LongSparseArray<Recurring> recurrings)
    {
        Recurring next = null;
        for (int i = 0; i < recurrings.size(); i++)
        {
            Recurring recurring = recurrings.valueAt(i);
            if (recurring.getStatus().equals("active")
                    && recurring.getPaymentStatus() == 1
                    && !recurring.isPromise()) {
                // compareTo must be strictly greater, so of two donations billed on the same date
                // the one found first is kept; for example, a bill on the 3rd replaces one on the
                // 10th.
                if (next == null || next.getNextBill().compareTo(recurring.getNextBill()) > 0) {
                    next = recurring;
                }
            }
        }
        return next;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host activity must implement the listener; any other context fails at once with a
        // RuntimeException naming that context.
        if (context instanceof OnFragmentInteractionListener)
        {
            mListener = (OnFragmentInteractionListener) context;
        } else
        {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach()
    {
        mListener = null;
        // Cancels any card-image loads still pending under the dashboard tag, so their Targets do
        // not fire after the fragment has left its activity.
        Picasso.get().cancelTag(DASHBOARD_PICASSO_TAG);
        super.onDetach();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnFragmentInteractionListener
    {
        void loadOrgDetailsFragment(Organization org, View view);
        void goToDonationForm(Organization organization);
        /**
         * Called with the recurring donation and the card's view_start child view when a recurring
         * card is clicked.
         */
        void launchRecurring(Recurring recurring, View view);
        void initiateOrgSearch();
        /**
         * Receives the switch after the fragment has already flipped its checked state, so the
         * switch shows the state the user confirmed.
         */
        void toggleRecurring(Switch recurringSwitch);
        void confirmAction(FavoriteButton v);
        /**
         * The ticket card passes the auction id, false and the ticket id; the upcoming-event
         * button passes the event's form value, true and 0.
         */
        void eventCheckin(long id, boolean byPublicURL, long codeID);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                                //
//                                   Recurring Section                                            //
//                                                                                                //
////////////////////////////////////////////////////////////////////////////////////////////////////
    private class RecurringSection extends Section<Recurring> {

        /**
         * Holds zero or one Recurring; the card always renders item 0, whatever position the
         * adapter passes in.
         */
        public RecurringSection() {
            super(new ArrayList<Recurring>());
        }

        /**
         * The old item is always cleared first, so passing null leaves the section with no items
         * and no card.
         */
        public void setRecurring(Recurring recurring) {
            mDataset.clear();
            if (recurring != null) {
                mDataset.add(recurring);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            return new RecurringHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.viewholder_recurring, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Only index 0 is read, because setRecurring never stores more than one item.
            Recurring recurring = getItemAt(0);

            if (recurring == null) {
                return;
            }

            RecurringHolder holder = (RecurringHolder) viewHolder;
            holder.recurringStatus.setTag(recurring.getId());
            holder.title.setText(recurring.getNickname());

            Date next = recurring.getNextBill();
            String nextString;
            // An active donation with a working payment method shows amount, frequency and its
            // next bill date. Any other donation shows as inactive with its last bill date.
            if (recurring.getStatus().equals("active") && recurring.getPaymentStatus() == 1) {
                holder.recurringStatus.setChecked(true);
                holder.details.setTextColor(getContext().getResources().getColor(R.color.auction_standard_action));
                holder.details.setText(Utilities.displayCurrency(recurring.getAmount()) + " " + recurring.getFrequencyShort());
                holder.paymentIcon.setVisibility(View.VISIBLE);
                ViewHelper.setPaymentIcon(holder.paymentIcon, recurring.getCcType());
                nextString = "NEXT";
            } else {
                holder.paymentIcon.setVisibility(View.GONE);
                holder.recurringStatus.setChecked(false);
                holder.details.setTextColor(getContext().getResources().getColor(R.color.auction_red_label));
                holder.details.setText(Utilities.displayCurrency(recurring.getAmount()) + " Inactive");
                // An inactive donation shows its previous bill date, falling back to getDate when
                // there has been no bill yet.
                next = recurring.getPreviousBill();
                nextString = "LAST";
                if (next == null) {
                    next = recurring.getDate();
                }

            }

            // The Calendar gives the day of month, while SimpleDateFormat "MMM" gives the month
            // abbreviation in the default locale.
            Calendar cal = Calendar.getInstance();
            cal.setTime(next);
            holder.next.setVisibility(View.VISIBLE);
            holder.next.setText(nextString);
            // If formatting fails, the month and day views are hidden instead of showing partial
            // text; the NEXT or LAST label set above stays visible.
            try {
                holder.month.setVisibility(View.VISIBLE);
                String nextMonth = new SimpleDateFormat("MMM").format(next.getTime());
                holder.month.setText(nextMonth);
                holder.day.setVisibility(View.VISIBLE);
                int nextDay = cal.get(Calendar.DAY_OF_MONTH);
                holder.day.setText(String.valueOf(nextDay));
            } catch (Throwable t) {
                holder.month.setVisibility(View.GONE);
                holder.day.setVisibility(View.GONE);
            }

            // The touch listener returns true for every event, so the switch never toggles on its
            // own. Its state changes only from the YES button of the dialog.
            holder.recurringStatus.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    // Without an active payment method, only an explanation with OK is shown, and
                    // the switch cannot be turned on from here.
                    if (recurring.getPaymentStatus() != 1) {
                        builder.setTitle("Confirmation");
                        builder.setMessage("The payment method associated with this recurring transaction is no longer active. To enable this recurring transaction, please edit it and select a new payment method");
                        builder.setPositiveButton("OK", (dialog, which) -> {
                            dialog.dismiss();
                        });
                    } else {
                        String message;
                        // The word shown is the reverse of the current state: an unchecked switch
                        // asks to "enable".
                        if (!((Switch) v).isChecked()) {
                            message = "enable";
                        } else {
                            message = "disable";
                        }
                        builder.setTitle("Confirmation");
                        builder.setMessage("Are you sure you want to " + message + " this recurring transaction?");
                        builder.setPositiveButton("YES", (dialog, which) -> {
                            // The switch is flipped before the listener is told, so
                            // toggleRecurring sees the new checked state.
                            holder.recurringStatus.setChecked(!holder.recurringStatus.isChecked());
                            mListener.toggleRecurring(holder.recurringStatus);
                            dialog.dismiss();
                        });
                        builder.setNegativeButton("NO", (dialog, which) -> {
                            dialog.dismiss();
                        });
                    }
                    builder.create().show();
                }
                return true;
            });
            // Each bind adds another click subscription to the fragment's dispose bag. The
            // 2-second throttle drops repeated taps on the card.
            getDisposeBag().add(RxView.clicks(holder.itemView)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(click -> {
                        if (recurring != null) {
                            DashboardFragment.this.mListener.launchRecurring(recurring, holder.itemView.findViewById(R.id.view_start));
                        }
                    }));
        }

        @Override
        public int getItemCount() {
            // Equivalent to the list size, with 0 when the list is null.
            return mDataset != null && mDataset.size() > 0 ? mDataset.size() : 0;
        }

        class RecurringHolder extends Section<Recurring>.SectionHolder {
            Switch recurringStatus;
            TextView title;
            TextView details;
            ImageView paymentIcon;
            TextView next;
            TextView day;
            TextView month;

            public RecurringHolder(View v) {
                super(v);
                recurringStatus = v.findViewById(R.id.recurring_status);
                title = v.findViewById(R.id.title);
                details = v.findViewById(R.id.recurring_details);
                paymentIcon = v.findViewById(R.id.payment_icon);
                next = v.findViewById(R.id.next);
                day = v.findViewById(R.id.day);
                month = v.findViewById(R.id.month);
            }
        }
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                                //
//                            Fav Org Section Holder                                              //
//                                                                                                //
////////////////////////////////////////////////////////////////////////////////////////////////////

    private class FaveOrgSection extends Section<Organization> {
        /**
         * The list starts non-null and empty, so setList's clear and the count checks are valid
         * before any data arrives.
         */
        FaveOrgSection() {
            super(new ArrayList<>());
        }

        /**
         * Set by the upcoming-events observer to true whenever a ticket or event card is showing.
         */
        private boolean hideCode = false;

        void hideCodePrompt(boolean shouldHide)
        {
            hideCode = shouldHide;
        }

        @Override
        public int getItemCount() {
            // An empty section still reports one item, so a single empty-state card takes the
            // place of the favorites list.
            return mDataset != null && mDataset.size() > 0 ? mDataset.size() : 1;
        }

        /**
         * Copies the array's values into a new list and replaces mDataset with it, so the adapter
         * sees a fresh list on each emission.
         */
        public void setList(LongSparseArray<Organization> array) {
            if (array != null && array.size() > 0) {
                List<Organization> list = new ArrayList<>();
                for(int index = 0; index < array.size(); index++) {
                    list.add(array.valueAt(index));
                }
                // Sorts with String.compareTo, which is case-sensitive, so "Zoo" sorts before
                // "apple".
                Collections.sort(list, (organization, organization2) -> {
                    return organization.getName().compareTo(organization2.getName());
                });
                mDataset = list;
            } else {
                mDataset.clear();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            // The holder type depends on whether any favorites exist when the holder is created,
            // not on a view type. A data change between create and bind can make the cast in
            // onBindViewHolder fail.
            if (mDataset != null && mDataset.size() >= 1) {
                return new FaveOrgHolder(LayoutInflater.from(DashboardFragment.this.getContext())
                        .inflate(R.layout.widget_fav_org_card, parent, false));
            } else {
                return new EmptyOrgHolder(LayoutInflater.from(getContext())
                        .inflate(R.layout.widget_empty_results, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // In the empty state no organization exists for this position, and the code treats the
            // null from getItemAt as that case.
            Organization favoredOrganization = getItemAt(position);
            // empty state
            if (favoredOrganization == null && (mDataset == null || mDataset.size() < 1)) {
                // The empty-state card's button opens the same organization search as the toolbar
                // search action.
                EmptyOrgHolder holder = (EmptyOrgHolder) viewHolder;
                // set UI Accordingly
                holder.title.setText(R.string.no_favorites);
                holder.message.setText(R.string.no_favorites_search_orgs);
                holder.action.setText(R.string.no_favorites_button);

                // set action
                getDisposeBag().add(RxView.clicks(holder.action)
                        .throttleFirst(2, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(click -> mListener.initiateOrgSearch()));

            } else{
                // A null item while the list has data is skipped, leaving the holder as it was.
                if (favoredOrganization == null) {
                    return;
                }
                FaveOrgHolder holder = (FaveOrgHolder) viewHolder;

                // Every card here is a favorite, so the button starts selected, and
                // toggleButtonColor applies that selected look.
                holder.favButton.setButtonIsSelected(true);
                holder.favButton.setOrg(favoredOrganization);
                holder.favButton.toggleButtonColor();

                holder.orgName.setText(favoredOrganization.getName());

                // The default card is applied before any image request, so it shows while loading,
                // when there is no image URL, and when loading fails.
                displayDefaultCard(holder);
                if (favoredOrganization.getCardImage() != null
                        && favoredOrganization.getCardImage().length() > 0) {
                    // Picasso keeps a Target only through a weak reference, so the target is also
                    // stored as the view's tag below to keep it alive until the image arrives.
                    Target target = new Target() {
                        @Override
                        public void onPrepareLoad(Drawable placeHolderDraw) {
                            holder.loadingHolder.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            displayDefaultCard(holder);
                            holder.backgroundHolder.setBackgroundResource(R.drawable.placeholder_bg);
                        }

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom arg1) {
                            // After detach, getResources would throw, so a bitmap that arrives
                            // late is dropped.
                            if (getContext() == null) {
                                return;
                            }
                            displayCustomCard(holder);

                            holder.backgroundHolder.setBackground(new BitmapDrawable(getResources(), bitmap));

                        }

                    };

                    // Posting waits until the card has been laid out, so getWidth and getHeight
                    // return its real size for resize.
                    holder.backgroundHolder.post(() -> {
                        int width = holder.backgroundHolder.getWidth();
                        int height = holder.backgroundHolder.getHeight();
                        // Sizes are raised to at least 1 pixel, because resize with a 0 width or
                        // height fails before layout has happened.
                        if (width < 1) width = 1;
                        if (height < 1) height = 1;
                        holder.backgroundHolder.setTag(target);
                        if (favoredOrganization.getCardImage() != null) {
                            Picasso.get().load(favoredOrganization.getCardImage())
                                    .resize(width, height)
                                    .centerCrop()
                                    .tag(DASHBOARD_PICASSO_TAG).into(target);
                        } else {
                            // The outer check already requires a non-empty card image, so this
                            // placeholder request is reached only if getCardImage returns null on
                            // this later call.
                            Picasso.get().load(R.drawable.placeholder_bg)
                                    .resize(width, height)
                                    .centerCrop()
                                    .tag(DASHBOARD_PICASSO_TAG).into(target);

                        }
                    });
                }

                // Each button has its own 2-second throttle, so taps on donate, card and favorite
                // are filtered separately.
                getDisposeBag().add(RxView.clicks(holder.donateButton)
                        .throttleFirst(2, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(click -> mListener.goToDonationForm(favoredOrganization)));

                getDisposeBag().add(RxView.clicks(holder.itemView)
                        .throttleFirst(2, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(click -> mListener.loadOrgDetailsFragment(favoredOrganization,
                                holder.itemView)));

                getDisposeBag().add(RxView.clicks(holder.favButton)
                        .throttleFirst(2, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(click -> mListener.confirmAction(holder.favButton)));
            }
        }

        /**
         * Resets the card to the plain look: stock background, no gradient, no spinner, and black
         * text with a zero-radius shadow, which removes any shadow.
         */
        private void displayDefaultCard(FaveOrgHolder holder) {
            holder.backgroundHolder.setBackgroundResource(R.drawable.graphic_org_card);
            holder.gradientHolder.setBackgroundResource(0);
            holder.loadingHolder.setVisibility(View.GONE);
            holder.orgName.setTextColor(ContextCompat.getColor(DashboardFragment.this.getContext(), R.color.colorGiviBlack));
            holder.orgName.setShadowLayer(0.f,0,0, 0);

        }

        /**
         * Used once a background image has loaded: a black gradient under white, shadowed text
         * keeps the name readable on any photo.
         */
        private void displayCustomCard(FaveOrgHolder holder) {

            holder.loadingHolder.setVisibility(View.GONE);
            holder.gradientHolder.setBackgroundResource(R.drawable.gradient_card_black);
            holder.orgName.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            holder.orgName.setShadowLayer(1.f,1,1, Color.BLACK);

        }

        class FaveOrgHolder extends Section<Organization>.SectionHolder {
            RelativeLayout loadingHolder;
            RelativeLayout backgroundHolder;
            LinearLayout gradientHolder;
            TextView orgName;
            FavoriteButton favButton;
            Button donateButton;

            FaveOrgHolder(View itemView) {
                super(itemView);
                loadingHolder = itemView.findViewById(R.id.loadingPanel);
                backgroundHolder = itemView.findViewById(R.id.card_background);
                gradientHolder = itemView.findViewById(R.id.content_wrap);
                orgName = itemView.findViewById(R.id.org_name);
                favButton = itemView.findViewById(R.id.favorite_org);
                donateButton = itemView.findViewById(R.id.fav_org_donate_button);
            }
        }
        class EmptyOrgHolder extends Section<Organization>.SectionHolder {
            TextView title;
            TextView message;
            Button action;
            EmptyOrgHolder(View itemView) {
                super(itemView);
                // The view was inflated against the RecyclerView parent, so its layout params are
                // RecyclerView.LayoutParams; the vertical margins are 90 raw pixels, not dp.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                params.setMargins(params.getMarginStart(), 90, params.getMarginEnd(), 90);
                itemView.setLayoutParams(params);
                title = itemView.findViewById(R.id.title);
                message = itemView.findViewById(R.id.message);
                action = itemView.findViewById(R.id.action_button);
            }
        }
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                                //
//                        Current/Upcoming Ticket Card Holder                                     //
//                                                                                                //
////////////////////////////////////////////////////////////////////////////////////////////////////

    private class TicketSection extends Section<Event> {
        /**
         * Copied from shared preferences by bindTicket and read by onBindViewHolder and its click
         * handler, so bindTicket must run before a bind to show current values.
         */
        private long lastTicketId;
        private long lastTicketEventId;
        private int lastTicketBidNumber;
        private long lastTicketAuctionId;

        /**
         * The list always has exactly one slot; a null in slot 0 means no ticket, and bindTicket
         * only ever replaces that slot.
         */
        TicketSection() {
            super(new ArrayList<Event>());
            mDataset.add(null);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            return new TicketHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.viewholder_event_participant, parent, false));
        }

        /**
         * A saved ticket shows only if its event is still among the upcoming events, has status 1,
         * and either has no end date or ended less than one day ago.
         */
        void bindTicket() {
            SharedPreferences prefs = DataRequestQueue.getInstance().getSharedPreferences();
            lastTicketId = prefs.getLong("lastTicketId", 0);
            lastTicketAuctionId = prefs.getLong("lastTicketAuctionId", 0);
            lastTicketEventId = prefs.getLong("lastTicketEventId", 0);
            lastTicketBidNumber = prefs.getInt("lastTicketBidNumber", 0);
            // Missing preference keys read as 0, so with no saved ticket the event is looked up
            // under id 0.
            Event event = DataRequestQueue.getInstance().getUpcomingEvents().get(lastTicketEventId);
            if (event == null
                    || event.getEventStatus() != 1
                    || (event.getEndDate() != null && event.getEndDate().getTime() + DAY_MILLIS <= System.currentTimeMillis())) {
                // Example: an event that ended at 18:00 yesterday stops showing at 18:00 today,
                // when end + DAY_MILLIS is no longer after now.
                mDataset.set(0, null);
            } else {
                mDataset.set(0, event);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The labels and ticket width are set only when all four saved ids are positive and
            // slot 0 holds an event inside the one-day grace period. Otherwise the holder's
            // earlier text stays.
            TicketHolder holder = (TicketHolder) viewHolder;
            SharedPreferences prefs = DataRequestQueue.getInstance().getSharedPreferences();
            String lastTicketPackage = prefs.getString("lastTicketPackageName", "");
            String lastTicketName = prefs.getString("lastTicketName", "");
            // The package and participant names fall back to an empty string when they were never
            // saved.
            if (lastTicketId > 0
                    && lastTicketEventId > 0
                    && lastTicketBidNumber > 0
                    && lastTicketAuctionId > 0) {
                Event event = mDataset.get(0);
                if (event != null
                        && (event.getEndDate() == null || event.getEndDate().getTime() + DAY_MILLIS > System.currentTimeMillis())) {
                    holder.eventName.setText(event.getName());
                    holder.packageName.setText(lastTicketPackage);
                    holder.participantName.setText(lastTicketName);
                    holder.bidNumber.setText(String.format(getString(R.string.label_bid_number_format), lastTicketBidNumber));
                    int leftOff = holder.mTicketView.getLeftMargin();
                    int rightOff = holder.mTicketView.getRightMargin() ;
                    int maxWidth = Utilities.dpToPx(90, getContext());
                    // The image wrapper is 90 dp minus the ticket view's right margin, for example
                    // 180 px minus 20 px gives 160 px at density 2.0.
                    int width = maxWidth - rightOff;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image_wrap.getLayoutParams();
                    params.width = width;
                    params.setMargins(leftOff, params.topMargin, rightOff, params.bottomMargin);
                    holder.image_wrap.setLayoutParams(params);
                }
            }
            getDisposeBag().add(RxView.clicks(holder.itemView)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(click -> {
                        // The click checks only the auction and ticket ids at the time of the tap,
                        // and does nothing while either is 0.
                        if (lastTicketAuctionId > 0 && lastTicketId > 0) {
                            DashboardFragment.this.mListener.eventCheckin(lastTicketAuctionId, false, lastTicketId);
                        }
                    }));
        }

        @Override
        public int getItemCount() {
            // Slot 0 always exists, so the count is 1 exactly when a ticket event is stored.
            return mDataset.get(0) != null ? 1 : 0;
        }

        class TicketHolder extends Section<Event>.SectionHolder {
            RelativeLayout image_wrap;
            TicketView mTicketView;
            TextView eventName;
            TextView packageName;
            TextView participantName;
            TextView bidNumber;
            TicketHolder(View v) {
                super(v);
                image_wrap = v.findViewById(R.id.image_wrap);
                mTicketView = v.findViewById(R.id.ticket_view);
                eventName = v.findViewById(R.id.event_name);
                packageName = v.findViewById(R.id.ticket_name);
                participantName = v.findViewById(R.id.participant_name);
                bidNumber = v.findViewById(R.id.bid_number);
                // The shadow radius is set once per holder at creation, not on each bind.
                mTicketView.setShadowRadius(10);
            }

        }
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
//                                                                                                //
//                              Upcoming Event Prompt Section Holder                              //
//                                                                                                //
////////////////////////////////////////////////////////////////////////////////////////////////////

    private class UpcomingEventSection extends Section<Event> {

        /**
         * mDataset starts null, so getItemCount reports 0 until the first setEvent call.
         */
        UpcomingEventSection() {
            super(null);

        }

        // I want to force this to only contain one Item.    The "mDataset" should only ever be set to a singleton
        void setEvent(Event event)
        {
            // Replace the member data with a single-item list holding this Event (which may be null)
            mDataset = Collections.singletonList(event);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent)
        {
            // Inflate and return new ViewHolder
            return new UpcomingEventHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.viewholder_upcoming_event_prompt, parent, false));
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            // getItemCount returns 1 only when slot 0 is non-null, so the event read below is
            // expected to be present whenever a bind happens.
            UpcomingEventHolder upcomingEventHolder = (UpcomingEventHolder) holder;

            // get Event model from mDataset
            Event event = mDataset.get(0);

                //Set the Label of the UI based on the appropraite string format
                if (event.getStartDate() != null && event.getStartDate().getTime() > System.currentTimeMillis()) {
                    // A start within the next 24 hours uses the "starting" text; a later start
                    // uses "coming up". For example, a start five hours away says starting, and
                    // one three days away says coming up.
                    if (event.getStartDate().getTime() < System.currentTimeMillis() + DAY_MILLIS) {
                        upcomingEventHolder.eventText.setText( String.format(getString(R.string.upcoming_event_starting_format), event.getName()));
                    } else {
                        upcomingEventHolder.eventText.setText( String.format(getString(R.string.upcoming_event_coming_up_format), event.getName()));
                    }

                } else {
                    // Events with no start date, or with a start that has already passed, use the
                    // "started" text.
                    upcomingEventHolder.eventText.setText( String.format(getString(R.string.upcoming_event_started_format), event.getName()));
                }

            // Clicking the button asks the listener to launch the check-in for this event
            getDisposeBag().add(RxView.clicks(upcomingEventHolder.eventButton)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(click -> DashboardFragment.this.mListener.eventCheckin(event.getForm(), true, 0)));
        }



        @Override
        public int getItemCount()
        {
            // Reports 1 for a single non-null event, and 0 when mDataset is null or holds only
            // null.
            return mDataset != null && (mDataset.size() != 1 || mDataset.get(0) != null)
            ? 1 : 0;
        }

        // New View Holder subclass for this
        class UpcomingEventHolder extends SectionHolder
        {
            MaterialCardView cardView;
            TextView eventText;
            Button eventButton;


            UpcomingEventHolder(View v)
            {
                super(v);
                // The cast requires the inflated layout's root view to be a MaterialCardView.
                cardView = (MaterialCardView) itemView;
                eventText = itemView.findViewById(R.id.upcoming_event_text);
                eventButton = itemView.findViewById(R.id.upcoming_event_button);
            }



        }
    }

}
