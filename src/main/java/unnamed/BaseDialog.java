/*
 * Builds a centred dialog whose view is created lazily and set up once through a fixed chain of
 * hooks, then sized and styled each time it is shown. getContentView is the one place the view is
 * built, and show goes through it too. Dismissal flows from Dialog's single listener to onDismiss
 * and then to the optional callback. The many cancel-question methods form two chains, each ending
 * in one answer that show reads before displaying.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the app's centred dialogs.
 *
 * <p>A subclass gives its view in one of these ways: a layout id ({@link #layoutId()} or
 * {@link #getLayoutId()}), or a view it builds ({@link #createView(LayoutInflater)} or
 * {@link #createView(Context)}). It sets the view up in any of {@link #initView},
 * {@link #setupListeners}, {@link #bindView}, {@link #convertView}, {@link #onViewCreated} and
 * {@link #bindData}, which run once, in that order, when the view is first built: on the first
 * {@link #show()} or the first read of {@link #getContentView()}, whichever comes first. So fields
 * that a subclass sets in its own initialiser are ready when the hooks run.
 *
 * <p>Back and outside-touch dismissal are asked through {@link #isCancelable()} and
 * {@link #isCanceledOnTouchOutside()}; the other names of the same two questions lead to them, so
 * a subclass overrides whichever name it likes.
 *
 * <p>Written in Java so that subclasses may override the hooks with nullable and non-null
 * parameters alike.
 */
public abstract class BaseDialog extends Dialog {

    /** Share of the screen width the dialog takes. */
    private static final float WIDTH_SHARE = 0.8f;

    /** The context the dialog was made with (Dialog's own getContext() is a theme wrapper). */
    private final Context owner;
    /**
     * Null until getContentView first runs; once set, the view is never rebuilt.
     */
    private View contentView;
    private ResultCallback<Void> dismissCallback;

    public BaseDialog(Context context) {
        super(context);
        owner = context;
        // Asked for in the constructor because Android accepts window features only before content
        // is set, and content is set later, in getContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Dialog keeps a single dismiss listener. Calling setOnDismissListener later replaces this
        // one, and then onDismiss and the dismiss callback stop running.
        super.setOnDismissListener(dialog -> onDismiss());
    }

    /**
     * The dialog's view, built (and set up through the hooks) on the first call.
     */
    public View getContentView() {
        if (contentView == null) {
            // Built from getContext(), the themed context, so the inflated view takes the dialog's
            // theme.
            View view = createView(getContext());
            // The field is set before setContentView and the hooks, so a hook that calls
            // getContentView gets this view instead of building a second one.
            contentView = view;
            setContentView(view);
            initView(view);
            setupListeners(view);
            bindView(view);
            convertView(view);
            onViewCreated(view);
            bindData();
        }
        return contentView;
    }

    /**
     * Shows the dialog, unless the page it belongs to is already finishing: a window added for a
     * page that is gone would throw.
     */
    @Override
    public void show() {
        // An application context, or any wrapper chain without an activity, gives null, and then
        // the dialog shows without this check.
        Activity activity = findActivity(owner);
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        getContentView();
        boolean cancelable = isCancelable();
        // Outside-touch dismissal implies back dismissal in Dialog, so it is set first and only
        // when back may dismiss too.
        setCanceledOnTouchOutside(cancelable && isCanceledOnTouchOutside());
        setCancelable(cancelable);
        super.show();
        Window window = getWindow();
        if (window != null) {
            // The window's own background is cleared so only the background drawn by the layout is
            // seen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            // Example: on a screen 1080 px wide, the dialog is (int)(1080 * 0.8) = 864 px wide,
            // and its height follows the content.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * WIDTH_SHARE);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Called with null each time the dialog is dismissed, after {@link #onDismiss()}'s own work.
     */
    public void setOnDismissCallback(ResultCallback<Void> callback) {
        dismissCallback = callback;
    }

    /**
     * Runs each time the dialog is dismissed; hands the dismissal to the dismiss callback.
     * Subclasses that override it call super.
     */
    public void onDismiss() {
        if (dismissCallback != null) {
            dismissCallback.onResult(null);
        }
    }

    // region view

    /** The layout to inflate; 0 when the subclass builds its view another way. */
    public int layoutId() {
        return 0;
    }

    /** The layout to inflate; by default {@link #layoutId()}. */
    public int getLayoutId() {
        return layoutId();
    }

    /** Builds the view; by default inflates {@link #getLayoutId()}. */
    public View createView(LayoutInflater inflater) {
        int id = getLayoutId();
        if (id == 0) {
            // Reached only when every way of giving a view is left at its default; the message
            // names the subclass.
            throw new IllegalStateException(getClass().getName() + " gives neither a layout nor a view");
        }
        // Inflated with no parent, so the root's layout_width and layout_height are not applied.
        // show sets the window's width and wrap-content height instead.
        return inflater.inflate(id, null, false);
    }

    /** Builds the view; by default through {@link #createView(LayoutInflater)}. */
    public View createView(Context context) {
        return createView(LayoutInflater.from(context));
    }

    /** Set-up hook, first of the six; the view is the one built above. */
    public void initView(View view) {
    }

    /** Set-up hook for click listeners. */
    public void setupListeners(View view) {
    }

    /** Set-up hook for the view's data. */
    public void bindView(View view) {
    }

    /** Set-up hook for the view's data. */
    public void convertView(View view) {
    }

    /** Set-up hook, after the view is built. */
    public void onViewCreated(View view) {
    }

    /** Set-up hook, last of the six, for data held in the subclass's fields. */
    public void bindData() {
    }

    // endregion

    // region dismissal

    /** Whether back dismisses the dialog; true unless a subclass says otherwise. */
    public boolean isBackCancelable() {
        // Example: returning false here makes cancelable, isCancelable and, through
        // isTouchOutsideCancelable, every outside-touch name return false too. An override of a
        // later link in the chain wins over this one.
        return true;
    }

    /** Whether back dismisses the dialog; by default {@link #isBackCancelable()}. */
    public boolean cancelable() {
        return isBackCancelable();
    }

    /** Whether back dismisses the dialog; by default {@link #cancelable()}. */
    public boolean isCancelable() {
        return cancelable();
    }

    /** Whether a touch outside dismisses the dialog; by default as back does. */
    public boolean isTouchOutsideCancelable() {
        return isCancelable();
    }

    /** Whether a touch outside dismisses the dialog; by default {@link #isTouchOutsideCancelable()}. */
    public boolean cancelOnTouchOutside() {
        return isTouchOutsideCancelable();
    }

    /** Whether a touch outside dismisses the dialog; by default {@link #cancelOnTouchOutside()}. */
    public boolean isCancelableOnTouchOutside() {
        return cancelOnTouchOutside();
    }

    /** Whether a touch outside dismisses the dialog; by default {@link #isCancelableOnTouchOutside()}. */
    public boolean isCanceledOnTouchOutside() {
        // show reads only this last link and isCancelable, so an override anywhere earlier in
        // either chain reaches show through them.
        return isCancelableOnTouchOutside();
    }

    // endregion

    private static Activity findActivity(Context context) {
        // Walks base contexts through wrappers, such as theme wrappers, until it finds an Activity
        // or reaches a context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
