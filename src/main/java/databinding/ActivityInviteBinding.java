/*
 * Gathers the invite screen's view tree from activity_invite into one object holding twenty-four
 * required children. They include a code entry field, image and row views, a title bar, text
 * fields for codes, counts and earnings, and a cycling pager. Both inflate overloads create the
 * tree and pass it to bind, which searches for each id in field order and throws at the first
 * absent one, so a layout missing any of them cannot be bound at all. The object holds only final
 * references and adds no behaviour to the views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.base.view.TitleView;
import com.obvavex.base.view.pager.CycleViewPager;
import com.obvavex.fund.R;

/**
 * Views of activity_invite. The code entry (ll4, tvGoInvite, ivInvite, iv3) starts gone and is
 * shown when the invite-code task exists.
 */
public final class ActivityInviteBinding implements ViewBinding {
  /**
   * Handed out by getRoot. It is the root passed to bind, cast to LinearLayout, so the layout's
   * top element has to be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as EditText so the entered code can be read and changed without a cast.
   */
  @NonNull
  public final EditText etCode;

  /**
   * Many children here are kept as plain View, so callers get only View methods such as click
   * listeners and visibility on them.
   */
  @NonNull
  public final View iv3;

  @NonNull
  public final View ivInvite;

  @NonNull
  public final View ivInviteDialog;

  @NonNull
  public final View ivPoster;

  @NonNull
  public final View ivRing;

  @NonNull
  public final View ivScan;

  @NonNull
  public final View ivShare;

  @NonNull
  public final View ivShareThird;

  @NonNull
  public final View ll4;

  @NonNull
  public final View llHistory;

  @NonNull
  public final View llInviteList;

  @NonNull
  public final View llRecord;

  @NonNull
  public final TitleView titleBar;

  @NonNull
  public final TextView tvCashIncome;

  @NonNull
  public final View tvCopyCode;

  @NonNull
  public final View tvCopyLink;

  @NonNull
  public final View tvGoInvite;

  @NonNull
  public final TextView tvInviteNum;

  @NonNull
  public final TextView tvMyCode;

  @NonNull
  public final TextView tvProfitWill;

  @NonNull
  public final TextView tvSuccNum;

  @NonNull
  public final TextView tvTotalAmount;

  /**
   * Typed as the custom pager class, so its own methods are reachable directly.
   */
  @NonNull
  public final CycleViewPager viewPager;

  /**
   * Private: instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityInviteBinding(@NonNull LinearLayout rootView, @NonNull EditText etCode,
      @NonNull View iv3, @NonNull View ivInvite, @NonNull View ivInviteDialog,
      @NonNull View ivPoster, @NonNull View ivRing, @NonNull View ivScan, @NonNull View ivShare,
      @NonNull View ivShareThird, @NonNull View ll4, @NonNull View llHistory,
      @NonNull View llInviteList, @NonNull View llRecord, @NonNull TitleView titleBar,
      @NonNull TextView tvCashIncome, @NonNull View tvCopyCode, @NonNull View tvCopyLink,
      @NonNull View tvGoInvite, @NonNull TextView tvInviteNum, @NonNull TextView tvMyCode,
      @NonNull TextView tvProfitWill, @NonNull TextView tvSuccNum, @NonNull TextView tvTotalAmount,
      @NonNull CycleViewPager viewPager) {
    this.rootView = rootView;
    this.etCode = etCode;
    this.iv3 = iv3;
    this.ivInvite = ivInvite;
    this.ivInviteDialog = ivInviteDialog;
    this.ivPoster = ivPoster;
    this.ivRing = ivRing;
    this.ivScan = ivScan;
    this.ivShare = ivShare;
    this.ivShareThird = ivShareThird;
    this.ll4 = ll4;
    this.llHistory = llHistory;
    this.llInviteList = llInviteList;
    this.llRecord = llRecord;
    this.titleBar = titleBar;
    this.tvCashIncome = tvCashIncome;
    this.tvCopyCode = tvCopyCode;
    this.tvCopyLink = tvCopyLink;
    this.tvGoInvite = tvGoInvite;
    this.tvInviteNum = tvInviteNum;
    this.tvMyCode = tvMyCode;
    this.tvProfitWill = tvProfitWill;
    this.tvSuccNum = tvSuccNum;
    this.tvTotalAmount = tvTotalAmount;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root's layout_width and layout_height are ignored
    // until it is added with params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // R here is the fund module's, so the layout and every id below resolve from that module's
    // resources. attachToRoot is false, so a given parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_invite, parent, false);
    // Attaching is done by hand after inflation, and passing true with a null parent throws at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order, and each first stores its id, so on failure id is the first
    // missing child. With etCode through llRecord present and titleBar absent, the message ends
    // with id/titleBar.
    missingId: {
      id = R.id.etCode;
      // findChildViewById searches the root's descendants, not the root itself, so an id placed on
      // the root would count as missing.
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.iv3;
      View iv3 = ViewBindings.findChildViewById(rootView, id);
      if (iv3 == null) {
        break missingId;
      }

      id = R.id.ivInvite;
      View ivInvite = ViewBindings.findChildViewById(rootView, id);
      if (ivInvite == null) {
        break missingId;
      }

      id = R.id.ivInviteDialog;
      View ivInviteDialog = ViewBindings.findChildViewById(rootView, id);
      if (ivInviteDialog == null) {
        break missingId;
      }

      id = R.id.ivPoster;
      View ivPoster = ViewBindings.findChildViewById(rootView, id);
      if (ivPoster == null) {
        break missingId;
      }

      id = R.id.ivRing;
      View ivRing = ViewBindings.findChildViewById(rootView, id);
      if (ivRing == null) {
        break missingId;
      }

      id = R.id.ivScan;
      View ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.ivShare;
      View ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivShareThird;
      View ivShareThird = ViewBindings.findChildViewById(rootView, id);
      if (ivShareThird == null) {
        break missingId;
      }

      id = R.id.ll4;
      View ll4 = ViewBindings.findChildViewById(rootView, id);
      if (ll4 == null) {
        break missingId;
      }

      id = R.id.llHistory;
      View llHistory = ViewBindings.findChildViewById(rootView, id);
      if (llHistory == null) {
        break missingId;
      }

      id = R.id.llInviteList;
      View llInviteList = ViewBindings.findChildViewById(rootView, id);
      if (llInviteList == null) {
        break missingId;
      }

      id = R.id.llRecord;
      View llRecord = ViewBindings.findChildViewById(rootView, id);
      if (llRecord == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvCashIncome;
      TextView tvCashIncome = ViewBindings.findChildViewById(rootView, id);
      if (tvCashIncome == null) {
        break missingId;
      }

      id = R.id.tvCopyCode;
      View tvCopyCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyCode == null) {
        break missingId;
      }

      id = R.id.tvCopyLink;
      View tvCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyLink == null) {
        break missingId;
      }

      id = R.id.tvGoInvite;
      View tvGoInvite = ViewBindings.findChildViewById(rootView, id);
      if (tvGoInvite == null) {
        break missingId;
      }

      id = R.id.tvInviteNum;
      TextView tvInviteNum = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteNum == null) {
        break missingId;
      }

      id = R.id.tvMyCode;
      TextView tvMyCode = ViewBindings.findChildViewById(rootView, id);
      if (tvMyCode == null) {
        break missingId;
      }

      id = R.id.tvProfitWill;
      TextView tvProfitWill = ViewBindings.findChildViewById(rootView, id);
      if (tvProfitWill == null) {
        break missingId;
      }

      id = R.id.tvSuccNum;
      TextView tvSuccNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccNum == null) {
        break missingId;
      }

      id = R.id.tvTotalAmount;
      TextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      // The last lookup; reaching past it means all twenty-four ids were found.
      id = R.id.viewPager;
      CycleViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Argument order has to follow the constructor. Many neighbouring parameters share the type
      // View or TextView, so swapping two would compile and bind the wrong views.
      return new ActivityInviteBinding((LinearLayout) rootView, etCode, iv3, ivInvite,
          ivInviteDialog, ivPoster, ivRing, ivScan, ivShare, ivShareThird, ll4, llHistory,
          llInviteList, llRecord, titleBar, tvCashIncome, tvCopyCode, tvCopyLink, tvGoInvite,
          tvInviteNum, tvMyCode, tvProfitWill, tvSuccNum, tvTotalAmount, viewPager);
    }
    // getResourceName formats the id as package:id/name, so the message names the view even though
    // only its int id was kept.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
