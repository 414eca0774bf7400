/*
 * Inflates the agreement dialog layout and keeps its three required child views as fields, so
 * callers reach them without id lookups. Both inflate overloads end in bind: the one-argument form
 * passes no parent, and the other may add the new root to parent afterwards. bind looks the views
 * up in field order and gives up at the first absent one, so a binding only ever exists with every
 * view found.
 */
package com.obvavex.fund.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.fund.R;

/**
 * Views of fund_dialog_agreen (the name keeps the layout's spelling): the agreement text and the
 * two buttons.
 */
public final class FundDialogAgreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View tvAgree;

  @NonNull
  public final View tvCancel;

  @NonNull
  public final TextView tvContent;

  private FundDialogAgreenBinding(@NonNull LinearLayout rootView, @NonNull View tvAgree,
      @NonNull View tvCancel, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvAgree = tvAgree;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FundDialogAgreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FundDialogAgreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here in every case, so inflate returns the layout's own root, which
    // bind needs; parent only lends its layout params until the addView below.
    View root = inflater.inflate(R.layout.fund_dialog_agreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FundDialogAgreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the last id tried, so a break leaves it naming the absent view: with
    // tvCancel missing, the message ends in the resource name of tvCancel.
    missingId: {
      id = R.id.tvAgree;
      View tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      View tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new FundDialogAgreenBinding((LinearLayout) rootView, tvAgree, tvCancel, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
