/*
 * Provides typed handles to the recommendation list and the leave control of the recommend sheet
 * layout. Callers either inflate the layout or bind an existing root. bind resolves cancelView and
 * then recyclerView among the root's descendants, and only then constructs the binding. A partly
 * resolved instance is therefore never returned.
 */
package com.obvavex.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.main.R;

/**
 * Binding for home_dialog_recommend, the sheet shown on leaving a drama: the recommendation grid
 * and the leave button under a LinearLayout root.
 */
public final class HomeDialogRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View cancelView;

  /**
   * Typed as RecyclerView, so an adapter and a layout manager can be set on it without a cast.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private HomeDialogRecommendBinding(@NonNull LinearLayout rootView, @NonNull View cancelView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeDialogRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeDialogRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. When attachToParent is true it must not be null.
    View root = inflater.inflate(R.layout.home_dialog_recommend, parent, false);
    // Attaching after inflation, instead of letting the inflater do it, keeps the LayoutParams the
    // inflater already built from parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeDialogRecommendBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The search covers the root's children and their descendants, not the root itself, so a root
    // that carried one of these ids would still count as missing.
    missingId: {
      id = R.id.cancelView;
      View cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new HomeDialogRecommendBinding((LinearLayout) rootView, cancelView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
