/*
 * Inflates user_activity_cancellation and binds its two views, btnDelete and tvTip. Both inflate
 * paths inflate without attaching and then go through bind, which fails with the name of the first
 * id it cannot find.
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
 * Views of user_activity_cancellation: the delete or revoke button and the scheduled-date tip.
 */
public final class UserActivityCancellationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView tvTip;

  /**
   * Private, so every instance comes from bind, which has already found both views.
   */
  private UserActivityCancellationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDelete, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserActivityCancellationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityCancellationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the parent's layout params still apply; a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.user_activity_cancellation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityCancellationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup leaves its id set before jumping out, so the error message names the view
    // that was absent.
    missingId: {
      id = R.id.btnDelete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Succeeds only if the root is a LinearLayout, otherwise the cast throws ClassCastException.
      return new UserActivityCancellationBinding((LinearLayout) rootView, btnDelete, tvTip);
    }
    // Reached only from a break, never after the return above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
