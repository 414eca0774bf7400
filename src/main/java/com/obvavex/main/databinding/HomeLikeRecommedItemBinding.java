/*
 * Wraps the RelativeLayout root of home_like_recommed_item as a ViewBinding with no child fields.
 * Both inflate overloads end in bind, which only checks for null and casts.
 */
package com.obvavex.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvavex.main.R;

/**
 * Binding for home_like_recommed_item. Its children are read through the list adapter's holder,
 * so the binding holds only the RelativeLayout root.
 */
public final class HomeLikeRecommedItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private HomeLikeRecommedItemBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeLikeRecommedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeLikeRecommedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done by addView, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.home_like_recommed_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLikeRecommedItemBinding bind(@NonNull View rootView) {
    // A null argument is rejected here at runtime, because the @NonNull annotation alone does not
    // prevent it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // This cast throws ClassCastException if the root is any type other than RelativeLayout.
    return new HomeLikeRecommedItemBinding((RelativeLayout) rootView);
  }
}
