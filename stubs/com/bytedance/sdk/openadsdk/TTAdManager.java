/* Stand-in for the Pangle (CSJ) ad SDK's TTAdManager, written for this app's build: hands out
   ad loaders bound to the caller's Context. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
