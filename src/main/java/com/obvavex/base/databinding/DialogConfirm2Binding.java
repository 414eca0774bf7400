/*
 * Wraps the inflated layout and finds its five named children once, keeping them in final fields.
 * Both inflate overloads end in bind, which can also wrap a view inflated elsewhere; bind checks
 * the ids in a fixed order and stops at the first one missing.
 */
package com.obvavex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;

/**
 * Binding for dialog_confirm2: title, content, cancel and OK, and a close icon. Every field is
 * required: bind throws rather than leave one null.
 */
public final class DialogConfirm2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The close icon is a plain View, while the four text parts are TextViews, so their text can be
   * set without a cast.
   */
  @NonNull
  public final View ivClose;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, after all five lookups succeed.
   */
  private DialogConfirm2Binding(@NonNull LinearLayout rootView, @NonNull View ivClose,
      @NonNull TextView tvCancel, @NonNull TextView tvContent, @NonNull TextView tvOk,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows ViewBinding's View return to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirm2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no LayoutParams to become, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirm2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root, not parent, comes back; parent only supplies the
    // LayoutParams. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.dialog_confirm2, parent, false);
    // addView puts the root after parent's existing children before the lookups run.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirm2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the lookup in progress, so after a break it names the absent view.
    missingId: {
      // If ivClose and tvTitle are both absent, only ivClose is reported, because it is looked up
      // first.
      id = R.id.ivClose;
      View ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvOk;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout.
      return new DialogConfirm2Binding((LinearLayout) rootView, ivClose, tvCancel, tvContent, tvOk,
          tvTitle);
    }
    // getResourceName gives the full name, such as package:id/tvOk.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
