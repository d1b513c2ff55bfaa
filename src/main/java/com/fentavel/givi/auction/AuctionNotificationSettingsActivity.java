/*
 * Lets the user pick one of three notification levels for the current auction and saves that
 * choice with the server. onCreate restores the choice from two per-auction shared-preference
 * flags, one for auction updates and one for outbid alerts, and wires the three buttons so that at
 * most one stays selected. onResume checks whether the device allows notifications; while they are
 * off, button taps and saving open a dialog that leads to the system settings. Saving maps the
 * selection to a level and a flag pair, fetches a Firebase token when the level is above zero and
 * sends the registration. On success the two flags are written back and the screen closes.
 */
package com.fentavel.givi.auction;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.base.BaseAuctionActivity;
import com.fentavel.givi.model.ErrorRunnable;
import com.fentavel.givi.service.MyFirebaseMessagingService;
import com.fentavel.givi.singleton.AuctionHelper;
import com.fentavel.givi.singleton.DataRequestQueue;
import com.fentavel.givi.view_widget.NotificationButton;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class AuctionNotificationSettingsActivity extends BaseAuctionActivity {

	private NotificationButton minNotifications;
	private NotificationButton someNotifications;
	private NotificationButton allNotifications;
	
	/**
	 * Holds the value of the chosen button, or an empty string when none is selected; it is
	 * rewritten on each tap.
	 */
	private String  selectedNotification  = "";
	/**
	 * Limits the automatic dialog in onResume to once per activity instance, even though onResume
	 * runs on every return.
	 */
	private boolean notificationDialogShown = false;
	/**
	 * Refreshed on each onResume, so coming back from the system settings with notifications
	 * turned on unlocks the buttons.
	 */
	private boolean notificationsEnabled    = false;
	
	private final static int NOTIFICATION_PERMISSION_CODE = 123;
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_auction_notification_settings);
		
		// Initialize notification level buttons
		this.allNotifications = findViewById(R.id.all_notifications);
		allNotifications.setNotificationValue("all");
		allNotifications.setNotificationLabel("Every Notification");
		allNotifications.setNotificationDescription("Get all notifications for this auction and items you bid on.");
		
		this.someNotifications = findViewById(R.id.some_notifications);
		someNotifications.setNotificationValue("item");
		someNotifications.setNotificationLabel("Some Notifications");
		someNotifications.setNotificationDescription("Only get notifications for items you are bidding on.");
		
		this.minNotifications = findViewById(R.id.min_notifications);
		minNotifications.setNotificationValue("event");
		minNotifications.setNotificationLabel("Very Little");
		minNotifications.setNotificationDescription("Only get notifications on important auction updates.");
		
		// determine notification level based on stored preferences
		boolean hasEventSubscription = DataRequestQueue.getInstance().getSharedPreferences().getBoolean("subscription_update_auction_"+AuctionHelper.getInstance().getAuctionId(), false);
		boolean hasItemSubscription  = DataRequestQueue.getInstance().getSharedPreferences().getBoolean("subscription_outbid_auction_"+AuctionHelper.getInstance().getAuctionId(), false);
		
		// Both flags select "all", only the update flag selects "event" and only the outbid flag
		// selects "item"; with neither flag, every button stays off.
		if (hasEventSubscription && hasItemSubscription) allNotifications.toggleOn();
		else if (hasEventSubscription) minNotifications.toggleOn();
		else if (hasItemSubscription) someNotifications.toggleOn();
		
		// Select desired buttons on click
		View.OnClickListener clickListener = view -> {
			if (notificationsEnabled) {
				NotificationButton button = (NotificationButton) view;
				// Tapping a selected button clears it, so the user can end with no level chosen,
				// which saves as level 0.
				if (button.isSelected()) {
					button.toggleOff();
					selectedNotification = "";
				}
				else {
					button.toggleOn();
					selectedNotification = button.getNotificationValue();
				}
				// Clears the other buttons so that at most one stays selected, like a radio group.
				toggleOffActiveButtons(button);
			} else {
				showDialog();
			}
		};
		
		// Setup notification button click listeners
		allNotifications.setOnClickListener(clickListener);
		someNotifications.setOnClickListener(clickListener);
		minNotifications.setOnClickListener(clickListener);
		
	}
	
	private void saveClick() {
		
		if (notificationsEnabled) submitNotificationSettings();
		else showDialog();
		
	}
	
	public void onResume() {
		
		super.onResume();
		
		// Reads the app-wide notification switch through NotificationManagerCompat.
		notificationsEnabled = NotificationManagerCompat.from(this.getApplicationContext()).areNotificationsEnabled();
		
		if (!notificationsEnabled && !notificationDialogShown) {
			
			notificationDialogShown = true;
			
			showDialog();
		
		}
		
		getDisposeBag().add(
			RxView.clicks(findViewById(R.id.action_button))
				.throttleFirst(1, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(view -> saveClick())
		);
		
		getDisposeBag().add(
			RxView.clicks(findViewById(R.id.back_button))
				.throttleFirst(1, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(view -> endActivity())
		);

	}
	
	private void showDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	
		// Set Click Listeners
    	DialogInterface.OnClickListener positiveListener = (dialog, which) -> {
			 // Going to device notification settings
			 Intent intent = new Intent();
			 
			 // Both the older "app_package"/"app_uid" extras and the newer
			 // "android.provider.extra.APP_PACKAGE" extra are set, so the settings screen can find
			 // this app on older and newer Android versions.
			 intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
			 
			 intent.putExtra("app_package", getPackageName());
			 intent.putExtra("app_uid", getApplicationInfo().uid);

			 intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());

			 startActivity(intent);
			 dialog.dismiss();
		 };
		
    	DialogInterface.OnClickListener negativeListener = (dialog, which) -> {
			dialog.dismiss();
		};
       
		builder.setTitle( "Whoops! You've disabled notifications for Givi!" );
		builder.setMessage("You can enable app notifications on your device to get things flowing again. Would you like to be taken to your device notification settings for Givi?");
		
		builder.setPositiveButton("YES", positiveListener);
		builder.setNegativeButton("NO", negativeListener);
		
		  AlertDialog dialog = builder.create();
		  dialog.show();
    	    	
    }
	
	/**
	 * Leaves the tapped button as it is and turns off any other button that is on.
	 */
	private void toggleOffActiveButtons(NotificationButton selected) {
		
		if (allNotifications.isSelected() && allNotifications != selected) allNotifications.toggleOff();
		
		if (someNotifications.isSelected() && someNotifications != selected) someNotifications.toggleOff();
		
		if (minNotifications.isSelected() && minNotifications != selected) minNotifications.toggleOff();
		
	}
	
	private void submitNotificationSettings() {
		
		// Level codes sent to the server are 1 for all, 2 for items only, 3 for events only and 0
		// for none. For example, "Some Notifications" gives itemSub true, eventSub false and level
		// 2, so on success the outbid flag is kept and the update flag is removed.
		int     level = 0;
		
		boolean itemSub  = true;
		boolean eventSub = true;
		
		// make server request
		if (!submitted) {
			
			// The inherited submitted flag keeps a second tap from sending again; startSubmission
			// is called before the request is built.
			startSubmission();
			
			if (allNotifications.isSelected()) {
				
				itemSub  = true;
				eventSub = true;
				level    = 1;
			}
			else if (someNotifications.isSelected()) {
				
				itemSub  = true;
				eventSub = false;
				level    = 2;
				
			}
			else if (minNotifications.isSelected()) {
				
				itemSub  = false;
				eventSub = true;
				level    = 3;
				
			}
			else {
				
				itemSub  = false;
				eventSub = false;
				level    = 0;
				
			}
			
			String id = DataRequestQueue.getInstance().getUUID();
			
			// Without a device id no registration can be sent, so an error is shown instead.
			if (id.length() > 0) {
				
				// The values are copied into final locals because the lambdas below may only
				// capture effectively final variables, and itemSub, eventSub and level are
				// reassigned above.
				final boolean finalItemSub  = itemSub;
				final boolean finalEventSub = eventSub;
				final int     finalLevel    = level;
				
				// Passed on as the success callback; this is the only place in the class where the
				// preference flags are written, and it closes the screen afterwards.
				Runnable success = () -> {
					
					if (finalItemSub) DataRequestQueue.getInstance().setSharedPreference("subscription_outbid_auction_" + AuctionHelper.getInstance().getAuctionId(), true);
					else DataRequestQueue.getInstance().removeSharedPreference("subscription_outbid_auction_" + AuctionHelper.getInstance().getAuctionId());
					
					if (finalEventSub) DataRequestQueue.getInstance().setSharedPreference("subscription_update_auction_" + AuctionHelper.getInstance().getAuctionId(), true);
					else DataRequestQueue.getInstance().removeSharedPreference("subscription_update_auction_" + AuctionHelper.getInstance().getAuctionId());
					
					endActivity();
					
				};
				
				ErrorRunnable fail = new ErrorRunnable(this);
				
				// Level 0 unsubscribes, so no token is fetched and null is sent in its place.
				if (level > 0) {
					// subscribed, get token
					FirebaseMessaging.getInstance().getToken()
						.addOnCompleteListener(task -> {
							// getToken completes asynchronously; when it fails the user sees an
							// error and nothing is sent.
							if (!task.isSuccessful()) {
								reportError(
									"Whoops!",
									"An error has occurred while attempting to subscribe you to our notification system. Please try again."
								);
							}
							else {
								MyFirebaseMessagingService.sendRegistrationToServer(task.getResult(), id, finalLevel, success, fail, getDefaultNetErrorListener());
							}
						});
				}
				else {
					MyFirebaseMessagingService.sendRegistrationToServer(null, id, level, success, fail, getDefaultNetErrorListener());
				}
				
			}
			else {
				
				reportError(
					"Whoops!",
					"An error has occurred while attempting to save your notification settings. Please try again."
				);
				
			}
			
		}
		
	}
	
	@Override
	public void onBackPressed() {
		
		endActivity();

	}
		
	private void endActivity() {
		
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		
	}
	
}
