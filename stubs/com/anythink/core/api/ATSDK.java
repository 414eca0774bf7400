/* Stand-in for the TopOn (AnyThink) ad SDK's ATSDK, written for this app's build: keeps the app id,
   key and log flag it is given; ads load without it. */
package com.anythink.core.api;

import android.content.Context;

public final class ATSDK {
    private static String appId;
    private static String appKey;
    private static boolean networkLogDebug;
    private static boolean started;

    private ATSDK() {
    }

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static void start() {
        started = true;
    }
}
