/*
 * Wraps the inflated layout and finds each of its seven named children once, keeping them in final
 * fields so the screen never searches the tree again. Both inflate overloads end in bind, which
 * can also wrap a view inflated elsewhere. bind checks the ids in a fixed order and stops at the
 * first one missing.
 */
package com.obvavex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.account.R;

/**
 * Binding for acc_activity_login: the login button, the agreement box and the three agreement
 * links. Every field is required: bind throws rather than leave one null.
 */
public final class AccActivityLoginBinding implements ViewBinding {
  /**
   * The view bind was given; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only field typed past View, so its checked state can be read without a cast.
   */
  @NonNull
  public final CheckBox ckAgreeWith;

  /**
   * Plain View fields offer only View methods, such as click listeners, without a cast.
   */
  @NonNull
  public final View ivClose;

  @NonNull
  public final View tvPrimary;

  @NonNull
  public final View tvSecondary;

  @NonNull
  public final View tvService;

  @NonNull
  public final View tvSubmit;

  @NonNull
  public final View vEmpty;

  /**
   * Private, so instances come only from bind, after all seven lookups succeed.
   */
  private AccActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull CheckBox ckAgreeWith,
      @NonNull View ivClose, @NonNull View tvPrimary, @NonNull View tvSecondary,
      @NonNull View tvService, @NonNull View tvSubmit, @NonNull View vEmpty) {
    this.rootView = rootView;
    this.ckAgreeWith = ckAgreeWith;
    this.ivClose = ivClose;
    this.tvPrimary = tvPrimary;
    this.tvSecondary = tvSecondary;
    this.tvService = tvService;
    this.tvSubmit = tvSubmit;
    this.vEmpty = vEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no LayoutParams to become, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root, not parent, comes back; parent only supplies the
    // LayoutParams. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.acc_activity_login, parent, false);
    // addView puts the root after parent's existing children before the lookups run.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the lookup in progress, so after a break it names the absent view.
    missingId: {
      // The order fixes which id is reported: if ckAgreeWith and tvSubmit are both absent, the
      // message names ckAgreeWith.
      id = R.id.ckAgreeWith;
      CheckBox ckAgreeWith = ViewBindings.findChildViewById(rootView, id);
      if (ckAgreeWith == null) {
        break missingId;
      }

      id = R.id.ivClose;
      View ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvPrimary;
      View tvPrimary = ViewBindings.findChildViewById(rootView, id);
      if (tvPrimary == null) {
        break missingId;
      }

      id = R.id.tvSecondary;
      View tvSecondary = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondary == null) {
        break missingId;
      }

      id = R.id.tvService;
      View tvService = ViewBindings.findChildViewById(rootView, id);
      if (tvService == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      View tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.vEmpty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout.
      return new AccActivityLoginBinding((LinearLayout) rootView, ckAgreeWith, ivClose, tvPrimary,
          tvSecondary, tvService, tvSubmit, vEmpty);
    }
    // getResourceName gives the full name, for example package:id/tvSubmit when tvSubmit is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null: it either builds a binding with every field set or throws here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
