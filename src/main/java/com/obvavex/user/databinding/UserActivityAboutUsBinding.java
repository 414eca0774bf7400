/*
 * Inflates user_activity_about_us and keeps direct references to five of its views, all checked
 * when the binding is made. Both inflate overloads end in bind: the view is always inflated
 * unattached, and the root is added to the parent only when asked. bind looks up each id in a
 * fixed order and stops at the first one that is absent. The root must be a LinearLayout for the
 * final cast to succeed.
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

import com.obvavex.user.R;

/**
 * Views of user_activity_about_us. tvEmail and tvPhone keep the text the layout gives them, which
 * AboutUsActivity copies to the clipboard.
 */
public final class UserActivityAboutUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View btnCopyAccount;

  @NonNull
  public final View llAgreement;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvVersion;

  /**
   * Private, so every instance comes from bind, which has already found every view.
   */
  private UserActivityAboutUsBinding(@NonNull LinearLayout rootView, @NonNull View btnCopyAccount,
      @NonNull View llAgreement, @NonNull TextView tvEmail, @NonNull TextView tvPhone,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.btnCopyAccount = btnCopyAccount;
    this.llAgreement = llAgreement;
    this.tvEmail = tvEmail;
    this.tvPhone = tvPhone;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false still lets the root take layout params from it;
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.user_activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityAboutUsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block sends every failed lookup to one shared error path, and id always holds
    // the last id tried, so the message names the missing view.
    missingId: {
      id = R.id.btnCopyAccount;
      // findChildViewById searches the views below the root, not the root itself.
      View btnCopyAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyAccount == null) {
        break missingId;
      }

      id = R.id.llAgreement;
      View llAgreement = ViewBindings.findChildViewById(rootView, id);
      if (llAgreement == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new UserActivityAboutUsBinding((LinearLayout) rootView, btnCopyAccount, llAgreement,
          tvEmail, tvPhone, tvVersion);
    }
    // getResourceName returns the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
