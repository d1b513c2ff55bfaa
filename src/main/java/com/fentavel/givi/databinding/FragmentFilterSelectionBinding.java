/*
 * Turns the filter selection layout into a typed object. Both inflate overloads build the view
 * tree from R.layout.fragment_filter_selection and pass its root to bind. bind finds eight
 * required children by id and constructs the binding only if all of them are present. Callers then
 * use the public fields and put getRoot() on screen. If the layout lacks any of these ids, bind
 * throws a NullPointerException that names the first missing id, so a binding with null fields is
 * never returned.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.androidcore.view_widget.QuickMaterialEditText;
import com.fentavel.givi.R;

public final class FragmentFilterSelectionBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot(). It is the same object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView filterOptionsList;

  @NonNull
  public final QuickMaterialEditText leftText;

  @NonNull
  public final TextView leftTitle;

  @NonNull
  public final TextView noTags;

  @NonNull
  public final ConstraintLayout rangePicker;

  @NonNull
  public final QuickMaterialEditText rightText;

  @NonNull
  public final TextView rightTitle;

  @NonNull
  public final View separator;

  /**
   * Private, so bind is the only way to get an instance, and every field receives a view that has
   * already been checked for null.
   */
  private FragmentFilterSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView filterOptionsList, @NonNull QuickMaterialEditText leftText,
      @NonNull TextView leftTitle, @NonNull TextView noTags, @NonNull ConstraintLayout rangePicker,
      @NonNull QuickMaterialEditText rightText, @NonNull TextView rightTitle,
      @NonNull View separator) {
    this.rootView = rootView;
    this.filterOptionsList = filterOptionsList;
    this.leftText = leftText;
    this.leftTitle = leftTitle;
    this.noTags = noTags;
    this.rangePicker = rangePicker;
    this.rightText = rightText;
    this.rightTitle = rightTitle;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes in the XML are not applied; the
    // caller must add the returned root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below. A non-null
    // parent still supplies layout params for the root. If attachToParent is true, parent must not
    // be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_filter_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterSelectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported after the block.
    int id;
    // findChildViewById searches the root's descendants, never the root itself, so every id here
    // must belong to a view inside the layout.
    missingId: {
      id = R.id.filterOptionsList;
      RecyclerView filterOptionsList = ViewBindings.findChildViewById(rootView, id);
      if (filterOptionsList == null) {
        break missingId;
      }

      id = R.id.leftText;
      QuickMaterialEditText leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.leftTitle;
      TextView leftTitle = ViewBindings.findChildViewById(rootView, id);
      if (leftTitle == null) {
        break missingId;
      }

      id = R.id.noTags;
      TextView noTags = ViewBindings.findChildViewById(rootView, id);
      if (noTags == null) {
        break missingId;
      }

      id = R.id.rangePicker;
      ConstraintLayout rangePicker = ViewBindings.findChildViewById(rootView, id);
      if (rangePicker == null) {
        break missingId;
      }

      id = R.id.rightText;
      QuickMaterialEditText rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.rightTitle;
      TextView rightTitle = ViewBindings.findChildViewById(rootView, id);
      if (rightTitle == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The root is cast without a check. If the layout's top element is not a ConstraintLayout,
      // this throws ClassCastException even though every child was found.
      return new FragmentFilterSelectionBinding((ConstraintLayout) rootView, filterOptionsList,
          leftText, leftTitle, noTags, rangePicker, rightText, rightTitle, separator);
    }
    // Reached only through a break, so id holds the lookup that failed. Lookups run in the order
    // written, so if leftText and separator are both absent, the message names leftText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
