/*
 * Binds the activity_auction_qr_new layout: a ConstraintLayout root with a CameraX PreviewView, a
 * ScannerOverlay, a header, a scan prompt and an appcompat Toolbar. bind looks them up in the
 * order cameraView, header, scanText, scannerOverlay, toolbar, and builds the binding only when
 * every one is found. Otherwise it throws a NullPointerException naming the first absent id. The
 * inflate overloads only create the root view and hand it to bind.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;
import com.fentavel.givi.view_widget.ScannerOverlay;

public final class ActivityAuctionQrNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PreviewView cameraView;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView scanText;

  @NonNull
  public final ScannerOverlay scannerOverlay;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAuctionQrNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull PreviewView cameraView, @NonNull ConstraintLayout header,
      @NonNull TextView scanText, @NonNull ScannerOverlay scannerOverlay,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.header = header;
    this.scanText = scanText;
    this.scannerOverlay = scannerOverlay;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuctionQrNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root; the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuctionQrNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind always sees the layout root; a true attachToParent then
    // needs a non-null parent for the manual addView.
    View root = inflater.inflate(R.layout.activity_auction_qr_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuctionQrNewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cameraView;
      // Because the lookup returns the declared type, a view with this id but another class raises
      // ClassCastException rather than being treated as missing.
      PreviewView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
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

      id = R.id.toolbar;
      // This Toolbar is the appcompat widget type; a framework Toolbar under the same id would
      // fail the typed lookup.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, which inflate always supplies for this layout.
      return new ActivityAuctionQrNewBinding((ConstraintLayout) rootView, cameraView, header,
          scanText, scannerOverlay, toolbar);
    }
    // For example, if only toolbar is missing, every earlier check passes and the message carries
    // the name of R.id.toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
