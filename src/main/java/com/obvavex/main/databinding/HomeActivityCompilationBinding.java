/*
 * Binds the views of the home_activity_compilation layout to typed final fields, so callers reach
 * each one without doing their own id lookups. Either inflate method inflates the layout and hands
 * its root to bind. bind can also take a root inflated elsewhere; it finds thirty-eight child
 * views by id and passes them to the private constructor. If any of those ids is absent, bind
 * throws a NullPointerException naming it and no binding is created. The root must be a
 * RelativeLayout, because bind casts it to one and getRoot returns that type.
 */
package com.obvavex.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvavex.main.R;
import com.obvavex.main.view.VerticalViewPager;
import com.obvavex.view.ss.SuperFrameLayout;
import com.obvavex.view.ss.SuperLinearLayout;
import com.obvavex.view.ss.SuperTextView;

public final class HomeActivityCompilationBinding implements ViewBinding {
    /**
     * The view passed to bind, after the cast to RelativeLayout; it is reachable only through
     * getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView accountKNumberText;

    /**
     * Filled from the view with id cbAgree, not from an id matching this name, so renaming either
     * side means editing that lookup in bind.
     */
    @NonNull
    public final CheckBox autoUnlockSwitch;

    @NonNull
    public final FrameLayout adContinueLayout;

    @NonNull
    public final FrameLayout adInfoLayout;

    @NonNull
    public final FrameLayout flAdvert;

    @NonNull
    public final ImageView backImage;

    @NonNull
    public final SuperFrameLayout bottomLayout;

    @NonNull
    public final LinearLayout bottomContainer;

    @NonNull
    public final ImageView closeAdImage;

    @NonNull
    public final ImageView closeImage;

    @NonNull
    public final TextView tvCountTxt;

    /**
     * Typed only as View, so callers get just View methods here unless they cast.
     */
    @NonNull
    public final View vEmpty;

    @NonNull
    public final TextView hasLockText;

    @NonNull
    public final TextView kNameText;

    @NonNull
    public final FrameLayout kLockContainer;

    @NonNull
    public final SuperTextView keepText;

    @NonNull
    public final SuperTextView listText;

    @NonNull
    public final RelativeLayout flLock;

    @NonNull
    public final FrameLayout lockAdInfoLayout;

    @NonNull
    public final FrameLayout lockAdvertLayout;

    @NonNull
    public final ImageView lockCloseAdImage;

    @NonNull
    public final SuperTextView lockKCoinText;

    @NonNull
    public final TextView lockKNumberText;

    @NonNull
    public final SuperTextView lockText;

    @NonNull
    public final SuperFrameLayout normalAdLayout;

    @NonNull
    public final SuperTextView normalAdText;

    @NonNull
    public final SuperTextView normalKCoinText;

    /**
     * Bound from id flNormalDouble but typed LinearLayout, so the view in the layout must be a
     * LinearLayout or a subclass.
     */
    @NonNull
    public final LinearLayout normalDoubleLayout;

    @NonNull
    public final SuperFrameLayout normalDoubleAdLayout;

    @NonNull
    public final SuperFrameLayout normalDoubleKCoinLayout;

    @NonNull
    public final TextView nextText;

    @NonNull
    public final TextView numberText;

    @NonNull
    public final SuperLinearLayout slNxt;

    @NonNull
    public final SuperTextView tvTime;

    @NonNull
    public final TextView titleText;

    /**
     * The project's own VerticalViewPager; its id is the last one bind checks.
     */
    @NonNull
    public final VerticalViewPager viewPager;

    /**
     * Its id LlVip is checked first in bind, because ids are checked in ASCII order of their names
     * and upper-case letters sort before lower-case ones.
     */
    @NonNull
    public final LinearLayout LlVip;

    /**
     * Filled from id tvVipnNumber, whose spelling must match the layout exactly even though the
     * field name differs.
     */
    @NonNull
    public final TextView vipNumberText;

    /**
     * Only bind calls this constructor, and only after every lookup succeeded, so each field gets
     * a non-null view. Many parameters share the type TextView or SuperTextView, and they are
     * passed by position in an order unlike the lookup order, so swapping two of one type would
     * still compile but wire the wrong view to a field.
     */
    private HomeActivityCompilationBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView accountKNumberText, @NonNull CheckBox autoUnlockSwitch,
            @NonNull FrameLayout adContinueLayout, @NonNull FrameLayout adInfoLayout,
            @NonNull FrameLayout flAdvert, @NonNull ImageView backImage,
            @NonNull SuperFrameLayout bottomLayout, @NonNull LinearLayout bottomContainer,
            @NonNull ImageView closeAdImage, @NonNull ImageView closeImage,
            @NonNull TextView tvCountTxt, @NonNull View vEmpty, @NonNull TextView hasLockText,
            @NonNull TextView kNameText, @NonNull FrameLayout kLockContainer,
            @NonNull SuperTextView keepText, @NonNull SuperTextView listText,
            @NonNull RelativeLayout flLock, @NonNull FrameLayout lockAdInfoLayout,
            @NonNull FrameLayout lockAdvertLayout, @NonNull ImageView lockCloseAdImage,
            @NonNull SuperTextView lockKCoinText, @NonNull TextView lockKNumberText,
            @NonNull SuperTextView lockText, @NonNull SuperFrameLayout normalAdLayout,
            @NonNull SuperTextView normalAdText, @NonNull SuperTextView normalKCoinText,
            @NonNull LinearLayout normalDoubleLayout, @NonNull SuperFrameLayout normalDoubleAdLayout,
            @NonNull SuperFrameLayout normalDoubleKCoinLayout, @NonNull TextView nextText,
            @NonNull TextView numberText, @NonNull SuperLinearLayout slNxt,
            @NonNull SuperTextView tvTime, @NonNull TextView titleText,
            @NonNull VerticalViewPager viewPager, @NonNull LinearLayout LlVip,
            @NonNull TextView vipNumberText) {
        this.rootView = rootView;
        this.accountKNumberText = accountKNumberText;
        this.autoUnlockSwitch = autoUnlockSwitch;
        this.adContinueLayout = adContinueLayout;
        this.adInfoLayout = adInfoLayout;
        this.flAdvert = flAdvert;
        this.backImage = backImage;
        this.bottomLayout = bottomLayout;
        this.bottomContainer = bottomContainer;
        this.closeAdImage = closeAdImage;
        this.closeImage = closeImage;
        this.tvCountTxt = tvCountTxt;
        this.vEmpty = vEmpty;
        this.hasLockText = hasLockText;
        this.kNameText = kNameText;
        this.kLockContainer = kLockContainer;
        this.keepText = keepText;
        this.listText = listText;
        this.flLock = flLock;
        this.lockAdInfoLayout = lockAdInfoLayout;
        this.lockAdvertLayout = lockAdvertLayout;
        this.lockCloseAdImage = lockCloseAdImage;
        this.lockKCoinText = lockKCoinText;
        this.lockKNumberText = lockKNumberText;
        this.lockText = lockText;
        this.normalAdLayout = normalAdLayout;
        this.normalAdText = normalAdText;
        this.normalKCoinText = normalKCoinText;
        this.normalDoubleLayout = normalDoubleLayout;
        this.normalDoubleAdLayout = normalDoubleAdLayout;
        this.normalDoubleKCoinLayout = normalDoubleKCoinLayout;
        this.nextText = nextText;
        this.numberText = numberText;
        this.slNxt = slNxt;
        this.tvTime = tvTime;
        this.titleText = titleText;
        this.viewPager = viewPager;
        this.LlVip = LlVip;
        this.vipNumberText = vipNumberText;
    }

    /**
     * Returns the same object bind received, typed as RelativeLayout rather than plain View.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has no container to build LayoutParams from, so the root's
     * layout_ attributes are not applied until a caller adds it to one.
     */
    @NonNull
    public static HomeActivityCompilationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeActivityCompilationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching. A non-null parent still supplies
        // LayoutParams, and because attaching happens below, bind gets the layout's own root
        // rather than the parent that an attaching inflate would return.
        View root = inflater.inflate(R.layout.home_activity_compilation, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is already in the parent by the time bind runs, so a missing view throws after
        // the root has been added.
        return bind(root);
    }

    /**
     * Searches below rootView for each id, stops at the first one not found, and on success builds
     * the binding with every view found.
     */
    @NonNull
    public static HomeActivityCompilationBinding bind(@NonNull View rootView) {
        // Views are looked up in a fixed order; the first missing id is reported.
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the id that
        // failed. Getting through the whole block means every view was found, and the method
        // returns from inside it.
        missingId: {
            // The lookup's result type comes from the variable it is assigned to, so a view with
            // this id but of another class throws ClassCastException here, not the missing-id
            // NullPointerException.
            id = R.id.LlVip;
            LinearLayout LlVip = ViewBindings.findChildViewById(rootView, id);
            if (LlVip == null) {
                break missingId;
            }

            // The id cbAgree fills the field autoUnlockSwitch.
            id = R.id.cbAgree;
            CheckBox autoUnlockSwitch = ViewBindings.findChildViewById(rootView, id);
            if (autoUnlockSwitch == null) {
                break missingId;
            }

            id = R.id.flAdContinue;
            FrameLayout adContinueLayout = ViewBindings.findChildViewById(rootView, id);
            if (adContinueLayout == null) {
                break missingId;
            }

            id = R.id.flAdInfo;
            FrameLayout adInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (adInfoLayout == null) {
                break missingId;
            }

            id = R.id.flAdvert;
            FrameLayout flAdvert = ViewBindings.findChildViewById(rootView, id);
            if (flAdvert == null) {
                break missingId;
            }

            id = R.id.flBottom;
            SuperFrameLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.flLock;
            RelativeLayout flLock = ViewBindings.findChildViewById(rootView, id);
            if (flLock == null) {
                break missingId;
            }

            id = R.id.flLockAdInfo;
            FrameLayout lockAdInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (lockAdInfoLayout == null) {
                break missingId;
            }

            id = R.id.flLockAdvert;
            FrameLayout lockAdvertLayout = ViewBindings.findChildViewById(rootView, id);
            if (lockAdvertLayout == null) {
                break missingId;
            }

            id = R.id.flNormalAd;
            SuperFrameLayout normalAdLayout = ViewBindings.findChildViewById(rootView, id);
            if (normalAdLayout == null) {
                break missingId;
            }

            // flNormalDouble is taken as a LinearLayout, unlike its neighbours, which are
            // SuperFrameLayouts.
            id = R.id.flNormalDouble;
            LinearLayout normalDoubleLayout = ViewBindings.findChildViewById(rootView, id);
            if (normalDoubleLayout == null) {
                break missingId;
            }

            id = R.id.flNormalDoubleAd;
            SuperFrameLayout normalDoubleAdLayout = ViewBindings.findChildViewById(rootView, id);
            if (normalDoubleAdLayout == null) {
                break missingId;
            }

            id = R.id.flNormalDoubleKCoin;
            SuperFrameLayout normalDoubleKCoinLayout = ViewBindings.findChildViewById(rootView, id);
            if (normalDoubleKCoinLayout == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView backImage = ViewBindings.findChildViewById(rootView, id);
            if (backImage == null) {
                break missingId;
            }

            id = R.id.ivClose;
            ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
            if (closeImage == null) {
                break missingId;
            }

            id = R.id.ivCloseAd;
            ImageView closeAdImage = ViewBindings.findChildViewById(rootView, id);
            if (closeAdImage == null) {
                break missingId;
            }

            id = R.id.ivLockCloseAd;
            ImageView lockCloseAdImage = ViewBindings.findChildViewById(rootView, id);
            if (lockCloseAdImage == null) {
                break missingId;
            }

            id = R.id.llBottom;
            LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }

            // llKLock is taken as a FrameLayout, so the layout's view with this id must be one.
            id = R.id.llKLock;
            FrameLayout kLockContainer = ViewBindings.findChildViewById(rootView, id);
            if (kLockContainer == null) {
                break missingId;
            }

            id = R.id.slNxt;
            SuperLinearLayout slNxt = ViewBindings.findChildViewById(rootView, id);
            if (slNxt == null) {
                break missingId;
            }

            id = R.id.tvAccountKNumber;
            TextView accountKNumberText = ViewBindings.findChildViewById(rootView, id);
            if (accountKNumberText == null) {
                break missingId;
            }

            id = R.id.tvCountTxt;
            TextView tvCountTxt = ViewBindings.findChildViewById(rootView, id);
            if (tvCountTxt == null) {
                break missingId;
            }

            id = R.id.tvHasLock;
            TextView hasLockText = ViewBindings.findChildViewById(rootView, id);
            if (hasLockText == null) {
                break missingId;
            }

            // In ASCII order tvKName comes before tvKeep, because 'N' sorts before 'e'. If both
            // are absent, the message names tvKName.
            id = R.id.tvKName;
            TextView kNameText = ViewBindings.findChildViewById(rootView, id);
            if (kNameText == null) {
                break missingId;
            }

            id = R.id.tvKeep;
            SuperTextView keepText = ViewBindings.findChildViewById(rootView, id);
            if (keepText == null) {
                break missingId;
            }

            id = R.id.tvList;
            SuperTextView listText = ViewBindings.findChildViewById(rootView, id);
            if (listText == null) {
                break missingId;
            }

            id = R.id.tvLock;
            SuperTextView lockText = ViewBindings.findChildViewById(rootView, id);
            if (lockText == null) {
                break missingId;
            }

            id = R.id.tvLockKCoin;
            SuperTextView lockKCoinText = ViewBindings.findChildViewById(rootView, id);
            if (lockKCoinText == null) {
                break missingId;
            }

            id = R.id.tvLockKNumber;
            TextView lockKNumberText = ViewBindings.findChildViewById(rootView, id);
            if (lockKNumberText == null) {
                break missingId;
            }

            id = R.id.tvNext;
            TextView nextText = ViewBindings.findChildViewById(rootView, id);
            if (nextText == null) {
                break missingId;
            }

            id = R.id.tvNormalAd;
            SuperTextView normalAdText = ViewBindings.findChildViewById(rootView, id);
            if (normalAdText == null) {
                break missingId;
            }

            id = R.id.tvNormalKCoin;
            SuperTextView normalKCoinText = ViewBindings.findChildViewById(rootView, id);
            if (normalKCoinText == null) {
                break missingId;
            }

            id = R.id.tvNumber;
            TextView numberText = ViewBindings.findChildViewById(rootView, id);
            if (numberText == null) {
                break missingId;
            }

            id = R.id.tvTime;
            SuperTextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // tvVipnNumber fills vipNumberText.
            id = R.id.tvVipnNumber;
            TextView vipNumberText = ViewBindings.findChildViewById(rootView, id);
            if (vipNumberText == null) {
                break missingId;
            }

            // Looked up as plain View, so a view of any class with this id passes.
            id = R.id.vEmpty;
            View vEmpty = ViewBindings.findChildViewById(rootView, id);
            if (vEmpty == null) {
                break missingId;
            }

            // If this last lookup succeeds, all thirty-eight ids were found.
            id = R.id.viewPager;
            VerticalViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root's own class is checked only by this cast, so a non-RelativeLayout root
            // throws ClassCastException only after all child lookups succeeded. The arguments
            // follow the constructor's parameter order, not the lookup order above.
            return new HomeActivityCompilationBinding((RelativeLayout) rootView, accountKNumberText,
                    autoUnlockSwitch, adContinueLayout, adInfoLayout, flAdvert, backImage,
                    bottomLayout, bottomContainer, closeAdImage, closeImage, tvCountTxt, vEmpty,
                    hasLockText, kNameText, kLockContainer, keepText, listText, flLock,
                    lockAdInfoLayout, lockAdvertLayout, lockCloseAdImage, lockKCoinText,
                    lockKNumberText, lockText, normalAdLayout, normalAdText, normalKCoinText,
                    normalDoubleLayout, normalDoubleAdLayout, normalDoubleKCoinLayout, nextText,
                    numberText, slNxt, tvTime, titleText, viewPager, LlVip,
                    vipNumberText);
        }
        // Reached only through a break. getResourceName turns the failing id into its full
        // package:id/entry name; for example, if tvTime is the first absent id, the message ends
        // with id/tvTime.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null means callers either get a complete binding or an
        // exception, never a partial one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
