/*
 * Binds the seventeen named views of fragment_make_money into final fields of a
 * LinearLayout-rooted binding. inflate creates the layout and passes its root to bind. bind
 * searches for every child in a fixed order and either builds the binding with all of them or
 * throws for the first one that is absent. Three separate RecyclerViews share the screen, so each
 * list is filled through its own field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.fund.R;

/**
 * Views of fragment_make_money: coin balances, the sign-in grid and the new and daily task lists.
 */
public final class FragmentMakeMoneyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A CompoundButton, so callers can read and set its checked state and listen for changes. Any
   * subclass of CompoundButton passes the cast in bind.
   */
  @NonNull
  public final CompoundButton autoSignSwitch;

  /**
   * bannerContainer and bannerView are separate required views, and bind fails if either is
   * missing.
   */
  @NonNull
  public final View bannerContainer;

  @NonNull
  public final View bannerView;

  @NonNull
  public final TextView coinCountText;

  @NonNull
  public final View coinRecordView;

  @NonNull
  public final View filterIcon;

  @NonNull
  public final View filterLayout;

  @NonNull
  public final View helpView;

  @NonNull
  public final View llNew;

  /**
   * rcDailyTask, rcNewTask and signRecycler are all RecyclerViews bound under their own ids, so
   * each keeps its own adapter.
   */
  @NonNull
  public final RecyclerView rcDailyTask;

  @NonNull
  public final RecyclerView rcNewTask;

  @NonNull
  public final TextView signButtonText;

  @NonNull
  public final TextView signCountText;

  @NonNull
  public final RecyclerView signRecycler;

  @NonNull
  public final TextView totalCoinText;

  @NonNull
  public final View vEmpty;

  @NonNull
  public final View withdrawView;

  /**
   * Private and called only by bind. The argument order must match bind's return statement,
   * because many parameters share the type View and a swap would still compile.
   */
  private FragmentMakeMoneyBinding(@NonNull LinearLayout rootView,
      @NonNull CompoundButton autoSignSwitch, @NonNull View bannerContainer,
      @NonNull View bannerView, @NonNull TextView coinCountText, @NonNull View coinRecordView,
      @NonNull View filterIcon, @NonNull View filterLayout, @NonNull View helpView,
      @NonNull View llNew, @NonNull RecyclerView rcDailyTask, @NonNull RecyclerView rcNewTask,
      @NonNull TextView signButtonText, @NonNull TextView signCountText,
      @NonNull RecyclerView signRecycler, @NonNull TextView totalCoinText, @NonNull View vEmpty,
      @NonNull View withdrawView) {
    this.rootView = rootView;
    this.autoSignSwitch = autoSignSwitch;
    this.bannerContainer = bannerContainer;
    this.bannerView = bannerView;
    this.coinCountText = coinCountText;
    this.coinRecordView = coinRecordView;
    this.filterIcon = filterIcon;
    this.filterLayout = filterLayout;
    this.helpView = helpView;
    this.llNew = llNew;
    this.rcDailyTask = rcDailyTask;
    this.rcNewTask = rcNewTask;
    this.signButtonText = signButtonText;
    this.signCountText = signCountText;
    this.signRecycler = signRecycler;
    this.totalCoinText = totalCoinText;
    this.vEmpty = vEmpty;
    this.withdrawView = withdrawView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMakeMoneyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params, which suits a view that will be
    // added somewhere later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMakeMoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps inflate returning the layout's root. A fragment should pass its
    // container with attachToParent false, because the fragment's host adds the view; adding a
    // view that already has a parent throws IllegalStateException.
    View root = inflater.inflate(R.layout.fragment_make_money, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMakeMoneyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The seventeen lookups run in alphabetical id order, and id is updated before each one. For
    // example, with the first thirteen found and signRecycler absent, the break leaves id equal to
    // R.id.signRecycler and the message names it. Views after the missing one are never searched.
    missingId: {
      id = R.id.autoSignSwitch;
      // The generic lookup is cast on assignment, so a view of another class under this id throws
      // ClassCastException rather than breaking out.
      CompoundButton autoSignSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoSignSwitch == null) {
        break missingId;
      }

      id = R.id.bannerContainer;
      View bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.bannerView;
      View bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.coinCountText;
      TextView coinCountText = ViewBindings.findChildViewById(rootView, id);
      if (coinCountText == null) {
        break missingId;
      }

      id = R.id.coinRecordView;
      View coinRecordView = ViewBindings.findChildViewById(rootView, id);
      if (coinRecordView == null) {
        break missingId;
      }

      id = R.id.filterIcon;
      View filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = R.id.filterLayout;
      View filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.helpView;
      View helpView = ViewBindings.findChildViewById(rootView, id);
      if (helpView == null) {
        break missingId;
      }

      id = R.id.llNew;
      View llNew = ViewBindings.findChildViewById(rootView, id);
      if (llNew == null) {
        break missingId;
      }

      id = R.id.rcDailyTask;
      RecyclerView rcDailyTask = ViewBindings.findChildViewById(rootView, id);
      if (rcDailyTask == null) {
        break missingId;
      }

      id = R.id.rcNewTask;
      RecyclerView rcNewTask = ViewBindings.findChildViewById(rootView, id);
      if (rcNewTask == null) {
        break missingId;
      }

      id = R.id.signButtonText;
      TextView signButtonText = ViewBindings.findChildViewById(rootView, id);
      if (signButtonText == null) {
        break missingId;
      }

      id = R.id.signCountText;
      TextView signCountText = ViewBindings.findChildViewById(rootView, id);
      if (signCountText == null) {
        break missingId;
      }

      id = R.id.signRecycler;
      RecyclerView signRecycler = ViewBindings.findChildViewById(rootView, id);
      if (signRecycler == null) {
        break missingId;
      }

      id = R.id.totalCoinText;
      TextView totalCoinText = ViewBindings.findChildViewById(rootView, id);
      if (totalCoinText == null) {
        break missingId;
      }

      id = R.id.vEmpty;
      View vEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vEmpty == null) {
        break missingId;
      }

      id = R.id.withdrawView;
      View withdrawView = ViewBindings.findChildViewById(rootView, id);
      if (withdrawView == null) {
        break missingId;
      }

      // Reached only when all seventeen views exist. The root cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new FragmentMakeMoneyBinding((LinearLayout) rootView, autoSignSwitch, bannerContainer,
          bannerView, coinCountText, coinRecordView, filterIcon, filterLayout, helpView, llNew,
          rcDailyTask, rcNewTask, signButtonText, signCountText, signRecycler, totalCoinText,
          vEmpty, withdrawView);
    }
    // Turns the id left by the break into the full resource name shown in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
