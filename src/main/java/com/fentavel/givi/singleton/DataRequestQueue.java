/*
 * Keeps the signed-in user's account data in one process-wide instance, fetches it from the
 * account API with Volley POST requests, and publishes each change through RxJava subjects and one
 * LiveData. Callers subscribe with the subscribe* methods, then request data with pullUserData or
 * a getLatest* method. A getLatest* method either re-emits the cache when it is under five minutes
 * old or calls pullData. The pullData response listener hands each JSON section to a read* method,
 * which merges it into the shared maps, stamps its last*Update time and emits the map on its
 * relay. Request URLs are built from the environment and the account id, and each body carries
 * api_token from getBaseParams, so the token and id must be set before fetching. clearAll empties
 * the maps, the preferences and the Realm session, then replaces every subject except
 * fullPullRelay, so subscribers must subscribe again afterwards.
 */
package com.fentavel.givi.singleton;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.fentavel.androidcore.api.APIHandler;
import com.fentavel.androidcore.func.extensions.CollectionKt;
import com.fentavel.givi.GiviApplication;
import com.fentavel.givi.model.Account;
import com.fentavel.givi.model.Contact;
import com.fentavel.givi.model.Event;
import com.fentavel.givi.model.Form;
import com.fentavel.givi.model.GiviNotification;
import com.fentavel.givi.model.Organization;
import com.fentavel.givi.model.PaymentMethod;
import com.fentavel.givi.model.Recurring;
import com.fentavel.givi.model.Session;
import com.fentavel.givi.model.Transaction;
import com.fentavel.givi.model.TransactionSuper;
import com.fentavel.givi.model.UserActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance. Its maps are changed in place by response listeners and
 * emitted by reference, so subscribers receive the same live instances each time, not snapshots.
 */
public class DataRequestQueue {
    public boolean DEBUG = false;
    /**
     * Five minutes in milliseconds (5 × 60 × 1000 = 300000). The getLatest* methods serve the
     * cache while the matching last*Update stamp is at most this old.
     */
    public final int UPDATE_INTERVAL = 5 * 60 * 1000;

    private static DataRequestQueue mInstance;
    private SharedPreferences sharedPreferences;

    /**
     * Epoch milliseconds of the last completed read of each section. A value of 0 means never
     * read, so the first getLatest* call always fetches. clearAll resets all six stamps to 0.
     */
    private long lastTransactionUpdate = 0;
    private long lastRecurringUpdate = 0;
    private long lastPaymentUpdate = 0;
    private long lastOrgUpdate = 0;
    private long lastProfileUpdate = 0;
    private long lastUpcomingEventsUpdate = 0;

    /**
     * Sent as api_token in every POST body through getBaseParams. It stays empty until
     * setAccountToken is called, and hasValidAccountCred treats empty as not signed in.
     */
    private String accountToken = "";
    /**
     * Chooses the host in getEnvironmentUrl and getDonationEnvironmentUrl. getInstance sets it to
     * secure, and no shown code changes it afterwards.
     */
    private String environment = "";

    /**
     * Favorited organizations keyed by organization id. readOrgs and linkOrg both modify it and
     * emit this same instance on organizationsRelay.
     */
    private LongSparseArray<Organization> favoritedOrgs = new LongSparseArray<>();
    /**
     * Replay size 1, so a late subscriber immediately gets the latest map. wipeRelays swaps in a
     * new subject, and subscribers of the old one are left detached.
     */
    private ReplaySubject<LongSparseArray<Organization>> organizationsRelay = ReplaySubject.createWithSize(1);

    private LongSparseArray<PaymentMethod> paymentMethods = new LongSparseArray<>();
    private ReplaySubject<LongSparseArray<PaymentMethod>> paymentMethodsRelay = ReplaySubject.createWithSize(1);

    /**
     * Backing store for paymentMethodLiveData. updatePaymentRelay posts a List built by
     * CollectionKt.toList from paymentMethods here each time that map is emitted.
     */
    private MutableLiveData<List<PaymentMethod>> paymentMethodMutableLiveData = new MutableLiveData<>();
    /**
     * Read-only view for observers. clearAll does not replace it, so its observers keep receiving
     * values after a reset.
     */
    public LiveData<List<PaymentMethod>> paymentMethodLiveData = paymentMethodMutableLiveData;

    private UserActivity userActivity = new UserActivity();
    /**
     * Despite its name, it carries the whole UserActivity. initializeRelay, readUserActivity and
     * the getLatestUserActivity cache path all emit on it.
     */
    private ReplaySubject<UserActivity> transactionRelay = ReplaySubject.createWithSize(1);

    private Account userAccount = new Account();
    /**
     * Unlike the other relays, this one starts unbounded and replays every past profile emission
     * to a new subscriber. After wipeRelays it is recreated with replay size 1.
     */
    private ReplaySubject<Account> profileRelay = ReplaySubject.create();

    private LongSparseArray<Recurring> recurringEntries = new LongSparseArray<>();
    private ReplaySubject<LongSparseArray<Recurring>> recurringRelay = ReplaySubject.createWithSize(1);

    private LongSparseArray<Event> upcomingEvents = new LongSparseArray<>();
    private ReplaySubject<LongSparseArray<Event>> upcomingEventsRelay = ReplaySubject.createWithSize(1);
    /**
     * Carries only a true signal after each readUpcomingEvents call. As a PublishSubject, it gives
     * nothing to subscribers that join after the signal.
     */
    private PublishSubject<Boolean> upcomingEventsSubject = PublishSubject.create();
    /**
     * Reports the outcome of notifying pulls (pullUserData) and of setUserData. wipeRelays does
     * not recreate it, so its subscribers survive clearAll.
     */
    private PublishSubject<Boolean> fullPullRelay = PublishSubject.create();
    private PublishSubject<GiviNotification> notificationRelay = PublishSubject.create();

    /**
     * Public, and replaceable through setCachedTransactions. clearAll leaves it untouched.
     */
    public ArrayList<TransactionSuper> cachedTransactions = new ArrayList<>();

    // this is meant to be private, so that getInstance() is the only way
    // to initialize this object
    private DataRequestQueue() {

    }

    /**
     * Creates the single instance lazily under the class lock, so concurrent first calls still
     * build only one. The application context must already exist, because it is read during
     * creation.
     */
    public static synchronized DataRequestQueue getInstance() {
        if (mInstance == null) {
            Context context = GiviApplication.getAppContext();
            mInstance = new DataRequestQueue();
            // Fixed environment name. getEnvironmentUrl and getDonationEnvironmentUrl map it to
            // their base URLs.
            mInstance.environment = "secure";

            // Opens the same private preferences file that getSharedPreferences reopens if the
            // handle is ever null.
            mInstance.sharedPreferences = context.getSharedPreferences(
                    "GiviPrefs",
                    Context.MODE_PRIVATE
            );
        }

        return mInstance;
    }

    /**
     * Uses postValue so it can be called from any thread. LiveData delivers only the latest posted
     * list to observers, on the main thread.
     */
    public void updatePaymentRelay() {
        List<PaymentMethod> paymentMethodsList = CollectionKt.toList(paymentMethods);
        paymentMethodMutableLiveData.postValue(paymentMethodsList);
    }

    public Subject<GiviNotification> getNotificationRelay() {
        return notificationRelay;
    }

    //use this to initialize data when we can with anything we know we have already
    //like the activity
    public void initializeRelay() {
        // Pushes the current UserActivity, which may still be empty. Transaction subscribers then
        // get a first value without waiting for a network round trip.
        transactionRelay.onNext(userActivity);
    }

    /**
     * Signed in means a non-empty token and an account id of at least 1. In this class the id is
     * set by readProfile, so this stays false until a profile section has been read.
     */
    public boolean hasValidAccountCred() {
        if (getAccountToken() == null || getAccountToken().length() < 1) return false;
        if (this.userAccount == null
                || this.userAccount.getId() < 1)
            return false;

        return true;
    }

    //validate the essential data of the account that we cache locally
    //in order to consider the account valid
    public boolean validateAccountData() {
        if (!hasValidAccountCred()) return false;
        long lastLogin = 0;
        // A missing key reads as 0. Any throw, such as a value stored under another type, also
        // leaves 0. Both cases count as expired.
        try {
            lastLogin = sharedPreferences.getLong("lastLogin", 0);
        } catch (Throwable t) {

        }

        // The span is 72 × 60 × 60 × 1000 = 259200000 ms, which fits in an int. Example: a login
        // 73 hours ago is older than now minus this span, so the key is removed and the cache is
        // rejected.
        if (lastLogin < System.currentTimeMillis() - (72 * 60 * 60 * 1000)) {
            //If the last login is not within the past 72 hours, we will ignore the cache
            removeSharedPreference("lastLogin");
            return false;
        }

        // Slides the window forward: each passing validation restarts the 72 hours, so regular use
        // keeps the cache valid.
        setSharedPreference("lastLogin", System.currentTimeMillis());
        return true;
    }

    //true if the last login was within the past 72 hours
    public boolean checkLastLogin() {
        long lastLogin = 0;
        try {
            lastLogin = sharedPreferences.getLong("lastLogin", 0);
        } catch (Throwable t) {

        }

        // Same 72-hour test as validateAccountData, but read-only. It neither refreshes nor
        // removes lastLogin, and it skips the credential check.
        return System.currentTimeMillis() - (72 * 60 * 60 * 1000) < lastLogin;
    }

    // this returns true if the account has a name loaded
    public boolean isSeeminglyLoaded() {
        // True only when the cached account has a name of at least one character.
        return getUserAccount() != null
                && getUserAccount().getName().length() > 0;
    }

    /**
     * Picks the typed put that matches the runtime type. A value of any other type, or null,
     * stores nothing, although commit still runs. commit writes on the calling thread.
     */
    public void setSharedPreference(String key, Object object) {
        SharedPreferences.Editor preferences = sharedPreferences.edit();
        if (object instanceof Boolean) {
            preferences.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            preferences.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            preferences.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            preferences.putFloat(key, (Float) object);
        } else if (object instanceof String) {
            preferences.putString(key, (String) object);
        }

        preferences.commit();
    }

    /**
     * Removes the key synchronously. validateAccountData uses it to drop an expired lastLogin.
     */
    public void removeSharedPreference(String key) {
        SharedPreferences.Editor pref = sharedPreferences.edit();
        pref.remove(key);
        pref.commit();
    }

    /**
     * Clears every key, including lastLogin and the generated uuid, through an asynchronous apply.
     */
    public void clearAllSharedPreferences() {
        sharedPreferences.edit().clear().apply();
    }

    public String getEnvironment() {
        return environment;
    }

    /**
     * Maps the environment name to the account API base URL. secure and production share one host.
     * Any unlisted name falls to the default, which builds a host under the dev domain from the
     * name itself; for example, qa gives a qa host there.
     */
    public String getEnvironmentUrl() {
        String envUrl;
        switch (environment) {
            case "staging":
                envUrl = "https://sse.dev.donorsite.example";
                break;
            case "docker":
                envUrl = "https://docker.dev.donorsite.example";
                break;
            case "secure":
            case "production":
                envUrl = "https://sse.donorsite.example";
                break;
            case "awsbeta":
                envUrl = "https://awsbeta.donorsite.example";
                break;
            case "main":
                envUrl = "https://main.donorsite.example";
                break;
            default:
                envUrl = "https://" + environment + ".dev.donorsite.example";

        }

        return envUrl;
    }

    /**
     * Uses the same name-to-host mapping as getEnvironmentUrl. It differs only in the hosts chosen
     * for staging and for secure/production.
     */
    public String getDonationEnvironmentUrl() {
        String envUrl;
        switch (environment) {
            case "staging":
                envUrl = "https://staging.dev.donorsite.example";
                break;
            case "docker":
                envUrl = "https://docker.dev.donorsite.example";
                break;
            case "secure":
            case "production":
                envUrl = "https://secure.donorsite.example";
                break;
            case "awsbeta":
                envUrl = "https://awsbeta.donorsite.example";
                break;
            case "main":
                envUrl = "https://main.donorsite.example";
                break;
            default:
                envUrl = "https://" + environment + ".dev.donorsite.example";

        }

        return envUrl;
    }

    public String getAccountToken() {
        return accountToken;
    }

    public void setAccountToken(String accountToken) {
        this.accountToken = accountToken;
    }

    /**
     * Drops the token here and in APIHandler but keeps the account, the maps and the preferences.
     * clearAll is the full reset.
     */
    public void clearAccountData() {
        APIHandler.INSTANCE.setToken(null);
        accountToken = "";
    }

    /**
     * Returns a per-install identifier. It is generated on the first call, stored under uuid, and
     * reused after that until the preferences are cleared, for example by clearAll.
     */
    public String getUUID() {
        SharedPreferences sharedPreferences = getSharedPreferences();

        String uuid = "";
        if (sharedPreferences != null) {
            uuid = sharedPreferences.getString("uuid", "");
            if (uuid.length() < 1) {
                uuid = UUID.randomUUID().toString();
                SharedPreferences.Editor ed = sharedPreferences.edit();
                ed.putString("uuid", uuid);
                ed.commit();
            }
        }
        return uuid;
    }

    /**
     * Reopens the same GiviPrefs file if the field is null, so this getter returns a usable handle
     * once the app context exists.
     */
    public SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            Context context = GiviApplication.getAppContext();
            sharedPreferences = context.getSharedPreferences(
                    "GiviPrefs",
                    Context.MODE_PRIVATE
            );
        }

        return sharedPreferences;
    }

    /**
     * Returns the live instance, not a copy. clearAll replaces the field, so references taken
     * before a reset still point to the old account.
     */
    public Account getUserAccount() {
        return userAccount;
    }

    public UserActivity getUserActivity() {
        return userActivity;
    }

    /**
     * The map getters return live instances. Changes made through them by callers reach
     * subscribers only at the next emission.
     */
    public LongSparseArray<Organization> getFavoritedOrgs() {
        return favoritedOrgs;
    }

    public LongSparseArray<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public LongSparseArray<Recurring> getRecurringEntries() {
        return recurringEntries;
    }

    public LongSparseArray<Event> getUpcomingEvents() {
        return upcomingEvents;
    }

    public ArrayList<TransactionSuper> getCachedTransactions() {
        return cachedTransactions;
    }

    public void setCachedTransactions(ArrayList<TransactionSuper> cachedTransactions) {
        this.cachedTransactions = cachedTransactions;
    }

    /**
     * Callbacks run on the Android main thread. As a PublishSubject, this relay delivers only
     * notifications fired after the subscription.
     */
    public void subscribeToNotificationRelay(Observer<GiviNotification> callback) {
        notificationRelay.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(callback);
    }

    /**
     * Emits on the calling thread. observeOn in subscribeToNotificationRelay moves delivery to the
     * main thread.
     */
    public void firePushNotification(GiviNotification notification) {
        notificationRelay.onNext(notification);
    }

    /**
     * zip pairs the nth value from each of the four relays. skip(1) drops the first tuple, which
     * on relays that already hold a value is made of their replayed cached values. take(1) then
     * passes exactly one true, once each relay has emitted one more time, and completes. The
     * subjects are captured at call time, so after clearAll this zip must be built again.
     */
    public void subscribeToDashboardConnectionsZip(Observer<Boolean> observer) {
        Observable.zip(
                organizationsRelay,
                transactionRelay,
                recurringRelay,
                upcomingEventsRelay,
                (orgs, activity, recurring, uEvents) -> true
        ).skip(1).take(1).subscribe(observer);
    }

    /**
     * Replay size 1 gives the subscriber the latest UserActivity at once, then every later
     * emission, on the main thread. The subscription binds to the current subject, so callers must
     * subscribe again after clearAll; the same holds for each subscribe* method.
     */
    public void subscribeTransactionObserver(Observer<UserActivity> callback) {
        transactionRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(callback);
    }

    public void subscribeOrganizationObserver(Observer<LongSparseArray<Organization>> callback) {
        organizationsRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(callback);
    }

    public void subscribePaymentMethodObserver(Observer<LongSparseArray<PaymentMethod>> callback) {
        paymentMethodsRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(callback);
    }

    /**
     * A subscriber before the first clearAll receives every profile emitted so far, because this
     * relay starts unbounded.
     */
    public void subscribeProfileObserver(Observer<Account> callback) {
        profileRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(callback);
    }

    public void subscribeRecurringObserver(Observer<LongSparseArray<Recurring>> callback) {
        recurringRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(callback);
    }

    public void subscribeUpcomingEventsObserver(Observer<LongSparseArray<Event>> callback) {
        upcomingEventsRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(callback);
    }

    /**
     * Publish-only: the subscriber receives true after each future readUpcomingEvents call, never
     * a past one.
     */
    public void subscribeUpcomingEventsSubjectObserver(Observer<Boolean> callback) {
        upcomingEventsSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(callback);
    }

    /**
     * Receives true or false for each notifying pull and true for each setUserData call. Nothing
     * is replayed to late subscribers.
     */
    public void subscribeFullPullObserver(Observer<Boolean> callback) {
        fullPullRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(callback);
    }

    /**
     * Full pull with no failure callback.
     */
    public void pullUserData() {
        pullUserData(null);
    }

    /**
     * Requests every section in one POST with notify on, so the result is reported on
     * fullPullRelay. onFail runs only on a Volley error; an unsuccessful or unreadable response is
     * reported as false on fullPullRelay instead.
     */
    public void pullUserData(Runnable onFail) {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("getAccountData", "1");
        postParams.put("getTransactions", "1");
        postParams.put("getRecurring", "1");
        postParams.put("getFavoritedOrgs", "1");
        postParams.put("getPaymentMethods", "1");
        postParams.put("getProfile", "1");
        postParams.put("getUpcomingEvents", "1");

        pullData(postParams, true, onFail);
    }

    /**
     * Throttled fetch. When ignoreOverride is false and the last read is at most UPDATE_INTERVAL
     * old, the cache is re-emitted and no request is sent; true forces a fetch. Example: at start
     * lastTransactionUpdate is 0, so now minus 0 far exceeds 300000 and a request goes out. The
     * fetch does not notify, so failures are silent.
     */
    public void getLatestUserActivity(boolean ignoreOverride) {
        if (!ignoreOverride && System.currentTimeMillis() - lastTransactionUpdate <= UPDATE_INTERVAL) {
            //then we ignore this request to pull data, and send out the relay anyway
            transactionRelay.onNext(userActivity);
        } else {
            //if overridden or if its been TOO long, we should pull
            Map<String, String> postParams = new HashMap<>();
            // Each throttled fetch sends getAccountData together with its single section flag.
            postParams.put("getAccountData", "1");
            postParams.put("getTransactions", "1");

            pullData(postParams);
        }
    }

    /**
     * Same throttle as getLatestUserActivity, keyed on lastRecurringUpdate; the cache path emits
     * recurringEntries.
     */
    public void getLatestRecurring(boolean ignoreOverride) {
        if (!ignoreOverride && System.currentTimeMillis() - lastRecurringUpdate <= UPDATE_INTERVAL) {
            //then we ignore this request to pull data, and send out the relay anyway
            recurringRelay.onNext(recurringEntries);
        } else {
            //if overridden or if its been TOO long, we should pull
            Map<String, String> postParams = new HashMap<>();
            postParams.put("getAccountData", "1");
            postParams.put("getRecurring", "1");

            pullData(postParams);
        }
    }

    /**
     * Same throttle, keyed on lastOrgUpdate; the cache path emits favoritedOrgs.
     */
    public void getLatestOrgs(boolean ignoreOverride) {
        if (!ignoreOverride && System.currentTimeMillis() - lastOrgUpdate <= UPDATE_INTERVAL) {
            //then we ignore this request to pull data, and send out the relay anyway
            organizationsRelay.onNext(favoritedOrgs);
        } else {
            //if overridden or if its been TOO long, we should pull
            Map<String, String> postParams = new HashMap<>();
            postParams.put("getAccountData", "1");
            postParams.put("getFavoritedOrgs", "1");

            pullData(postParams);
        }
    }

    /**
     * Same throttle, keyed on lastPaymentUpdate. The cache path also refreshes
     * paymentMethodLiveData, so the relay and the LiveData stay in step.
     */
    public void getLatestPaymentMethods(boolean ignoreOverride) {
        if (!ignoreOverride && System.currentTimeMillis() - lastPaymentUpdate <= UPDATE_INTERVAL) {
            //then we ignore this request to pull data, and send out the relay anyway
            paymentMethodsRelay.onNext(paymentMethods);
            updatePaymentRelay();
        } else {
            //if overridden or if its been TOO long, we should pull
            Map<String, String> postParams = new HashMap<>();
            postParams.put("getAccountData", "1");
            postParams.put("getPaymentMethods", "1");

            pullData(postParams);
        }
    }

    /**
     * Same throttle, keyed on lastProfileUpdate; the cache path emits userAccount.
     */
    public void getLatestProfileInformation(boolean ignoreOverride) {
        if (!ignoreOverride && System.currentTimeMillis() - lastProfileUpdate <= UPDATE_INTERVAL) {
            //then we ignore this request to pull data, and send out the relay anyway
            profileRelay.onNext(userAccount);
        } else {
            //if overridden or if its been TOO long, we should pull
            Map<String, String> postParams = new HashMap<>();
            postParams.put("getAccountData", "1");
            postParams.put("getProfile", "1");

            pullData(postParams);
        }
    }

    /**
     * Same throttle, keyed on lastUpcomingEventsUpdate. The cache path does not fire
     * upcomingEventsSubject; only readUpcomingEvents does.
     */
    public void getLatestUpcomingEvents(boolean ignoreOverride) {
        if (!ignoreOverride && System.currentTimeMillis() - lastUpcomingEventsUpdate <= UPDATE_INTERVAL) {
            //then we ignore this request to pull data, and send out the relay anyway
            upcomingEventsRelay.onNext(upcomingEvents);
        } else {
            //if overridden or if its been TOO long, we should pull
            Map<String, String> postParams = new HashMap<>();
            postParams.put("getAccountData", "1");
            postParams.put("getUpcomingEvents", "1");

            pullData(postParams);
        }
    }

    /**
     * Non-notifying pull: the response still updates caches and relays, but fullPullRelay stays
     * silent.
     */
    private void pullData(Map<String, String> postParams) {
        pullData(postParams, false);
    }

    private void pullData(Map<String, String> postParams, Boolean notify) {
        pullData(postParams, notify, null);
    }

    private void pullData(Map<String, String> postParams, Boolean notify, Runnable onFail) {
        // The listener applies each section present and, only when notify is true, reports the
        // outcome on fullPullRelay.
        Response.Listener<String> response = res -> {
            // 0 = failed, 2 = reading started, 1 = reading finished
            int action = 0;
            try {
                JSONObject userDataObj = new JSONObject(res);

                // A response without success, or with success false, leaves action at 0 and
                // reports false when notifying.
                if (userDataObj.has("success") && userDataObj.getBoolean("success")) {
                    // Set before any section is read, so a throw from here on counts as a partial
                    // success.
                    action = 2;
                    // Sections are optional and read in this order. Each reader catches its own
                    // errors, so a throw here comes from the key lookups, for example recurring
                    // holding something other than an array.
                    if (userDataObj.has("userActivity")) {
                        JSONObject activityObj = userDataObj.getJSONObject("userActivity");
                        readUserActivity(activityObj);
                    }

                    if (userDataObj.has("recurring")) {
                        JSONArray recurringArray = userDataObj.getJSONArray("recurring");
                        readRecurring(recurringArray);
                    }

                    if (userDataObj.has("favoritedOrgs")) {
                        JSONArray orgArray = userDataObj.getJSONArray("favoritedOrgs");
                        readOrgs(orgArray);
                    }

                    if (userDataObj.has("paymentMethods")) {
                        JSONArray paymentArray = userDataObj.getJSONArray("paymentMethods");
                        readPaymentMethods(paymentArray);
                    }

                    if (userDataObj.has("profile")) {
                        JSONObject profileObj = userDataObj.getJSONObject("profile");
                        readProfile(profileObj);
                    }

                    if (userDataObj.has("upcomingEvents")) {
                        JSONArray eventsArray = userDataObj.getJSONArray("upcomingEvents");
                        readUpcomingEvents(eventsArray);
                    }

                    action = 1;
                }
            } catch (Throwable t) {
                // Example with notify true: unparsable text throws in the JSONObject constructor
                // with action 0 and sends false. A wrong-typed section after action became 2 sends
                // true, because the earlier sections were already applied.
                if (!notify) return;
                if (action > 1) {
                    fullPullRelay.onNext(true);
                    return;
                }
                fullPullRelay.onNext(false);
                return;
            }

            if (!notify) return;

            if (action == 0) {
                fullPullRelay.onNext(false);
                return;
            }
            fullPullRelay.onNext(true);
        };

        // Network or HTTP errors only run onFail. fullPullRelay gets nothing in this case, even
        // for notifying pulls.
        Response.ErrorListener errorListener = error -> {
            if (onFail != null) onFail.run();
        };

        StringRequest getUserDataRequest = getPOSTRequest(
                getAPIUrl("activity"),
                response,
                errorListener,
                postParams);

        // The request is queued and runs asynchronously; the listeners above fire when its
        // response or error arrives.
        NetRequest.getInstance(GiviApplication.getAppContext()).addToRequestQueue(getUserDataRequest);
    }

    /**
     * Applies an already-fetched user data object through the same readers as pullData, but
     * without checking a success flag.
     */
    public void setUserData(JSONObject userDataObj) {
        //this function always broadcasts a success on the full pull relay
        try {
            if (userDataObj.has("userActivity")) {
                JSONObject activityObj = userDataObj.getJSONObject("userActivity");
                readUserActivity(activityObj);
            }

            if (userDataObj.has("recurring")) {
                JSONArray recurringArray = userDataObj.getJSONArray("recurring");
                readRecurring(recurringArray);
            }

            if (userDataObj.has("favoritedOrgs")) {
                JSONArray orgArray = userDataObj.getJSONArray("favoritedOrgs");
                readOrgs(orgArray);
            }

            if (userDataObj.has("paymentMethods")) {
                JSONArray paymentArray = userDataObj.getJSONArray("paymentMethods");
                readPaymentMethods(paymentArray);
            }

            if (userDataObj.has("profile")) {
                JSONObject profileObj = userDataObj.getJSONObject("profile");
                readProfile(profileObj);
            }

            if (userDataObj.has("upcomingEvents")) {
                JSONArray eventsArray = userDataObj.getJSONArray("upcomingEvents");
                readUpcomingEvents(eventsArray);
            }
        } catch (JSONException e) {
        }
        // Runs after the try, so a JSONException partway through still reports true even though
        // the later sections were not read.
        fullPullRelay.onNext(true);
    }

    private void readOrgs(JSONArray orgArray) {
        try {
            for (int i = 0; i < orgArray.length(); i++) {
                JSONObject org = orgArray.getJSONObject(i);
                // An entry without a numeric id throws and ends the loop. Entries already merged
                // are kept, but lastOrgUpdate is not advanced.
                long orgId = org.getLong("id");
                Organization thisOrg = favoritedOrgs.get(orgId);
                // New orgs are marked favorited before being read. Existing ones are updated in
                // place, so references held elsewhere see the new fields.
                if (thisOrg == null) {
                    thisOrg = new Organization();
                    thisOrg.setFavorited(true);
                    favoritedOrgs.put(orgId, thisOrg);
                }
                // An entry that fails to parse is dropped even if it was cached before. Orgs
                // absent from the response stay in the map.
                if (!thisOrg.readOrganization(org)) {
                    favoritedOrgs.remove(orgId);
                }
            }
            lastOrgUpdate = System.currentTimeMillis();
        } catch (Throwable t) {

        }
        // Emits even after a failure, so subscribers and the dashboard zip still receive a value.
        organizationsRelay.onNext(favoritedOrgs);
    }

    private void readPaymentMethods(JSONArray paymentArray) {
        try {
            for (int i = 0; i < paymentArray.length(); i++) {
                // The cast throws if the element is not an object, which ends the loop like any
                // other parse error.
                JSONObject paymentObj = (JSONObject) paymentArray.get(i);
                // Billing is read first. A payment whose billing or own fields fail to parse is
                // skipped, and any older entry with that id stays in the map.
                JSONObject conObj = paymentObj.getJSONObject("billing");
                Contact contact = new Contact();
                if (!contact.readContact(conObj)) {
                    continue;
                }

                PaymentMethod paymentMethod = new PaymentMethod();
                paymentMethod.setBilling(contact);
                if (!paymentMethod.readPayment(paymentObj)) {
                    continue;
                }

                // Keyed by the id read from the payment itself. A fresh object replaces any
                // earlier entry, so references to the old entry no longer match the map.
                paymentMethods.put(paymentMethod.getId(), paymentMethod);
            }
            lastPaymentUpdate = System.currentTimeMillis();
        } catch (Throwable t) {
            //data is corrupted
        }

        paymentMethodsRelay.onNext(paymentMethods);
        updatePaymentRelay();
    }

    private void readUserActivity(JSONObject activityObj) {
        try {
            // Updates the single UserActivity in place. The stamp advances only when readActivity
            // reports success, so after a failed read the next getLatestUserActivity fetches
            // again.
            if (userActivity.readActivity(activityObj)) {
                lastTransactionUpdate = System.currentTimeMillis();
            }
        } catch (Throwable t) {
            //data corrupted
        }

        transactionRelay.onNext(userActivity);
    }

    private void readRecurring(JSONArray recurringArray) {
        try {
            // Merges by id like readOrgs: existing entries update in place, entries that fail to
            // parse are removed, and entries absent from the response remain.
            for (int i = 0; i < recurringArray.length(); i++) {
                JSONObject thisRecurringObj = recurringArray.getJSONObject(i);
                long rId = thisRecurringObj.getLong("id");
                Recurring thisRecurring = recurringEntries.get(rId);
                if (thisRecurring == null) {
                    thisRecurring = new Recurring();
                    recurringEntries.put(rId, thisRecurring);
                }
                if (!thisRecurring.readRecurring(thisRecurringObj)) {
                    recurringEntries.remove(rId);
                }
            }
            lastRecurringUpdate = System.currentTimeMillis();
        } catch (Throwable t) {
            //data corrupted
        }

        recurringRelay.onNext(recurringEntries);
    }

    private void readProfile(JSONObject profileObj) {
        try {
            // Read first, so a profile without a contact object aborts before any account field
            // changes.
            JSONObject contactObj = profileObj.getJSONObject("contact");
            userAccount.setUsername(profileObj.getString("username"));

            userAccount.setId(profileObj.getLong("id"));

            userAccount.getContact().readContact(contactObj);

            // Falls back to the username when the contact has no email.
            if (userAccount.getContact().getEmail() == null || userAccount.getContact().getEmail().length() < 1) {
                userAccount.getContact().setEmail(userAccount.getUsername());
            }

            if (profileObj.has("settings") && profileObj.get("settings") instanceof JSONObject) {
                JSONObject settings = profileObj.getJSONObject("settings");
                // Notifications are permitted only when settings.notify is the string 1. A
                // settings value that is not an object leaves the flag as it was.
                userAccount.setPermitNotifications(settings.getString("notify").equals("1"));
            }

            // Writes synchronously to the first Session row of the default Realm. A missing
            // hasUnlinkedTransactions throws a JSONException, which is swallowed, so lastUsername
            // is still committed. Any other throw leaves the transaction and reaches the outer
            // catch, which skips the timestamp.
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(bgRealm -> {
                try {
                    Session session = bgRealm.where(Session.class).findFirst();
                    session.setLastUsername(profileObj.getString("username"));
                    session.setHasUnlinkedTransactions(profileObj.getBoolean("hasUnlinkedTransactions"));
                } catch (JSONException ignored) {

                }
            });

            lastProfileUpdate = System.currentTimeMillis();
        } catch (Throwable t) {
            //data is corrupted
        }

        profileRelay.onNext(userAccount);
    }

    private void readUpcomingEvents(JSONArray eventsArray) {
        try {
            // Merges by id like readRecurring. A non-empty response keeps cached events it does
            // not list.
            for (int i = 0; i < eventsArray.length(); i++) {
                JSONObject eventObj = eventsArray.getJSONObject(i);
                long rId = eventObj.getLong("id");
                Event thisEvent = upcomingEvents.get(rId);
                if (thisEvent == null) {
                    thisEvent = new Event();
                    upcomingEvents.put(rId, thisEvent);
                }
                if (!thisEvent.readEvent(eventObj)) {
                    upcomingEvents.remove(rId);
                }
            }

            // The loop only touches ids it sees, so an empty response would otherwise leave every
            // old event in place.
            if (eventsArray.length() == 0) { //if we fetched empty array from server, make sure local is also empty
                upcomingEvents.clear();
            }

            lastUpcomingEventsUpdate = System.currentTimeMillis();
        } catch (Throwable t) {
            //data corrupted
        }

        upcomingEventsRelay.onNext(upcomingEvents);
        // Fires on every call, whether or not the read succeeded, so subscribers know an attempt
        // finished.
        upcomingEventsSubject.onNext(true);
    }

    public void getTransactionData(Long thisId, Runnable successCallback, Runnable failureCallback) {
        // Fetches one transaction and merges it into userActivity. At most one callback runs, and
        // only if it is non-null. No relay emits here, so transaction subscribers see the change
        // only at the next emission.
        Response.Listener<String> response = response1 -> {
            boolean success1 = false;

            try {
                JSONObject activityObj = new JSONObject(response1);

                if (activityObj.has("success") && activityObj.getBoolean("success") && activityObj.has("activity")) {

                    JSONArray activityArr = activityObj.getJSONArray("activity");
                    // Only the first element is used, and an empty array counts as failure.
                    if (activityArr.length() > 0) {
                        JSONObject transactionObj = activityArr.getJSONObject(0);

                        // Stored under the id from the response, which can differ from thisId.
                        Long thisTId = transactionObj.getLong("id");
                        Transaction thisTransaction = userActivity.getTransaction(thisTId);
                        if (thisTransaction == null) {
                            thisTransaction = new Transaction();
                        }

                        if (thisTransaction.readTransaction(transactionObj)) {
                            success1 = true;
                            thisTransaction.setBuilt(true);
                            userActivity.getTransactions().put(thisTId, thisTransaction);

                            // A nested recurring entry is merged into recurringEntries as well.
                            // Its errors are swallowed and do not change success.
                            if (transactionObj.has("recurringEntry")) {
                                try {
                                    JSONObject recurringObj = transactionObj.getJSONObject("recurringEntry");
                                    long rId = recurringObj.getLong("id");
                                    Recurring thisRecurring = recurringEntries.get(rId);
                                    if (thisRecurring == null) {
                                        thisRecurring = new Recurring();
                                    }
                                    if (thisRecurring.readRecurring(recurringObj)) {
                                        recurringEntries.put(thisRecurring.getId(), thisRecurring);
                                    }
                                } catch (Throwable t) {

                                }
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                if (failureCallback != null) {
                    failureCallback.run();
                }
                return;
            }

            if (success1) {
                if (successCallback != null) {
                    successCallback.run();
                }
                return;
            }

            if (failureCallback == null) return;

            failureCallback.run();
        };

        Response.ErrorListener errorListener = error -> {
            if (failureCallback != null) {
                failureCallback.run();
            }

        };

        Map<String, String> postParams = new HashMap<>();
        postParams.put("transaction", String.valueOf(thisId));
        StringRequest getUserDataRequest = getPOSTRequest(
                getAPIUrl("activity"),
                response,
                errorListener,
                postParams);
        NetRequest.getInstance(GiviApplication.getAppContext()).addToRequestQueue(getUserDataRequest);
    }

    //fetch a single recurring entry along with its form and organization
    public void getRecurringData(Long thisId, Runnable successCallback, Runnable failureCallback) {
        // Success requires the recurring entry, the form and the organization all to parse. The
        // form and org are handed to UIHelper, and the form is set even when the organization then
        // fails. All three keys must exist: getJSONObject throws otherwise, and the catch turns
        // that into failure.
        Response.Listener<String> response = response1 -> {
            boolean success = false;

            try {
                JSONObject activityObj = new JSONObject(response1);

                if (activityObj.has("success") && activityObj.getBoolean("success") && activityObj.has("recurring")) {

                    JSONObject recurringObj = activityObj.getJSONObject("recurring");
                    JSONObject formObj = activityObj.getJSONObject("form");
                    JSONObject orgObj = activityObj.getJSONObject("organization");

                    // Looked up by the requested id but stored under the id read back, so the two
                    // keys differ if the response carries another id.
                    Recurring thisRecurring = recurringEntries.get(thisId);
                    if (thisRecurring == null) {
                        thisRecurring = new Recurring();
                    }

                    if (thisRecurring.readRecurring(recurringObj)) {
                        recurringEntries.put(thisRecurring.getId(), thisRecurring);

                        Form form = new Form();
                        if (form.readForm(formObj)) {
                            UIHelper.getInstance().setForm(form);

                            Organization org = new Organization();
                            if (org.readOrganization(orgObj)) {
                                UIHelper.getInstance().setOrg(org);
                                success = true;
                            }
                        }
                    }
                }
            } catch (Throwable t) {

            }

            if (success) {
                successCallback.run();
                return;
            }
            failureCallback.run();
        };

        Response.ErrorListener errorListener = error -> {
            failureCallback.run();
        };

        // No extra params: the body carries only api_token, and the id travels in the path.
        StringRequest getUserDataRequest = getPOSTRequest(
                getAPIUrl("recurring/" + thisId),
                response,
                errorListener,
                null);

        NetRequest.getInstance(GiviApplication.getAppContext()).addToRequestQueue(getUserDataRequest);

    }

    public void linkOrg(Organization org, Runnable failureCallback, Runnable successCallback) {
        // Toggles only after the response reports success, using the same state that chose the
        // request key. The org object passed in is what gets stored. successCallback may be null.
        Response.Listener<String> response = response1 -> {
            try {
                JSONObject userDataObj = new JSONObject(response1);
                if (userDataObj.has("success") && userDataObj.getBoolean("success")) {
                    if (org.isFavorited()) {
                        org.setFavorited(false);
                        favoritedOrgs.remove(org.getId());
                    } else {
                        org.setFavorited(true);
                        favoritedOrgs.put(org.getId(), org);
                    }

                    organizationsRelay.onNext(favoritedOrgs);

                    if (successCallback != null) successCallback.run();

                } else {
                    failureCallback.run();
                }
            } catch (Throwable t) {
                failureCallback.run();
            }
        };

        Response.ErrorListener errorListener = error -> {
            failureCallback.run();
        };

        Map<String, String> postParams = new HashMap<>();
        // The key is chosen from the state before the request: a favorited org sends unlinkOrg,
        // otherwise linkOrg, with the org id as the value.
        postParams.put(org.isFavorited() ? "unlinkOrg" : "linkOrg", String.valueOf(org.getId()));
        StringRequest getUserDataRequest = getPOSTRequest(
                getAPIUrl("orgs"),
                response,
                errorListener,
                postParams);
        NetRequest.getInstance(GiviApplication.getAppContext()).addToRequestQueue(getUserDataRequest);
    }

    /**
     * Local removal only. No request is sent, so a later response listing this id would add it
     * back.
     */
    public void removePaymentMethod(Long id) {
        paymentMethods.remove(id);
        paymentMethodsRelay.onNext(paymentMethods);
        updatePaymentRelay();
    }

    /**
     * Local removal only; a later readRecurring that lists this id recreates the entry.
     */
    public void removeRecurring(Long id) {
        recurringEntries.remove(id);
        recurringRelay.onNext(recurringEntries);
    }

    /**
     * Creates new subjects for every relay except fullPullRelay. Existing subscribers stay
     * attached to the old subjects and receive nothing further, with no completion signal.
     */
    private void wipeRelays() {
        organizationsRelay = ReplaySubject.createWithSize(1);
        paymentMethodsRelay = ReplaySubject.createWithSize(1);
        transactionRelay = ReplaySubject.createWithSize(1);
        profileRelay = ReplaySubject.createWithSize(1);
        recurringRelay = ReplaySubject.createWithSize(1);
        upcomingEventsRelay = ReplaySubject.createWithSize(1);
        upcomingEventsSubject = PublishSubject.create();
        notificationRelay = PublishSubject.create();
    }

    public void clearAll(Runnable onComplete) {
        clearAllSharedPreferences();

        APIHandler.INSTANCE.setToken(null);

        favoritedOrgs.clear();
        paymentMethods.clear();
        // The old UserActivity is emptied before being replaced, so code still holding it sees no
        // transactions and a zero total.
        userActivity.setAnnualTotal(0.0);
        userActivity.getTransactions().clear();

        userActivity = new UserActivity();

        userAccount = new Account();
        recurringEntries.clear();
        upcomingEvents.clear();

        lastTransactionUpdate = 0;
        lastRecurringUpdate = 0;
        lastPaymentUpdate = 0;
        lastOrgUpdate = 0;
        lastProfileUpdate = 0;
        lastUpcomingEventsUpdate = 0;

        // Order matters: the relays are replaced before initializeRelay, so the empty activity
        // reaches the new transactionRelay rather than the detached one.
        wipeRelays();

        initializeRelay();
        // paymentMethodLiveData is not replaced, so this posts the now-empty list to its existing
        // observers.
        updatePaymentRelay();

        Realm realm = Realm.getDefaultInstance();
        // Clears the token and session type on the Session row in a background transaction.
        // onComplete runs in the success callback, and the error callback closes the realm without
        // calling it.
        realm.executeTransactionAsync(r -> {
            try {
                Session session = r.where(Session.class).findFirst();
                if (session != null) {
                    session.setToken(null);
                    session.setSessionType(null);
                }
            } catch (Throwable t) {
                if (onComplete != null) onComplete.run();
            }
        }, () -> {
            if (onComplete != null) onComplete.run();
            realm.close();
        }, error -> {
            realm.close();
        });

    }

    /**
     * Builds a new map on each call, so callers can add keys freely; the token is read at call
     * time.
     */
    public Map<String, String> getBaseParams() {
        Map<String, String> baseParams = new HashMap<>();
        baseParams.put("api_token", getAccountToken());
        return baseParams;
    }

    public String getBaseAuctionUrl(long eventId) {
        // The auction base URL ends with a slash, so callers can append a path directly.
        return getEnvironmentUrl() + "/api/v1/auctions/" + String.valueOf(eventId) + "/";
    }

    public String getAPIUrl(String endpoint) {
        // Example: for account id 42, endpoint activity gives the environment URL plus
        // /account/42/activity, and /x gives /account/42/x with no doubled slash. The endpoint
        // must be non-empty, because charAt(0) throws on an empty string.
        return getEnvironmentUrl() + "/account/" + userAccount.getId() + (endpoint.charAt(0) != '/' ? "/" + endpoint : endpoint);
    }


    public StringRequest getPOSTRequest(String requestUrl, Response.Listener<String> response, Response.ErrorListener errorListener, Map<String, String> postParams) {
        StringRequest request = new StringRequest(StringRequest.Method.POST, requestUrl, response, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the body, not when the request is created, so
                // the token current at send time is used. postParams are added last and win if
                // they also contain api_token.
                Map<String, String> params = getBaseParams();

                if (postParams != null) {
                    params.putAll(postParams);
                }

                return params;
            }
        };

        // 20000 ms initial timeout, 2 retries, backoff multiplier 2.0. Each retry adds timeout × 2
        // to the timeout, so the attempts wait 20 s, 60 s and 180 s, for at most three tries.
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                2,
                2.0f));

        return request;
    }
}
