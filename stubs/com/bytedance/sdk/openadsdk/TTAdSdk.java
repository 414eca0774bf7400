/* Stand-in for the Pangle (CSJ) ad SDK's TTAdSdk, written for this app's build: init keeps the
   config, start reports success, and a test hook makes the next ad load fail once. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static TTAdConfig config;
    private static CSJAdError nextLoadFailure;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        // start never calls fail, unlike the Pangle SDK, whose start can report an initialization
        // failure.
        post(callback::success);
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    /** Test hook: the next load of any Pangle ad reports this code and message as its error, once. */
    public static void failNextLoad(int code, String msg) {
        nextLoadFailure = new CSJAdError(code, msg);
    }

    static CSJAdError takeLoadFailure() {
        CSJAdError failure = nextLoadFailure;
        nextLoadFailure = null;
        return failure;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
