/*
 * Wraps the inflated layout and finds its three buttons once, keeping them in final fields. Both
 * inflate overloads end in bind, which can also wrap a view inflated elsewhere; bind checks the
 * ids in a fixed order and stops at the first one missing.
 */
package com.obvavex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.R;

/**
 * Binding for dialog_share: share to a WeChat chat or the timeline, or close. Every field is
 * required: bind throws rather than leave one null.
 */
public final class DialogShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All three buttons are plain Views, so only View methods, such as click listeners, reach them
   * without a cast.
   */
  @NonNull
  public final View btnClose;

  @NonNull
  public final View btnSession;

  @NonNull
  public final View btnTimeline;

  /**
   * Private, so instances come only from bind, after all three lookups succeed.
   */
  private DialogShareBinding(@NonNull LinearLayout rootView, @NonNull View btnClose,
      @NonNull View btnSession, @NonNull View btnTimeline) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSession = btnSession;
    this.btnTimeline = btnTimeline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no LayoutParams to become, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root, not parent, comes back; parent only supplies the
    // LayoutParams. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the lookup in progress; if btnSession and btnTimeline are both absent, only
    // btnSession is named.
    missingId: {
      id = R.id.btnClose;
      View btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSession;
      View btnSession = ViewBindings.findChildViewById(rootView, id);
      if (btnSession == null) {
        break missingId;
      }

      id = R.id.btnTimeline;
      View btnTimeline = ViewBindings.findChildViewById(rootView, id);
      if (btnTimeline == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout.
      return new DialogShareBinding((LinearLayout) rootView, btnClose, btnSession, btnTimeline);
    }
    // getResourceName gives the full name, such as package:id/btnClose.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null: it either builds a binding with every field set or throws here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
