/*
 * Binds the view tree of layout usr_activity_set to typed final fields. inflate builds the tree
 * from the layout and hands its root to bind. bind looks up each required child by id and passes
 * all of them, with the root, to the private constructor, and getRoot later returns that root. If
 * any required id is absent, bind throws rather than returning a partial object, so every field of
 * an existing instance is non-null. Nothing in the class changes the fields after construction;
 * callers read them directly.
 */
package com.obvavex.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gcssloop.widget.RCImageView;
import com.obvavex.base.view.KVCombinationView;
import com.obvavex.base.view.TitleView;
import com.obvavex.user.R;
import com.obvavex.view.ss.SuperTextView;

public final class UsrActivitySetBinding implements ViewBinding {
  /**
   * The top view of the inflated layout, returned by getRoot. bind casts the view it is given to
   * RelativeLayout before storing it here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RCImageView ivAvatar;

  @NonNull
  public final KVCombinationView kvAboutUs;

  @NonNull
  public final KVCombinationView kvCancel;

  /**
   * Its view has the id kvClear.
   */
  @NonNull
  public final KVCombinationView kvClearCache;

  @NonNull
  public final KVCombinationView kvNotification;

  @NonNull
  public final KVCombinationView kvPrivacyPolicy;

  @NonNull
  public final KVCombinationView kvSelfInformation;

  @NonNull
  public final KVCombinationView kvSwitchServer;

  @NonNull
  public final KVCombinationView kvTeenager;

  @NonNull
  public final KVCombinationView kvThirdInformation;

  /**
   * Unlike the other kv fields this one is a RelativeLayout. The declared type must match the tag
   * in the layout, or the assignment in bind fails with a cast error. Its view has the id kvUpdate.
   */
  @NonNull
  public final RelativeLayout kvVersion;

  @NonNull
  public final KVCombinationView kvUserAgree;

  @NonNull
  public final LinearLayout llWeiXin;

  @NonNull
  public final Switch switchLock;

  @NonNull
  public final SuperTextView tvLoginOut;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TitleView tvTitle;

  @NonNull
  public final TextView updateTip;

  /**
   * Private, so instances come only from bind, which calls it after every lookup has succeeded.
   * The arguments arrive in the same order as the lookups in bind.
   */
  private UsrActivitySetBinding(@NonNull RelativeLayout rootView, @NonNull RCImageView ivAvatar,
      @NonNull KVCombinationView kvAboutUs, @NonNull KVCombinationView kvCancel,
      @NonNull KVCombinationView kvClearCache, @NonNull KVCombinationView kvNotification,
      @NonNull KVCombinationView kvPrivacyPolicy, @NonNull KVCombinationView kvSelfInformation,
      @NonNull KVCombinationView kvSwitchServer, @NonNull KVCombinationView kvTeenager,
      @NonNull KVCombinationView kvThirdInformation, @NonNull RelativeLayout kvVersion,
      @NonNull KVCombinationView kvUserAgree, @NonNull LinearLayout llWeiXin,
      @NonNull Switch switchLock, @NonNull SuperTextView tvLoginOut, @NonNull TextView tvNickname,
      @NonNull TitleView tvTitle, @NonNull TextView updateTip) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.kvAboutUs = kvAboutUs;
    this.kvCancel = kvCancel;
    this.kvClearCache = kvClearCache;
    this.kvNotification = kvNotification;
    this.kvPrivacyPolicy = kvPrivacyPolicy;
    this.kvSelfInformation = kvSelfInformation;
    this.kvSwitchServer = kvSwitchServer;
    this.kvTeenager = kvTeenager;
    this.kvThirdInformation = kvThirdInformation;
    this.kvVersion = kvVersion;
    this.kvUserAgree = kvUserAgree;
    this.llWeiXin = llWeiXin;
    this.switchLock = switchLock;
    this.tvLoginOut = tvLoginOut;
    this.tvNickname = tvNickname;
    this.tvTitle = tvTitle;
    this.updateTip = updateTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsrActivitySetBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater ignores the layout_* attributes of the layout's root
    // element, because there is no parent to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsrActivitySetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, even when attachToParent is true. With attachToRoot
    // set to true, LayoutInflater returns the parent instead of the new root, and bind would then
    // search the wrong view. Passing the parent still lets it supply layout params for the root.
    View root = inflater.inflate(R.layout.usr_activity_set, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent; with null the call throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsrActivitySetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step writes the id before its lookup, so a break leaves id holding the id that was not
    // found. The lookups run in a fixed order, so when several views are missing only the first
    // one in that order is reported.
    missingId: {
      id = R.id.ivAvatar;
      RCImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.kvAboutUs;
      KVCombinationView kvAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (kvAboutUs == null) {
        break missingId;
      }

      id = R.id.kvCancel;
      KVCombinationView kvCancel = ViewBindings.findChildViewById(rootView, id);
      if (kvCancel == null) {
        break missingId;
      }

      id = R.id.kvClear;
      KVCombinationView kvClearCache = ViewBindings.findChildViewById(rootView, id);
      if (kvClearCache == null) {
        break missingId;
      }

      id = R.id.kvNotification;
      KVCombinationView kvNotification = ViewBindings.findChildViewById(rootView, id);
      if (kvNotification == null) {
        break missingId;
      }

      id = R.id.kvPrivacyPolicy;
      KVCombinationView kvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (kvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.kvSelfInformation;
      KVCombinationView kvSelfInformation = ViewBindings.findChildViewById(rootView, id);
      if (kvSelfInformation == null) {
        break missingId;
      }

      id = R.id.kvSwitchServer;
      KVCombinationView kvSwitchServer = ViewBindings.findChildViewById(rootView, id);
      if (kvSwitchServer == null) {
        break missingId;
      }

      id = R.id.kvTeenager;
      KVCombinationView kvTeenager = ViewBindings.findChildViewById(rootView, id);
      if (kvTeenager == null) {
        break missingId;
      }

      id = R.id.kvThirdInformation;
      KVCombinationView kvThirdInformation = ViewBindings.findChildViewById(rootView, id);
      if (kvThirdInformation == null) {
        break missingId;
      }

      id = R.id.kvUpdate;
      RelativeLayout kvVersion = ViewBindings.findChildViewById(rootView, id);
      if (kvVersion == null) {
        break missingId;
      }

      id = R.id.kvUserAgree;
      KVCombinationView kvUserAgree = ViewBindings.findChildViewById(rootView, id);
      if (kvUserAgree == null) {
        break missingId;
      }

      id = R.id.llWeiXin;
      LinearLayout llWeiXin = ViewBindings.findChildViewById(rootView, id);
      if (llWeiXin == null) {
        break missingId;
      }

      id = R.id.switchLock;
      Switch switchLock = ViewBindings.findChildViewById(rootView, id);
      if (switchLock == null) {
        break missingId;
      }

      id = R.id.tvLoginOut;
      SuperTextView tvLoginOut = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginOut == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TitleView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.updateTip;
      TextView updateTip = ViewBindings.findChildViewById(rootView, id);
      if (updateTip == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout; any other root type
      // throws ClassCastException here.
      return new UsrActivitySetBinding((RelativeLayout) rootView, ivAvatar, kvAboutUs, kvCancel,
          kvClearCache, kvNotification, kvPrivacyPolicy, kvSelfInformation, kvSwitchServer,
          kvTeenager, kvThirdInformation, kvVersion, kvUserAgree, llWeiXin, switchLock, tvLoginOut,
          tvNickname, tvTitle, updateTip);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, in package:id/entry form, so the error names the view instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see an exception rather than a null binding, so a missing view fails at bind time
    // and not at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
