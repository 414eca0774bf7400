/*
 * Inflates a payment page layout and binds its nine required views: a pay button, two
 * SuperFrameLayout boxes each with a check view, an agreement check view, a RecyclerView and two
 * text views. Either inflate overload ends in bind; only the three-argument one may put the root
 * into parent, and it does so after inflating unattached. bind resolves the views one at a time in
 * field order and returns a binding only when every lookup succeeded.
 */
package com.obvavex.fund.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.fund.R;
import com.obvavex.view.ss.SuperFrameLayout;

/**
 * Views of fund_fragment_vip: the plan list, the two pay channels, the agreement box and line, and
 * the pay button. tvTip starts gone.
 */
public final class FundFragmentVipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View btnPay;

  @NonNull
  public final SuperFrameLayout flBao;

  @NonNull
  public final SuperFrameLayout flWei;

  @NonNull
  public final View ivAgree;

  @NonNull
  public final View ivAliChoose;

  @NonNull
  public final View ivWeChatChoose;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvTip;

  private FundFragmentVipBinding(@NonNull LinearLayout rootView, @NonNull View btnPay,
      @NonNull SuperFrameLayout flBao, @NonNull SuperFrameLayout flWei, @NonNull View ivAgree,
      @NonNull View ivAliChoose, @NonNull View ivWeChatChoose, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvAgreement, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.flBao = flBao;
    this.flWei = flWei;
    this.ivAgree = ivAgree;
    this.ivAliChoose = ivAliChoose;
    this.ivWeChatChoose = ivWeChatChoose;
    this.recyclerView = recyclerView;
    this.tvAgreement = tvAgreement;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FundFragmentVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FundFragmentVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false gives the new views parent's layout params while keeping inflate's
    // result the layout root, which is what bind expects.
    View root = inflater.inflate(R.layout.fund_fragment_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FundFragmentVipBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every failed lookup breaks out to the same throw; because id is reassigned before each
    // lookup, it names the first view missing, e.g. ivAgree when btnPay, flBao and flWei were
    // found.
    missingId: {
      id = R.id.btnPay;
      View btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.flBao;
      // The generic lookup casts to SuperFrameLayout at this assignment, so this id on a view of
      // another type fails with ClassCastException instead of the missing-view message.
      SuperFrameLayout flBao = ViewBindings.findChildViewById(rootView, id);
      if (flBao == null) {
        break missingId;
      }

      id = R.id.flWei;
      SuperFrameLayout flWei = ViewBindings.findChildViewById(rootView, id);
      if (flWei == null) {
        break missingId;
      }

      id = R.id.ivAgree;
      View ivAgree = ViewBindings.findChildViewById(rootView, id);
      if (ivAgree == null) {
        break missingId;
      }

      id = R.id.ivAliChoose;
      View ivAliChoose = ViewBindings.findChildViewById(rootView, id);
      if (ivAliChoose == null) {
        break missingId;
      }

      id = R.id.ivWeChatChoose;
      View ivWeChatChoose = ViewBindings.findChildViewById(rootView, id);
      if (ivWeChatChoose == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvAgreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view; the LinearLayout cast fails for any
      // other root type.
      return new FundFragmentVipBinding((LinearLayout) rootView, btnPay, flBao, flWei, ivAgree,
          ivAliChoose, ivWeChatChoose, recyclerView, tvAgreement, tvTip);
    }
    // getResourceName yields the package:id/name form, so the message shows which id the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
