/*
 * Gives typed access to the playback controls of home_layout_find_controller: the time labels,
 * thumbnail, tip row, play button, progress bar and seek bar. The only inflate overload inflates
 * the layout and passes the tree to bind. bind checks each control in a fixed order and constructs
 * an instance only after all of them are found. The first missing control ends binding with a
 * NullPointerException naming its id.
 */
package com.obvavex.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.main.R;

public final class HomeLayoutFindControllerBinding implements ViewBinding {
  /**
   * The root is exposed only through getRoot, which narrows the return type to FrameLayout.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView currTime;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final ImageView ivTip;

  @NonNull
  public final LinearLayout llTip;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView totalTime;

  private HomeLayoutFindControllerBinding(@NonNull FrameLayout root, @NonNull TextView currTime,
      @NonNull ImageView ivThumb, @NonNull ImageView ivTip, @NonNull LinearLayout llTip,
      @NonNull ImageView playBtn, @NonNull ProgressBar progressBar, @NonNull SeekBar seekBar,
      @NonNull TextView totalTime) {
    this.root = root;
    this.currTime = currTime;
    this.ivThumb = ivThumb;
    this.ivTip = ivTip;
    this.llTip = llTip;
    this.playBtn = playBtn;
    this.progressBar = progressBar;
    this.seekBar = seekBar;
    this.totalTime = totalTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * This class has no single-argument overload, so callers must always supply a parent, which may
   * be null, and the attach flag.
   */
  @NonNull
  public static HomeLayoutFindControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. With attachToParent true, addView attaches the
    // view and needs parent to be non-null.
    View root = inflater.inflate(R.layout.home_layout_find_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLayoutFindControllerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.currTime;
      // A null result means no view under the root has this id. A view of another class with this
      // id throws ClassCastException at the assignment instead.
      TextView currTime = ViewBindings.findChildViewById(rootView, id);
      if (currTime == null) {
        break missingId;
      }

      id = R.id.ivThumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.ivTip;
      ImageView ivTip = ViewBindings.findChildViewById(rootView, id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.llTip;
      LinearLayout llTip = ViewBindings.findChildViewById(rootView, id);
      if (llTip == null) {
        break missingId;
      }

      id = R.id.playBtn;
      ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.totalTime;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new HomeLayoutFindControllerBinding((FrameLayout) rootView, currTime, ivThumb, ivTip,
          llTip, playBtn, progressBar, seekBar, totalTime);
    }
    // For example, if both seekBar and totalTime are missing, binding stops at seekBar and the
    // message names only seekBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
