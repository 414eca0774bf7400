/* Stand-in for the TopOn (AnyThink) ad SDK's ATAdInfo, written for this app's build: the ad was
   served by this stand-in under the placement id it was loaded with, and earns nothing. */
package com.anythink.core.api;

public final class ATAdInfo {
    private final String networkPlacementId;

    public ATAdInfo(String networkPlacementId) {
        this.networkPlacementId = networkPlacementId;
    }

    public double getEcpm() {
        return 0;
    }

    /**
     * Fixed here; TopOn reports the network that filled the ad.
     */
    public String getNetworkName() {
        return "TopOn";
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }
}
