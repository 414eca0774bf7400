/*
 * Binds layout usr_activity_teenager_setting, whose root is a LinearLayout, to two final fields: a
 * SuperTextView and a TitleView. inflate builds the tree, bind finds both children by id and
 * passes them to the private constructor, and getRoot returns the root.
 */
package com.obvavex.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.view.TitleView;
import com.obvavex.user.R;
import com.obvavex.view.ss.SuperTextView;

public final class UsrActivityTeenagerSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView btnOperate;

  @NonNull
  public final TitleView title;

  private UsrActivityTeenagerSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SuperTextView btnOperate, @NonNull TitleView title) {
    this.rootView = rootView;
    this.btnOperate = btnOperate;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsrActivityTeenagerSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsrActivityTeenagerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the new root rather than the parent. A true
    // attachToParent therefore needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.usr_activity_teenager_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsrActivityTeenagerSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so on a break it holds the missing id. btnOperate is checked
    // before title.
    missingId: {
      id = R.id.btnOperate;
      SuperTextView btnOperate = ViewBindings.findChildViewById(rootView, id);
      if (btnOperate == null) {
        break missingId;
      }

      id = R.id.title;
      TitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a LinearLayout.
      return new UsrActivityTeenagerSettingBinding((LinearLayout) rootView, btnOperate, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
