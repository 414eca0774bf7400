/*
 * Wraps the white empty-state layout and exposes its root both through getRoot and as llEmpty.
 * bind needs no lookups and succeeds for any non-null LinearLayout.
 */
package com.obvavex.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvavex.main.R;

/**
 * Binding for home_empty_white, the retry view that home_fragment_home includes as luEmpty. The
 * layout root itself is llEmpty; an include id replaces the root's id, so it is taken from
 * rootView and not looked up.
 */
public final class HomeEmptyWhiteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Always the same object as rootView, typed here as plain View.
   */
  @NonNull
  public final View llEmpty;

  private HomeEmptyWhiteBinding(@NonNull LinearLayout rootView, @NonNull View llEmpty) {
    this.rootView = rootView;
    this.llEmpty = llEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeEmptyWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeEmptyWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. When attachToParent is true it must not be null.
    View root = inflater.inflate(R.layout.home_empty_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeEmptyWhiteBinding bind(@NonNull View rootView) {
    // Throws with the message rootView; without this check a null would pass the cast and be
    // stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    View llEmpty = rootView;
    // Both constructor arguments are the one root, so changing visibility through llEmpty or
    // through getRoot affects the same view.
    return new HomeEmptyWhiteBinding((LinearLayout) rootView, llEmpty);
  }
}
