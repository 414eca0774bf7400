/*
 * Binds the four required views of the home_fragment_comilation layout to typed fields on a
 * FrameLayout root. The inflate methods inflate the layout and pass it to bind, which looks up
 * ivBg, ivRollback, rcContent and swipeRefresh in that order and throws NullPointerException
 * naming the first missing id. A returned binding therefore always holds all four views.
 */
package com.obvavex.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.main.R;

public final class HomeFragmentComilationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivRollback;

  @NonNull
  public final RecyclerView rcContent;

  /**
   * Holds the SwipeRefreshLayout found under the swipeRefresh id; like the other fields it is set
   * once in the constructor and never null.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private HomeFragmentComilationBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBg,
      @NonNull ImageView ivRollback, @NonNull RecyclerView rcContent,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivRollback = ivRollback;
    this.rcContent = rcContent;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentComilationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentComilationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind gets the layout's own root; when attachToParent is true,
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.home_fragment_comilation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentComilationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivRollback;
      ImageView ivRollback = ViewBindings.findChildViewById(rootView, id);
      if (ivRollback == null) {
        break missingId;
      }

      id = R.id.rcContent;
      RecyclerView rcContent = ViewBindings.findChildViewById(rootView, id);
      if (rcContent == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Built only after all four lookups succeeded; a root that is not a FrameLayout makes the
      // cast throw ClassCastException.
      return new HomeFragmentComilationBinding((FrameLayout) rootView, ivBg, ivRollback, rcContent,
          swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
