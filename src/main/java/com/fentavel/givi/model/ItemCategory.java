/*
 * Models a timed category with optional bid-start, start and end dates read from JSON, and runs a
 * countdown ticker for it. readCategory copies fields through setters that raise wasUpdated on
 * real changes, then marks the object initialized, after which date changes rebuild the ticker.
 * startTimer builds an RxJava interval stream whose period, chosen by setInterval, shrinks from
 * minutes to seconds as the deadline nears; each tick recomputes the text in t. mObserverSubject
 * emits true after the stream is replaced and false on state changes. getTimerState and
 * getTimerUnits derive the shown state and remaining time from the dates.
 */
package com.fentavel.givi.model;

import com.fentavel.androidcore.func.extensions.DateKt;
import com.fentavel.androidcore.func.extensions.TimeKt;
import com.fentavel.androidcore.func.formatter.time.TimerUnits;
import com.fentavel.androidcore.model.category.AuctionCategory;
import com.fentavel.givi.func.extension.TimerUnitsKt;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ItemCategory {
    /**
     * Latest ticker text written by t_remaining: a prefix plus the formatted remaining time, or
     * "Item Ended".
     */
    public String t = "";
    private int interval = 1;
    private boolean observableStarted = false;
    private boolean isCheckout = false;
    private boolean isPrivate = false;
    private boolean wasUpdated = false;
    private String name = "";
    private Date endDate;
    private long id;
    private long endDateSeconds = 0;
    private long bidStartSeconds = 0;
    private Observable<String> mTicker;
    private Date prebiddingStartDate;
    /**
     * Emits true right after mTicker has been replaced, and false to signal a state change such as
     * the action phase beginning.
     */
    private PublishSubject<Boolean> mObserverSubject = PublishSubject.create();
    private Date startDate;
    private TimeUnit timeUnit = TimeUnit.MINUTES;
    private int type = 0;
    /**
     * resumed gates ticks through the stream's filter, while mTimerStopped ends the stream through
     * takeWhile.
     */
    private AtomicBoolean resumed = new AtomicBoolean();
    private AtomicBoolean mTimerStopped = new AtomicBoolean();
    /**
     * Whole seconds until the end date once actions can occur, otherwise until the bid start; it
     * can be negative.
     */
    public long timeRemaining = 0;
    private int weight = 0;
    private String timezone;
    private boolean initialized = false;
    private boolean onReady = false;
    /**
     * Seconds before the deadline at which ticking switches to once per second.
     */
    private int threshold = 300;

    public void startTimer() {
        this.resumed.set(true);
        this.mTimerStopped.set(false);
        // Seeding onReady with the current state keeps t_remaining from announcing a transition
        // that has already happened.
        this.onReady = actionsCanOccur();
        getTimeRemaining();
        // A deadline already past builds no ticker, and an existing mTicker is reused rather than
        // rebuilt.
        if (!this.observableStarted && this.timeRemaining >= 0) {
            this.observableStarted = true;
            if (this.mTicker == null) {
                setInterval(true);
                setTickerObservable();
            }
        }
    }

    // Ticks every second close to the threshold and every minute otherwise; returns whether the ticker must be rebuilt.
    private boolean setInterval(boolean force) {
        // Example: with 250 s left and minute ticks, this branch switches to 1-second ticks. It
        // also catches the short catch-up interval of the next branch once that interval has
        // brought the countdown to the threshold.
        if ((this.timeUnit == TimeUnit.MINUTES || this.interval > 1) && this.timeRemaining <= this.threshold) {
            this.interval = 1;
            this.timeUnit = TimeUnit.SECONDS;
            return true;
        } else if (this.timeUnit == TimeUnit.MINUTES && this.timeRemaining < this.threshold + 60) {
            this.timeUnit = TimeUnit.SECONDS;
            this.interval = ((int) this.timeRemaining) % 60;
            return true;
        } else if (force || (this.timeUnit == TimeUnit.SECONDS && this.timeRemaining >= this.threshold + 60)) {
            this.interval = 1;
            this.timeUnit = TimeUnit.MINUTES;
            return true;
        } else {
            return false;
        }
    }

    private void setTickerObservable() {
        // startWith(-1) emits at once, so subscribers get text without waiting a full period.
        // replay(1).refCount() shares one upstream, so map's side effects run once per tick and a
        // late subscriber gets the last text.
        this.mTicker = Observable.interval((long) this.interval, this.timeUnit).startWith(-1L).takeWhile(tick -> mTimerStopped.get() == false).filter(tick -> resumed.get()).map(tick -> {
            t_remaining();
            if (setInterval(false)) {
                // The new stream has the new period; the current one is not disposed here, and
                // subscribers move over only by subscribing again after the true signal.
                setTickerObservable();
                mObserverSubject.onNext(true);
            }
            return t;
        }).replay(1).refCount();
    }

    public void subscribeResubObserver(Observer<Boolean> resubscribe) {
        if (this.mObserverSubject != null) {
            // Listeners receive the signals on the Android main thread.
            this.mObserverSubject.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(resubscribe);
        }
    }

    public void subscribeObserver(Observer<String> ticker) {
        // Does nothing until startTimer has built mTicker.
        if (this.mTicker != null) {
            this.mTicker.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(ticker);
        }
    }

    private void getTimeRemaining() {
        if (actionsCanOccur()) {
            // Milliseconds are truncated to whole seconds before subtracting.
            this.timeRemaining = this.endDateSeconds - (System.currentTimeMillis() / 1000);
        } else {
            this.timeRemaining = this.bidStartSeconds - (System.currentTimeMillis() / 1000);
        }
    }

    public String getTickerText() {
        StringBuilder sb = new StringBuilder();
        // NOT_STARTED and ENDED add no prefix, leaving only the formatted units.
        switch (getTimerState()) {
            case STARTED:
                sb.append("Ends in ");
                break;
            case ACTIONS_NOT_STARTED:
                sb.append("Starts in ");
                break;
        }
        sb.append(TimerUnitsKt.auctionTickerPrint(getTimerUnits()));
        return sb.toString();
    }

    private void t_remaining() {
        getTimeRemaining();
        if (this.timeRemaining > 0) {
            if (actionsCanOccur()) {
                this.t = "Ends in ";
                // onReady flips once on entering the action phase, so only a single false is sent
                // for that change.
                if (!this.onReady) {
                    this.onReady = true;
                    if (this.mObserverSubject != null) {
                        this.mObserverSubject.onNext(false);
                    }
                }
            } else {
                this.t = "Starts in ";
            }
            this.t += TimerUnitsKt.auctionTickerPrint(getTimerUnits());
        } else if (this.endDateSeconds <= 0 || this.endDateSeconds - (System.currentTimeMillis() / 1000) >= 1) {
            if (this.mObserverSubject != null) {
                this.mObserverSubject.onNext(false);
            }
        } else {
            // Pausing keeps later ticks out of map while the stream stays alive for resumeTimer.
            pauseTimer();
            this.t = "Item Ended";
        }
    }

    public void pauseTimer() {
        this.resumed.set(false);
    }

    public void resumeTimer() {
        this.resumed.set(true);
    }

    public void stopTimer() {
        // takeWhile completes the current ticker on its next tick; clearing observableStarted lets
        // startTimer build again.
        this.mTimerStopped.set(true);
        this.observableStarted = false;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        if (!this.name.equals(name)) {
            this.wasUpdated = true;
            this.name = name;
        }
    }

    public boolean actionsCanOccur() {
        // Compares at whole-second precision; with no bid-start date, actions are allowed.
        return this.prebiddingStartDate == null || this.bidStartSeconds * 1000 < System.currentTimeMillis();
    }

    public java.util.Date getPrebiddingStartDate() {
        return this.prebiddingStartDate;
    }

    public void setPrebiddingStartDate(Object value) {
        // Before the first readCategory finishes, the cached seconds are cleared so they reflect
        // only this value.
        if (!this.initialized) {
            this.bidStartSeconds = 0;
        }
        Date date;
        if (value instanceof String) {
            date = DateKt.toIso8601((String) value);
        } else if (value instanceof Date) {
            date = (Date) value;
        } else {
            date = null;
        }
        // Before initialization, only a first assignment is taken; afterwards, any real change is
        // taken, including clearing.
        if (canSetDate(this.prebiddingStartDate, date)) {
            this.wasUpdated = true;
            this.prebiddingStartDate = date;
            // Clearing the date leaves bidStartSeconds at its previous value.
            if (date != null) {
                this.bidStartSeconds = date.getTime() / 1000;
            }
            if (this.initialized) {
                // After initialization, a positive start time forces a fresh interval and ticker,
                // refreshes t, and emits true. false then follows in every accepted case.
                if (this.bidStartSeconds > 0) {
                    setInterval(true);
                    setTickerObservable();
                    t_remaining();
                    this.mObserverSubject.onNext(true);
                }
                this.mObserverSubject.onNext(false);
            }
        } else if (this.prebiddingStartDate != null && date == null) {
            this.wasUpdated = true;
            pauseTimer();
            this.mObserverSubject.onNext(false);
        }
    }

    public boolean hasStarted() {
        // Both start and end must be known, and start must lie strictly in the past.
        if (this.endDate == null || this.startDate == null || !this.startDate.before(Calendar.getInstance().getTime())) {
            return false;
        }
        return true;
    }

    private boolean canSetDate(Date oldDate, Date newDate) {
        // Example: old null and new null returns true before init but false after it; two equal
        // dates after init return false.
        if (!this.initialized) {
            return oldDate == null;
        } else {
            if (oldDate == null) {
                return newDate != null;
            } else {
                if (newDate == null) {
                    return true;
                }
                return oldDate.compareTo(newDate) != 0;
            }
        }
    }

    public java.util.Date getStartDate() {
        return this.startDate;
    }

    public void setStartDate(Object value) {
        Date date;
        if (value instanceof String) {
            date = DateKt.toIso8601((String) value);
        } else if (value instanceof Date) {
            date = (Date) value;
        } else {
            date = null;
        }
        if (canSetDate(this.startDate, date)) {
            this.wasUpdated = true;
            this.startDate = date;
        }
    }

    public boolean categoryEnded() {
        // A missing end date counts as ended.
        return this.endDate == null || this.endDate.getTime() <= System.currentTimeMillis();
    }

    public java.util.Date getEndDate() {
        return this.endDate;
    }

    public void setEndDate(Object value) {
        if (!this.initialized) {
            this.endDateSeconds = 0;
        }
        Date date;
        if (value instanceof String) {
            date = DateKt.toIso8601((String) value);
        } else if (value instanceof Date) {
            date = (Date) value;
        } else {
            date = null;
        }
        // Mirrors setPrebiddingStartDate for the end date, keeping endDateSeconds for the tick
        // arithmetic.
        if (canSetDate(this.endDate, date)) {
            this.wasUpdated = true;
            this.endDate = date;
            if (date != null) {
                this.endDateSeconds = date.getTime() / 1000;
            }
            if (this.initialized) {
                if (this.endDateSeconds > 0) {
                    setInterval(true);
                    setTickerObservable();
                    t_remaining();
                    this.mObserverSubject.onNext(true);
                }
                this.mObserverSubject.onNext(false);
            }
        }
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        if (this.type != type) {
            this.wasUpdated = true;
            this.type = type;
        }
    }

    public String getTimezone() {
        return this.timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setCheckoutOpen(boolean checkout) {
        if (this.isCheckout != checkout) {
            this.isCheckout = checkout;
            this.wasUpdated = true;
        }
    }

    public boolean isCheckoutOpen() {
        return this.isCheckout;
    }

    public void setWasUpdated(boolean updated) {
        this.wasUpdated = updated;
    }

    public boolean hasUpdated() {
        return this.wasUpdated;
    }

    public boolean isPrivate() {
        return this.isPrivate;
    }

    public void setPrivate(boolean privateCategory) {
        if (this.isPrivate != privateCategory) {
            this.isPrivate = privateCategory;
            this.wasUpdated = true;
        }
    }

    public void readCategory(JSONObject object) {
        // Resetting first makes hasUpdated report only changes made by this payload.
        this.wasUpdated = false;
        try {
            // A missing id throws, and through the catch below skips every other field.
            setId(object.getLong("id"));
            if (object.has("name")) {
                setName(object.getString("name"));
            }
            // Bid start is set before the end date, so the end-date refresh in t_remaining already
            // sees the new bid start.
            if (object.has("bidStartTimeIso")) {
                setPrebiddingStartDate(object.getString("bidStartTimeIso"));
            }
            if (object.has("startTimeIso")) {
                setStartDate(object.getString("startTimeIso"));
            }
            if (object.has("endTimeIso")) {
                setEndDate(object.getString("endTimeIso"));
            }
            if (object.has("private")) {
                // getInt throws on a non-numeric value and abandons the remaining keys, whereas
                // checkout uses optInt and falls back to 0.
                setPrivate(object.getInt("private") == 1);
            }
            if (object.has("checkout")) {
                setCheckoutOpen(object.optInt("checkout", 0) == 1);
            }
            if (object.has("weight")) {
                setWeight(object.getInt("weight"));
            }
            if (object.has("itemType")) {
                setType(object.getInt("itemType"));
            } else {
                // An absent itemType gives type 1.
                setType(1);
            }
        } catch (Throwable e) {
        }
        // Set even after a failed read, so later date changes take the live-update path.
        this.initialized = true;
    }

    public TimerUnits getTimerUnits() {
        switch (getTimerState()) {
            case ACTIONS_NOT_STARTED:
                if (this.prebiddingStartDate == null) {
                    return new TimerUnits(0);
                }
                return new TimerUnits(this.prebiddingStartDate.getTime() - TimeKt.now());
            case STARTED:
                if (this.endDate == null) {
                    return new TimerUnits(0);
                }
                return new TimerUnits(this.endDate.getTime() - TimeKt.now());
            case NOT_STARTED:
                if (this.startDate == null) {
                    return new TimerUnits(0);
                }
                return new TimerUnits(this.startDate.getTime() - TimeKt.now());
            default:
                return new TimerUnits(0);
        }
    }

    public AuctionCategory.TimerState getTimerState() {
        // Checks run in order. Example: a passed start with the bid start and end both ahead gives
        // ACTIONS_NOT_STARTED.
        if (!hasStarted()) {
            return AuctionCategory.TimerState.NOT_STARTED;
        }
        if (this.prebiddingStartDate != null && !actionsCanOccur() && !categoryEnded()) {
            return AuctionCategory.TimerState.ACTIONS_NOT_STARTED;
        }
        if (actionsCanOccur() && !categoryEnded()) {
            return AuctionCategory.TimerState.STARTED;
        }
        return AuctionCategory.TimerState.ENDED;
    }

    public boolean isEndingSoon() {
        // True within 300000 ms (five minutes) on either side of the end, so also briefly after
        // it; endDate must be non-null.
        return Math.abs(this.endDate.getTime() - TimeKt.now()) < 300000;
    }

    public int getWeight() {
        return this.weight;
    }

    public void setWeight(int sort) {
        // Unlike most setters, this leaves wasUpdated unchanged.
        this.weight = sort;
    }
}
