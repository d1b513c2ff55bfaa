/*
 * Displays one notification choice as a custom RelativeLayout whose name, description, two
 * wrappers and radio icon come from one inflated layout. toggleOn and toggleOff switch text
 * colors, wrapper backgrounds and the radio image between selected and unselected looks, and keep
 * a private selected flag in step. The overridden isSelected and setSelected read and write only
 * that flag, so setSelected alone leaves the visuals unchanged. notificationValue holds a
 * caller-supplied string carried with the button.
 */
package com.fentavel.givi.view_widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavel.givi.R;

public class NotificationButton extends RelativeLayout {
    private View rootView;
    private boolean selected;
    public int getActionOnStateBG() {
        return actionOnStateBG;
    }

    public void setActionOnStateBG(int actionOnStateBG) {
        this.actionOnStateBG = actionOnStateBG;
    }

    public int getActionOffStateBG() {
        return actionOffStateBG;
    }

    public void setActionOffStateBG(int actionOffStateBG) {
        this.actionOffStateBG = actionOffStateBG;
    }

    public int getDescOnStateBG() {
        return descOnStateBG;
    }

    public void setDescOnStateBG(int descOnStateBG) {
        this.descOnStateBG = descOnStateBG;
    }

    public int getDescOffStateBG() {
        return descOffStateBG;
    }

    public void setDescOffStateBG(int descOffStateBG) {
        this.descOffStateBG = descOffStateBG;
    }

    private int actionOnStateBG, actionOffStateBG, descOnStateBG, descOffStateBG;
    private String notificationValue;

    private ImageView radioIcon;

    private RelativeLayout actionWrapper, descriptionWrapper;

    private TextView notificationName, notificationDescription;

    public String getNotificationValue() {
        return notificationValue;
    }

    public void setNotificationValue(String notificationValue) {
        this.notificationValue = notificationValue;
    }

    /**
     * Returns this class's own flag, not View's built-in selected state.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public NotificationButton(final Context context) {
        super(context);
        init( context, null, -1, -1 );
    }

    public NotificationButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init( context, attrs, -1, -1);
    }

    public NotificationButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init( context, attrs, defStyleAttr, -1 );
    }

    public NotificationButton(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init( context, attrs, defStyleAttr, defStyleRes );
    }


    /**
     * Inflates the View's layout and looks up its child views
     */
    private void init(final Context context,final AttributeSet attrs, final int defStyle1, final int defStyle2) {

        // The child lookups below depend on this inflate having attached the layout to this view.
        rootView = inflate(context, R.layout.custom_notification_button, this);
        notificationName = findViewById(R.id.notification_name);
        notificationDescription = findViewById(R.id.notification_description);
        actionWrapper = findViewById(R.id.notification_action_wrapper);
        descriptionWrapper = findViewById(R.id.notification_description_wrapper);
        radioIcon = findViewById(R.id.notification_radio_icon);
    }


    public void toggleOn(){

        // Does nothing when already selected, so repeated calls don't reload the drawables.
        if(!isSelected()){
            selected = true;
            notificationName.setTextColor(getResources().getColor(R.color.white));
            notificationDescription.setTextColor(getResources().getColor(R.color.white));
            actionWrapper.setBackground(getResources().getDrawable(R.drawable.border_notification_action));
            descriptionWrapper.setBackground(getResources().getDrawable(R.drawable.border_notification_desc));

            radioIcon.setImageResource(R.drawable.icon_notif_settings_check);
        }
    }

    /**
     * Unlike toggleOn, always reapplies the unselected look, even when already off.
     */
    public void toggleOff(){
        selected = false;
        notificationName.setTextColor(getResources().getColor(R.color.auction_text_primary));
        notificationDescription.setTextColor(getResources().getColor(R.color.auction_text_primary));
        actionWrapper.setBackground(getResources().getDrawable(R.drawable.border_notification_action_unselected));
        descriptionWrapper.setBackground(getResources().getDrawable(R.drawable.border_notification_desc_unselected));

        radioIcon.setImageResource(R.drawable.icon_notif_settings_empty);
    }

    public void setNotificationLabel(String text){
        notificationName.setText(text);
    }

    public void setNotificationDescription(String text){
        notificationDescription.setText(text);
    }

}
