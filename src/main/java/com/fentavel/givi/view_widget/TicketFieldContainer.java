/*
 * Builds an expandable section whose header row toggles a details area. The section counts
 * required form fields left unanswered, in its own fields and in nested sections, recursively.
 * Children added through addViewToContainer are sorted into form fields or nested containers and
 * placed in the details area. Each recount updates the "N fields" text and the completion
 * indicator, then notifies the listener. Header click handling is subscribed on attach and cleared
 * on detach.
 */
package com.fentavel.givi.view_widget;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TicketFieldContainer extends LinearLayout implements FormField.FormFieldListener {

    private ImageView chev;
    private View rootView;
    private TextView reqFieldCount;
    /**
     * Holds the header-click subscription so that detaching the view can drop it.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();
    private TicketFieldContainerListener mListener;
    /**
     * Only children passed through addViewToContainer land in these two lists, and only those are
     * counted by requiredFieldsRemaining.
     */
    private ArrayList<FormField> fields = new ArrayList<>();
    private ArrayList<TicketFieldContainer> participants = new ArrayList<>();
    private LinearLayout root, ticket_details;
    /**
     * isComplete mirrors the indicator: showIndicator sets it and hideIndicator clears it.
     */
    private boolean canAnimate = true, expanded = false, isComplete = false;
    private Context mContext;

    public boolean isComplete() {
        return isComplete;
    }

    /**
     * Called at the end of every recount, whether or not the count changed.
     */
    public interface TicketFieldContainerListener {
        void validationCompleted();
    }

    public TicketFieldContainer(Context context) {
        super(context);
        mContext = context;
        init(null, 0, 0);
    }

    public TicketFieldContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs, 0, 0);
    }

    public TicketFieldContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(attrs, defStyle, 0);
    }

    public TicketFieldContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init(attrs, defStyleAttr, defStyleRes);
    }

    public void setListener(TicketFieldContainerListener listener) {
        this.mListener = listener;
    }

    private void init(AttributeSet attrs, int defStyle, int defRes) {
        rootView = inflate(mContext, R.layout.widget_expandable_layout, this);
        root = rootView.findViewById(R.id.root);
        ticket_details = rootView.findViewById(R.id.ticket_details);
        reqFieldCount = rootView.findViewById(R.id.form_req_fields);
        // Animates root's size changes when the details area is shown or hidden.
        root.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        chev = rootView.findViewById(R.id.plus_icon);
    }

    //------------------------------------------------------------------------------------------ Helper Functions
    private void expand() {
        ticket_details.setVisibility(View.VISIBLE);
        // Turns the plus icon 45 degrees while expanded. collapse rotates it back to 0.
        ObjectAnimator.ofFloat(chev, "rotation", 45f).start();
    }

    private void collapse() {
        ticket_details.setVisibility(View.GONE);
        ObjectAnimator.ofFloat(chev, "rotation", 0f).start();
    }

    /**
     * When canAnimate is false, clicks neither toggle visibility nor flip the expanded flag.
     */
    public void expandCollapse() {
        if(canAnimate) {
            if(!expanded) {
                expand();
            } else {
                collapse();
            }
            expanded = !expanded;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // throttleFirst keeps the first click and drops any others within the next 500 ms, so a
        // double tap toggles only once.
        mDisposables.add(RxView.clicks(rootView.findViewById(R.id.top_row))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view -> expandCollapse())
        );
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clear disposes the subscription but keeps the container usable, so a later attach
        // subscribes again.
        mDisposables.clear();
    }

    //----------------------------------------------------------------------------------------- Interface Functions
    @Override
    public void fieldAnswered() {
        requiredFieldsRemaining();
    }

    /**
     * Counting a nested container calls its own requiredFieldsRemaining, which also updates that
     * container's text and indicator and fires its listener. For example, two empty required
     * fields here plus one in a participant gives 3, shows "3 fields" and hides the indicator.
     */
    public int requiredFieldsRemaining() {
        int remaining = 0;
        if (fields.size() > 0) {
            for(FormField f : fields) {
                // A required field counts as remaining only when its answer is the empty string.
                remaining += f.getField().isRequired() && f.getAnswer().length() < 1 ? 1 : 0;
            }
        }

        if (participants.size() > 0) {
            for(TicketFieldContainer tfc : participants) {
                remaining += tfc.requiredFieldsRemaining();
            }
        }

        setRequiredFieldCount(remaining);

        // The indicator is shown only when nothing is left, which includes a container with no
        // fields at all.
        if (remaining > 0) {
            hideIndicator();
        } else {
            showIndicator();
        }

        if (mListener != null) {
            mListener.validationCompleted();
        }

        return remaining;
    }

    //----------------------------------------------------------------------------------------- Getters & Setters
    public void addViewToContainer(View child) {
        // Views of any other type are still displayed but are left out of the count.
        if (child instanceof FormField) {
            fields.add((FormField) child);
        } else if (child instanceof TicketFieldContainer) {
            participants.add((TicketFieldContainer) child);
        }

        ticket_details.addView(child);
    }

    public void setCanAnimate(boolean canAnimate) {
        this.canAnimate = canAnimate;
    }

    public void showIndicator() {
        isComplete = true;
        rootView.findViewById(R.id.form_filled).setVisibility(View.VISIBLE);
    }

    public void hideIndicator() {
        isComplete = false;
        rootView.findViewById(R.id.form_filled).setVisibility(View.GONE);
    }

    public void hideChevron() {
        this.chev.setVisibility(View.GONE);
    }

    public void showLeftDrawable() {
        rootView.findViewById(R.id.left_drawable).setVisibility(View.VISIBLE);
    }

    public void hideLeftDrawable() {
        rootView.findViewById(R.id.left_drawable).setVisibility(View.GONE);
    }

    public void setPrimaryText(String primary) {
        ((TextView) rootView.findViewById(R.id.primary_name)).setText(primary);
    }

    public void setSecondaryText(String secondary) {
        // Only the null branch changes visibility. A non-null value just sets the text.
        if (secondary != null) {
            ((TextView) rootView.findViewById(R.id.secondary_name)).setText(secondary);
        } else {
            rootView.findViewById(R.id.secondary_name).setVisibility(View.GONE);
        }
    }

    public void setDrawableText(String val) {
        ((TextView) rootView.findViewById(R.id.left_num)).setText(val);
    }

    /**
     * Zero or a negative count hides the text. Locale.US keeps the digits fixed, e.g. 3 gives "3
     * fields".
     */
    public void setRequiredFieldCount(int reqFieldCount) {
        if (reqFieldCount > 0) {
            this.reqFieldCount.setText(String.format(Locale.US, "%d fields", reqFieldCount));
            this.reqFieldCount.setVisibility(View.VISIBLE);
        } else {
            this.reqFieldCount.setVisibility(View.GONE);
        }
    }
}
