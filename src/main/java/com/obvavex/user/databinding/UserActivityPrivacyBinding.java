/*
 * Wraps the inflated user_activity_privacy tree and keeps its one required child, privacySwitch,
 * in a final field so callers reach it without findViewById. Both inflate paths end in bind. bind
 * looks the switch up under the root and either builds the binding or throws an exception that
 * names the missing id.
 */
package com.obvavex.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.view.KVCombinationView;
import com.obvavex.user.R;

/**
 * Views of user_activity_privacy: the personalised recommendation switch row.
 */
public final class UserActivityPrivacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final KVCombinationView privacySwitch;

  private UserActivityPrivacyBinding(@NonNull LinearLayout rootView,
      @NonNull KVCombinationView privacySwitch) {
    this.rootView = rootView;
    this.privacySwitch = privacySwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent only supplies layout params. The view is
    // added by hand below when attachToParent is true, and passing true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.user_activity_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityPrivacyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.privacySwitch;
      // findChildViewById searches the root's descendants, not the root itself.
      KVCombinationView privacySwitch = ViewBindings.findChildViewById(rootView, id);
      if (privacySwitch == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new UserActivityPrivacyBinding((LinearLayout) rootView, privacySwitch);
    }
    // id still holds the id that failed, so the message names the missing view and ends with
    // id/privacySwitch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
