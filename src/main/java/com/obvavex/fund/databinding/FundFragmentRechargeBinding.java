/*
 * Inflates a payment page layout and binds its eight required views: a pay button, two
 * SuperFrameLayout boxes with their check views, a RecyclerView of options and two text views.
 * inflate with only an inflater calls the three-argument form with no parent, which inflates
 * unattached, optionally adds the root to parent and hands it to bind. bind finds each view in
 * turn under the root and builds the binding only after all are found, so callers may use every
 * field without null checks.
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
 * Views of fund_fragment_recharge: the tier grid, the two pay channels with their check marks, the
 * agreement line and the pay button. tvNeed starts gone.
 */
public final class FundFragmentRechargeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View btnPay;

  @NonNull
  public final SuperFrameLayout flBao;

  @NonNull
  public final SuperFrameLayout flWei;

  @NonNull
  public final View ivAliChoose;

  @NonNull
  public final View ivWeChatChoose;

  @NonNull
  public final RecyclerView rvRecharge;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvNeed;

  private FundFragmentRechargeBinding(@NonNull LinearLayout rootView, @NonNull View btnPay,
      @NonNull SuperFrameLayout flBao, @NonNull SuperFrameLayout flWei, @NonNull View ivAliChoose,
      @NonNull View ivWeChatChoose, @NonNull RecyclerView rvRecharge, @NonNull TextView tvAgreement,
      @NonNull TextView tvNeed) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.flBao = flBao;
    this.flWei = flWei;
    this.ivAliChoose = ivAliChoose;
    this.ivWeChatChoose = ivWeChatChoose;
    this.rvRecharge = rvRecharge;
    this.tvAgreement = tvAgreement;
    this.tvNeed = tvNeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FundFragmentRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FundFragmentRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here makes inflate return the layout root itself; attaching happens separately, so
    // bind always receives that root.
    View root = inflater.inflate(R.layout.fund_fragment_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FundFragmentRechargeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Leaving the labelled block is the one failure path: id keeps the id of the first view not
    // found, e.g. R.id.flWei if btnPay and flBao exist but flWei does not, and the exception names
    // it.
    missingId: {
      id = R.id.btnPay;
      View btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.flBao;
      // findChildViewById is generic, so this assignment casts; a view with this id that is not a
      // SuperFrameLayout raises ClassCastException rather than the missing-view error.
      SuperFrameLayout flBao = ViewBindings.findChildViewById(rootView, id);
      if (flBao == null) {
        break missingId;
      }

      id = R.id.flWei;
      SuperFrameLayout flWei = ViewBindings.findChildViewById(rootView, id);
      if (flWei == null) {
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

      id = R.id.rvRecharge;
      RecyclerView rvRecharge = ViewBindings.findChildViewById(rootView, id);
      if (rvRecharge == null) {
        break missingId;
      }

      id = R.id.tvAgreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tvNeed;
      TextView tvNeed = ViewBindings.findChildViewById(rootView, id);
      if (tvNeed == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other type throws ClassCastException
      // even after all views were found.
      return new FundFragmentRechargeBinding((LinearLayout) rootView, btnPay, flBao, flWei,
          ivAliChoose, ivWeChatChoose, rvRecharge, tvAgreement, tvNeed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
