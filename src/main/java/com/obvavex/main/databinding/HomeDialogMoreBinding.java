/*
 * Wraps the two actions of the more sheet layout in a binding, so callers get tvUnfollow and
 * tvCancel without id lookups. inflate produces the view tree and delegates to bind. bind checks
 * that both views exist below the root before it constructs anything. If either view is missing,
 * bind raises a NullPointerException that names its resource.
 */
package com.obvavex.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.main.R;

/**
 * Binding for home_dialog_more, the sheet of a followed drama: unfollow and cancel under a
 * LinearLayout root.
 */
public final class HomeDialogMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both action fields are plain View, so listeners can be set on them directly, but text changes
   * need a cast.
   */
  @NonNull
  public final View tvCancel;

  @NonNull
  public final View tvUnfollow;

  private HomeDialogMoreBinding(@NonNull LinearLayout rootView, @NonNull View tvCancel,
      @NonNull View tvUnfollow) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvUnfollow = tvUnfollow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeDialogMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeDialogMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. When attachToParent is true it must not be null.
    View root = inflater.inflate(R.layout.home_dialog_more, parent, false);
    // parent is dereferenced only here, so a null parent is fine when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeDialogMoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // tvCancel is checked first, so if both ids are missing the message reports tvCancel.
    missingId: {
      id = R.id.tvCancel;
      View tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvUnfollow;
      View tvUnfollow = ViewBindings.findChildViewById(rootView, id);
      if (tvUnfollow == null) {
        break missingId;
      }

      return new HomeDialogMoreBinding((LinearLayout) rootView, tvCancel, tvUnfollow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
