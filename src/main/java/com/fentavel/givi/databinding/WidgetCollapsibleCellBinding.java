/*
 * Binds a collapsible cell whose header, title, subtitle, button, separator and collapsible
 * content are inflated straight into a caller's parent. inflate requires a non-null parent,
 * inflates R.layout.widget_collapsible_cell into it and binds the parent. bind resolves six
 * children in declaration order and returns an instance only if all are present. The parent stays
 * the root, so getRoot returns the container the caller passed in, not a new view.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.androidcore.view_widget.CollapsibleFrameLayout;
import com.fentavel.givi.R;

public final class WidgetCollapsibleCellBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView cellButton;

  @NonNull
  public final AppCompatTextView cellSubtitle;

  @NonNull
  public final TextView cellTitle;

  /**
   * The view found under R.id.collapseContent must be a CollapsibleFrameLayout. Any other type
   * makes the assignment from the lookup in bind throw ClassCastException.
   */
  @NonNull
  public final CollapsibleFrameLayout collapseContent;

  /**
   * Typed as a plain View, so any view class under R.id.contentSeparator is accepted.
   */
  @NonNull
  public final View contentSeparator;

  @NonNull
  public final ConstraintLayout headerContent;

  private WidgetCollapsibleCellBinding(@NonNull View rootView, @NonNull ImageView cellButton,
      @NonNull AppCompatTextView cellSubtitle, @NonNull TextView cellTitle,
      @NonNull CollapsibleFrameLayout collapseContent, @NonNull View contentSeparator,
      @NonNull ConstraintLayout headerContent) {
    this.rootView = rootView;
    this.cellButton = cellButton;
    this.cellSubtitle = cellSubtitle;
    this.cellTitle = cellTitle;
    this.collapseContent = collapseContent;
    this.contentSeparator = contentSeparator;
    this.headerContent = headerContent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCollapsibleCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a message naming it. Without a parent, the inflated views
    // would have no container and bind would have nothing to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, the two-argument inflate attaches the new views to it, which is why
    // the parent, not an inflated root, is passed to bind.
    inflater.inflate(R.layout.widget_collapsible_cell, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetCollapsibleCellBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in declaration order and stop at the first miss. For example, if cellButton and
    // cellSubtitle are found but cellTitle is not, the last three are never searched and the
    // message names cellTitle.
    missingId: {
      id = R.id.cellButton;
      ImageView cellButton = ViewBindings.findChildViewById(rootView, id);
      if (cellButton == null) {
        break missingId;
      }

      id = R.id.cellSubtitle;
      AppCompatTextView cellSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (cellSubtitle == null) {
        break missingId;
      }

      id = R.id.cellTitle;
      TextView cellTitle = ViewBindings.findChildViewById(rootView, id);
      if (cellTitle == null) {
        break missingId;
      }

      id = R.id.collapseContent;
      CollapsibleFrameLayout collapseContent = ViewBindings.findChildViewById(rootView, id);
      if (collapseContent == null) {
        break missingId;
      }

      id = R.id.contentSeparator;
      View contentSeparator = ViewBindings.findChildViewById(rootView, id);
      if (contentSeparator == null) {
        break missingId;
      }

      id = R.id.headerContent;
      ConstraintLayout headerContent = ViewBindings.findChildViewById(rootView, id);
      if (headerContent == null) {
        break missingId;
      }

      // rootView is kept uncast as the parent passed in. None of the six lookups searches rootView
      // itself, so every view must sit below it.
      return new WidgetCollapsibleCellBinding(rootView, cellButton, cellSubtitle, cellTitle,
          collapseContent, contentSeparator, headerContent);
    }
    // Reached only through a break, with id holding the failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
