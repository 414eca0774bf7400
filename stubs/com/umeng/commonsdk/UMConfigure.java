/* Stand-in for the Umeng SDK's UMConfigure, written for this app's build (see MobclickAgent): it
 * accepts the set-up calls and starts nothing. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
