/*
 * Binds the three views of the logout dialog layout to final fields, so dialog code can wire the
 * close and exit buttons and put content into flAdvert. inflate creates the tree without attaching
 * it unless asked, then hands it to bind. bind looks the views up in the order btnClose, btnExit,
 * flAdvert and fails fast on the first one that is absent. getRoot returns the same root instance
 * for the whole life of the binding.
 */
package com.obvavex.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.main.R;

/**
 * Binding for home_dialog_logout, the exit dialog: the advert slot and the close and exit buttons
 * under a LinearLayout root.
 */
public final class HomeDialogLogoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View btnClose;

  @NonNull
  public final View btnExit;

  /**
   * Typed as FrameLayout, unlike the two buttons, so callers can add child views to it without a
   * cast.
   */
  @NonNull
  public final FrameLayout flAdvert;

  private HomeDialogLogoutBinding(@NonNull LinearLayout rootView, @NonNull View btnClose,
      @NonNull View btnExit, @NonNull FrameLayout flAdvert) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnExit = btnExit;
    this.flAdvert = flAdvert;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeDialogLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for an unattached tree; no parent LayoutParams are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeDialogLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. When attachToParent is true it must not be null.
    View root = inflater.inflate(R.layout.home_dialog_logout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeDialogLogoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block lets every missing-view case share the one exception path below it, while
    // the success path returns from inside the block.
    missingId: {
      id = R.id.btnClose;
      View btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnExit;
      View btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.flAdvert;
      FrameLayout flAdvert = ViewBindings.findChildViewById(rootView, id);
      if (flAdvert == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new HomeDialogLogoutBinding((LinearLayout) rootView, btnClose, btnExit, flAdvert);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
