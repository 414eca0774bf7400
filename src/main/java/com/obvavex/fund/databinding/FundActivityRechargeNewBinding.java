/*
 * Gives typed access to the nine views of the fund_activity_recharge_new layout: a header area
 * with avatar, title, user id, tip icon and record button, a spacer, and the tab layout over its
 * pager. inflate builds the layout and passes the root to bind, which looks up each view by id in
 * field order and stops at the first one missing with a NullPointerException naming it. Only a
 * complete layout yields an instance, so callers can use every field without null checks. The root
 * must be a LinearLayout, since bind casts it.
 */
package com.obvavex.fund.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.obvavex.fund.R;

/**
 * Views of fund_activity_recharge_new: the header card over the VIP and K-coin tabs and their
 * pager.
 */
public final class FundActivityRechargeNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so callers get only View methods, such as click listeners, without a
   * cast.
   */
  @NonNull
  public final View btnRecord;

  /**
   * Also a plain View; whatever the layout uses there is reached only through View methods.
   */
  @NonNull
  public final View headerLayout;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivTip;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvUserId;

  /**
   * Plain View as well; bind requires it to be present even though it has no typed API.
   */
  @NonNull
  public final View vEmpty;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private: instances come only from bind, which ensures all nine fields are non-null.
   */
  private FundActivityRechargeNewBinding(@NonNull LinearLayout rootView, @NonNull View btnRecord,
      @NonNull View headerLayout, @NonNull ImageView ivAvatar, @NonNull ImageView ivTip,
      @NonNull TabLayout tabLayout, @NonNull TextView tvHeaderTitle, @NonNull TextView tvUserId,
      @NonNull View vEmpty, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnRecord = btnRecord;
    this.headerLayout = headerLayout;
    this.ivAvatar = ivAvatar;
    this.ivTip = ivTip;
    this.tabLayout = tabLayout;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvUserId = tvUserId;
    this.vEmpty = vEmpty;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FundActivityRechargeNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FundActivityRechargeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards, so the parent still generates the layout params
    // while bind gets the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fund_activity_recharge_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FundActivityRechargeNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so a break leaves the first missing id for the
    // message.
    missingId: {
      // Lookups run in field order. Example: if the header views are found but ivTip is not, the
      // block ends with id holding R.id.ivTip, and the later views are never searched.
      id = R.id.btnRecord;
      View btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivTip;
      ImageView ivTip = ViewBindings.findChildViewById(rootView, id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvHeaderTitle;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tvUserId;
      TextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.vEmpty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a LinearLayout.
      return new FundActivityRechargeNewBinding((LinearLayout) rootView, btnRecord, headerLayout,
          ivAvatar, ivTip, tabLayout, tvHeaderTitle, tvUserId, vEmpty, viewPager);
    }
    // The resource name, not the number, goes into the message, so only the first missing view is
    // reported even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
