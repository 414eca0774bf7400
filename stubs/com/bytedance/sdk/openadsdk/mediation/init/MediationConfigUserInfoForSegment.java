/* Stand-in for the Pangle (CSJ) ad SDK's MediationConfigUserInfoForSegment, written for this
   app's build: the channel and user id the app sets. */
package com.bytedance.sdk.openadsdk.mediation.init;

public final class MediationConfigUserInfoForSegment {
    private String channel;
    private String userId;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
