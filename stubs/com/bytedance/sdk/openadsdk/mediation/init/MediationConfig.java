/* Stand-in for the Pangle (CSJ) ad SDK's MediationConfig, written for this app's build: holds the
   user segment the app's builder sets. */
package com.bytedance.sdk.openadsdk.mediation.init;

public final class MediationConfig {
    private MediationConfigUserInfoForSegment userInfoForSegment;

    private MediationConfig() {
    }

    public static final class Builder {
        private final MediationConfig config = new MediationConfig();

        public Builder setMediationConfigUserInfoForSegment(MediationConfigUserInfoForSegment userInfo) {
            config.userInfoForSegment = userInfo;
            return this;
        }

        public MediationConfig build() {
            return config;
        }
    }
}
