/*
 * A card for one favorite organization, showing its name, a favorite button forced to the selected
 * state, and a background image loaded with Picasso. setOrganization and setListener must be
 * called before renderView and bindRX, which read those fields without null checks. renderView
 * first applies the plain default card. If the organization has a card image, it loads that image
 * after layout, sized to the card. A successful load switches to a gradient overlay with white,
 * shadowed text, and a failed load returns to the default look. bindRX adds three click
 * subscriptions, each throttled to one event per two seconds, to the listener's
 * CompositeDisposable, so the listener controls how long they live.
 */
package com.fentavel.givi.view_widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.model.Organization;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

public class FavOrgView extends RelativeLayout {
    private RelativeLayout loadingHolder;
    private RelativeLayout backgroundHolder;
    private LinearLayout gradientHolder;
    private View rootView;
    private Organization organization;
    private FavoriteOrgListener mListener;
    private Context mContext;
    private TextView orgName;
    private FavoriteButton favButton;

    /**
     * Host callbacks. The CompositeDisposable returned by getDisposeBag holds every click
     * subscription, so disposing it stops all three.
     */
    public interface FavoriteOrgListener {
        void confirmAction(FavoriteButton favButton);
        void loadOrgDetailsFragment(Organization organization, View orgDetail);
        void goToDonationForm(Organization organization);
        CompositeDisposable getDisposeBag();
    }

    public void setListener(FavoriteOrgListener mListener) {this.mListener = mListener;}
    public void setOrganization(Organization organization) {this.organization = organization;}

    public FavOrgView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public FavOrgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();

    }

    public FavOrgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    public FavOrgView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        init();
    }

    /**
     * inflate attaches the layout to this view and returns this view, so rootView is the card
     * itself and the lookups rely on ids in that layout.
     */
    public  void init() {
        rootView = inflate(mContext, R.layout.widget_fav_org_card, this);
        loadingHolder = findViewById(R.id.loadingPanel);
        backgroundHolder = findViewById(R.id.card_background);
        gradientHolder = findViewById(R.id.content_wrap);
        orgName = findViewById(R.id.org_name);
        favButton = findViewById(R.id.favorite_org);
    }

    public void renderView() {
        //force the button to the selected state
        favButton.setButtonIsSelected(true);
        // The button keeps the organization, so a handler that receives only the button can reach
        // it through getOrg.
        favButton.setOrg(organization);
        favButton.toggleButtonColor();
        orgName.setText(organization.getName());
        // The default look is applied at once, so the card looks complete when there is no image
        // and while an image is loading.
        displayDefaultCard();

        // Picasso holds only a weak reference to a Target, so the tag set on backgroundHolder
        // below keeps this one alive until a callback fires.
        final Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The bitmap is applied only while a context is held; displayCustomCard runs first
                // so the gradient and text colours match the image.
                if (mContext != null) {
                    FavOrgView.this.displayCustomCard();
                    backgroundHolder.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // Restores the default styling, then replaces the card graphic with the
                // placeholder background.
                FavOrgView.this.displayDefaultCard();
                backgroundHolder.setBackgroundResource(R.drawable.placeholder_bg);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                // The loading panel stays visible until a load result arrives, and both display
                // methods hide it.
                loadingHolder.setVisibility(VISIBLE);

            }
        };

        if ((organization.getCardImage() != null && organization.getCardImage().length() > 0)) {
            // The load is posted so that it runs after layout, when getWidth and getHeight report
            // the card's real size instead of 0. For example, a card laid out at 1000 by 400
            // receives an image resized and center-cropped to exactly 1000 by 400.
            backgroundHolder.post(() -> {
                int widthSize = backgroundHolder.getWidth();
                int heightSize = backgroundHolder.getHeight();
                backgroundHolder.setTag(target);
                if (organization.getCardImage() != null) {
                    Picasso.get().load(organization.getCardImage()).resize(widthSize,heightSize).centerCrop().into(target);
                } else {
                    Picasso.get().load(R.drawable.placeholder_bg).resize(widthSize,heightSize).centerCrop().into(target);
                }
            });
        }
    }

    private void bindDonateAction() {
        mListener.getDisposeBag().add(RxView.clicks(findViewById(R.id.fav_org_donate_button))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> mListener.goToDonationForm(organization))
        );
    }

    public void bindRX() {
        bindDonateAction();
        bindDetailsAction();
        bindFavButtonAction();
    }

    /**
     * A click anywhere on the card opens the details, passing the organization along with the
     * detail wrapper view.
     */
    private void bindDetailsAction() {
        mListener.getDisposeBag().add(RxView.clicks(this)
                .throttleFirst(2,TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    mListener.loadOrgDetailsFragment(organization, findViewById(R.id.org_detail_wrapper));
                })
        );
    }

    private void bindFavButtonAction() {
        mListener.getDisposeBag().add(RxView.clicks(favButton)
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> mListener.confirmAction(favButton))
        );
    }

    /**
     * The gradient is cleared, the text turns black and the shadow is removed. This undoes
     * everything displayCustomCard sets, so the two styles can be switched in either order.
     */
    private void displayDefaultCard() {
        backgroundHolder.setBackgroundResource(R.drawable.graphic_org_card);
        gradientHolder.setBackgroundResource(0);
        loadingHolder.setVisibility(GONE);
        orgName.setTextColor(ContextCompat.getColor(mContext, R.color.colorGiviBlack));
        orgName.setShadowLayer(0, 0, 0, 0);
    }

    /**
     * The background is left alone here, because the caller sets the bitmap right after this call.
     */
    private void displayCustomCard() {
        loadingHolder.setVisibility(GONE);
        gradientHolder.setBackgroundResource(R.drawable.gradient_card_black);
        orgName.setTextColor(ContextCompat.getColor(mContext,R.color.white));
        orgName.setShadowLayer(1, 1, 1, Color.BLACK);
    }
}
