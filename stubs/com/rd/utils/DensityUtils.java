/* Stand-in for the PageIndicatorView library's DensityUtils, written for this app's build. */
package com.rd.utils;

import android.content.res.Resources;

public class DensityUtils {
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
