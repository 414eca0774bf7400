/*
 * Wraps the inflated layout and finds its three named children once, keeping them in final fields.
 * Both inflate overloads end in bind, which can also wrap a view inflated elsewhere; bind checks
 * the ids in a fixed order and stops at the first one missing.
 */
package com.obvavex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.account.R;

/**
 * Binding for acc_dialog_cancel: the time left before the account is cancelled, and the two
 * answers. Every field is required: bind throws rather than leave one null.
 */
public final class AccDialogCancelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View tvConfirm;

  @NonNull
  public final View tvLogout;

  /**
   * The only child typed as TextView, so its text can be set without a cast; tvConfirm and
   * tvLogout are plain Views.
   */
  @NonNull
  public final TextView tvNumber;

  /**
   * Private, so instances come only from bind, after all three lookups succeed.
   */
  private AccDialogCancelBinding(@NonNull LinearLayout rootView, @NonNull View tvConfirm,
      @NonNull View tvLogout, @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.tvConfirm = tvConfirm;
    this.tvLogout = tvLogout;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccDialogCancelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no LayoutParams to become, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccDialogCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root, not parent, comes back; parent only supplies the
    // LayoutParams. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.acc_dialog_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccDialogCancelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the lookup in progress, so after a break it names the absent view.
    missingId: {
      // If tvConfirm and tvNumber are both absent, only tvConfirm is reported, because it is
      // looked up first.
      id = R.id.tvConfirm;
      View tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvLogout;
      View tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tvNumber;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout.
      return new AccDialogCancelBinding((LinearLayout) rootView, tvConfirm, tvLogout, tvNumber);
    }
    // getResourceName gives the full name, such as package:id/tvNumber.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
