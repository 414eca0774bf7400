/* Stand-in for the Pangle (CSJ) ad SDK's TTFeedAd, written for this app's build: a self-rendered
   (not express) feed ad; the app builds its view. */
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public final class TTFeedAd implements TTNativeAd {
    private final MediationBaseManager mediationManager = new MediationBaseManager(false);

    TTFeedAd() {
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }
}
