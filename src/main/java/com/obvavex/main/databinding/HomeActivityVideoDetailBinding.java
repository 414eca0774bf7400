/*
 * Binds the views of the home_activity_video_detail layout to typed fields so screen code can use
 * them without its own findViewById calls. A caller either inflates the layout through one of the
 * two inflate methods, which both end in bind, or passes an already inflated root straight to
 * bind. bind looks up every required child id in a fixed order and builds the instance only when
 * all of them are found. If any is missing, it throws before any field is set, so a returned
 * binding never holds a null view.
 */
package com.obvavex.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gcssloop.widget.RCImageView;
import com.nex3z.flowlayout.FlowLayout;
import com.obvavex.base.view.TitleView;
import com.obvavex.main.R;
import com.obvavex.view.ss.SuperFrameLayout;
import com.obvavex.view.ss.SuperTextView;

/**
 * Immutable holder: every field is final and is assigned once in the private constructor, which
 * only bind calls.
 */
public final class HomeActivityVideoDetailBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, whose return type is RelativeLayout, so callers
   * get the concrete root type without a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from the id R.id.Reservation, whose capital R differs from this field's lower-case
   * name, so a search by field name will not find the id in the layout.
   */
  @NonNull
  public final SuperTextView reservation;

  @NonNull
  public final FrameLayout fl1;

  @NonNull
  public final FrameLayout flCover;

  @NonNull
  public final FlowLayout flLabel;

  @NonNull
  public final SuperFrameLayout flReservation;

  @NonNull
  public final FrameLayout flTop;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final RCImageView ivCover;

  @NonNull
  public final NestedScrollView nsScroll;

  @NonNull
  public final RecyclerView rcList;

  @NonNull
  public final RecyclerView rcNumberList;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final SuperTextView tvGoWatch;

  @NonNull
  public final TextView tvIntroduce;

  @NonNull
  public final TextView tvIntroduceTitle;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvNameTitle;

  @NonNull
  public final SuperTextView tvState;

  @NonNull
  public final TextView tvSubscribePeople;

  /**
   * Typed as TitleView, not TextView, so only members declared on TitleView or its supertypes are
   * reachable through this field.
   */
  @NonNull
  public final TitleView tvTitle;

  @NonNull
  public final TextView tvTitleName;

  @NonNull
  public final TextView tvUpdatePeople;

  @NonNull
  public final TextView tvUpdateState;

  @NonNull
  public final TextView tvUpdateTime;

  @NonNull
  public final SuperTextView tvWatch;

  @NonNull
  public final SuperTextView tvWatched;

  /**
   * Declared as plain View, so the lookup for it accepts a view of any class carrying the vEmpty
   * id.
   */
  @NonNull
  public final View vEmpty;

  /**
   * Private, so an instance can only come from bind, which checks every argument for null before
   * passing it in.
   */
  private HomeActivityVideoDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull SuperTextView reservation, @NonNull FrameLayout fl1, @NonNull FrameLayout flCover,
      @NonNull FlowLayout flLabel, @NonNull SuperFrameLayout flReservation,
      @NonNull FrameLayout flTop, @NonNull ImageView ivBack, @NonNull ImageView ivBg,
      @NonNull RCImageView ivCover, @NonNull NestedScrollView nsScroll,
      @NonNull RecyclerView rcList, @NonNull RecyclerView rcNumberList, @NonNull TextView tvChange,
      @NonNull SuperTextView tvGoWatch, @NonNull TextView tvIntroduce,
      @NonNull TextView tvIntroduceTitle, @NonNull TextView tvLike, @NonNull TextView tvNameTitle,
      @NonNull SuperTextView tvState, @NonNull TextView tvSubscribePeople,
      @NonNull TitleView tvTitle, @NonNull TextView tvTitleName, @NonNull TextView tvUpdatePeople,
      @NonNull TextView tvUpdateState, @NonNull TextView tvUpdateTime,
      @NonNull SuperTextView tvWatch, @NonNull SuperTextView tvWatched, @NonNull View vEmpty) {
    this.rootView = rootView;
    this.reservation = reservation;
    this.fl1 = fl1;
    this.flCover = flCover;
    this.flLabel = flLabel;
    this.flReservation = flReservation;
    this.flTop = flTop;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.ivCover = ivCover;
    this.nsScroll = nsScroll;
    this.rcList = rcList;
    this.rcNumberList = rcNumberList;
    this.tvChange = tvChange;
    this.tvGoWatch = tvGoWatch;
    this.tvIntroduce = tvIntroduce;
    this.tvIntroduceTitle = tvIntroduceTitle;
    this.tvLike = tvLike;
    this.tvNameTitle = tvNameTitle;
    this.tvState = tvState;
    this.tvSubscribePeople = tvSubscribePeople;
    this.tvTitle = tvTitle;
    this.tvTitleName = tvTitleName;
    this.tvUpdatePeople = tvUpdatePeople;
    this.tvUpdateState = tvUpdateState;
    this.tvUpdateTime = tvUpdateTime;
    this.tvWatch = tvWatch;
    this.tvWatched = tvWatched;
    this.vEmpty = vEmpty;
  }

  /**
   * Returns the same root object on every call, which is the view a host would install as its
   * content.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument inflate with a null parent and no attaching, so the inflated root
   * gets no layout params from a parent.
   */
  @NonNull
  public static HomeActivityVideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeActivityVideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot always false, even when attachToParent is true, so the parent
    // only supplies layout params here and bind gets the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.home_activity_video_detail, parent, false);
    // Attaching is done by hand after inflation, so passing true with a null parent throws
    // NullPointerException at addView; a non-null parent is required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the required ids, whether from inflate or inflated
   * elsewhere, and throws rather than returning a partial binding.
   */
  @NonNull
  public static HomeActivityVideoDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups run in this order, so when several ids are absent the error names the first one
      // reached here; for example, if both ivBack and tvLike are missing, the message names
      // ivBack.
      id = R.id.Reservation;
      SuperTextView reservation = ViewBindings.findChildViewById(rootView, id);
      if (reservation == null) {
        break missingId;
      }

      id = R.id.fl1;
      FrameLayout fl1 = ViewBindings.findChildViewById(rootView, id);
      if (fl1 == null) {
        break missingId;
      }

      id = R.id.flCover;
      FrameLayout flCover = ViewBindings.findChildViewById(rootView, id);
      if (flCover == null) {
        break missingId;
      }

      id = R.id.flLabel;
      FlowLayout flLabel = ViewBindings.findChildViewById(rootView, id);
      if (flLabel == null) {
        break missingId;
      }

      id = R.id.flReservation;
      SuperFrameLayout flReservation = ViewBindings.findChildViewById(rootView, id);
      if (flReservation == null) {
        break missingId;
      }

      id = R.id.flTop;
      FrameLayout flTop = ViewBindings.findChildViewById(rootView, id);
      if (flTop == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivCover;
      RCImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.nsScroll;
      NestedScrollView nsScroll = ViewBindings.findChildViewById(rootView, id);
      if (nsScroll == null) {
        break missingId;
      }

      id = R.id.rcList;
      RecyclerView rcList = ViewBindings.findChildViewById(rootView, id);
      if (rcList == null) {
        break missingId;
      }

      id = R.id.rcNumberList;
      RecyclerView rcNumberList = ViewBindings.findChildViewById(rootView, id);
      if (rcNumberList == null) {
        break missingId;
      }

      id = R.id.tvChange;
      TextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tvGoWatch;
      SuperTextView tvGoWatch = ViewBindings.findChildViewById(rootView, id);
      if (tvGoWatch == null) {
        break missingId;
      }

      id = R.id.tvIntroduce;
      TextView tvIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroduce == null) {
        break missingId;
      }

      id = R.id.tvIntroduceTitle;
      TextView tvIntroduceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroduceTitle == null) {
        break missingId;
      }

      id = R.id.tvLike;
      TextView tvLike = ViewBindings.findChildViewById(rootView, id);
      if (tvLike == null) {
        break missingId;
      }

      id = R.id.tvNameTitle;
      TextView tvNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNameTitle == null) {
        break missingId;
      }

      id = R.id.tvState;
      SuperTextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tvSubscribePeople;
      TextView tvSubscribePeople = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscribePeople == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TitleView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleName;
      TextView tvTitleName = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleName == null) {
        break missingId;
      }

      id = R.id.tvUpdatePeople;
      TextView tvUpdatePeople = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdatePeople == null) {
        break missingId;
      }

      id = R.id.tvUpdateState;
      TextView tvUpdateState = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateState == null) {
        break missingId;
      }

      id = R.id.tvUpdateTime;
      TextView tvUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      id = R.id.tvWatch;
      SuperTextView tvWatch = ViewBindings.findChildViewById(rootView, id);
      if (tvWatch == null) {
        break missingId;
      }

      id = R.id.tvWatched;
      SuperTextView tvWatched = ViewBindings.findChildViewById(rootView, id);
      if (tvWatched == null) {
        break missingId;
      }

      id = R.id.vEmpty;
      // Because the target type is View, this lookup can only fail when the id is absent, never
      // because of the view's class.
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      // All lookups succeeded; the cast throws ClassCastException if the supplied root is not a
      // RelativeLayout, for example when a view from another layout is passed in.
      return new HomeActivityVideoDetailBinding((RelativeLayout) rootView, reservation, fl1, flCover,
          flLabel, flReservation, flTop, ivBack, ivBg, ivCover, nsScroll, rcList, rcNumberList,
          tvChange, tvGoWatch, tvIntroduce, tvIntroduceTitle, tvLike, tvNameTitle, tvState,
          tvSubscribePeople, tvTitle, tvTitleName, tvUpdatePeople, tvUpdateState, tvUpdateTime,
          tvWatch, tvWatched, vEmpty);
    }
    // Reached only through a break, so id still holds the failing lookup's id; getResourceName
    // turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException whose message carries the resource name
    // from the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
