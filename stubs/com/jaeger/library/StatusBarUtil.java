/* Stand-in for the StatusBarUtil library, written for this app's build: colours the status bar, or
 * lays the page under a translucent bar and moves the given view below it. */
package com.jaeger.library;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {
    private static final int OFFSET_TAG = -123;

    /**
     * Unlike StatusBarUtil, which also clears FLAG_TRANSLUCENT_STATUS here, this stub leaves that
     * flag alone. If it was set earlier, it stays set after this call, and the status bar may not
     * show this colour.
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(color, statusBarAlpha));
    }

    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        if (needOffsetView == null || Boolean.TRUE.equals(needOffsetView.getTag(OFFSET_TAG))) return;
        ViewGroup.LayoutParams params = needOffsetView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin += statusBarHeight(activity.getResources());
            needOffsetView.setLayoutParams(params);
        }
        needOffsetView.setTag(OFFSET_TAG, true);
    }

    private static int darken(int color, int alpha) {
        float keep = 1 - alpha / 255f;
        return Color.rgb((int) (Color.red(color) * keep + 0.5), (int) (Color.green(color) * keep + 0.5),
                (int) (Color.blue(color) * keep + 0.5));
    }

    private static int statusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
