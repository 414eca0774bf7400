/*
 * Generated view binding: inflate and bind look up the layout's children by id once and keep them
 * in final fields, so callers read views without further lookups. Both inflate overloads end in
 * bind. bind either returns a complete binding or throws naming the first missing id.
 */
package com.obvavex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;

/**
 * Binding for home_activity_splash_hot: the status bar spacer and the container the hot-start
 * splash ad is put in. Every field is required: bind throws rather than leave one null.
 */
public final class HomeActivitySplashHotBinding implements ViewBinding {
  /**
   * The view bind was given; getRoot returns it unchanged.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout splashContainer;

  @NonNull
  public final View vEmpty;

  private HomeActivitySplashHotBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout splashContainer, @NonNull View vEmpty) {
    this.rootView = rootView;
    this.splashContainer = splashContainer;
    this.vEmpty = vEmpty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no LayoutParams from a container until someone adds it.
   */
  @NonNull
  public static HomeActivitySplashHotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeActivitySplashHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root, not parent, comes back; parent only supplies the
    // LayoutParams. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.home_activity_splash_hot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout missing a required id fails the same way as a
    // direct bind.
    return bind(root);
  }

  @NonNull
  public static HomeActivitySplashHotBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that
    // failed, and the code after the block reports it.
    missingId: {
      // Lookups run in field order, so when both views are missing the error names
      // splashContainer.
      id = R.id.splashContainer;
      FrameLayout splashContainer = ViewBindings.findChildViewById(rootView, id);
      if (splashContainer == null) {
        break missingId;
      }

      id = R.id.vEmpty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a FrameLayout.
      return new HomeActivitySplashHotBinding((FrameLayout) rootView, splashContainer, vEmpty);
    }
    // getResourceName gives the full package:type/entry name, so the message names the view rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
