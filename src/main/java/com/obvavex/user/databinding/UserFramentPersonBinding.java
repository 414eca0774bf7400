/*
 * Holds the profile screen's view tree from user_frament_person with sixteen required children.
 * They cover avatar and background images, tappable rows, the settings item, the texts for
 * nickname, user id, coin balance and VIP state, and an empty placeholder. Both inflate overloads
 * end in bind, so a layout that drops or renames any of these ids fails when the binding is
 * created, not at first use. bind checks the children in a fixed order and throws on the first
 * gap. The binding keeps no state beyond these final references.
 */
package com.obvavex.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.view.KVCombinationView;
import com.obvavex.user.R;

/**
 * Views of user_frament_person (the name keeps the layout's spelling). tvVipState sits directly in
 * a FrameLayout, since PersonFragment gives it FrameLayout.LayoutParams.
 */
public final class UserFramentPersonBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same view object bind received, narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBackground;

  /**
   * Kept as a plain View, like the other ll* rows, so only View methods such as click listeners
   * and visibility are available without a cast.
   */
  @NonNull
  public final View llInvite;

  @NonNull
  public final View llKcoinRecord;

  @NonNull
  public final View llOrders;

  @NonNull
  public final View llRechargeVip;

  @NonNull
  public final View llService;

  @NonNull
  public final View llWebPage;

  /**
   * Typed as the custom combination view, so its own setters are reachable directly.
   */
  @NonNull
  public final KVCombinationView settingsItem;

  @NonNull
  public final TextView tvExpireHint;

  @NonNull
  public final TextView tvKcoinBalance;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final TextView tvVipExpire;

  @NonNull
  public final TextView tvVipState;

  @NonNull
  public final View vEmpty;

  private UserFramentPersonBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivBackground, @NonNull View llInvite, @NonNull View llKcoinRecord,
      @NonNull View llOrders, @NonNull View llRechargeVip, @NonNull View llService,
      @NonNull View llWebPage, @NonNull KVCombinationView settingsItem,
      @NonNull TextView tvExpireHint, @NonNull TextView tvKcoinBalance,
      @NonNull TextView tvNickname, @NonNull TextView tvUserId, @NonNull TextView tvVipExpire,
      @NonNull TextView tvVipState, @NonNull View vEmpty) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivBackground = ivBackground;
    this.llInvite = llInvite;
    this.llKcoinRecord = llKcoinRecord;
    this.llOrders = llOrders;
    this.llRechargeVip = llRechargeVip;
    this.llService = llService;
    this.llWebPage = llWebPage;
    this.settingsItem = settingsItem;
    this.tvExpireHint = tvExpireHint;
    this.tvKcoinBalance = tvKcoinBalance;
    this.tvNickname = tvNickname;
    this.tvUserId = tvUserId;
    this.tvVipExpire = tvVipExpire;
    this.tvVipState = tvVipState;
    this.vEmpty = vEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserFramentPersonBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater creates no layout params for the root, so its layout_width
    // and layout_height are not applied until whoever adds it supplies params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFramentPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given; the parent then only lets the root's
    // layout attributes become params.
    View root = inflater.inflate(R.layout.user_frament_person, parent, false);
    // The root is attached by hand only on request, and a true flag with a null parent throws at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserFramentPersonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order, and each stores its id before searching. If everything up to
    // tvVipState is found and tvVipExpire is absent, id is left at tvVipExpire and the break jumps
    // straight to the throw.
    missingId: {
      id = R.id.ivAvatar;
      // findChildViewById searches the root's descendants, not the root itself.
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.llInvite;
      View llInvite = ViewBindings.findChildViewById(rootView, id);
      if (llInvite == null) {
        break missingId;
      }

      id = R.id.llKcoinRecord;
      View llKcoinRecord = ViewBindings.findChildViewById(rootView, id);
      if (llKcoinRecord == null) {
        break missingId;
      }

      id = R.id.llOrders;
      View llOrders = ViewBindings.findChildViewById(rootView, id);
      if (llOrders == null) {
        break missingId;
      }

      id = R.id.llRechargeVip;
      View llRechargeVip = ViewBindings.findChildViewById(rootView, id);
      if (llRechargeVip == null) {
        break missingId;
      }

      id = R.id.llService;
      View llService = ViewBindings.findChildViewById(rootView, id);
      if (llService == null) {
        break missingId;
      }

      id = R.id.llWebPage;
      View llWebPage = ViewBindings.findChildViewById(rootView, id);
      if (llWebPage == null) {
        break missingId;
      }

      id = R.id.settingsItem;
      KVCombinationView settingsItem = ViewBindings.findChildViewById(rootView, id);
      if (settingsItem == null) {
        break missingId;
      }

      id = R.id.tvExpireHint;
      TextView tvExpireHint = ViewBindings.findChildViewById(rootView, id);
      if (tvExpireHint == null) {
        break missingId;
      }

      id = R.id.tvKcoinBalance;
      TextView tvKcoinBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvKcoinBalance == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tvUserId;
      TextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tvVipExpire;
      TextView tvVipExpire = ViewBindings.findChildViewById(rootView, id);
      if (tvVipExpire == null) {
        break missingId;
      }

      id = R.id.tvVipState;
      TextView tvVipState = ViewBindings.findChildViewById(rootView, id);
      if (tvVipState == null) {
        break missingId;
      }

      id = R.id.vEmpty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      // All sixteen lookups succeeded here. Argument order must match the constructor's
      // parameters, because many neighbouring parameters share the type View or TextView, and a
      // swap would still compile but bind the wrong views.
      return new UserFramentPersonBinding((LinearLayout) rootView, ivAvatar, ivBackground, llInvite,
          llKcoinRecord, llOrders, llRechargeVip, llService, llWebPage, settingsItem, tvExpireHint,
          tvKcoinBalance, tvNickname, tvUserId, tvVipExpire, tvVipState, vEmpty);
    }
    // getResourceName gives package:id/name, so when only the last lookup fails the message ends
    // with id/vEmpty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
