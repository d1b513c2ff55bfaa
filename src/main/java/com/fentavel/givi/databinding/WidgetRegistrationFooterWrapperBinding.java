/*
 * Binds the registration footer wrapper layout to typed fields. inflate builds the view tree from
 * R.layout.widget_registration_footer_wrapper, optionally adds it to a parent, and hands it to
 * bind. bind looks up each required child by id and fails on the first one that is absent. The
 * footer and ticket_summary children are wrapped in their own bindings, so ticketSummary carries
 * the whole summary tree, including its three rows.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class WidgetRegistrationFooterWrapperBinding implements ViewBinding {
  /**
   * Holds the same object as footerWrapper, because bind uses the root view for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomShadow;

  @NonNull
  public final WidgetContinueFooterBinding footer;

  @NonNull
  public final RelativeLayout footerRel;

  @NonNull
  public final RelativeLayout footerWrapper;

  @NonNull
  public final FrameLayout receiptTab;

  @NonNull
  public final ImageView tabChevron;

  /**
   * By the time this object exists, the summary's bind has already found every summary child and
   * row text.
   */
  @NonNull
  public final WidgetRegistrationSummaryBinding ticketSummary;

  private WidgetRegistrationFooterWrapperBinding(@NonNull RelativeLayout rootView,
      @NonNull View bottomShadow, @NonNull WidgetContinueFooterBinding footer,
      @NonNull RelativeLayout footerRel, @NonNull RelativeLayout footerWrapper,
      @NonNull FrameLayout receiptTab, @NonNull ImageView tabChevron,
      @NonNull WidgetRegistrationSummaryBinding ticketSummary) {
    this.rootView = rootView;
    this.bottomShadow = bottomShadow;
    this.footer = footer;
    this.footerRel = footerRel;
    this.footerWrapper = footerWrapper;
    this.receiptTab = receiptTab;
    this.tabChevron = tabChevron;
    this.ticketSummary = ticketSummary;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetRegistrationFooterWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToRoot false lets the inflater build layout params that match parent
   * without attaching the view. addView then attaches it only when attachToParent is true, so
   * parent must be non-null in that case.
   */
  @NonNull
  public static WidgetRegistrationFooterWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_registration_footer_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetRegistrationFooterWrapperBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Any missing view breaks out of this block to the error path below it. Lookups run in a fixed
    // order, so only the first missing id is named. For example, if bottom_shadow and footer are
    // present but footer_rel is absent, the message names footer_rel and the later ids are never
    // checked.
    missingId: {
      id = R.id.bottom_shadow;
      View bottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomShadow == null) {
        break missingId;
      }

      id = R.id.footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // The nested bind runs before footer_rel is looked up, so a missing child inside footer is
      // reported ahead of any later id here.
      WidgetContinueFooterBinding binding_footer = WidgetContinueFooterBinding.bind(footer);

      id = R.id.footer_rel;
      RelativeLayout footerRel = ViewBindings.findChildViewById(rootView, id);
      if (footerRel == null) {
        break missingId;
      }

      // The root itself is the wrapper, so it is cast rather than searched for. A root that is not
      // a RelativeLayout throws ClassCastException here.
      RelativeLayout footerWrapper = (RelativeLayout) rootView;

      id = R.id.receipt_tab;
      FrameLayout receiptTab = ViewBindings.findChildViewById(rootView, id);
      if (receiptTab == null) {
        break missingId;
      }

      id = R.id.tab_chevron;
      ImageView tabChevron = ViewBindings.findChildViewById(rootView, id);
      if (tabChevron == null) {
        break missingId;
      }

      id = R.id.ticket_summary;
      View ticketSummary = ViewBindings.findChildViewById(rootView, id);
      if (ticketSummary == null) {
        break missingId;
      }
      WidgetRegistrationSummaryBinding binding_ticketSummary = WidgetRegistrationSummaryBinding.bind(ticketSummary);

      return new WidgetRegistrationFooterWrapperBinding((RelativeLayout) rootView, bottomShadow,
          binding_footer, footerRel, footerWrapper, receiptTab, tabChevron, binding_ticketSummary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
