package com.fentavel.givi.view_widget;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.core.view.GestureDetectorCompat;

import com.fentavel.givi.R;
import com.fentavel.givi.model.Event;
import com.fentavel.givi.model.GiviNotification;
import com.fentavel.givi.singleton.AuctionHelper;
import com.fentavel.givi.singleton.DataRequestQueue;

/**
 * Notification can be used to lead the user back to the auction.
 */
public class AuctionBanner {
    /**
     * One shared banner. make() dismisses any popup still open and clears the listener before it
     * is reused.
     */
    private static AuctionBanner mInstance;

    private PopupWindow popupWindow;
    private GiviNotification notification;
    private AuctionBannerInterface mListener;
    private int generation;

    private AuctionBanner() {
    }

    public static synchronized AuctionBanner getInstance() {
        if (mInstance == null) {
            mInstance = new AuctionBanner();
        }
        return mInstance;
    }
    public AuctionBanner make(GiviNotification notification){
        setListener(null);
        generation++;
        this.notification = notification;
        if(mInstance.popupWindow != null){
            mInstance.popupWindow.dismiss();
            mInstance.popupWindow = null;
        }

        return mInstance;
    }
    public AuctionBanner setListener(AuctionBannerInterface listener) {
        mListener = listener;
        return this;
    }
    public AuctionBanner show(Activity activity) {
        // Without a focused window nothing is built or shown, and this instance is returned
        // unchanged.
        if (activity == null || !activity.hasWindowFocus()) {
            return this;
        }

        // Get the main view of the activity. This is necessary so that we will have a container view to which we will attach the notification view.
        View parentView = activity.findViewById(R.id.main_view);

        // Grab our layout to display for the notification banner
        View layout = View.inflate(activity, R.layout.widget_custom_notification_banner, null);

        // Fetch the bid number for this notification
        int bidderNumber = notification.getBidderNum();

        // Check whether we're connected to the auction this notification references, by comparing the auction ID.
        long auctionId = notification.getAuctionId();
        String auctionName = notification.getTitle();

        // True unless an SSE connection is established to the exact auction this notification
        // names.
        final boolean isNotConnectedToThisAuction = !(AuctionHelper.hasInstance() && AuctionHelper.getInstance().hasEstablishedSSEConnection() && AuctionHelper.getInstance().getAuctionId() == auctionId);
        if (isNotConnectedToThisAuction) {
            // The header falls back to the notification title when no upcoming event matches the
            // auction ID.
            LongSparseArray<Event> array = DataRequestQueue.getInstance().getUpcomingEvents();
            for (int i = 0; i < array.size(); i++) {
                Event event = array.valueAt(i);
                if (event.getForm() == auctionId) {
                    auctionName = event.getName();
                    break;
                }
            }
        }

        // Fill our layout with the appropriate contents
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView buttonView = layout.findViewById(R.id.view_button);

        // Populate the banner with the bid number, if any
        if (bidderNumber == 0 || notification.getType() == GiviNotification.NOTICE_CATEGORY_CHECKOUT) {
            layout.findViewById(R.id.bid_number).setVisibility(View.GONE);
        } else {
            ((TextView)layout.findViewById(R.id.bid_number)).setText(String.valueOf(notification.getBidderNum()));
        }

        if (isNotConnectedToThisAuction) {  // The bidder is not connected to any auction or not the auction involved in this notification
            buttonView.setText(R.string.label_view);
            // The listener is called without a null check here, so setListener() must follow
            // make() before this button can be pressed.
            buttonView.setOnClickListener(v -> {
                popupWindow.dismiss();
                mListener.onViewClicked(notification);
            });
        } else {  // The bidder is connected to this auction.
            if (notification.getType() == GiviNotification.NOTICE_CATEGORY_CHECKOUT) {
                buttonView.setText(R.string.button_checkout);
            } else if (bidderNumber == AuctionHelper.getInstance().getBidNumber() || bidderNumber == 0) {  // Same bidder number or no bidder number: the button only dismisses.
                buttonView.setText(R.string.label_dismiss);
            } else {  // This is a different bidder number; the button offers to switch to it.
                buttonView.setText(R.string.button_switch);
            }
            layout.findViewById(R.id.view_button).setOnClickListener(v -> {
                popupWindow.dismiss();
                // The listener fires only for a different nonzero bidder number or for type 15;
                // otherwise the tap just closes the banner.
                if (mListener != null && ((bidderNumber != AuctionHelper.getInstance().getBidNumber() && bidderNumber != 0) || notification.getType() == GiviNotification.NOTICE_CATEGORY_CHECKOUT)) {
                    mListener.onViewClicked(notification);
                }
            });
        }

        // Modify the layout contents with this notification's message and title.
        ((TextView)layout.findViewById(R.id.notification_header)).setText(String.valueOf(auctionName));
        ((TextView)layout.findViewById(R.id.notification_content)).setText(String.valueOf(notification.getMessage()));

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        // 64 px narrower than the screen, so a 1080 px display gives 1016.
        popupWindow.setWidth(width - 64);
        popupWindow.setElevation(10);
        popupWindow.setAnimationStyle(R.style.topAnimation);

        final GestureDetectorCompat detector = new GestureDetectorCompat(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is needed for the detector to receive the later fling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Dismiss the banner on an upward fling
                if (velocityY < 0) {
                    popupWindow.dismiss();
                }
                return true;
            }
        });

        layout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Routing ACTION_UP through performClick keeps accessibility click handling in
                // line with touches.
                v.performClick();
            }
            return detector.onTouchEvent(event);
        });


        // Post the display so the popup is shown once the parent view is ready, unless it was dismissed in the meantime.
        parentView.post(() -> {
            // popupWindow is null here if make() or dismiss() ran before this post executed.
            if (popupWindow != null) {
                popupWindow.showAtLocation(parentView, Gravity.TOP, 0, 0);
            }
        });
        return this;
    }

    /**
     * Clears the notification and listener too, so a new make() must come before the next show().
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
            notification = null;
            mListener = null;
        }
    }
    public AuctionBanner dismissIn(int delay) {
        // A zero or negative delay leaves the banner open until dismissed.
        if (delay > 0) {
            // Handler() binds to the calling thread's looper, so this must be called on a thread
            // with one, normally the main thread.
            final int scheduledGeneration = generation;
            new Handler().postDelayed(() -> {
                if (generation == scheduledGeneration) {
                    dismiss();
                }
            }, delay);
        }
        return this;
    }

    public interface AuctionBannerInterface {
        void onViewClicked(GiviNotification notification);
    }
}
