/*
 * Binds money_record_fragment's redeem button, empty-state view, record list and earnings text.
 * inflate produces the layout, and bind finds the four required children below a LinearLayout
 * root. When one is absent, bind throws with the name of the first missing id.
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
 * Views of money_record_fragment. llEmpty starts gone and replaces the list when the first page is
 * empty.
 */
public final class MoneyRecordFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View btnRedeem;

  /**
   * Only a View, so showing and hiding it is all callers get without a cast.
   */
  @NonNull
  public final View llEmpty;

  /**
   * Typed as RecyclerView, so an adapter can be attached without a cast.
   */
  @NonNull
  public final RecyclerView rcList;

  /**
   * A TextView, so the earnings text can be set directly.
   */
  @NonNull
  public final TextView tvEarn;

  private MoneyRecordFragmentBinding(@NonNull LinearLayout rootView, @NonNull View btnRedeem,
      @NonNull View llEmpty, @NonNull RecyclerView rcList, @NonNull TextView tvEarn) {
    this.rootView = rootView;
    this.btnRedeem = btnRedeem;
    this.llEmpty = llEmpty;
    this.rcList = rcList;
    this.tvEarn = tvEarn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoneyRecordFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoneyRecordFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout's root, which bind casts. Attaching is left to
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.money_record_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoneyRecordFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run btnRedeem, llEmpty, rcList, tvEarn. If only tvEarn is absent, id ends as
    // R.id.tvEarn and the exception names tvEarn.
    missingId: {
      id = R.id.btnRedeem;
      View btnRedeem = ViewBindings.findChildViewById(rootView, id);
      if (btnRedeem == null) {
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

      id = R.id.tvEarn;
      TextView tvEarn = ViewBindings.findChildViewById(rootView, id);
      if (tvEarn == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new MoneyRecordFragmentBinding((LinearLayout) rootView, btnRedeem, llEmpty, rcList,
          tvEarn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
