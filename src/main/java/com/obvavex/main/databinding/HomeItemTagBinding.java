/*
 * Wraps the single TextView that home_item_tag inflates to, so callers get it as a typed
 * ViewBinding root. bind does nothing beyond a null check and a cast.
 */
package com.obvavex.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvavex.main.R;

/**
 * Binding for home_item_tag, a layout that is a single TextView with no children.
 */
public final class HomeItemTagBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private HomeItemTagBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeItemTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself; addView below does that, and it throws if parent
    // is null.
    View root = inflater.inflate(R.layout.home_item_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemTagBinding bind(@NonNull View rootView) {
    // Annotations do not stop a null at runtime, so this explicit check turns it into a
    // NullPointerException named after the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast fails with ClassCastException unless the layout root really is a TextView.
    return new HomeItemTagBinding((TextView) rootView);
  }
}
