/*
 * Binds the search entry, the tabs and the pager of the find-tab layout to final fields. inflate
 * creates the tree, unattached by default, and defers to bind. bind resolves searchView, tabLayout
 * and viewPager in that order and returns a binding only when all three are present. tabLayout and
 * viewPager are typed as their Material and AndroidX classes, so callers can configure tabs and
 * pages without casts.
 */
package com.obvavex.main.databinding;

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
import com.obvavex.main.R;

/**
 * Binding for home_fragment_main, the find tab: the search entry, the tab bar and the pager under
 * a LinearLayout root.
 */
public final class HomeFragmentMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as View, so callers that need a more specific widget type must cast it.
   */
  @NonNull
  public final View searchView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private HomeFragmentMainBinding(@NonNull LinearLayout rootView, @NonNull View searchView,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. When attachToParent is true it must not be null.
    View root = inflater.inflate(R.layout.home_fragment_main, parent, false);
    // With attachToParent true, the root is appended as parent's last child, using the
    // LayoutParams the inflater built from parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out with id naming that view, so the exception below always
    // reports exactly one id: the earliest missing one in lookup order.
    missingId: {
      id = R.id.searchView;
      View searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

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

      return new HomeFragmentMainBinding((LinearLayout) rootView, searchView, tabLayout, viewPager);
    }
    // Reached only through a break; getResourceName yields the package-qualified name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
