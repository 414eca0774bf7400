/*
 * Holds the views of activity_withdraw, found once through bind, as final typed fields. The
 * inflate overloads inflate the layout, optionally attach it and delegate to bind, which searches
 * the root for seven required children in declaration order. A missing child ends bind with a
 * NullPointerException naming it. A root that is not a LinearLayout ends it with
 * ClassCastException.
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

import com.obvavex.fund.R;

/**
 * Views of activity_withdraw: the balance, the amount grid and the withdraw button.
 */
public final class ActivityWithdrawBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View btnHelp;

  @NonNull
  public final View btnRecord;

  /**
   * Unlike btnHelp and btnRecord, this is typed as TextView, so its label can be set without a
   * cast.
   */
  @NonNull
  public final TextView btnWithdraw;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvTotalIncome;

  @NonNull
  public final View vEmpty;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivityWithdrawBinding(@NonNull LinearLayout rootView, @NonNull View btnHelp,
      @NonNull View btnRecord, @NonNull TextView btnWithdraw, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvAmount, @NonNull TextView tvTotalIncome, @NonNull View vEmpty) {
    this.rootView = rootView;
    this.btnHelp = btnHelp;
    this.btnRecord = btnRecord;
    this.btnWithdraw = btnWithdraw;
    this.recyclerView = recyclerView;
    this.tvAmount = tvAmount;
    this.tvTotalIncome = tvTotalIncome;
    this.vEmpty = vEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing, so the root has no layout params until a
    // container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so that it returns the layout root itself, not parent. addView
    // then attaches it when asked, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_withdraw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWithdrawBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup sets id before searching, so on a break id is the first view that was not found.
    // If btnHelp exists but btnRecord does not, the message names btnRecord and no later view is
    // searched.
    missingId: {
      id = R.id.btnHelp;
      View btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.btnRecord;
      View btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btnWithdraw;
      TextView btnWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdraw == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvTotalIncome;
      TextView tvTotalIncome = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalIncome == null) {
        break missingId;
      }

      id = R.id.vEmpty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      return new ActivityWithdrawBinding((LinearLayout) rootView, btnHelp, btnRecord, btnWithdraw,
          recyclerView, tvAmount, tvTotalIncome, vEmpty);
    }
    // Converts the id left by the break into the full name shown in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
