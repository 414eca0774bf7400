/*
 * Exposes the grid and the empty state of the liked-videos list layout as final fields. inflate
 * builds the tree and passes its root to bind. bind resolves btnRetry, llEmpty and rcList below
 * the root, in that order. All three must exist, and the first absent one ends the call with an
 * exception. getRoot returns the FrameLayout that contains them.
 */
package com.obvavex.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.main.R;

/**
 * Binding for home_fragment_like: the liked-videos grid and the empty state with its button,
 * under a FrameLayout root.
 */
public final class HomeFragmentLikeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as View, so only View methods such as click listeners are available on it without a
   * cast.
   */
  @NonNull
  public final View btnRetry;

  @NonNull
  public final View llEmpty;

  @NonNull
  public final RecyclerView rcList;

  private HomeFragmentLikeBinding(@NonNull FrameLayout rootView, @NonNull View btnRetry,
      @NonNull View llEmpty, @NonNull RecyclerView rcList) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.llEmpty = llEmpty;
    this.rcList = rcList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentLikeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes have no effect until a container adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentLikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. When attachToParent is true it must not be null.
    View root = inflater.inflate(R.layout.home_fragment_like, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentLikeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If both btnRetry and rcList are missing, the checks stop at btnRetry. Restoring that id may
    // then reveal the next missing one on the following run.
    missingId: {
      id = R.id.btnRetry;
      View btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.llEmpty;
      View llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.rcList;
      RecyclerView rcList = ViewBindings.findChildViewById(rootView, id);
      if (rcList == null) {
        break missingId;
      }

      // The FrameLayout cast throws if bind is handed a root of another type.
      return new HomeFragmentLikeBinding((FrameLayout) rootView, btnRetry, llEmpty, rcList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
