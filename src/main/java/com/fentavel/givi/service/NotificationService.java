package com.fentavel.givi.service;

import android.app.IntentService;
import android.content.Intent;

import com.fentavel.givi.func.Utilities;
import com.fentavel.givi.model.GiviNotification;
import com.fentavel.givi.model.Session;
import com.fentavel.givi.singleton.DataRequestQueue;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Date;

/**
 * Turns intents from MyFirebaseMessagingService into GiviNotification records. Intents are handled
 * one at a time on the worker thread.
 */
public class NotificationService extends IntentService {

    public NotificationService() {
        super("NotificationService");
    }

    /**
     * This method is invoked on the worker thread with a request to process.
     * Only one Intent is processed at a time, but the processing happens on a
     * worker thread that runs independently from other application logic.
     * So, if this code takes a long time, it will hold up other requests to
     * the same IntentService, but it will not hold up anything else.
     * When all requests have been handled, the IntentService stops itself,
     * so you should not call {@link #stopSelf}.
     *
     * @param intent The value passed to {@link
     *               Context#startService(Intent)}.
     *               This may be null if the service is being restarted after
     *               its process has gone away; see
     *               {@link Service#onStartCommand}
     *               for details.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent == null) return;

        final GiviNotification notif = readNotificationFromIntent(intent);
        if (notif == null) return;

        // A push is fired only when the notification was newly stored, so a repeated
        // notificationId is not shown twice.
        if (notif.validNotification() && storeNotification(notif)) {
            DataRequestQueue.getInstance().firePushNotification(notif);
        }
    }

    /**
     * Returns null when notificationId is absent, non-numeric or 0. Long.parseLong(null) also
     * throws NumberFormatException.
     */
    public static GiviNotification readNotificationFromIntent(Intent intent) {

        long notId = 0;
        try {
            notId = Long.parseLong(intent.getStringExtra("notificationId"));
        } catch (NumberFormatException e) {

        }

        String title                = intent.getStringExtra("title");
        String body                 = intent.getStringExtra("body");
        long auctionId              = intent.getLongExtra("auctionId", 0);
        String type                 = intent.getStringExtra("type");
        String dataType             = intent.getStringExtra("dataType");
        long dataId                 = intent.getLongExtra("dataId", 0);
        String action               = intent.getStringExtra("action");
        int bidder                  = intent.getIntExtra("bidder", 0);
        String sent                 = intent.getStringExtra("sent");

        if (notId == 0) {
            return null;
        }

        final GiviNotification notif = new GiviNotification();
        notif.setId(notId);
        notif.setTitle(title);
        notif.setMessage(body);

        // Zero or negative ids and bidder numbers are left unset rather than stored.
        if (auctionId > 0) {
            notif.setAuctionId(auctionId);
        }

        Date now = Calendar.getInstance().getTime();
        String tz = Calendar.getInstance().getTimeZone().getID();

        notif.setTimezone(tz);
        notif.setTimestamp(Calendar.getInstance().getTime());

        if (type != null) {
            notif.setType(type);
        }

        if (dataType != null) {
            notif.setDataType(dataType);
        }

        if (dataId > 0) {
            notif.setDataId(dataId);
        }

        if (action != null) {
            notif.setAction(action);
        }

        if (bidder > 0) {
            notif.setBidderNum(bidder);
        }

        if (sent != null) {
            // sent is parsed as ISO 8601 using the device time zone id. When it is absent, the
            // receive time is used.
            final Date sentDate = Utilities.parseIso8601DateCompat(sent, true, tz);
            notif.setSent(sentDate);

        } else {
            notif.setSent(now);
        }

        return notif;
    }

    /**
     * Opens and closes the default Realm itself. It stores the notification only if no record has
     * the same id, so an existing record is never updated. Returns whether a new record was
     * written.
     */
    public static boolean storeNotification(final GiviNotification notif) {

        boolean stored = false;
        final Realm realm = Realm.getDefaultInstance();
        if (realm != null) {

            Session session = realm.where(Session.class).findFirst();

            if (session != null) {
                // The first Session's account id is stamped on the notification before copying.
                notif.setAccountId(session.getAccountId());
            }

            GiviNotification realmNotif = realm.where(GiviNotification.class).equalTo("id", notif.getId()).findFirst();
            if (realmNotif == null) {
                realm.executeTransaction(realm1 -> realm1.copyToRealmOrUpdate(notif));
                realm.refresh();
                stored = true;
            }

            realm.close();
        }

        return stored;
    }

    /**
     * The caller owns the Realm and must already be in a write transaction, because
     * copyToRealmOrUpdate is not wrapped here and the Realm is not closed.
     */
    public static boolean storeNotification(final Realm realm, final GiviNotification notif) {
        boolean stored = false;

        if (realm != null) {

            Session session = realm.where(Session.class).findFirst();

            if (session != null) {
                notif.setAccountId(session.getAccountId());
            }

            GiviNotification realmNotif = realm.where(GiviNotification.class).equalTo("id", notif.getId()).findFirst();
            if (realmNotif == null) {
                realm.copyToRealmOrUpdate(notif);
                stored = true;
            }
        }

        return stored;
    }

}
