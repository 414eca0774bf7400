/* Stand-in for the Pangle (CSJ) ad SDK's TTAdLoadType, written for this app's build. */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD,
    PRELOAD
}
