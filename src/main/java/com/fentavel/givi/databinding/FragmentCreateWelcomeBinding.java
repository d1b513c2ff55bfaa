/*
 * Binds the create-welcome layout to typed fields. inflate builds the tree from
 * R.layout.fragment_create_welcome and passes the root to bind. bind finds homeButton and
 * textAccountFinish by id and uses the root itself as scrollWrap. If it cannot find an id, it
 * throws and names the first one it missed.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class FragmentCreateWelcomeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button homeButton;

  /**
   * Refers to the same ScrollView as rootView, since bind assigns it straight from the root.
   */
  @NonNull
  public final ScrollView scrollWrap;

  @NonNull
  public final TextView textAccountFinish;

  private FragmentCreateWelcomeBinding(@NonNull ScrollView rootView, @NonNull Button homeButton,
      @NonNull ScrollView scrollWrap, @NonNull TextView textAccountFinish) {
    this.rootView = rootView;
    this.homeButton = homeButton;
    this.scrollWrap = scrollWrap;
    this.textAccountFinish = textAccountFinish;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; if attachToParent is true, the parent must be non-null for the
    // addView call below.
    View root = inflater.inflate(R.layout.fragment_create_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateWelcomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so after a break it still holds the id that returned
    // null.
    missingId: {
      id = R.id.home_button;
      Button homeButton = ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }

      // Taken from the root instead of a lookup, so it can never be reported missing. The cast
      // throws ClassCastException when the layout root is not a ScrollView.
      ScrollView scrollWrap = (ScrollView) rootView;

      id = R.id.text_account_finish;
      TextView textAccountFinish = ViewBindings.findChildViewById(rootView, id);
      if (textAccountFinish == null) {
        break missingId;
      }

      return new FragmentCreateWelcomeBinding((ScrollView) rootView, homeButton, scrollWrap,
          textAccountFinish);
    }
    // Converts the id that failed into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
