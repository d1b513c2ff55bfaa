/*
 * Wraps the inflated organisation detail screen and hands out a typed, non-null reference to each
 * of its named views. Either inflate overload reads the activity_org_detail layout and passes the
 * result to bind. bind finds every required view under that root by id, and stops at the first one
 * that is absent. If every lookup succeeds, bind passes all the views to the private constructor,
 * which stores them in final fields. The back button is held as its own nested binding, not as a
 * plain view, and mainView is the root itself.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.fentavel.givi.R;
import com.fentavel.givi.view_widget.FavoriteButton;
import com.fentavel.givi.widget.SlideshowPager;

/**
 * Only bind can create an instance, so every public field is non-null once the object exists and
 * never changes afterwards.
 */
public final class ActivityOrgDetailBinding implements ViewBinding {
  /**
   * This is the same object as mainView, because bind takes both from the root it was given.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * The back_button view wrapped in its own binding; reach its inner views through this object,
   * not through lookups on the root.
   */
  @NonNull
  public final WidgetBackButtonBinding backButton;

  @NonNull
  public final View bottomShadow;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView eventCount;

  @NonNull
  public final TextView eventCountRow;

  @NonNull
  public final RelativeLayout eventCountWrapper;

  @NonNull
  public final ImageView facebook;

  /**
   * Declared with the project's FavoriteButton type, so the layout's favorite_org element must be
   * of that class or bind fails with a ClassCastException.
   */
  @NonNull
  public final FavoriteButton favoriteOrg;

  @NonNull
  public final ImageView favoriteOrgIcon;

  @NonNull
  public final LinearLayout footerWrapper;

  @NonNull
  public final ImageView instagram;

  /**
   * The root view cast to CoordinatorLayout, not a separate child; it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout mainView;

  @NonNull
  public final TextView orgAddress;

  @NonNull
  public final LinearLayout orgAddressWrapper;

  @NonNull
  public final TextView orgDescription;

  @NonNull
  public final LinearLayout orgDescriptionWrapper;

  @NonNull
  public final Button orgDetailDonateButton;

  @NonNull
  public final RelativeLayout orgImageWrapper;

  @NonNull
  public final LinearLayout orgInformationWrapper;

  @NonNull
  public final TextView orgPhone;

  @NonNull
  public final LinearLayout orgPhoneWrapper;

  @NonNull
  public final SlideshowPager orgSlideshow;

  @NonNull
  public final LinearLayout orgSocialWrapper;

  @NonNull
  public final TextView orgWebsite;

  @NonNull
  public final LinearLayout orgWebsiteWrapper;

  @NonNull
  public final TextView textView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView twitter;

  @NonNull
  public final ImageView ueChev;

  @NonNull
  public final ConstraintLayout upcomingEventsRow;

  @NonNull
  public final LinearLayout upcomingEventsWrapper;

  /**
   * Only bind calls this, and it must pass the arguments in exactly this order; several neighbours
   * share a type (TextView, LinearLayout, ImageView), so a swap would still compile but would bind
   * the wrong view.
   */
  private ActivityOrgDetailBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull WidgetBackButtonBinding backButton, @NonNull View bottomShadow,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull TextView eventCount,
      @NonNull TextView eventCountRow, @NonNull RelativeLayout eventCountWrapper,
      @NonNull ImageView facebook, @NonNull FavoriteButton favoriteOrg,
      @NonNull ImageView favoriteOrgIcon, @NonNull LinearLayout footerWrapper,
      @NonNull ImageView instagram, @NonNull CoordinatorLayout mainView,
      @NonNull TextView orgAddress, @NonNull LinearLayout orgAddressWrapper,
      @NonNull TextView orgDescription, @NonNull LinearLayout orgDescriptionWrapper,
      @NonNull Button orgDetailDonateButton, @NonNull RelativeLayout orgImageWrapper,
      @NonNull LinearLayout orgInformationWrapper, @NonNull TextView orgPhone,
      @NonNull LinearLayout orgPhoneWrapper, @NonNull SlideshowPager orgSlideshow,
      @NonNull LinearLayout orgSocialWrapper, @NonNull TextView orgWebsite,
      @NonNull LinearLayout orgWebsiteWrapper, @NonNull TextView textView, @NonNull Toolbar toolbar,
      @NonNull ImageView twitter, @NonNull ImageView ueChev,
      @NonNull ConstraintLayout upcomingEventsRow, @NonNull LinearLayout upcomingEventsWrapper) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.backButton = backButton;
    this.bottomShadow = bottomShadow;
    this.collapsingToolbar = collapsingToolbar;
    this.eventCount = eventCount;
    this.eventCountRow = eventCountRow;
    this.eventCountWrapper = eventCountWrapper;
    this.facebook = facebook;
    this.favoriteOrg = favoriteOrg;
    this.favoriteOrgIcon = favoriteOrgIcon;
    this.footerWrapper = footerWrapper;
    this.instagram = instagram;
    this.mainView = mainView;
    this.orgAddress = orgAddress;
    this.orgAddressWrapper = orgAddressWrapper;
    this.orgDescription = orgDescription;
    this.orgDescriptionWrapper = orgDescriptionWrapper;
    this.orgDetailDonateButton = orgDetailDonateButton;
    this.orgImageWrapper = orgImageWrapper;
    this.orgInformationWrapper = orgInformationWrapper;
    this.orgPhone = orgPhone;
    this.orgPhoneWrapper = orgPhoneWrapper;
    this.orgSlideshow = orgSlideshow;
    this.orgSocialWrapper = orgSocialWrapper;
    this.orgWebsite = orgWebsite;
    this.orgWebsiteWrapper = orgWebsiteWrapper;
    this.textView = textView;
    this.toolbar = toolbar;
    this.twitter = twitter;
    this.ueChev = ueChev;
    this.upcomingEventsRow = upcomingEventsRow;
    this.upcomingEventsWrapper = upcomingEventsWrapper;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrgDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's layout_ attributes
    // against, so they are ignored until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrgDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout parameters, but attaching is always deferred; inflating with
    // true would return the parent rather than the new root, and bind needs the new root.
    View root = inflater.inflate(R.layout.activity_org_detail, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true fails here with a NullPointerException
      // before any view lookup runs.
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a layout missing a required id throws
    // here even after it has been added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityOrgDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each break leaves this block and skips the return, landing on the throw below; the only
    // normal exit is that return.
    missingId: {
      // id is set just before each lookup, so after a break it holds the id that failed. Lookups
      // run in this fixed order: if favorite_org and twitter were both absent, the search would
      // stop at favorite_org and only that id would be reported.
      id = R.id.appbar;
      // findChildViewById searches the root's descendants, not the root itself, and its generic
      // result is cast to the declared type on assignment, so a type mismatch in the layout
      // surfaces as a ClassCastException rather than a null.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.back_button;
      // Looked up as a plain View, because it only needs to exist here; its concrete type is left
      // to the nested binding.
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      // This call is outside the null checks, so anything it throws passes straight out of bind
      // rather than through the missing-id path.
      WidgetBackButtonBinding binding_backButton = WidgetBackButtonBinding.bind(backButton);

      id = R.id.bottom_shadow;
      View bottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomShadow == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.event_count;
      TextView eventCount = ViewBindings.findChildViewById(rootView, id);
      if (eventCount == null) {
        break missingId;
      }

      id = R.id.event_count_row;
      TextView eventCountRow = ViewBindings.findChildViewById(rootView, id);
      if (eventCountRow == null) {
        break missingId;
      }

      id = R.id.event_count_wrapper;
      RelativeLayout eventCountWrapper = ViewBindings.findChildViewById(rootView, id);
      if (eventCountWrapper == null) {
        break missingId;
      }

      id = R.id.facebook;
      ImageView facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.favorite_org;
      FavoriteButton favoriteOrg = ViewBindings.findChildViewById(rootView, id);
      if (favoriteOrg == null) {
        break missingId;
      }

      id = R.id.favorite_org_icon;
      ImageView favoriteOrgIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteOrgIcon == null) {
        break missingId;
      }

      id = R.id.footer_wrapper;
      LinearLayout footerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (footerWrapper == null) {
        break missingId;
      }

      id = R.id.instagram;
      ImageView instagram = ViewBindings.findChildViewById(rootView, id);
      if (instagram == null) {
        break missingId;
      }

      // Taken by cast rather than lookup, since the search does not match the root itself; id is
      // not changed here, so a later break still reports the right view. A root that is not a
      // CoordinatorLayout throws a ClassCastException.
      CoordinatorLayout mainView = (CoordinatorLayout) rootView;

      id = R.id.org_address;
      TextView orgAddress = ViewBindings.findChildViewById(rootView, id);
      if (orgAddress == null) {
        break missingId;
      }

      id = R.id.org_address_wrapper;
      LinearLayout orgAddressWrapper = ViewBindings.findChildViewById(rootView, id);
      if (orgAddressWrapper == null) {
        break missingId;
      }

      id = R.id.org_description;
      TextView orgDescription = ViewBindings.findChildViewById(rootView, id);
      if (orgDescription == null) {
        break missingId;
      }

      id = R.id.org_description_wrapper;
      LinearLayout orgDescriptionWrapper = ViewBindings.findChildViewById(rootView, id);
      if (orgDescriptionWrapper == null) {
        break missingId;
      }

      id = R.id.org_detail_donate_button;
      Button orgDetailDonateButton = ViewBindings.findChildViewById(rootView, id);
      if (orgDetailDonateButton == null) {
        break missingId;
      }

      id = R.id.org_image_wrapper;
      RelativeLayout orgImageWrapper = ViewBindings.findChildViewById(rootView, id);
      if (orgImageWrapper == null) {
        break missingId;
      }

      id = R.id.org_information_wrapper;
      LinearLayout orgInformationWrapper = ViewBindings.findChildViewById(rootView, id);
      if (orgInformationWrapper == null) {
        break missingId;
      }

      id = R.id.org_phone;
      TextView orgPhone = ViewBindings.findChildViewById(rootView, id);
      if (orgPhone == null) {
        break missingId;
      }

      id = R.id.org_phone_wrapper;
      LinearLayout orgPhoneWrapper = ViewBindings.findChildViewById(rootView, id);
      if (orgPhoneWrapper == null) {
        break missingId;
      }

      id = R.id.org_slideshow;
      SlideshowPager orgSlideshow = ViewBindings.findChildViewById(rootView, id);
      if (orgSlideshow == null) {
        break missingId;
      }

      id = R.id.org_social_wrapper;
      LinearLayout orgSocialWrapper = ViewBindings.findChildViewById(rootView, id);
      if (orgSocialWrapper == null) {
        break missingId;
      }

      id = R.id.org_website;
      TextView orgWebsite = ViewBindings.findChildViewById(rootView, id);
      if (orgWebsite == null) {
        break missingId;
      }

      id = R.id.org_website_wrapper;
      LinearLayout orgWebsiteWrapper = ViewBindings.findChildViewById(rootView, id);
      if (orgWebsiteWrapper == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.twitter;
      ImageView twitter = ViewBindings.findChildViewById(rootView, id);
      if (twitter == null) {
        break missingId;
      }

      id = R.id.ue_chev;
      ImageView ueChev = ViewBindings.findChildViewById(rootView, id);
      if (ueChev == null) {
        break missingId;
      }

      id = R.id.upcoming_events_row;
      ConstraintLayout upcomingEventsRow = ViewBindings.findChildViewById(rootView, id);
      if (upcomingEventsRow == null) {
        break missingId;
      }

      id = R.id.upcoming_events_wrapper;
      LinearLayout upcomingEventsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (upcomingEventsWrapper == null) {
        break missingId;
      }

      // All lookups have succeeded by this point; rootView is cast again for the private root
      // field, giving the same object as mainView.
      return new ActivityOrgDetailBinding((CoordinatorLayout) rootView, appbar, binding_backButton,
          bottomShadow, collapsingToolbar, eventCount, eventCountRow, eventCountWrapper, facebook,
          favoriteOrg, favoriteOrgIcon, footerWrapper, instagram, mainView, orgAddress,
          orgAddressWrapper, orgDescription, orgDescriptionWrapper, orgDetailDonateButton,
          orgImageWrapper, orgInformationWrapper, orgPhone, orgPhoneWrapper, orgSlideshow,
          orgSocialWrapper, orgWebsite, orgWebsiteWrapper, textView, toolbar, twitter, ueChev,
          upcomingEventsRow, upcomingEventsWrapper);
    }
    // Reached only through a break, with id set to the view that was missing. getResourceName
    // renders it in package:type/name form, for example com.fentavel.givi:id/appbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an unchecked NullPointerException means callers of inflate and bind are not
    // forced to handle it; the message reads, for example, "Missing required view with ID:
    // com.fentavel.givi:id/appbar".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
