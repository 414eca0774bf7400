/* Stand-in for the Pangle (CSJ) ad SDK's mediation manager (what an ad's getMediationManager()
   returns), written for this app's build: whether the ad is SDK-rendered (express), and its
   show eCPM info. */
package com.bytedance.sdk.openadsdk.mediation.manager;

public final class MediationBaseManager {
    private final boolean express;
    private final MediationAdEcpmInfo showEcpm = new MediationAdEcpmInfo();

    public MediationBaseManager(boolean express) {
        this.express = express;
    }

    public boolean isExpress() {
        return express;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }
}
