/*
 * Shows a short message or a custom layout in a PopupWindow reached through one shared static
 * instance. Each make overload first closes a banner still on screen. It then points the instance
 * at a new root view and activity, inflates and sets up the popup view, and returns the instance
 * so callers can change settings before show. show builds the PopupWindow, posts its display to
 * the root view and starts the auto-dismiss timer; dismissBanner or a later timer ends it.
 */
package com.fentavel.givi.view_widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavel.givi.R;

public class Banner {

//  -----------------------------------------------------------------------
//  Attributes
//  -----------------------------------------------------------------------
    public static int TOP = 48;
    /**
     * TOP above and BOTTOM hold the values of android.view.Gravity.TOP and Gravity.BOTTOM, so they
     * pass straight to showAtLocation and also select the animation style.
     */
    public static int BOTTOM = 80;
    /**
     * SUCCESS through ERROR (1 to 4) choose the background color in setLayout; CUSTOM (5) and any
     * other value keep the layout's own background.
     */
    public static int SUCCESS = 1;
    public static int INFO = 2;
    public static int WARNING = 3;
    public static int ERROR = 4;
    public static int CUSTOM = 5;
    private int bannerType;
    /**
     * Shared by every make overload and getInstance, so settings from one banner carry into the
     * next unless make resets them.
     */
    private static Banner instance;
    private Context mContext;
    /**
     * True from show until a dismissBanner call succeeds; make reads it to close a banner still on
     * screen.
     */
    private boolean showBanner = false;
    private int gravity = TOP;
    private boolean asDropDown;
    private boolean fillScreen;
    private int delay = 1500;
    /**
     * Milliseconds before autoDismiss closes the banner; 0 or less keeps it open until tapped or
     * dismissed.
     */
    private int duration = 0;

    // Parent view
    private View rootView;

    // Popup view
    private PopupWindow popupWindow;
    private View popupView;
    private Integer animationStyle;
    private Handler dismissHandler;
    private int layout = R.layout.customview_banner;

    // Display Text
    private TextView textMessage;
    private RelativeLayout rlCancel;

    // Activity
    private Activity activity;

    // Pop up window
    private boolean focusable;

    // Logger
    private String TAG = getClass().getName();

//  -----------------------------------------------------------------------
//  Construction
//  -----------------------------------------------------------------------
    public Banner() {
    }

    /**
     * Closes the shared banner if it is showing, but stores the activity and root view on this new
     * object, not on the shared instance.
     */
    public Banner(View parent, Activity ref) {
        if(instance == null)
            instance = new Banner();
        else if(instance.showBanner){
            instance.dismissBanner();
        }
        this.activity = ref;
        this.rootView = parent;
    }

//  -----------------------------------------------------------------------
//  Methods
//  -----------------------------------------------------------------------

    public static Banner make(View parent, Activity ref, int layout, String textMessage, int gravity) {
        if(instance == null)
            instance = new Banner();
        else if(instance.showBanner){
            // The old popup is closed first because show replaces popupWindow, after which the old
            // window could no longer be dismissed.
            instance.dismissBanner();
        }

        instance.rootView = parent;
        instance.activity = ref;
        // The int argument is stored as the banner type, a color choice, while the view inflated
        // is the layout field (R.layout.customview_banner). setLayout must follow the type, and
        // setBannerText must follow setLayout. For example, passing Banner.ERROR (4) gives the
        // default banner a colorError background.
        instance.setBannerLayout(layout);
        instance.setLayout(instance.layout);
        instance.setBannerText(textMessage);
        instance.setDuration(1500);
        instance.setGravity(gravity);
        // Runs after setGravity because it reads gravity; a gravity other than TOP or BOTTOM keeps
        // the earlier animation style.
        instance.setAnimationstyle();
        instance.fillScreen = false;
        instance.asDropDown = false;
        return instance;
    }

    public static Banner make(View parent, Activity ref, int layout, String textMessage, int gravity, int duration) {
        if(instance == null)
            instance = new Banner();
        else if(instance.showBanner){
            instance.dismissBanner();
        }

        instance.rootView = parent;
        instance.activity = ref;
        instance.setBannerLayout(layout);
        instance.setLayout(instance.layout);
        instance.setBannerText(textMessage);
        instance.setDuration(duration);
        instance.setGravity(gravity);
        instance.setAnimationstyle();
        instance.fillScreen = false;
        instance.asDropDown = false;
        return instance;
    }

    /***
     * Create the banner view and returns an instance of the banner view
     * @param parent parent view
     * @param ref reference of the activity
     * @param layout layout of the banner
     * @param fillScreen whether the popup window fills the screen height
     * @return instance of the banner view
     */
    public static Banner make(View parent, Activity ref, int layout, boolean fillScreen) {
        if(instance == null)
            instance = new Banner();
        else if(instance.showBanner){
            instance.dismissBanner();
        }

        instance.rootView = parent;
        instance.activity = ref;
        // CUSTOM applies no color, and a duration of 0 keeps the banner until it is tapped or
        // dismissed. animationStyle is not reset here, so a style set earlier still applies.
        instance.setBannerLayout(CUSTOM);
        instance.setLayout(layout);
        instance.setDuration(0);
        instance.fillScreen = fillScreen;
        instance.asDropDown = false;
        return instance;
    }

    /**
     * Create a single instance of the Banner
     *
     * @return the shared Banner instance
     */
    public static Banner getInstance() {
        if (instance == null)
            instance = new Banner();

        return instance;
    }

    public interface BannerListener {
        void onBannerClickListener(View view);
    }

//  -----------------------------------------------------------------------
//  Setter/Getter Method
//  -----------------------------------------------------------------------

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public boolean isFocusable() {
        return this.focusable;
    }

    private void setBannerLayout(int bannerType) {
        this.bannerType = bannerType;
    }

    private void setBannerText(String textMessage) {
        // popupView must already be inflated and must contain a TextView with id message.
        this.textMessage = popupView.findViewById(R.id.message);
        this.textMessage.setText(textMessage);
    }

    public void setAsDropDown(boolean asDropDown) {
        this.asDropDown = asDropDown;
    }

    public boolean isAsDropDown() {
        return asDropDown;
    }

    public void setFillScreen(boolean fillScreen) {
        this.fillScreen = fillScreen;
    }

    public boolean isFillScreen() {
        return fillScreen;
    }

//  -----------------------------------------------------------------------
//  Custom Method
//  -----------------------------------------------------------------------

    /**
     * Inflate the banner view and color it by the banner type.
     * @param layout layout resource to inflate
     */
    public void setLayout(int layout) {

        // With no activity nothing is inflated, and popupView keeps its earlier value.
        if(activity != null) {
            LayoutInflater layoutInflater = (LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popupView = layoutInflater.inflate(layout, null);

            switch (bannerType){
                case 1:
                    popupView.setBackgroundColor(activity.getResources().getColor(R.color.colorSuccess));
                    break;
                case 2:
                    popupView.setBackgroundColor(activity.getResources().getColor(R.color.colorInfo));
                    break;
                case 3:
                    popupView.setBackgroundColor(activity.getResources().getColor(R.color.colorWarning));
                    break;
                case 4:
                    popupView.setBackgroundColor(activity.getResources().getColor(R.color.colorError));
                    break;
            }

            // A tap anywhere on the banner's root view closes it.
            popupView.setOnClickListener(v -> {
                dismissBanner();
            });
        }
    }

    public View getBannerView(){
        return popupView;
    }

    /***
     * Dismisses the popup window
     */
    public void dismissBanner() {
        // If show never created a window, popupWindow is null; the exception is logged and
        // showBanner keeps its value.
        try {
            popupWindow.dismiss();
            showBanner = false;
            asDropDown = false;
        }catch (Exception e){
            Log.e(TAG, e.toString());
        }
    }

    public void show() {
        // Without window focus the banner is skipped: showBanner stays false and no dismiss timer
        // is set.
        if(activity == null || !activity.hasWindowFocus()) {
            return;
        }

        /** Indicate that the banner was shown **/
        this.showBanner = true;
        int height = (fillScreen) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;

        // create the popup window
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, height, focusable);

        if(animationStyle != null){
            popupWindow.setAnimationStyle(animationStyle);
        }

        // Displaying a popup window needs a view with a valid window token.  However, the OS doesn't assign a token until after the main view is rendered.  So, in order to give time for the ID to be assigned, let's post this working to a runnable, run later.
        rootView.post(() -> {
            // asDropDown is read when the posted task runs. If true, the popup sits just below
            // rootView; otherwise gravity places it within rootView's window.
            if (asDropDown) {
                popupWindow.showAsDropDown(rootView, 0, 0);
            } else {
                popupWindow.showAtLocation(rootView, gravity, 0, 0);
            }
        });

        // The timer starts now, before the posted display runs, so duration is counted from this
        // call.
        autoDismiss(duration);
    }


    /** Set banner animation style by gravity **/
    private void setAnimationstyle() {
        if(gravity == TOP){
            animationStyle = R.style.topAnimation;
        }else if(gravity == BOTTOM){
            animationStyle = R.style.bottomAnimation;
        }
    }

    /** Allows the custom animation style **/
    public void setCustomAnimationStyle(int animationStyle) { this.animationStyle = animationStyle; }

    /***
     *  Automatically dismiss the banner by certain delay
     * @param duration time delay
     */
    private void autoDismiss(int duration){
        // Handler() binds to the current thread's Looper, so the first call must come from a
        // thread that has one, normally the main thread.
        if(dismissHandler == null)
            dismissHandler = new Handler();
        // Clears any earlier pending dismissal so it cannot close this banner. For example, a 1500
        // ms banner followed 1000 ms later by a 3000 ms one would otherwise be closed at 1500 ms,
        // only 500 ms after it appeared.
        dismissHandler.removeCallbacksAndMessages(null);
        if(duration > 0) {
            dismissHandler.postDelayed(() -> {
                dismissBanner();
            }, duration);
        }
    }
}
