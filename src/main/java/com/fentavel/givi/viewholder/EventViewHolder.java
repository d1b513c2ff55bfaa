package com.fentavel.givi.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavel.androidcore.func.extensions.DateKt;
import com.fentavel.givi.R;
import com.fentavel.givi.model.Event;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Serves as the entity whose details are rendered on the "Event View" holder.
 */
public class EventViewHolder extends RecyclerView.ViewHolder {
    /**
     * In grid mode the timeframe picks the start-date format: time only for today, weekday for
     * this week, full date otherwise. The default is TIMEFRAME_FUTURE.
     */
    public static final int TIMEFRAME_TODAY = 1;
    public static final int TIMEFRAME_THIS_WEEK = 2;
    public static final int TIMEFRAME_FUTURE = 3;

    /**
     * Must be set before renderView, because string and drawable lookups use it. An image that
     * loads after it becomes null is ignored.
     */
    public Context mContext;

    public TextView eventName;
    public TextView startDate;
    public TextView venue;
    public TextView registerStatus;
    public View viewStart;
    public Button primaryButton;
    public Button secondaryButton;

    private Event event;
    private EventViewHolderListener mListener;
    private int timeframe = TIMEFRAME_FUTURE;
    private View mView;

    /**
     * Chooses between the card layout and the list row. The buttons and start date are looked up
     * only in grid mode, and registerStatus only in list mode.
     */
    public boolean isGrid = true;

    /**
     * Event View Holder constructor.
     * @param itemView  The container view.
     */
    public EventViewHolder(View itemView) {
        super(itemView);
        mView = itemView;
    }

    /**
     * Returns the event currently associated with this view holder.
     * @return  Current event.
     */
    public Event getEvent() {
        return event;
    }

    /**
     * Sets the event to be associated with this view holder.
     * @param event Event to store.
     */
    public void setEvent(Event event) {
        this.event = event;
    }

    /**
     * Returns this view holder's implementation of the required selection listener function.
     * @return  Current listener.
     */
    public EventViewHolderListener getListener() {
        return mListener;
    }

    /**
     * Sets this view holder's implementation of the required selection listener function.
     * @param listener New listener.
     */
    public void setListener(EventViewHolderListener listener) {
        mListener = listener;
    }

    /**
     * Returns this view holder's item view.
     * @return  Current item view.
     */
    public View getView() {
        return mView;
    }

    /**
     * Sets the "timeframe" for when this event is going to take place, so that appropriate
     * information can be displayed on the view - time, date, day of week, etc.
     * @param timeframe The timeframe, stored as an integer (see {@link #TIMEFRAME_THIS_WEEK}).
     */
    public void setTimeframe(int timeframe) {
        this.timeframe = timeframe;
    }

    /**
     * Prepares this view holder for display within the RecyclerView.
     */
    public void renderView() {
        // Views are looked up again on each render, and only those belonging to the chosen layout.
        eventName = mView.findViewById(R.id.event_name);
        eventName.setText(event.getName());

        venue = mView.findViewById(R.id.venue);

        if (isGrid) {
            primaryButton = mView.findViewById(R.id.primary_button);
            secondaryButton= mView.findViewById(R.id.secondary_button);
            viewStart = mView.findViewById(R.id.view_start);
            startDate = mView.findViewById(R.id.start_date);

            renderGrid();
        } else {
            registerStatus = mView.findViewById(R.id.register_status);

            renderList();
        }
    }

    /**
     * Picasso keeps only a weak reference to a Target, so the posted block stores the target as
     * the background's tag. Without that tag, the target could be collected before the image
     * arrives.
     */
    private void renderGrid() {
        final View background = mView.findViewById(R.id.card_background);

        // picasso target
        final Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                // A bitmap that arrives after the context is cleared is dropped rather than drawn.
                if (mContext != null) {
                    background.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // A failed load and the start of a load both show the placeholder.
                background.setBackgroundResource(R.drawable.placeholder_bg);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                background.setBackgroundResource(R.drawable.placeholder_bg);
            }
        };

        // start date
        if (event.getStartDate() != null) {
            startDate.setVisibility(View.VISIBLE);

            if (timeframe == TIMEFRAME_TODAY) {
                startDate.setText(String.format(mContext.getString(R.string.label_starts_at_format),
                        DateKt.print(event.getStartDate(),"hh:mm a z", event.getTimezone())));
            } else if (timeframe == TIMEFRAME_THIS_WEEK) {
                // if event has already started, include date
                if (event.getStartDate().getTime() < System.currentTimeMillis()) {
                    startDate.setText(DateKt.print(
                            event.getStartDate(),"MMM dd, yyyy @ hh:mm a z", event.getTimezone()));
                } else {
                    startDate.setText(DateKt.print(
                            event.getStartDate(),"E @ hh:mm a z", event.getTimezone()));
                }
            } else {
                startDate.setText(DateKt.print(event.getStartDate(),"MMM dd, yyyy @ hh:mm a z", event.getTimezone()));
            }
        } else {
            startDate.setVisibility(View.GONE);
        }

        // button/registration state
        if (event.getTicketCount() > 0) {
            // event is closed
            if (event.getEventStatus() != 1) {
                primaryButton.setBackground(mContext.getDrawable(R.drawable.border_5dp_red_sb));
                if (event.getEventStatus() == 5) {
                    primaryButton.setText(mContext.getString(R.string.label_event_disabled));
                } else {
                    primaryButton.setText(mContext.getString(R.string.label_event_closed));
                }
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.GONE);
            } else {
                primaryButton.setVisibility(View.GONE);
                secondaryButton.setVisibility(View.VISIBLE);
            }
        } else {
            // if the end date has expired, don't allow registration
            if (event.registrationHasEnded()) {
                primaryButton.setBackground(mContext.getDrawable(R.drawable.border_5dp_red_sb));
                primaryButton.setText(mContext.getString(R.string.label_registration_ended));
            } else if (event.isSoldOut()) {
                primaryButton.setBackground(mContext.getDrawable(R.drawable.border_5dp_red_sb));
                primaryButton.setText(mContext.getString(R.string.label_sold_out));
            } else {
                // if the event hasn't been closed
                primaryButton.setBackground(mContext.getDrawable(R.drawable.border_5dp_4dc7aa_sb));
                primaryButton.setText(mContext.getString(R.string.label_register));
            }
            primaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setVisibility(View.GONE);
        }

        // venue
        if (!event.getVenue().isEmpty()) {
            venue.setText(event.getVenue());
            venue.setVisibility(View.VISIBLE);
        } else {
            venue.setVisibility(View.GONE);
            venue.setText("");
        }

        // set background to null so old image doesn't display while its loading...
        background.setBackground(null);

        // fetch dimensions
        background.post(() -> {
            // trigger view measurement...
            background.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The width is the full screen width, not the card's, so the image is resized to
            // screen width before centerCrop.
            int width = Resources.getSystem().getDisplayMetrics().widthPixels;
            int height = background.getMeasuredHeight();

            // maintain a strong reference
            background.setTag(target);

            // lazy-load image...
            if (event.getImages().size() > 0) {
                // if image set, show image
                Picasso.get()
                        .load(event.getImages().get(0))
                        .resize(width, height)
                        .centerCrop()
                        .into(target);
            } else {
                // use default placeholder if no image is set
                Picasso.get()
                        .load(R.drawable.placeholder_bg)
                        .resize(width, height)
                        .centerCrop()
                        .into(target);
            }
        });
    }

    /**
     * List rows fold venue and start date into one text. For example, venue "Hall" plus a date
     * gives two lines, and no venue gives the date alone. The field is hidden only when both are
     * empty.
     */
    private void renderList() {
        // venue
        String venueString = event.getVenue();

        // start date
        if (event.getStartDate() != null) {
            if (venueString.length() > 0) {
                venueString += "\n";
            }
            venueString += DateKt.print(event.getStartDate(), "EEE, MMM d, yyyy @ hh:mm a z", event.getTimezone());
        }

        // button/registration state
        if (event.getTicketCount() > 0) {
            if (event.getEventStatus() != 1) {
                registerStatus.setBackground(mContext.getDrawable(R.drawable.border_rounded_full_f76d62));

                if (event.getEventStatus() == 5) {
                    registerStatus.setText(mContext.getString(R.string.label_event_disabled_short));
                } else {
                    registerStatus.setText(mContext.getString(R.string.label_event_closed_short));
                }
            } else {
                registerStatus.setBackground(mContext.getDrawable(R.drawable.border_rounded_full_4dc7aa));
                registerStatus.setText(mContext.getString(R.string.label_register));
            }
        } else {
            // if the end date has expired, don't allow registration
            if (event.registrationHasEnded()) {
                registerStatus.setBackground(mContext.getDrawable(R.drawable.border_rounded_full_f76d62));
                // In the list, an ended registration uses the short closed label rather than a
                // separate ended label.
                registerStatus.setText(mContext.getString(R.string.label_event_closed_short));
            } else if (event.isSoldOut()) {
                registerStatus.setBackground(mContext.getDrawable(R.drawable.border_rounded_full_f76d62));
                registerStatus.setText(mContext.getString(R.string.label_sold_out));
            } else {
                // if the event hasn't been closed
                registerStatus.setBackground(mContext.getDrawable(R.drawable.border_rounded_full_4dc7aa));
                registerStatus.setText(mContext.getString(R.string.label_register));
            }
        }

        // venue
        if (venueString.length() > 0) {
            venue.setText(venueString);
            venue.setVisibility(View.VISIBLE);
        } else {
            venue.setVisibility(View.GONE);
        }
    }

    /**
     * Must be implemented by the class handling the selection action.
     */
    public interface EventViewHolderListener
    {
        void goToEvent(Long eventID, View triggerView, boolean animateToolbar);
    }
}
