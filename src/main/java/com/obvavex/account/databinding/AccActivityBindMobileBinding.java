/*
 * Wraps the inflated layout and finds each of its five named children once, keeping them in final
 * fields so the screen never searches the tree again. Both inflate overloads end in bind, which
 * can also wrap a view inflated elsewhere. bind checks the ids in a fixed order and stops at the
 * first one missing.
 */
package com.obvavex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.account.R;
import com.obvavex.view.ss.SuperTextView;

/**
 * Binding for acc_activity_bind_mobile: mobile number and SMS code fields with their send and
 * confirm buttons. Every field is required: bind throws rather than leave one null.
 */
public final class AccActivityBindMobileBinding implements ViewBinding {
  /**
   * The view bind was given; getRoot hands back this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView confirmButton;

  /**
   * Both inputs are typed EditText, so their text can be read without a cast.
   */
  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final SuperTextView sendCodeButton;

  /**
   * Kept as a plain View, so only View methods reach it without a cast.
   */
  @NonNull
  public final View vEmpty;

  /**
   * Private, so the only way in is bind, after every lookup has succeeded.
   */
  private AccActivityBindMobileBinding(@NonNull LinearLayout rootView,
      @NonNull SuperTextView confirmButton, @NonNull EditText etCode, @NonNull EditText etMobile,
      @NonNull SuperTextView sendCodeButton, @NonNull View vEmpty) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.etCode = etCode;
    this.etMobile = etMobile;
    this.sendCodeButton = sendCodeButton;
    this.vEmpty = vEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccActivityBindMobileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes have no LayoutParams to become, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccActivityBindMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root, not parent, comes back; parent only supplies the
    // LayoutParams. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.acc_activity_bind_mobile, parent, false);
    // addView puts the root after parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccActivityBindMobileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the lookup in progress, so after a break it names the view that was absent.
    missingId: {
      // The order decides the message: if confirmButton and etCode are both absent, only
      // confirmButton is reported.
      id = R.id.confirmButton;
      SuperTextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.etCode;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.etMobile;
      EditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.sendCodeButton;
      SuperTextView sendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeButton == null) {
        break missingId;
      }

      id = R.id.vEmpty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout.
      return new AccActivityBindMobileBinding((LinearLayout) rootView, confirmButton, etCode,
          etMobile, sendCodeButton, vEmpty);
    }
    // getResourceName gives the full name, so a missing etCode reads as package:id/etCode in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
