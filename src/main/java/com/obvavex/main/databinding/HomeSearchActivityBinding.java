/*
 * Gives the search screen typed access to thirteen views under a LinearLayout root: the input
 * field and its controls, the history and hot sections, and the lists for suggestions and results.
 * inflate builds the tree and hands its root to bind. bind checks every id in declaration order
 * and constructs the binding only when all of them are present. All fields are final and non-null,
 * so code can show and hide these views without null checks.
 */
package com.obvavex.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nex3z.flowlayout.FlowLayout;
import com.obvavex.main.R;

/**
 * Binding for home_search_activity: the search bar, the history and hot lists of the first page,
 * and the suggestion and result lists, under a LinearLayout root.
 */
public final class HomeSearchActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as EditText, so callers can read the query and attach text watchers directly.
   */
  @NonNull
  public final EditText etSearch;

  /**
   * A container from com.nex3z.flowlayout that wraps its children onto new rows as the width
   * fills.
   */
  @NonNull
  public final FlowLayout flTip;

  @NonNull
  public final View ivBack;

  @NonNull
  public final View ivClear;

  @NonNull
  public final View llFirst;

  @NonNull
  public final View llHistory;

  /**
   * rcOther, rcResult, rcThink and rcTop are four separate RecyclerViews, and each needs its own
   * adapter and layout manager to show anything.
   */
  @NonNull
  public final RecyclerView rcOther;

  @NonNull
  public final RecyclerView rcResult;

  @NonNull
  public final RecyclerView rcThink;

  @NonNull
  public final RecyclerView rcTop;

  @NonNull
  public final View tvClearHistory;

  @NonNull
  public final View tvSearch;

  /**
   * Plain View like the other controls; bind checks only that it exists under the root.
   */
  @NonNull
  public final View vEmpty;

  private HomeSearchActivityBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull FlowLayout flTip, @NonNull View ivBack, @NonNull View ivClear, @NonNull View llFirst,
      @NonNull View llHistory, @NonNull RecyclerView rcOther, @NonNull RecyclerView rcResult,
      @NonNull RecyclerView rcThink, @NonNull RecyclerView rcTop, @NonNull View tvClearHistory,
      @NonNull View tvSearch, @NonNull View vEmpty) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.flTip = flTip;
    this.ivBack = ivBack;
    this.ivClear = ivClear;
    this.llFirst = llFirst;
    this.llHistory = llHistory;
    this.rcOther = rcOther;
    this.rcResult = rcResult;
    this.rcThink = rcThink;
    this.rcTop = rcTop;
    this.tvClearHistory = tvClearHistory;
    this.tvSearch = tvSearch;
    this.vEmpty = vEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // The same as passing a null parent and false, so the root gets no LayoutParams from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeSearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. When attachToParent is true it must not be null.
    View root = inflater.inflate(R.layout.home_search_activity, parent, false);
    if (attachToParent) {
      // Appended after inflation, so this path and the unattached one share the bind call below.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeSearchActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Thirteen lookups run in field order, and a break at any of them skips the rest. With
    // etSearch missing, none of the others are searched and id names etSearch.
    missingId: {
      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.flTip;
      FlowLayout flTip = ViewBindings.findChildViewById(rootView, id);
      if (flTip == null) {
        break missingId;
      }

      id = R.id.ivBack;
      View ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivClear;
      View ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.llFirst;
      View llFirst = ViewBindings.findChildViewById(rootView, id);
      if (llFirst == null) {
        break missingId;
      }

      id = R.id.llHistory;
      View llHistory = ViewBindings.findChildViewById(rootView, id);
      if (llHistory == null) {
        break missingId;
      }

      id = R.id.rcOther;
      RecyclerView rcOther = ViewBindings.findChildViewById(rootView, id);
      if (rcOther == null) {
        break missingId;
      }

      id = R.id.rcResult;
      RecyclerView rcResult = ViewBindings.findChildViewById(rootView, id);
      if (rcResult == null) {
        break missingId;
      }

      id = R.id.rcThink;
      RecyclerView rcThink = ViewBindings.findChildViewById(rootView, id);
      if (rcThink == null) {
        break missingId;
      }

      id = R.id.rcTop;
      RecyclerView rcTop = ViewBindings.findChildViewById(rootView, id);
      if (rcTop == null) {
        break missingId;
      }

      id = R.id.tvClearHistory;
      View tvClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvClearHistory == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      View tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.vEmpty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      // Reached only when all thirteen views were found; the LinearLayout cast still throws for a
      // root of another type.
      return new HomeSearchActivityBinding((LinearLayout) rootView, etSearch, flTip, ivBack,
          ivClear, llFirst, llHistory, rcOther, rcResult, rcThink, rcTop, tvClearHistory, tvSearch,
          vEmpty);
    }
    // id here is always the first missing view's id, never an earlier one that was found, because
    // each lookup reassigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
