/*
 * Inflates user_activity_message and binds the back button, the empty-state view and the
 * RecyclerView list. inflate always inflates unattached, adds the root to the parent itself when
 * asked, and hands the result to bind. bind checks the ids in order and throws on the first one it
 * cannot find below the root.
 */
package com.obvavex.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.user.R;

/**
 * Views of user_activity_message. llEmpty starts gone and replaces rcList when the first page is
 * empty.
 */
public final class UserActivityMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View ivBack;

  @NonNull
  public final View llEmpty;

  /**
   * The only typed child here; ivBack and llEmpty are kept as plain View, so callers can use only
   * View methods on them.
   */
  @NonNull
  public final RecyclerView rcList;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private UserActivityMessageBinding(@NonNull LinearLayout rootView, @NonNull View ivBack,
      @NonNull View llEmpty, @NonNull RecyclerView rcList) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llEmpty = llEmpty;
    this.rcList = rcList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserActivityMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent even though inflation does not attach; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.user_activity_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The block is left by break on the first null lookup, with id still naming that view for the
    // message below.
    missingId: {
      id = R.id.ivBack;
      View ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llEmpty;
      View llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.rcList;
      RecyclerView rcList = ViewBindings.findChildViewById(rootView, id);
      if (rcList == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new UserActivityMessageBinding((LinearLayout) rootView, ivBack, llEmpty, rcList);
    }
    // getResourceName gives the full package:type/entry name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
