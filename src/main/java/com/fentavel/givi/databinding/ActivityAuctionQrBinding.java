/*
 * Binds the activity_auction_qr layout: a ConstraintLayout root holding a CameraX PreviewView, a
 * ScannerOverlay, a header, a close ImageButton and a scan prompt. bind finds each child by id in
 * the order cameraView, close_button, header, scanText, scannerOverlay, and builds the binding
 * only when all of them are present. Otherwise it throws a NullPointerException carrying the
 * resource name of the first missing view. Both inflate overloads reduce to inflating the layout
 * and calling bind.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;
import com.fentavel.givi.view_widget.ScannerOverlay;

public final class ActivityAuctionQrBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PreviewView cameraView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView scanText;

  @NonNull
  public final ScannerOverlay scannerOverlay;

  private ActivityAuctionQrBinding(@NonNull ConstraintLayout rootView,
      @NonNull PreviewView cameraView, @NonNull ImageButton closeButton,
      @NonNull ConstraintLayout header, @NonNull TextView scanText,
      @NonNull ScannerOverlay scannerOverlay) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.closeButton = closeButton;
    this.header = header;
    this.scanText = scanText;
    this.scannerOverlay = scannerOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuctionQrBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuctionQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; adding the view by hand keeps the
    // layout's own root as the value bound, and requires a non-null parent when true.
    View root = inflater.inflate(R.layout.activity_auction_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuctionQrBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cameraView;
      // The lookup is generic over the declared type, so a view with this id but a different class
      // fails with ClassCastException instead of returning null.
      PreviewView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.scanText;
      TextView scanText = ViewBindings.findChildViewById(rootView, id);
      if (scanText == null) {
        break missingId;
      }

      id = R.id.scannerOverlay;
      ScannerOverlay scannerOverlay = ViewBindings.findChildViewById(rootView, id);
      if (scannerOverlay == null) {
        break missingId;
      }

      // The root cast assumes bind received a ConstraintLayout; any other type throws
      // ClassCastException once all lookups have passed.
      return new ActivityAuctionQrBinding((ConstraintLayout) rootView, cameraView, closeButton,
          header, scanText, scannerOverlay);
    }
    // For example, with cameraView present but close_button missing, id holds R.id.close_button
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
