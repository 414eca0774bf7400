/*
 * Wraps the inflated layout and finds its pager and indicator once, keeping them in final fields.
 * Both inflate overloads end in bind, which can also wrap a view inflated elsewhere; bind checks
 * indicatorView before viewPager and stops at the first one missing.
 */
package com.obvavex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.obvavex.base.R;
import com.rd.PageIndicatorView;

/**
 * Binding for activity_preview_photo: the photo pager and its page indicator. Every field is
 * required: bind throws rather than leave one null.
 */
public final class ActivityPreviewPhotoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Both children keep their concrete types, so pager and indicator methods need no cast; bind
   * does not connect the two, so that is left to the caller.
   */
  @NonNull
  public final PageIndicatorView indicatorView;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so instances come only from bind, after both lookups succeed.
   */
  private ActivityPreviewPhotoBinding(@NonNull FrameLayout rootView,
      @NonNull PageIndicatorView indicatorView, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.indicatorView = indicatorView;
    this.viewPager = viewPager;
  }

  /**
   * Narrows ViewBinding's View return to FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no LayoutParams to become, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root, not parent, comes back; parent only supplies the
    // LayoutParams. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_preview_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewPhotoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the lookup in progress; if both children are absent, only indicatorView is
    // named.
    missingId: {
      id = R.id.indicatorView;
      PageIndicatorView indicatorView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a FrameLayout.
      return new ActivityPreviewPhotoBinding((FrameLayout) rootView, indicatorView, viewPager);
    }
    // getResourceName gives the full name, such as package:id/viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
