/*
 * Binds the auction FAQ layout, which has a LinearLayout root. It requires a nested back-button
 * binding, a ListView, a title TextView and its RelativeLayout wrapper. Creation goes through
 * inflate and then bind, which resolves each id in order and throws naming the first one missing.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class ActivityAuctionFaqBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding for an included layout, not a View; its views are reached through its own
   * fields.
   */
  @NonNull
  public final WidgetBackButtonGreyBinding backButton;

  @NonNull
  public final ListView faqList;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final RelativeLayout pageTitleWrapper;

  private ActivityAuctionFaqBinding(@NonNull LinearLayout rootView,
      @NonNull WidgetBackButtonGreyBinding backButton, @NonNull ListView faqList,
      @NonNull TextView pageTitle, @NonNull RelativeLayout pageTitleWrapper) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.faqList = faqList;
    this.pageTitle = pageTitle;
    this.pageTitleWrapper = pageTitleWrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuctionFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuctionFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_auction_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuctionFaqBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The included back button is found as a plain View and null-checked before being wrapped,
      // so its absence is reported under back_button.
      id = R.id.back_button;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates out of this method as is.
      WidgetBackButtonGreyBinding binding_backButton = WidgetBackButtonGreyBinding.bind(backButton);

      id = R.id.faq_list;
      ListView faqList = ViewBindings.findChildViewById(rootView, id);
      if (faqList == null) {
        break missingId;
      }

      id = R.id.page_title;
      TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.page_title_wrapper;
      RelativeLayout pageTitleWrapper = ViewBindings.findChildViewById(rootView, id);
      if (pageTitleWrapper == null) {
        break missingId;
      }

      // The root is cast to LinearLayout and throws ClassCastException if it is another type.
      return new ActivityAuctionFaqBinding((LinearLayout) rootView, binding_backButton, faqList,
          pageTitle, pageTitleWrapper);
    }
    // id identifies whichever of the four required lookups failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
