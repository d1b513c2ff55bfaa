/*
 * Renders a goal-progress widget by inflating a fixed layout into this LinearLayout and filling
 * its label, goal, current-value and percent texts and its progress bar. Callers push display
 * strings through the setters, while setProgressPercentage both formats the percent text and moves
 * the bar.
 */
package com.fentavel.givi.view_widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentavel.givi.R;

public class Thermometer extends LinearLayout {

    private TextView percent, met, goal, label;
    private ProgressBar progress;
    private Context mContext;

    public Thermometer(Context context) {
        super(context);
        mContext = context;
        init(null, 0, 0);
    }

    public Thermometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs, 0, 0);
    }

    public Thermometer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(attrs, defStyle, 0);
    }

    public Thermometer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init(attrs, defStyleAttr, defStyleRes);
    }

    private void init(AttributeSet attrs, int defStyle, int defRes) {
        // The layout is inflated into this view, so the lookups below must run after it or they
        // would find nothing.
        inflate(mContext, R.layout.widget_thermometer, this);

        label = findViewById(R.id.goal_label);
        percent = findViewById(R.id.perc_completed);
        met = findViewById(R.id.current_value);
        goal = findViewById(R.id.goal_value);
        progress = findViewById(R.id.therm_progress);

    }

    public void setGoalLabel(String labelText) {
        label.setText(labelText);
    }

    public void setGoal(String goalText) {
        goal.setText(goalText);
    }

    public void setProgressValue(String value) {
        percent.setText(value);
    }

    public void setMetValue(String value) {
        met.setText(value);
    }

    /**
     * Values of 100 or more show "Goal Met!" and pin the bar at 100, so 150 gives a full bar.
     * Lower values, negatives included, are shown as-is, so 42 gives "42%".
     */
    public void setProgressPercentage(int progressPercent) {
        if (progressPercent >= 100) {
            setProgressValue("Goal Met!");
            progressPercent = 100;
        } else {
            setProgressValue(progressPercent + "%");
        }
        progress.setProgress(progressPercent);
    }
}
