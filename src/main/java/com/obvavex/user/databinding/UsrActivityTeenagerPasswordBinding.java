/*
 * Binds usr_activity_teenager_password: a title bar, a code-entry field for the password, hint and
 * tip text and a forget link, all kept as required children in final fields. inflate produces the
 * root and passes it to bind. bind fetches each child in order and throws, naming the first one
 * missing. tvForget is kept as a plain View, so only View methods such as setVisibility apply to
 * it without a cast.
 */
package com.obvavex.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.view.TitleView;
import com.obvavex.base.view.VerificationCodeView;
import com.obvavex.user.R;

/**
 * Views of usr_activity_teenager_password. tvForget starts gone; only the close-mode screen shows
 * it.
 */
public final class UsrActivityTeenagerPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VerificationCodeView etPassword;

  @NonNull
  public final TitleView titleBar;

  @NonNull
  public final View tvForget;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTip;

  private UsrActivityTeenagerPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull VerificationCodeView etPassword, @NonNull TitleView titleBar, @NonNull View tvForget,
      @NonNull TextView tvHint, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.etPassword = etPassword;
    this.titleBar = titleBar;
    this.tvForget = tvForget;
    this.tvHint = tvHint;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsrActivityTeenagerPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated detached, and its own layout size attributes are not
    // applied until it is added with params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsrActivityTeenagerPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. Attaching happens below, only
    // when requested, and needs a non-null parent.
    View root = inflater.inflate(R.layout.usr_activity_teenager_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsrActivityTeenagerPasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before the search, so a missing child leaves id pointing at it. If
    // etPassword and titleBar exist but tvForget does not, the message ends with id/tvForget.
    missingId: {
      id = R.id.etPassword;
      // findChildViewById searches the root's descendants, not the root itself.
      VerificationCodeView etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvForget;
      View tvForget = ViewBindings.findChildViewById(rootView, id);
      if (tvForget == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Reached only when all five views were found. The root must be a LinearLayout, or the cast
      // throws.
      return new UsrActivityTeenagerPasswordBinding((LinearLayout) rootView, etPassword, titleBar,
          tvForget, tvHint, tvTip);
    }
    // The resource name comes out as package:id/name, which is what the exception message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
