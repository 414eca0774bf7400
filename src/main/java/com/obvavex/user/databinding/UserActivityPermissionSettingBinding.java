/*
 * Inflates user_activity_permission_setting and binds its six switch rows, all of type
 * KVCombinationView, so callers can reach each row directly. Both inflate overloads inflate
 * without attaching, optionally add the root to the parent, and then call bind. bind looks up the
 * rows in a fixed order (camera, location, microphone, notification, special service, storage) and
 * stops at the first one it cannot find. A failure there always names the missing row's full
 * resource name. A success returns a binding whose row fields are all non-null.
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
 * Views of user_activity_permission_setting: one switch row per permission or stored setting.
 */
public final class UserActivityPermissionSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each row field is final and set only once, in the constructor, so it keeps pointing at the
   * view found when bind ran.
   */
  @NonNull
  public final KVCombinationView cameraSwitch;

  @NonNull
  public final KVCombinationView locationSwitch;

  @NonNull
  public final KVCombinationView microphoneSwitch;

  @NonNull
  public final KVCombinationView notificationSwitch;

  @NonNull
  public final KVCombinationView specialServiceSwitch;

  @NonNull
  public final KVCombinationView storageSwitch;

  /**
   * Private, so every instance comes from bind, which has already found all six rows.
   */
  private UserActivityPermissionSettingBinding(@NonNull LinearLayout rootView,
      @NonNull KVCombinationView cameraSwitch, @NonNull KVCombinationView locationSwitch,
      @NonNull KVCombinationView microphoneSwitch, @NonNull KVCombinationView notificationSwitch,
      @NonNull KVCombinationView specialServiceSwitch, @NonNull KVCombinationView storageSwitch) {
    this.rootView = rootView;
    this.cameraSwitch = cameraSwitch;
    this.locationSwitch = locationSwitch;
    this.microphoneSwitch = microphoneSwitch;
    this.notificationSwitch = notificationSwitch;
    this.specialServiceSwitch = specialServiceSwitch;
    this.storageSwitch = storageSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserActivityPermissionSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityPermissionSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent for its layout params but not attached; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.user_activity_permission_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityPermissionSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A row missing from the layout leaves id set to that row's id and jumps past the return, so
    // the first missing row in lookup order is the one reported.
    missingId: {
      id = R.id.cameraSwitch;
      // findChildViewById searches below the root, so a row id placed on the root itself is not
      // found.
      KVCombinationView cameraSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cameraSwitch == null) {
        break missingId;
      }

      id = R.id.locationSwitch;
      KVCombinationView locationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (locationSwitch == null) {
        break missingId;
      }

      id = R.id.microphoneSwitch;
      KVCombinationView microphoneSwitch = ViewBindings.findChildViewById(rootView, id);
      if (microphoneSwitch == null) {
        break missingId;
      }

      id = R.id.notificationSwitch;
      KVCombinationView notificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationSwitch == null) {
        break missingId;
      }

      id = R.id.specialServiceSwitch;
      KVCombinationView specialServiceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (specialServiceSwitch == null) {
        break missingId;
      }

      id = R.id.storageSwitch;
      KVCombinationView storageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (storageSwitch == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, otherwise ClassCastException is
      // thrown.
      return new UserActivityPermissionSettingBinding((LinearLayout) rootView, cameraSwitch,
          locationSwitch, microphoneSwitch, notificationSwitch, specialServiceSwitch,
          storageSwitch);
    }
    // Reached only through a break, so id holds the row that failed, in package:type/entry form
    // once resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
