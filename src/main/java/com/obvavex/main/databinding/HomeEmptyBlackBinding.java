/*
 * Wraps the black empty-state layout; the binding holds only its root. inflate creates the view,
 * and bind wraps it without any child lookup. The only ways bind can fail are a null view or a
 * root that is not a LinearLayout.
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
 * Binding for home_empty_black, the empty view that home_fragment_find includes as luEmpty. It
 * has no child views that callers read.
 */
public final class HomeEmptyBlackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private HomeEmptyBlackBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeEmptyBlackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeEmptyBlackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. When attachToParent is true it must not be null.
    View root = inflater.inflate(R.layout.home_empty_black, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeEmptyBlackBinding bind(@NonNull View rootView) {
    // Checked explicitly because, with no child lookup, nothing else here would dereference
    // rootView; a null would otherwise pass the cast unnoticed.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException for a root that is not a LinearLayout.
    return new HomeEmptyBlackBinding((LinearLayout) rootView);
  }
}
