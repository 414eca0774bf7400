/*
 * Gives typed access to the views of the fund_activity_kcoin_record layout. inflate builds the
 * layout and passes its root to bind, which looks up the tab layout and the pager by id and throws
 * if either is missing. The root must be a LinearLayout, since bind casts it. Callers use getRoot
 * as the content view and the two fields to link tabs with pages.
 */
package com.obvavex.fund.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.obvavex.fund.R;

/**
 * Views of fund_activity_kcoin_record: the record tabs and the pager under them.
 */
public final class FundActivityKcoinRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private: instances come only from bind, which ensures every field is non-null.
   */
  private FundActivityKcoinRecordBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FundActivityKcoinRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FundActivityKcoinRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards, so the parent still generates the layout params
    // while bind gets the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fund_activity_kcoin_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FundActivityKcoinRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so a break leaves the first missing id for the
    // error message.
    missingId: {
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a LinearLayout.
      return new FundActivityKcoinRecordBinding((LinearLayout) rootView, tabLayout, viewPager);
    }
    // The resource name, not the number, goes into the message, so the missing view is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
