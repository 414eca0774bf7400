/*
 * Binds the views of the home_dialog_video_list layout to typed fields on a LinearLayout root.
 * Both inflate methods inflate the layout and end in bind; bind can also take a root inflated
 * elsewhere. bind resolves twelve required ids in a fixed order and stops at the first absent one,
 * throwing NullPointerException with its resource name, so any returned binding holds non-null
 * views. The instance is immutable: the private constructor is the only place fields are set.
 */
package com.obvavex.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nex3z.flowlayout.FlowLayout;
import com.obvavex.main.R;
import com.obvavex.view.ss.SuperTextView;

public final class HomeDialogVideoListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlowLayout flLabel;

  @NonNull
  public final FrameLayout flUpdate;

  /**
   * Typed as FrameLayout, so it only accepts a FrameLayout (or subclass) found under that id.
   */
  @NonNull
  public final FrameLayout llTitle;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final RecyclerView rvTab;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvName;

  /**
   * Typed as plain TextView here, so SuperTextView members are not reachable through this field
   * without a cast.
   */
  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final SuperTextView tvUpdate;

  @NonNull
  public final SuperTextView tvWatch;

  @NonNull
  public final SuperTextView tvWatched;

  private HomeDialogVideoListBinding(@NonNull LinearLayout rootView,
      @NonNull FlowLayout flLabel, @NonNull FrameLayout flUpdate, @NonNull FrameLayout llTitle,
      @NonNull RecyclerView rvList, @NonNull RecyclerView rvTab, @NonNull TextView tvDetail,
      @NonNull TextView tvName, @NonNull TextView tvState, @NonNull TextView tvTotal,
      @NonNull SuperTextView tvUpdate, @NonNull SuperTextView tvWatch,
      @NonNull SuperTextView tvWatched) {
    this.rootView = rootView;
    this.flLabel = flLabel;
    this.flUpdate = flUpdate;
    this.llTitle = llTitle;
    this.rvList = rvList;
    this.rvTab = rvTab;
    this.tvDetail = tvDetail;
    this.tvName = tvName;
    this.tvState = tvState;
    this.tvTotal = tvTotal;
    this.tvUpdate = tvUpdate;
    this.tvWatch = tvWatch;
    this.tvWatched = tvWatched;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeDialogVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeDialogVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params because attachToRoot is false; attaching, when
    // requested, happens just below and needs a non-null parent.
    View root = inflater.inflate(R.layout.home_dialog_video_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order decides which id the error names when several are absent; for example, with both
   * rvTab and tvWatch missing, the message names rvTab.
   */
  @NonNull
  public static HomeDialogVideoListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.flLabel;
      FlowLayout flLabel = ViewBindings.findChildViewById(rootView, id);
      if (flLabel == null) {
        break missingId;
      }

      id = R.id.flUpdate;
      FrameLayout flUpdate = ViewBindings.findChildViewById(rootView, id);
      if (flUpdate == null) {
        break missingId;
      }

      id = R.id.llTitle;
      FrameLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.rvTab;
      RecyclerView rvTab = ViewBindings.findChildViewById(rootView, id);
      if (rvTab == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvState;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tvUpdate;
      SuperTextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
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

      // The root cast throws ClassCastException if the supplied view is not a LinearLayout, even
      // when every child id was found.
      return new HomeDialogVideoListBinding((LinearLayout) rootView, flLabel, flUpdate, llTitle,
          rvList, rvTab, tvDetail, tvName, tvState, tvTotal, tvUpdate, tvWatch, tvWatched);
    }
    // id still holds the value set just before the failing lookup, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
