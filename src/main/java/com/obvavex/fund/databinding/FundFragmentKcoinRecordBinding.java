/*
 * Inflates a page layout with a back view, an empty-state view and a RecyclerView, and holds the
 * three as fields. The one-argument inflate passes no parent; the three-argument one may add the
 * root to parent once it is built, and both end in bind. bind looks the views up in order and
 * throws as soon as one is absent, so every field of a returned binding is set.
 */
package com.obvavex.fund.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.fund.R;

/**
 * Views of fund_fragment_kcoin_record. llEmpty starts gone and replaces rcList when the first page
 * is empty.
 */
public final class FundFragmentKcoinRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View ivBack;

  @NonNull
  public final View llEmpty;

  @NonNull
  public final RecyclerView rcList;

  private FundFragmentKcoinRecordBinding(@NonNull LinearLayout rootView, @NonNull View ivBack,
      @NonNull View llEmpty, @NonNull RecyclerView rcList) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llEmpty = llEmpty;
    this.rcList = rcList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FundFragmentKcoinRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FundFragmentKcoinRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the return value the layout root rather than parent; parent
    // supplies only layout params, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.fund_fragment_kcoin_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FundFragmentKcoinRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The shared id variable is what the error reports: if rcList is absent, id still holds
    // R.id.rcList when the block is left, and getResourceName turns it into its package:id/rcList
    // form.
    missingId: {
      id = R.id.ivBack;
      View ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llEmpty;
      View llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.rcList;
      RecyclerView rcList = ViewBindings.findChildViewById(rootView, id);
      if (rcList == null) {
        break missingId;
      }

      return new FundFragmentKcoinRecordBinding((LinearLayout) rootView, ivBack, llEmpty, rcList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
