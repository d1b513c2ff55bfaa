/*
 * Holds typed references to the filter list layout, a LinearLayout root containing a RecyclerView,
 * a sortBy ConstraintLayout with its subtitle, two ImageViews and a TextView. inflate loads
 * fragment_filter_list and passes the root to bind. bind looks up the six ids in a fixed order,
 * then either builds the holder or throws a NullPointerException naming the first missing id.
 * Because only bind reaches the private constructor, every instance holds all six views.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

/**
 * Field names mirror the layout ids exactly, including imageView1, imageView3 and textView1.
 */
public final class FragmentFilterListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView filterList;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ConstraintLayout sortBy;

  @NonNull
  public final TextView sortBySubtitle;

  @NonNull
  public final TextView textView1;

  /**
   * Arguments follow bind's lookup order. imageView1 and imageView3, and likewise sortBySubtitle
   * and textView1, share a type each, so a swapped pair would compile unnoticed.
   */
  private FragmentFilterListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView filterList, @NonNull ImageView imageView1,
      @NonNull ImageView imageView3, @NonNull ConstraintLayout sortBy,
      @NonNull TextView sortBySubtitle, @NonNull TextView textView1) {
    this.rootView = rootView;
    this.filterList = filterList;
    this.imageView1 = imageView1;
    this.imageView3 = imageView3;
    this.sortBy = sortBy;
    this.sortBySubtitle = sortBySubtitle;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout root comes back for bind. A true attachToParent
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_filter_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup sets id first, so a break leaves id naming the view that was not found, in the
    // order filterList, imageView1, imageView3, sortBy, sortBySubtitle, textView1.
    missingId: {
      id = R.id.filterList;
      RecyclerView filterList = ViewBindings.findChildViewById(rootView, id);
      if (filterList == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      // Typed as ConstraintLayout, so the view under sortBy must be that class or a subclass,
      // otherwise the assignment throws ClassCastException.
      id = R.id.sortBy;
      ConstraintLayout sortBy = ViewBindings.findChildViewById(rootView, id);
      if (sortBy == null) {
        break missingId;
      }

      id = R.id.sortBySubtitle;
      TextView sortBySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (sortBySubtitle == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all six lookups succeed.
      return new FragmentFilterListBinding((LinearLayout) rootView, filterList, imageView1,
          imageView3, sortBy, sortBySubtitle, textView1);
    }
    // Reached only through a break. The id's resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
