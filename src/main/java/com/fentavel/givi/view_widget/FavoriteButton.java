/*
 * A heart toggle that remembers an organization and a selected flag, and swaps its icon and
 * accessibility description to match the flag. The flag starts as null, so setButtonIsSelected
 * must be called before toggleButton or toggleButtonColor, which unbox it.
 */
package com.fentavel.givi.view_widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentavel.givi.R;
import com.fentavel.givi.model.Organization;

public class FavoriteButton extends RelativeLayout {
    private Organization org;

    public FavoriteButton(Context context) {
        super(context);
    }

    public FavoriteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoriteButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Organization getOrg() {
        return org;
    }

    public void setOrg(Organization org) {
        this.org = org;
    }

    public Boolean getButtonIsSelected() {
        return buttonIsSelected;
    }

    public void setButtonIsSelected(Boolean buttonIsSelected) {
        this.buttonIsSelected = buttonIsSelected;
    }

    public Boolean buttonIsSelected;

    /**
     * Flips the flag and then redraws the icon; setting the flag on its own does not change the
     * icon.
     */
    public void toggleButton() {
        this.setButtonIsSelected(!this.getButtonIsSelected());
        toggleButtonColor();
    }

    public void toggleButtonColor() {
        // The icon is found among the children on every call, so the content placed inside this
        // button must include favorite_org_icon.
        ImageView favIcon = this.findViewById(R.id.favorite_org_icon);

        if (this.getButtonIsSelected()) {
            favIcon.setImageResource(R.drawable.graphic_heart_active);
            favIcon.setContentDescription("Remove Favorite");
        } else {
            favIcon.setImageResource(R.drawable.graphic_heart_outline);
            favIcon.setContentDescription("Favorite");
        }
    }
}
