/*
 * Binds the cancel dialog's layout: it inflates user_dialog_cancel and collects its six required
 * children into final fields. inflate always hands its root to bind. bind fetches the children in
 * field order, stops at the first one absent and throws with that view's resource name. Several
 * children are typed only as View, so callers get just the View API on them without a cast.
 */
package com.obvavex.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.user.R;

/**
 * Views of user_dialog_cancel. llBottom, which holds the agreement box and the confirm button,
 * starts gone and is shown when the reading countdown ends.
 */
public final class UserDialogCancelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbAgree;

  @NonNull
  public final View llBottom;

  @NonNull
  public final View tvAgreement;

  @NonNull
  public final View tvClose;

  @NonNull
  public final View tvConfirm;

  @NonNull
  public final TextView tvTip;

  private UserDialogCancelBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbAgree,
      @NonNull View llBottom, @NonNull View tvAgreement, @NonNull View tvClose,
      @NonNull View tvConfirm, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.cbAgree = cbAgree;
    this.llBottom = llBottom;
    this.tvAgreement = tvAgreement;
    this.tvClose = tvClose;
    this.tvConfirm = tvConfirm;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserDialogCancelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserDialogCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so parent only lends layout params. Adding happens after
    // inflation and only when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.user_dialog_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserDialogCancelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup sets id first, so when a child is absent the break leaves id at that child. For
    // example, if cbAgree, llBottom and tvAgreement are found but tvClose is not, the thrown
    // message ends with id/tvClose.
    missingId: {
      id = R.id.cbAgree;
      // findChildViewById searches below the root only, so a root that itself carried one of these
      // ids would not count as found.
      CheckBox cbAgree = ViewBindings.findChildViewById(rootView, id);
      if (cbAgree == null) {
        break missingId;
      }

      id = R.id.llBottom;
      View llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.tvAgreement;
      View tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tvClose;
      View tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      View tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed, and the root must be a LinearLayout for the
      // cast.
      return new UserDialogCancelBinding((LinearLayout) rootView, cbAgree, llBottom, tvAgreement,
          tvClose, tvConfirm, tvTip);
    }
    // getResourceName formats the int id as package:id/name, so the message is readable even
    // though only the number was kept.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
