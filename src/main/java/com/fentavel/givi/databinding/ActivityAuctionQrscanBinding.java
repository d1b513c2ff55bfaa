/*
 * Binds the activity_auction_qrscan layout, which holds a PreviewView, a ScannerOverlay and an
 * appcompat Toolbar under a ConstraintLayout root. bind looks them up in that order and constructs
 * the binding only when all three exist. Otherwise it throws a NullPointerException naming the
 * first missing id. inflate only loads the layout and passes its root to bind.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;
import com.fentavel.givi.view_widget.ScannerOverlay;

public final class ActivityAuctionQrscanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PreviewView cameraView;

  @NonNull
  public final ScannerOverlay scannerOverlay;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAuctionQrscanBinding(@NonNull ConstraintLayout rootView,
      @NonNull PreviewView cameraView, @NonNull ScannerOverlay scannerOverlay,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.scannerOverlay = scannerOverlay;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuctionQrscanBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuctionQrscanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so bind gets the layout's own root; when attachToParent is
    // true it is added afterwards and parent must be non-null.
    View root = inflater.inflate(R.layout.activity_auction_qrscan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuctionQrscanBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cameraView;
      PreviewView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.scannerOverlay;
      ScannerOverlay scannerOverlay = ViewBindings.findChildViewById(rootView, id);
      if (scannerOverlay == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Last check; reaching it means cameraView and scannerOverlay were already found.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root and throws ClassCastException for any other view.
      return new ActivityAuctionQrscanBinding((ConstraintLayout) rootView, cameraView,
          scannerOverlay, toolbar);
    }
    // For example, if scannerOverlay is absent, id was left at R.id.scannerOverlay and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
