/*
 * Lazy construction and guarded showing for bottom sheets. getContentView builds the subclass view
 * once and caches it in contentView. show calls getContentView before it configures the behavior
 * and window, so the content is in place when the sheet appears. The owner context is walked up to
 * its Activity to decide whether showing is still allowed, while dim and cancelable are fixed at
 * construction.
 */
package com.obvavex.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.Window;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Base of the app's sheets that slide up from the bottom (Material's BottomSheetDialog).
 *
 * <p>A subclass builds its view in {@link #createContentView(Context)} and sets it up in
 * {@link #initView(View)}; both run once, on the first {@link #show()} or the first read of
 * {@link #getContentView()}. The sheet always opens fully expanded.
 *
 * <p>The optional int says how much the page behind is dimmed ({@link #DIM_NORMAL},
 * {@link #DIM_NONE}, {@link #DIM_DEEP}); the optional boolean says whether back, a touch outside
 * and a drag down may close the sheet (true unless given).
 *
 * <p>Written in Java so that subclasses may override initView with a nullable or a non-null
 * parameter alike.
 */
public abstract class BaseBottomSheetDialog extends BottomSheetDialog {

    /** The theme's own dim. */
    public static final int DIM_NORMAL = 0;
    /** No dim: the page behind stays as it is (for sheets over a playing video). */
    public static final int DIM_NONE = 1;
    /** A deep dim that puts the page behind out of focus. */
    public static final int DIM_DEEP = 2;

    /**
     * Passed to Window.setDimAmount, whose range runs from 0 (no dim) to 1 (fully dark).
     */
    private static final float DEEP_DIM_AMOUNT = 0.8f;

    /** The context the sheet was made with (Dialog's own getContext() is a theme wrapper). */
    private final Context owner;
    /**
     * Any value other than DIM_NONE or DIM_DEEP behaves like DIM_NORMAL, because show only tests
     * for those two.
     */
    private final int dim;
    /**
     * Null until the first build. Its non-null value is what keeps the build from running a second
     * time.
     */
    private View contentView;

    public BaseBottomSheetDialog(Context context) {
        this(context, DIM_NORMAL, true);
    }

    public BaseBottomSheetDialog(Context context, int dim) {
        this(context, dim, true);
    }

    public BaseBottomSheetDialog(Context context, int dim, boolean cancelable) {
        super(context);
        this.owner = context;
        this.dim = dim;
        setCancelable(cancelable);
    }

    /** Builds the sheet's view. */
    public abstract View createContentView(Context context);

    /** Set-up hook that runs once, right after the view is built. */
    public void initView(View view) {
    }

    /**
     * The sheet's view, built (and set up through {@link #initView(View)}) on the first call.
     */
    public View getContentView() {
        if (contentView == null) {
            // Uses getContext(), the dialog's themed context, not owner, so the view inflates with
            // the sheet's theme.
            View view = createContentView(getContext());
            contentView = view;
            // setContentView runs before initView, so the view already sits inside the sheet when
            // the subclass sets it up.
            setContentView(view);
            initView(view);
        }
        return contentView;
    }

    /**
     * Shows the sheet fully expanded, unless the page it belongs to is already finishing: a window
     * added for a page that is gone would throw.
     */
    @Override
    public void show() {
        // owner may be an Application or another context with no Activity behind it. Then this
        // yields null and the sheet is shown without the check.
        Activity activity = findActivity(owner);
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        // Makes sure the content exists even if a subclass never called getContentView before
        // show.
        getContentView();
        BottomSheetBehavior<?> behavior = getBehavior();
        // With the collapsed state skipped, a drag down goes straight to hidden instead of
        // stopping at the peek height.
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        Window window = getWindow();
        if (window != null) {
            // Applied on every show. DIM_NORMAL leaves whatever dim the window already has.
            if (dim == DIM_NONE) {
                window.setDimAmount(0f);
            } else if (dim == DIM_DEEP) {
                window.setDimAmount(DEEP_DIM_AMOUNT);
            }
        }
        super.show();
    }

    private static Activity findActivity(Context context) {
        // Unwraps base contexts until an Activity turns up. For example, a ContextThemeWrapper
        // around an Activity yields that Activity after one step. The loop ends with null at the
        // first context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
