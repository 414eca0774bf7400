/*
 * Binds the home_fragment_home layout to typed fields so callers avoid repeated id lookups. Both
 * inflate overloads inflate the layout and hand the new tree to bind. bind looks up each child in
 * the order the fields are declared. It wraps the included empty-state view in a nested
 * HomeEmptyWhiteBinding and calls the private constructor only after every lookup succeeds. The
 * first id that is missing stops the process and is reported through a NullPointerException
 * carrying its resource name.
 */
package com.obvavex.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.gcssloop.widget.RCImageView;
import com.google.android.material.tabs.TabLayout;
import com.obvavex.base.view.pager.CycleViewPager;
import com.obvavex.main.R;
import com.obvavex.view.ss.SuperTextView;

public final class HomeFragmentHomeBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, which narrows the ViewBinding return
   * type to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RCImageView ivHistoryImg;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final ConstraintLayout llWatchHistory;

  /**
   * This is a binding, not a view: bind passes the included view to HomeEmptyWhiteBinding.bind and
   * stores the result here.
   */
  @NonNull
  public final HomeEmptyWhiteBinding luEmpty;

  @NonNull
  public final TabLayout trendTabLayout;

  @NonNull
  public final ViewPager2 trendViewPager;

  @NonNull
  public final TextView tvNoSearch;

  @NonNull
  public final SuperTextView tvPlay;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * The field is typed as plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View vEmpty;

  @NonNull
  public final CycleViewPager viewPager;

  private HomeFragmentHomeBinding(@NonNull RelativeLayout root, @NonNull ImageView ivClose,
      @NonNull RCImageView ivHistoryImg, @NonNull LinearLayout llSearch,
      @NonNull ConstraintLayout llWatchHistory, @NonNull HomeEmptyWhiteBinding luEmpty,
      @NonNull TabLayout trendTabLayout, @NonNull ViewPager2 trendViewPager,
      @NonNull TextView tvNoSearch, @NonNull SuperTextView tvPlay, @NonNull TextView tvSubTitle,
      @NonNull TextView tvTitle, @NonNull View vEmpty, @NonNull CycleViewPager viewPager) {
    this.root = root;
    this.ivClose = ivClose;
    this.ivHistoryImg = ivHistoryImg;
    this.llSearch = llSearch;
    this.llWatchHistory = llWatchHistory;
    this.luEmpty = luEmpty;
    this.trendTabLayout = trendTabLayout;
    this.trendViewPager = trendViewPager;
    this.tvNoSearch = tvNoSearch;
    this.tvPlay = tvPlay;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.vEmpty = vEmpty;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static HomeFragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params, and attachToRoot stays false. Attaching is done
    // by addView below, which throws NullPointerException if attachToParent is true and parent is
    // null.
    View root = inflater.inflate(R.layout.home_fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ivClose;
      // findChildViewById returns null when no view under the root has this id. Its generic return
      // type comes from the assignment, so a view of the wrong class fails with ClassCastException
      // rather than returning null.
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivHistoryImg;
      RCImageView ivHistoryImg = ViewBindings.findChildViewById(rootView, id);
      if (ivHistoryImg == null) {
        break missingId;
      }

      id = R.id.llSearch;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.llWatchHistory;
      ConstraintLayout llWatchHistory = ViewBindings.findChildViewById(rootView, id);
      if (llWatchHistory == null) {
        break missingId;
      }

      // The included layout is found by its include id, luEmpty, and bound as a whole.
      id = R.id.luEmpty;
      View luEmpty = ViewBindings.findChildViewById(rootView, id);
      if (luEmpty == null) {
        break missingId;
      }
      // The include is bound here, in the middle of the sequence. Any exception from
      // HomeEmptyWhiteBinding.bind therefore propagates before trendTabLayout and the later ids
      // are checked.
      HomeEmptyWhiteBinding binding_luEmpty = HomeEmptyWhiteBinding.bind(luEmpty);

      id = R.id.trendTabLayout;
      TabLayout trendTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (trendTabLayout == null) {
        break missingId;
      }

      id = R.id.trendViewPager;
      ViewPager2 trendViewPager = ViewBindings.findChildViewById(rootView, id);
      if (trendViewPager == null) {
        break missingId;
      }

      id = R.id.tvNoSearch;
      TextView tvNoSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvNoSearch == null) {
        break missingId;
      }

      id = R.id.tvPlay;
      SuperTextView tvPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvPlay == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vEmpty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      id = R.id.viewPager;
      CycleViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout. The arguments must follow the
      // constructor's parameter order, because several of them share a type.
      return new HomeFragmentHomeBinding((RelativeLayout) rootView, ivClose, ivHistoryImg, llSearch,
          llWatchHistory, binding_luEmpty, trendTabLayout, trendViewPager, tvNoSearch, tvPlay,
          tvSubTitle, tvTitle, vEmpty, viewPager);
    }
    // Here id holds the failed lookup. For example, if llSearch is missing, the lookups for
    // llWatchHistory and later never run, and the message names llSearch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
