/*
 * Shows one organization received in the launching intent under "org", hides each section whose
 * data is empty or invalid, and wires throttled click streams to dial, map, website, social,
 * donate, favorite and upcoming-events actions. onCreate reads the extras and captures the
 * starting favorited flag; onResume renders the fields and binds the handlers, adding every
 * subscription to the dispose bag inherited from BaseActivity. The donate, favorite and events
 * actions each check the inherited submitted flag and call startSubmission before acting, so a
 * second tap is ignored while one is pending. On back, the result intent reports whether the
 * favorited flag differs from its starting value.
 */
package com.fentavel.givi.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.base.BaseActivity;
import com.fentavel.givi.model.Organization;
import com.fentavel.givi.model.analytics.Event;
import com.fentavel.givi.model.analytics.QAnalytics;
import com.fentavel.givi.singleton.DataRequestQueue;
import com.fentavel.givi.singleton.NetRequest;
import com.fentavel.givi.view_widget.FavoriteButton;
import com.fentavel.givi.widget.SlideshowPager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrgDetailActivity extends BaseActivity {

    public static final int REQUEST_CODE_FAVORITE = 135;

    // Local datastore
    private Organization organization;
    /**
     * Captured once in onCreate and compared with the current flag in onBackPressed to build the
     * "stateChanged" result.
     */
    private boolean initiallyFavorited;

    Toolbar toolbar;

    FavoriteButton favoriteOrgButton;

    /**
     * Read from the "hasViewStart" intent extra, defaulting to false; endActivity uses it to pick
     * the closing animation.
     */
    private boolean hasViewStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_detail);
        useNotifications();

        // Initialize data
        Intent intent = getIntent();
        // A missing or absent extra yields null here, which takes the finish branch below.
        organization = (Organization)intent.getSerializableExtra("org");
        hasViewStart = intent.getBooleanExtra("hasViewStart", false);

        // Check if we have an organization
        if (organization == null) {
            // Calling finish from onCreate skips onStart and onResume, so the code there that
            // dereferences organization does not run.
            finish();
        } else {
            // Bind toolbar to action bar
            setSupportActionBar(toolbar = findViewById(R.id.toolbar));

            // Track screen view
            QAnalytics.track(new Event.ViewedOrganization(organization.getId()));

            // Track initial favorited state
            initiallyFavorited = organization.isFavorited();
        }
    }

    @Override
    public void onResume() {
        // Rendering and binding run on each resume rather than once in onCreate, and every
        // subscription goes into the inherited dispose bag.
        super.onResume();

        // Render organization details
        populateOrgDetails();

        // Bind favorite button click
        bindFavoriteClick();

        // Bind the donate button
        bindDonateClick();

        // Back button
        getDisposeBag().add(
                RxView.clicks(findViewById(R.id.back_button))
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(x -> {
                                    // Routes through onBackPressed so the result intent is set
                                    // before the activity closes.
                                    onBackPressed();
                                }
                        ));

        // Make the phone button call the phone number
        if (organization.getPhone() != null && organization.getPhone().length() > 0) {
            // The phone row only becomes clickable when a number is present; throttleFirst drops
            // repeat taps within one second.
            getDisposeBag().add(
                    RxView.clicks(findViewById(R.id.org_phone_wrapper))
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(x->{
                                        showDialOut();
                                    }
                            ));
        }
    }


    /**
     * Asks for confirmation first; YES opens the dialer with the number prefilled through a tel:
     * URI, and ACTION_DIAL leaves the user to place the call.
     */
    private void showDialOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm");
        builder.setMessage("Would you like to call " + organization.getPhone() + "?");

        builder.setPositiveButton("YES", (dialog, which) -> {
            // Launch the phone from Android's built-in phone app
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
            phoneIntent.setData(Uri.parse("tel:" + organization.getPhone()));
            startActivity(phoneIntent);
            dialog.dismiss();
        });

        builder.setNegativeButton("NO", (dialog, which) -> {
            // Do nothing, dismiss the dialog
            dialog.dismiss();
        });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Relies on setSupportActionBar having run in onCreate, otherwise getSupportActionBar would
     * return null here.
     */
    public void populateOrgDetails() {
        // Convenience variable
        String address = organization.getAddress();

        // Bind data fields
        getSupportActionBar().setTitle(organization.getName());

        // Description
        setTextOrHide(R.id.org_description, R.id.org_description_wrapper, organization.getDescription());

        // Phone
        setTextOrHide(R.id.org_phone, R.id.org_phone_wrapper, organization.getPhone());

        // Address
        setTextOrHide(R.id.org_address, R.id.org_address_wrapper, address);
        // Only a non-empty address gets the maps click handler, and this line sets the wrapper's
        // final visibility from the length alone.
        if (address.length() > 0) {
            bindAddressClick();
            findViewById(R.id.org_address_wrapper).setVisibility(View.VISIBLE);
        } else findViewById(R.id.org_address_wrapper).setVisibility(View.GONE);

        // Website
        if (URLUtil.isValidUrl(organization.getWebsite())) {
            bindWebClick(findViewById(R.id.org_website_wrapper), organization.getWebsite());
            ((TextView) findViewById(R.id.org_website)).setText(organization.getWebsite());
            findViewById(R.id.org_website_wrapper).setVisibility(View.VISIBLE);
        } else findViewById(R.id.org_website_wrapper).setVisibility(View.GONE);

        // Social
        setSocialOrHide(R.id.facebook, organization.getFacebook());
        setSocialOrHide(R.id.twitter, organization.getTwitter());
        setSocialOrHide(R.id.instagram, organization.getInstagram());

        // Image
        SlideshowPager orgSlideshow = findViewById(R.id.org_slideshow);
        // With at least one image URL the slideshow renders and the placeholder background is
        // cleared with resource id 0; otherwise the org card graphic fills the area.
        if (organization.getImages() != null && organization.getImages().size() > 0) {
            orgSlideshow.renderSlideshowWithUrls(organization.getImages());
            findViewById(R.id.org_image_wrapper).setBackgroundResource(0);
        } else {
            findViewById(R.id.org_image_wrapper).setBackgroundResource(R.drawable.graphic_org_card);
        }

        // Upcoming Events
        if (organization.getEventCount() > 0) {

            // Update event count
            if (organization.getEventCount() > 99) {
                ((TextView) findViewById(R.id.event_count)).setText("..");
            }
            else {
                ((TextView) findViewById(R.id.event_count)).setText(String.valueOf(organization.getEventCount()));
            }

            // Make the upcoming events button visible and bind
            bindUpcomingEventsClick();
            // The badge set above shows ".." for counts over 99, while the row text below always
            // shows the full number.
            findViewById(R.id.upcoming_events_wrapper).setVisibility(View.VISIBLE);
            String eventCountString = String.valueOf(organization.getEventCount());
            // For example, a count of 1 gives "1 EVENT", and a count of 150 gives "150 EVENTS"
            // while the badge shows "..".
            eventCountString += (organization.getEventCount() > 1) ? " EVENTS" : " EVENT";
            ((TextView)findViewById(R.id.event_count_row)).setText(eventCountString);
        }
        else {
            // Set the count to 0 and hide the button
            ((TextView) findViewById(R.id.event_count)).setText("0");
            // A count of zero or less hides the upcoming-events row, so its click handler is never
            // bound.
            findViewById(R.id.upcoming_events_wrapper).setVisibility(View.GONE);
        }
    }


    /**
     * The string must not be null because length is called first; an empty value or the literal
     * text "null" counts as missing and hides the wrapper.
     */
    private void setTextOrHide(int textViewId, int wrapperId, String string) {
        if (string.length() > 0 && !string.equals("null")) {
            ((TextView)findViewById(textViewId)).setText(string);
            findViewById(wrapperId).setVisibility(View.VISIBLE);
        }
        else findViewById(wrapperId).setVisibility(View.GONE);
    }


    /**
     * The same validity rule as the website applies, so a null or malformed link hides that social
     * icon.
     */
    private void setSocialOrHide(int elementId, String url) {
        if (URLUtil.isValidUrl(url)) {
            bindWebClick(findViewById(elementId), url);
            findViewById(elementId).setVisibility(View.VISIBLE);
        } else findViewById(elementId).setVisibility(View.GONE);
    }


    /**
     * Reads the favorited flag fresh on each resume, then applies the button color for that state
     * before binding clicks.
     */
    private void bindFavoriteClick() {

        // Start the button in the organization's favorited state
        favoriteOrgButton = findViewById(R.id.favorite_org);
        favoriteOrgButton.setButtonIsSelected(organization.isFavorited());

        // Initialize the state of the button based on the organization
        favoriteOrgButton.toggleButtonColor();

        // Add handler to act on clicks
        getDisposeBag().add(
            RxView.clicks(favoriteOrgButton)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(x -> {
                        // A favorited organization needs confirmation through confirmAction before
                        // linkOrg runs; an unfavorited one goes straight to linkOrg.
                        if(organization.isFavorited()) confirmAction();
                        else linkOrg();
                    }));
    }


    private void bindAddressClick() {

        // Add handler to act as a location link
        getDisposeBag().add(
            RxView.clicks(findViewById(R.id.org_address_wrapper))
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(x -> {

                        // Display the organization's address in Google Maps, if available
                        Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + organization.getAddress());
                        // The address is placed in the q parameter of a geo URI centered on 0,0,
                        // which asks the maps app to search for it.
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        // Restricting the intent to the Google Maps package makes resolveActivity
                        // return null when that app is absent, so the tap then does nothing.
                        mapIntent.setPackage("com.google.android.apps.maps");
                        if (mapIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                            startActivity(mapIntent);
                        }
                    }));
    }


    private void bindDonateClick() {

        // Add handler to act on donations
        getDisposeBag().add(
            RxView.clicks(findViewById(R.id.org_detail_donate_button))
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(x -> {
                        // The submitted check plus startSubmission keeps repeated taps from
                        // opening the donation form more than once.
                        if (!submitted) {
                            startSubmission();
                            goToDonationForm(organization);
                        }
                    }));
    }


    /**
     * Shared by the website row and every social icon; taps within two seconds of the last
     * accepted one are dropped.
     */
    private void bindWebClick(View btn, String url) {

        // Add handler to act on website presses
        getDisposeBag().add(
            RxView.clicks(btn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(x -> browseWebsite(url)));
    }


    private void bindUpcomingEventsClick() {

        // Add handler to load upcoming events
        getDisposeBag().add(
            RxView.clicks(findViewById(R.id.upcoming_events_row))
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(x -> goToEvents()));
    }


    // Browse website
    public void browseWebsite(String url) {
        // Opens the URL with whatever app handles ACTION_VIEW for it, usually a browser.
        Uri uri = Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }


    /**
     * Only reached when the organization is already favorited, so YES leads to linkOrg for the
     * unfavorite request.
     */
    private void confirmAction() {

        // Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Create the dialog's button actions and messages
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            linkOrg();
            dialog.dismiss();
        };
        DialogInterface.OnClickListener dialogClickListener2 = (dialog, which) -> {
            dialog.dismiss();
        };

        builder.setTitle("Confirm");
        builder.setMessage("Are you sure you want to unfavorite this organization?");
        builder.setPositiveButton("YES", dialogClickListener);
        builder.setNegativeButton("NO", dialogClickListener2);

        // Display the alert dialog on the interface
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * The request goes through DataRequestQueue with two callbacks; only success clears the
     * submission and flips the button, and a failure shows an error dialog instead.
     */
    private void linkOrg () {
        if (!submitted) {
            startSubmission();

            Runnable errorMethod, successMethod;
            errorMethod = () -> reportError("Whoops!", "An error has occurred while attempting to link your account to this organization. Please try again.");
            successMethod = () -> {
                endSubmission();
                favoriteOrgButton.toggleButton();
            };

            DataRequestQueue.getInstance().linkOrg(organization, errorMethod, successMethod);
        }
    }


    // Load in and display a subset of this organization's events
    private void goToEvents() {
        // Posts the organization id and account token to the /orgs/ endpoint and opens
        // UpcomingEventsActivity only if at least one event parses.
        if (!submitted) {
            startSubmission();

            // Define the data handling behavior
            Response.Listener<String> responseListener = response -> {
                try {
                    JSONObject jsonResult = new JSONObject(response);
                    JSONArray eventArray;
                    ArrayList<com.fentavel.givi.model.Event> eventList;
                    // A response without an "events" key, or one where no entry parses, falls
                    // through to endSubmission and leaves the user on this screen.
                    if (jsonResult.has("events")) {
                        eventArray = jsonResult.getJSONArray("events");
                        eventList = new ArrayList<>();

                        com.fentavel.givi.model.Event event;
                        for (int i = 0; i < eventArray.length(); i++) {
                            event = new com.fentavel.givi.model.Event();
                            // Entries for which readEvent returns false are skipped; for example,
                            // five entries with two failures pass three events on.
                            if (event.readEvent(eventArray.getJSONObject(i))) eventList.add(event);
                        }

                        if (eventList.size() > 0) {

                            // Send found events to the Upcoming Events page
                            organization.setEvents(eventList);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("org", organization);

                            Intent intent = new Intent(getApplicationContext(), UpcomingEventsActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_left);
                            // Returning here skips endSubmission, so it is not called on the path
                            // that starts the next screen.
                            return;
                        }
                    }
                    endSubmission();
                } catch (JSONException err) {
                    // Malformed JSON shows error code ODA001, set apart from ODA002 for network
                    // failures below.
                    reportError("Whoops!", "An error has occurred. Please try again. Code ODA001");
                }
            };

            // Define the error handling behavior
            Response.ErrorListener errorListener = error -> {
                // Any Volley failure, including timeout after the retries, shows error code
                // ODA002.
                reportError("Whoops!", "An error has occurred. Please try again. Code ODA002");
            };

            // Instantiate the request
            String url = DataRequestQueue.getInstance().getAPIUrl("/orgs/");
            // getParams supplies the POST form body. The retry policy set below uses a 30000 ms
            // timeout, 2 retries and multiplier 2.0, so Volley's timeout grows from 30 s to 90 s
            // to 270 s across the attempts.
            StringRequest getEventsForOrgRequest = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {

                @Override
                protected Map<String,String> getParams() {
                    Map<String,String> params = new HashMap<>();
                    params.put("api_token", DataRequestQueue.getInstance().getAccountToken());
                    params.put("getEventsForOrg", String.valueOf(organization.getId()));
                    return params;
                }
            };

            // Set the default timeout for this request
            getEventsForOrgRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 2, 2.0f));

            // Add the get events request to the request queue
            NetRequest.getInstance(getApplicationContext()).addToRequestQueue(getEventsForOrgRequest);
        }
    }


    @Override
    public void onBackPressed() {

        // Create intent and report to previous activity
        Intent resultIntent = new Intent();
        // True only when the current favorited flag differs from the one captured in onCreate, so
        // favoriting and then unfavoriting yields false.
        resultIntent.putExtra("stateChanged", initiallyFavorited != organization.isFavorited());
        setResult(RESULT_OK, resultIntent);

        // Cleanly exit activity
        endActivity();
    }

    private void endActivity() {
        // Launched with a view transition, the activity reverses it through
        // supportFinishAfterTransition; otherwise it finishes and plays the slide-right exit
        // animation.
        if (hasViewStart) supportFinishAfterTransition();
        else {
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
    }
}
