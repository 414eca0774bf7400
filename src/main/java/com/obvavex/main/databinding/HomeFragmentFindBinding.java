/*
 * Gives typed access to the views of the home_fragment_find layout. Both inflate overloads end in
 * bind, which looks up each required child and builds an instance only when all of them are found.
 * Because of that, every public field is non-null once an instance exists. A missing child aborts
 * with a NullPointerException that names its id.
 */
package com.obvavex.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.view.SwipeRefreshLoading;
import com.obvavex.main.R;
import com.obvavex.main.view.VerticalViewPager;
import com.obvavex.view.ss.SuperTextView;

public final class HomeFragmentFindBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * This field holds what HomeEmptyBlackBinding.bind returns for the child with id luEmpty, not
   * that child view itself.
   */
  @NonNull
  public final HomeEmptyBlackBinding emptyBlack;

  @NonNull
  public final SwipeRefreshLoading swipeRefresh;

  @NonNull
  public final SuperTextView tvTime;

  @NonNull
  public final VerticalViewPager viewPager;

  private HomeFragmentFindBinding(@NonNull FrameLayout root,
      @NonNull HomeEmptyBlackBinding emptyBlack, @NonNull SwipeRefreshLoading swipeRefresh,
      @NonNull SuperTextView tvTime, @NonNull VerticalViewPager viewPager) {
    this.root = root;
    this.emptyBlack = emptyBlack;
    this.swipeRefresh = swipeRefresh;
    this.tvTime = tvTime;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static HomeFragmentFindBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no parent-derived layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentFindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it. Attaching
    // happens separately below, since attachToRoot is false here. With attachToParent true and a
    // null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.home_fragment_find, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentFindBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.luEmpty;
      View luEmpty = ViewBindings.findChildViewById(rootView, id);
      if (luEmpty == null) {
        break missingId;
      }
      HomeEmptyBlackBinding emptyBlack = HomeEmptyBlackBinding.bind(luEmpty);

      id = R.id.swipeRefresh;
      SwipeRefreshLoading swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tvTime;
      SuperTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.viewPager;
      VerticalViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type throws
      // ClassCastException.
      return new HomeFragmentFindBinding((FrameLayout) rootView, emptyBlack, swipeRefresh, tvTime,
          viewPager);
    }
    // This is reached only by a break, with id holding the first lookup that failed. Later ids are
    // never checked, so only the first missing one is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
