/* Stand-in for the Pangle (CSJ) ad SDK's MediationAdEcpmInfo, written for this app's build: the
   network is this stand-in Pangle itself, and a placeholder ad earns nothing. */
package com.bytedance.sdk.openadsdk.mediation.manager;

public final class MediationAdEcpmInfo {
    MediationAdEcpmInfo() {
    }

    /**
     * Both values are fixed, unlike the SDK's per-ad values.
     */
    public String getSdkName() {
        return "pangle";
    }

    public String getEcpm() {
        return "0";
    }
}
