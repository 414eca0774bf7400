/*
 * Gives typed, final references to the views of activity_kcoin_recharge so the screen never has to
 * look them up again. Both inflate overloads build the layout and pass its root to bind. bind can
 * also be called on its own with a root inflated elsewhere. bind looks up every required child in
 * a fixed order and throws on the first one that is absent, so a binding exists only when all
 * seven views were found under a LinearLayout root.
 */
package databinding;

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

import com.obvavex.base.view.TitleView;
import com.obvavex.fund.R;

/**
 * Views of activity_kcoin_recharge: the balance, the tier grid and the recharge button.
 */
public final class ActivityKcoinRechargeBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleView titleBar;

  @NonNull
  public final View tvAgreement;

  /**
   * Typed as TextView, so bind fails with ClassCastException if the view under R.id.tvCoin has
   * another class.
   */
  @NonNull
  public final TextView tvCoin;

  @NonNull
  public final View tvRecharge;

  @NonNull
  public final View tvWithdraw;

  @NonNull
  public final View vEmpty;

  private ActivityKcoinRechargeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TitleView titleBar, @NonNull View tvAgreement,
      @NonNull TextView tvCoin, @NonNull View tvRecharge, @NonNull View tvWithdraw,
      @NonNull View vEmpty) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.tvAgreement = tvAgreement;
    this.tvCoin = tvCoin;
    this.tvRecharge = tvRecharge;
    this.tvWithdraw = tvWithdraw;
    this.vEmpty = vEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKcoinRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKcoinRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives root layout params from parent but returns the layout's own
    // root, which bind must cast to LinearLayout; with true, inflate would return parent instead.
    // Attaching happens afterwards through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_kcoin_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKcoinRechargeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the id last tried, so a break leaves it naming the first missing view. With
    // recyclerView and titleBar found but tvAgreement absent, the exception reports tvAgreement.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvAgreement;
      View tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tvCoin;
      TextView tvCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvCoin == null) {
        break missingId;
      }

      id = R.id.tvRecharge;
      View tvRecharge = ViewBindings.findChildViewById(rootView, id);
      if (tvRecharge == null) {
        break missingId;
      }

      id = R.id.tvWithdraw;
      View tvWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdraw == null) {
        break missingId;
      }

      id = R.id.vEmpty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      return new ActivityKcoinRechargeBinding((LinearLayout) rootView, recyclerView, titleBar,
          tvAgreement, tvCoin, tvRecharge, tvWithdraw, vEmpty);
    }
    // getResourceName turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
