/*
 * Binds the views of the activity_auction_item layout to typed fields so callers can reach them
 * without repeated view lookups. Callers either inflate the layout, which then binds it, or bind a
 * root view that is already inflated. Both paths end in bind, which finds each child by resource
 * ID, wraps two included layouts in their own binding classes, and passes everything to the
 * private constructor. All fields are final and set once, so a binding reflects the view tree as
 * it was at bind time. If any required child is missing, bind throws a NullPointerException naming
 * that ID, and no binding is created.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;
import com.fentavel.givi.view_widget.ExpandableTextView;
import com.fentavel.givi.view_widget.Thermometer;
import com.fentavel.givi.widget.SlideshowPager;

/**
 * Holds one final reference per bound view. Instances come only from bind, through the private
 * constructor, so every reference is non-null once the object exists.
 */
public final class ActivityAuctionItemBinding implements ViewBinding {
  /**
   * The inflated layout's top-level view, returned by getRoot. The same object is also exposed
   * publicly as mainView.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final ImageView activityArrow;

  @NonNull
  public final TextView activityFeedDetails;

  @NonNull
  public final TextView activityFeedText;

  @NonNull
  public final RelativeLayout activityFeedWrapper;

  @NonNull
  public final ImageView activityIcon;

  /**
   * A nested binding for an included layout rather than a plain view. bind finds the include's
   * root by R.id.activity_sheet and hands it to SheetBidActivityBinding.bind, so the sheet's
   * children are reached through this object.
   */
  @NonNull
  public final SheetBidActivityBinding activitySheet;

  /**
   * Bound to R.id.actvity_feed_details, which is a different ID from activityFeedDetails. This one
   * is a RelativeLayout and the other is a TextView, so the two are not interchangeable.
   */
  @NonNull
  public final RelativeLayout actvityFeedDetails;

  @NonNull
  public final ImageView attributeChev;

  @NonNull
  public final RelativeLayout attributeSelection;

  @NonNull
  public final TextView attributeText;

  /**
   * Like activitySheet, this is a nested binding for an included layout, built from the view found
   * under R.id.back_button.
   */
  @NonNull
  public final WidgetBackButtonBinding backButton;

  @NonNull
  public final LinearLayout bidWrapper;

  @NonNull
  public final TextView chooseAttribute;

  @NonNull
  public final TextView chooseOption;

  @NonNull
  public final RelativeLayout detailHeadAlt;

  @NonNull
  public final Thermometer donationGoal;

  @NonNull
  public final ImageView favButton;

  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final RelativeLayout imageWrapper;

  @NonNull
  public final TextView itemCategory;

  @NonNull
  public final ExpandableTextView itemDescription;

  @NonNull
  public final LinearLayout itemDescriptionWrapper;

  @NonNull
  public final TextView itemEndDate;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemNumber;

  @NonNull
  public final TextView itemStatus;

  @NonNull
  public final LinearLayout itemStatusWrapper;

  @NonNull
  public final TextView itemSubmitter;

  @NonNull
  public final TextView itemValue;

  /**
   * Not looked up by ID: bind casts the root itself into this field, so mainView and getRoot()
   * return the same object.
   */
  @NonNull
  public final RelativeLayout mainView;

  @NonNull
  public final TextView maxBidText;

  @NonNull
  public final RelativeLayout nameWrapper;

  @NonNull
  public final RelativeLayout noImage;

  @NonNull
  public final TextView numberOfBids;

  @NonNull
  public final ImageView optionChev;

  @NonNull
  public final TextView optionText;

  @NonNull
  public final SlideshowPager productSlideshow;

  @NonNull
  public final RelativeLayout qtySelection;

  @NonNull
  public final ImageView typeIcon;

  @NonNull
  public final TextView winningBidder;

  @NonNull
  public final RelativeLayout winningBidderWrapper;

  /**
   * Private and called only from bind, after every lookup has succeeded. It stores references
   * without checking them, so a new field must also be found in bind and passed here in the
   * matching position.
   */
  private ActivityAuctionItemBinding(@NonNull RelativeLayout rootView, @NonNull Button actionButton,
      @NonNull TextView actionText, @NonNull ImageView activityArrow,
      @NonNull TextView activityFeedDetails, @NonNull TextView activityFeedText,
      @NonNull RelativeLayout activityFeedWrapper, @NonNull ImageView activityIcon,
      @NonNull SheetBidActivityBinding activitySheet,
      @NonNull RelativeLayout actvityFeedDetails, @NonNull ImageView attributeChev,
      @NonNull RelativeLayout attributeSelection, @NonNull TextView attributeText,
      @NonNull WidgetBackButtonBinding backButton, @NonNull LinearLayout bidWrapper,
      @NonNull TextView chooseAttribute, @NonNull TextView chooseOption,
      @NonNull RelativeLayout detailHeadAlt, @NonNull Thermometer donationGoal,
      @NonNull ImageView favButton, @NonNull RelativeLayout footer, @NonNull ImageView iconImage,
      @NonNull RelativeLayout imageWrapper, @NonNull TextView itemCategory,
      @NonNull ExpandableTextView itemDescription, @NonNull LinearLayout itemDescriptionWrapper,
      @NonNull TextView itemEndDate, @NonNull TextView itemName, @NonNull TextView itemNumber,
      @NonNull TextView itemStatus, @NonNull LinearLayout itemStatusWrapper,
      @NonNull TextView itemSubmitter, @NonNull TextView itemValue,
      @NonNull RelativeLayout mainView, @NonNull TextView maxBidText,
      @NonNull RelativeLayout nameWrapper, @NonNull RelativeLayout noImage,
      @NonNull TextView numberOfBids, @NonNull ImageView optionChev, @NonNull TextView optionText,
      @NonNull SlideshowPager productSlideshow, @NonNull RelativeLayout qtySelection,
      @NonNull ImageView typeIcon, @NonNull TextView winningBidder,
      @NonNull RelativeLayout winningBidderWrapper) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionText = actionText;
    this.activityArrow = activityArrow;
    this.activityFeedDetails = activityFeedDetails;
    this.activityFeedText = activityFeedText;
    this.activityFeedWrapper = activityFeedWrapper;
    this.activityIcon = activityIcon;
    this.activitySheet = activitySheet;
    this.actvityFeedDetails = actvityFeedDetails;
    this.attributeChev = attributeChev;
    this.attributeSelection = attributeSelection;
    this.attributeText = attributeText;
    this.backButton = backButton;
    this.bidWrapper = bidWrapper;
    this.chooseAttribute = chooseAttribute;
    this.chooseOption = chooseOption;
    this.detailHeadAlt = detailHeadAlt;
    this.donationGoal = donationGoal;
    this.favButton = favButton;
    this.footer = footer;
    this.iconImage = iconImage;
    this.imageWrapper = imageWrapper;
    this.itemCategory = itemCategory;
    this.itemDescription = itemDescription;
    this.itemDescriptionWrapper = itemDescriptionWrapper;
    this.itemEndDate = itemEndDate;
    this.itemName = itemName;
    this.itemNumber = itemNumber;
    this.itemStatus = itemStatus;
    this.itemStatusWrapper = itemStatusWrapper;
    this.itemSubmitter = itemSubmitter;
    this.itemValue = itemValue;
    this.mainView = mainView;
    this.maxBidText = maxBidText;
    this.nameWrapper = nameWrapper;
    this.noImage = noImage;
    this.numberOfBids = numberOfBids;
    this.optionChev = optionChev;
    this.optionText = optionText;
    this.productSlideshow = productSlideshow;
    this.qtySelection = qtySelection;
    this.typeIcon = typeIcon;
    this.winningBidder = winningBidder;
    this.winningBidderWrapper = winningBidderWrapper;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, which a covariant override allows, so
   * callers get the concrete layout type without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for when there is no parent. It is equivalent to inflate(inflater, null,
   * false), so the root gets no layout params from a parent and stays detached.
   */
  @NonNull
  public static ActivityAuctionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuctionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attachment, so attaching is done separately below. A
    // non-null parent still lets the inflater build layout params for the root that suit the
    // parent's type.
    View root = inflater.inflate(R.layout.activity_auction_item, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly. The view is added before binding, so if bind throws, the root is already in the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree matches this layout, whether freshly inflated or already on
   * screen. The view must be a RelativeLayout, or the casts for mainView and for the constructor
   * argument throw a ClassCastException.
   */
  @NonNull
  public static ActivityAuctionItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Labeled block: each break jumps past the return to the throw below, so reaching the end of
    // the block means every lookup succeeded. The label shares its name with the String declared
    // after the block, which Java allows because labels have their own namespace.
    missingId: {
      id = R.id.action_button;
      // findChildViewById searches the root's descendants, and its generic result type is inferred
      // from the variable. A view of another type under this ID therefore fails with a
      // ClassCastException rather than returning null.
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.action_text;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.activity_arrow;
      ImageView activityArrow = ViewBindings.findChildViewById(rootView, id);
      if (activityArrow == null) {
        break missingId;
      }

      id = R.id.activity_feed_details;
      TextView activityFeedDetails = ViewBindings.findChildViewById(rootView, id);
      if (activityFeedDetails == null) {
        break missingId;
      }

      id = R.id.activity_feed_text;
      TextView activityFeedText = ViewBindings.findChildViewById(rootView, id);
      if (activityFeedText == null) {
        break missingId;
      }

      id = R.id.activity_feed_wrapper;
      RelativeLayout activityFeedWrapper = ViewBindings.findChildViewById(rootView, id);
      if (activityFeedWrapper == null) {
        break missingId;
      }

      id = R.id.activity_icon;
      ImageView activityIcon = ViewBindings.findChildViewById(rootView, id);
      if (activityIcon == null) {
        break missingId;
      }

      id = R.id.activity_sheet;
      // Fetched as a plain View because it is the root of an included layout. The typed binding is
      // built from it only after the null check passes.
      View activitySheet = ViewBindings.findChildViewById(rootView, id);
      if (activitySheet == null) {
        break missingId;
      }
      // Binding the include here resolves its own children during this bind call, before the
      // remaining outer lookups run.
      SheetBidActivityBinding binding_activitySheet = SheetBidActivityBinding.bind(activitySheet);

      id = R.id.actvity_feed_details;
      RelativeLayout actvityFeedDetails = ViewBindings.findChildViewById(rootView, id);
      if (actvityFeedDetails == null) {
        break missingId;
      }

      id = R.id.attribute_chev;
      ImageView attributeChev = ViewBindings.findChildViewById(rootView, id);
      if (attributeChev == null) {
        break missingId;
      }

      id = R.id.attribute_selection;
      RelativeLayout attributeSelection = ViewBindings.findChildViewById(rootView, id);
      if (attributeSelection == null) {
        break missingId;
      }

      id = R.id.attribute_text;
      TextView attributeText = ViewBindings.findChildViewById(rootView, id);
      if (attributeText == null) {
        break missingId;
      }

      id = R.id.back_button;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      // Same pattern as the activity sheet: the back-button include is wrapped in its own binding
      // class right after its root is found.
      WidgetBackButtonBinding binding_backButton = WidgetBackButtonBinding.bind(backButton);

      id = R.id.bid_wrapper;
      LinearLayout bidWrapper = ViewBindings.findChildViewById(rootView, id);
      if (bidWrapper == null) {
        break missingId;
      }

      id = R.id.choose_attribute;
      TextView chooseAttribute = ViewBindings.findChildViewById(rootView, id);
      if (chooseAttribute == null) {
        break missingId;
      }

      id = R.id.choose_option;
      TextView chooseOption = ViewBindings.findChildViewById(rootView, id);
      if (chooseOption == null) {
        break missingId;
      }

      id = R.id.detail_head_alt;
      RelativeLayout detailHeadAlt = ViewBindings.findChildViewById(rootView, id);
      if (detailHeadAlt == null) {
        break missingId;
      }

      id = R.id.donation_goal;
      Thermometer donationGoal = ViewBindings.findChildViewById(rootView, id);
      if (donationGoal == null) {
        break missingId;
      }

      id = R.id.fav_button;
      ImageView favButton = ViewBindings.findChildViewById(rootView, id);
      if (favButton == null) {
        break missingId;
      }

      id = R.id.footer;
      RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.image_wrapper;
      RelativeLayout imageWrapper = ViewBindings.findChildViewById(rootView, id);
      if (imageWrapper == null) {
        break missingId;
      }

      id = R.id.item_category;
      TextView itemCategory = ViewBindings.findChildViewById(rootView, id);
      if (itemCategory == null) {
        break missingId;
      }

      id = R.id.item_description;
      ExpandableTextView itemDescription = ViewBindings.findChildViewById(rootView, id);
      if (itemDescription == null) {
        break missingId;
      }

      id = R.id.item_description_wrapper;
      LinearLayout itemDescriptionWrapper = ViewBindings.findChildViewById(rootView, id);
      if (itemDescriptionWrapper == null) {
        break missingId;
      }

      id = R.id.item_end_date;
      TextView itemEndDate = ViewBindings.findChildViewById(rootView, id);
      if (itemEndDate == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_number;
      TextView itemNumber = ViewBindings.findChildViewById(rootView, id);
      if (itemNumber == null) {
        break missingId;
      }

      id = R.id.item_status;
      TextView itemStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemStatus == null) {
        break missingId;
      }

      id = R.id.item_status_wrapper;
      LinearLayout itemStatusWrapper = ViewBindings.findChildViewById(rootView, id);
      if (itemStatusWrapper == null) {
        break missingId;
      }

      id = R.id.item_submitter;
      TextView itemSubmitter = ViewBindings.findChildViewById(rootView, id);
      if (itemSubmitter == null) {
        break missingId;
      }

      id = R.id.item_value;
      TextView itemValue = ViewBindings.findChildViewById(rootView, id);
      if (itemValue == null) {
        break missingId;
      }

      // Taken from the root itself instead of being looked up, so it can never be the missing
      // view. Its place in the sequence matches the alphabetical order of the fields.
      RelativeLayout mainView = (RelativeLayout) rootView;

      id = R.id.max_bid_text;
      TextView maxBidText = ViewBindings.findChildViewById(rootView, id);
      if (maxBidText == null) {
        break missingId;
      }

      id = R.id.name_wrapper;
      RelativeLayout nameWrapper = ViewBindings.findChildViewById(rootView, id);
      if (nameWrapper == null) {
        break missingId;
      }

      id = R.id.no_image;
      RelativeLayout noImage = ViewBindings.findChildViewById(rootView, id);
      if (noImage == null) {
        break missingId;
      }

      id = R.id.number_of_bids;
      TextView numberOfBids = ViewBindings.findChildViewById(rootView, id);
      if (numberOfBids == null) {
        break missingId;
      }

      id = R.id.option_chev;
      ImageView optionChev = ViewBindings.findChildViewById(rootView, id);
      if (optionChev == null) {
        break missingId;
      }

      id = R.id.option_text;
      TextView optionText = ViewBindings.findChildViewById(rootView, id);
      if (optionText == null) {
        break missingId;
      }

      id = R.id.product_slideshow;
      SlideshowPager productSlideshow = ViewBindings.findChildViewById(rootView, id);
      if (productSlideshow == null) {
        break missingId;
      }

      id = R.id.qty_selection;
      RelativeLayout qtySelection = ViewBindings.findChildViewById(rootView, id);
      if (qtySelection == null) {
        break missingId;
      }

      id = R.id.type_icon;
      ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      id = R.id.winning_bidder;
      TextView winningBidder = ViewBindings.findChildViewById(rootView, id);
      if (winningBidder == null) {
        break missingId;
      }

      id = R.id.winning_bidder_wrapper;
      RelativeLayout winningBidderWrapper = ViewBindings.findChildViewById(rootView, id);
      if (winningBidderWrapper == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. Arguments follow constructor order,
      // which is the alphabetical field order, and the root is passed twice: as rootView and,
      // through the earlier cast, as mainView.
      return new ActivityAuctionItemBinding((RelativeLayout) rootView, actionButton, actionText,
          activityArrow, activityFeedDetails, activityFeedText, activityFeedWrapper, activityIcon,
          binding_activitySheet, actvityFeedDetails, attributeChev, attributeSelection,
          attributeText, binding_backButton, bidWrapper, chooseAttribute, chooseOption,
          detailHeadAlt, donationGoal, favButton, footer, iconImage, imageWrapper, itemCategory,
          itemDescription, itemDescriptionWrapper, itemEndDate, itemName, itemNumber, itemStatus,
          itemStatusWrapper, itemSubmitter, itemValue, mainView, maxBidText, nameWrapper, noImage,
          numberOfBids, optionChev, optionText, productSlideshow, qtySelection, typeIcon,
          winningBidder, winningBidderWrapper);
    }
    // id still holds the value assigned just before the lookup that failed. For example, if
    // item_name is absent but every earlier view is present, id is R.id.item_name, and
    // getResourceName turns it into the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means callers never receive a partial binding with null fields. The message
    // names the exact layout ID that could not be found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
