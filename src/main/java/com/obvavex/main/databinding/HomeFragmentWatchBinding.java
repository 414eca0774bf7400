/*
 * Holds the views of the followed-dramas layout under a FrameLayout: a RecyclerView, a
 * SwipeRefreshLayout and three empty-state views. inflate builds the tree and passes its root to
 * bind. bind looks up five ids in order and constructs the binding only when every one is found.
 * Callers reach refresh control and list content from the same instance, since getRoot and every
 * field stay fixed after construction.
 */
package com.obvavex.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.main.R;

/**
 * Binding for home_fragment_watch: the pull-to-refresh list of followed dramas and the three
 * views of its empty state, under a FrameLayout root.
 */
public final class HomeFragmentWatchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up independently of refreshLayout, so it is found wherever it sits below the root.
   */
  @NonNull
  public final RecyclerView rcContent;

  /**
   * Typed as SwipeRefreshLayout, so refresh listeners and the refreshing flag can be set without a
   * cast.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final View tvNoContent;

  @NonNull
  public final View tvUpdateTip;

  @NonNull
  public final View tvWatch;

  private HomeFragmentWatchBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rcContent,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull View tvNoContent,
      @NonNull View tvUpdateTip, @NonNull View tvWatch) {
    this.rootView = rootView;
    this.rcContent = rcContent;
    this.refreshLayout = refreshLayout;
    this.tvNoContent = tvNoContent;
    this.tvUpdateTip = tvUpdateTip;
    this.tvWatch = tvWatch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentWatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentWatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. When attachToParent is true it must not be null.
    View root = inflater.inflate(R.layout.home_fragment_watch, parent, false);
    // A null parent with attachToParent true fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentWatchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order rcContent, refreshLayout, tvNoContent, tvUpdateTip, tvWatch. If
    // only tvWatch is absent, four successful searches run before the break and id names tvWatch.
    missingId: {
      id = R.id.rcContent;
      RecyclerView rcContent = ViewBindings.findChildViewById(rootView, id);
      if (rcContent == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tvNoContent;
      View tvNoContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContent == null) {
        break missingId;
      }

      id = R.id.tvUpdateTip;
      View tvUpdateTip = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTip == null) {
        break missingId;
      }

      id = R.id.tvWatch;
      View tvWatch = ViewBindings.findChildViewById(rootView, id);
      if (tvWatch == null) {
        break missingId;
      }

      // The root is cast only after all five views are found, so a missing id is reported before
      // any ClassCastException for a wrong root type.
      return new HomeFragmentWatchBinding((FrameLayout) rootView, rcContent, refreshLayout,
          tvNoContent, tvUpdateTip, tvWatch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
