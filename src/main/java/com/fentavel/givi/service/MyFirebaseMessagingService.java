/*
 * Takes Firebase Cloud Messaging pushes and registers the device token with the backend's "/cm/"
 * endpoint. onMessageReceived copies the fields of the "data" JSON into Intent extras whose keys
 * and types match what NotificationService.readNotificationFromIntent reads back. It then either
 * starts NotificationService, which stores the notification and fires it in-app, or posts a system
 * notification and stores the notification directly. Both registration methods send a Volley form
 * POST with a 60-second timeout and no retries, and report the outcome through optional callbacks.
 */
package com.fentavel.givi.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fentavel.givi.GiviApplication;
import com.fentavel.givi.R;
import com.fentavel.givi.activity.MainActivity;
import com.fentavel.givi.model.ErrorRunnable;
import com.fentavel.givi.model.GiviNotification;
import com.fentavel.givi.singleton.AuctionHelper;
import com.fentavel.givi.singleton.DataRequestQueue;
import com.fentavel.givi.singleton.NetRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Until AuctionHelper reports it is loaded, no payload data is processed, and only the
        // notification part of the message can be shown.
        if (AuctionHelper.isLoaded()) {

            Map<String, String> payloadData;

            // A message with an empty data map is dropped here, so notification-only pushes show
            // nothing while the helper is loaded.
            if ((payloadData = remoteMessage.getData()).size() == 0) return;

            Intent notifyIntent = new Intent(this, NotificationService.class);

            // Stays 0 unless "auctionId" parses, and 0 always routes the message to
            // NotificationService below.
            long taggedAuctionId = 0;

            if (payloadData.containsKey("data") && payloadData.containsKey("notificationId")) {
                JSONObject data;

                try {
                    data = new JSONObject(Objects.requireNonNull(payloadData.get("data")));

                    if (remoteMessage.getNotification() != null) {
                        notifyIntent.putExtra("title", remoteMessage.getNotification().getTitle());
                        notifyIntent.putExtra("body", remoteMessage.getNotification().getBody());
                    }

                    // If "auctionId" is missing, getLong throws before "notificationId" is put.
                    // readNotificationFromIntent then gets a null string, its parse fails, and it
                    // returns null, so nothing is stored.
                    taggedAuctionId = data.getLong("auctionId");

                    notifyIntent.putExtra("notificationId", payloadData.get("notificationId"));
                    // Put as a long because the reader uses getLongExtra, and a type mismatch
                    // there would yield the default 0.
                    notifyIntent.putExtra("auctionId", taggedAuctionId);
                    notifyIntent.putExtra("type", data.getString("type"));
                    if (data.has("dataType")) {
                        notifyIntent.putExtra("dataType", data.getString("dataType"));
                    }
                    // An empty "dataId" is skipped, but a non-numeric one makes getLong throw and
                    // ends the copying at this point.
                    if (data.has("dataId") && !data.getString("dataId").isEmpty()) {
                        notifyIntent.putExtra("dataId", data.getLong("dataId"));
                    }
                    if (data.has("action")) {
                        notifyIntent.putExtra("action", data.getString("action"));
                    }
                    if (data.has("bidder")) {
                        // Put as an int to match getIntExtra on the reading side.
                        notifyIntent.putExtra("bidder", data.getInt("bidder"));
                    }
                    if (data.has("sent")) {
                        notifyIntent.putExtra("sent", data.getString("sent"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                if (remoteMessage.getNotification() != null) {
                    notifyIntent.putExtra("title", remoteMessage.getNotification().getTitle());
                    notifyIntent.putExtra("body", remoteMessage.getNotification().getBody());
                }

                // This may be null when only "notificationId" or only "data" is present, in which
                // case the service builds no notification.
                notifyIntent.putExtra("notificationId", payloadData.get("notificationId"));
            }

            // A system notification is shown only for an auction-tagged push while an SSE
            // connection is open to a different auction. For example, a push tagged 42 with SSE on
            // auction 17 posts a system notification, while SSE on 42, or no SSE at all, goes to
            // the service.
            if (taggedAuctionId > 0 && AuctionHelper.getInstance().hasEstablishedSSEConnection() && AuctionHelper.getInstance().getAuctionId() != taggedAuctionId) {
                if (remoteMessage.getNotification() != null) {
                    sendNotification(remoteMessage.getNotification(), (payloadData.containsKey("data")) ? payloadData.get("data") : null);
                }
            } else {
                // Returning here keeps the message from being stored twice, because
                // NotificationService.onHandleIntent stores it itself before firing the in-app
                // push.
                startService(notifyIntent);
                return;
            }

            // Store the notification.
            GiviNotification notif = NotificationService.readNotificationFromIntent(notifyIntent);
            // Stored without firing an in-app push, and storeNotification skips an id that already
            // exists in Realm.
            if (notif != null && notif.isValid()) {
                NotificationService.storeNotification(notif);
            }

        } else if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage.getNotification(), null);
        }
	}

    /**
     * Builds a tap target that reopens MainActivity with the raw "data" JSON as an extra. It then
     * posts the notification on the default channel, creating that channel first on Android O and
     * later.
     */
    private void sendNotification(RemoteMessage.Notification messageBody, @Nullable String dataField) {
        Intent intent = new Intent(this, MainActivity.class);
        if (dataField != null) {
            intent.putExtra("data", dataField);
        }
        // CLEAR_TOP brings an existing MainActivity instance to the top instead of stacking a new
        // one above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        }

         pendingIntent = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ?
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE) :
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(messageBody.getTitle())
                        .setContentText(messageBody.getBody())
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager 	 notificationManager;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Since android Oreo notification channel is needed.
                NotificationChannel channel = new NotificationChannel(channelId, "Givi",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            // The fixed ID 0 means each notification replaces the previous one instead of adding
            // another.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        } catch (Throwable t) {
            // Any failure while creating the channel or posting is swallowed, so the push is
            // silently not shown.
            return;
        }
    }

    @Override
    public void onNewToken(String token) {
        // A refreshed token is sent with auction 0 and the "update_token" flag, and with no
        // callbacks.
        sendFCMRegistrationToServer(token, 0, "update_token", null, null);
    }

    /**
     * Sends the token with the base parameters of DataRequestQueue. storeType is used as a
     * parameter name whose value is "1".
     */
    public void sendFCMRegistrationToServer(final String token, final long auctionId, final String storeType, Runnable onSuccess, Runnable onError) {
        DataRequestQueue drq        = DataRequestQueue.getInstance();
        final String uid            = drq.getUUID();

        // Without a UUID no request is made and onError runs at once.
        if (uid.length() > 0) {
            String urlString = drq.getAPIUrl("/cm/");

            StringRequest request = new StringRequest(Request.Method.POST, urlString, response -> {

                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    // A true "success" runs onSuccess, and an "errors" array runs onError. A reply
                    // that has neither runs no callback, while unparseable JSON or a network error
                    // runs onError.
                    if (jsonResponse.has("success") && jsonResponse.getBoolean("success")) {

                        if (onSuccess != null) onSuccess.run();
                    } else if (jsonResponse.has("errors") && (jsonResponse.get("errors") instanceof JSONArray)) {
                        if (onError != null) onError.run();
                    }
                } catch (JSONException e) {
                    if (onError != null) onError.run();
                }

            }, error -> {
                if (onError != null) onError.run();
            })
            {
                @Override
                protected Map<String,String> getParams() {
                    Map<String,String> params = drq.getBaseParams();
                    params.put("auctionId", String.valueOf(auctionId));
                    params.put("client_token", token);
                    params.put(storeType, "1");
                    params.put("uuid", uid);

                    params.put("fromAndroid","1");

                    return params;
                }
            };

            // 60000 ms timeout, 0 retries and a backoff multiplier of 0, so a slow server produces
            // exactly one error callback.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0));
            NetRequest.getInstance(getApplicationContext()).addToRequestQueue(request);

        } else {
            if (onError != null) onError.run();
        }
    }

    /**
     * Subscribes or unsubscribes the device at the given level for the auction currently held by
     * AuctionHelper. A null errorListener is replaced by one that ignores network errors.
     */
    public static void sendRegistrationToServer(final String token, final String uid, final int level, @Nullable Runnable onSuccessCallback, @Nullable ErrorRunnable onErrorCallback, Response.ErrorListener errorListener) {
        // The auction ID is read once, at call time, not when Volley later builds the parameters.
        final long auctionId        = AuctionHelper.getInstance().getAuctionId();
        DataRequestQueue drq        = DataRequestQueue.getInstance();

        String urlString = drq.getAPIUrl("/cm/");

        StringRequest request = new StringRequest(Request.Method.POST, urlString, response -> {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                if (jsonResponse.has("success") && jsonResponse.getBoolean("success")) {
                    if (onSuccessCallback != null) onSuccessCallback.run();

                } else if (jsonResponse.has("errors") && (jsonResponse.get("errors") instanceof JSONArray)) {

                    // setMessage returns the callback, so the server's "errors" array is attached
                    // before the callback runs.
                    if (onErrorCallback != null) onErrorCallback.setMessage(jsonResponse.getJSONArray("errors")).run();
                }

            } catch (JSONException e) {
                if (onErrorCallback != null) {
                    onErrorCallback.setMessage("An error has occurred while attempting to subscribe you to our notification system. Please try again.").run();
                }
            }

        }, (errorListener == null) ? error -> {} : errorListener)
        {
            @Override
            protected Map<String,String> getParams() {
                Map<String,String> params = new HashMap<>();
                params.put("api_token", DataRequestQueue.getInstance().getAccountToken());
                params.put("auctionId", String.valueOf(auctionId));
                params.put("uuid", uid);

                params.put("fromAndroid","1");

                params.put("level", String.valueOf(level));
                // Level 0 sends no client_token, so a zero or negative level posts only the level,
                // uuid and auction.
                if (level > 0) {
                    params.put("client_token", token);
                }
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0));
        // The application context is used because this static method has no service instance of
        // its own.
        NetRequest.getInstance(GiviApplication.getAppContext()).addToRequestQueue(request);
    }
}
