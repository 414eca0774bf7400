/* Stand-in for the Pangle (CSJ) ad SDK's MediationAdSlot, written for this app's build: the
   mediation options of an AdSlot. */
package com.bytedance.sdk.openadsdk.mediation.ad;

public final class MediationAdSlot {
    private boolean muted;

    private MediationAdSlot() {
    }

    public static final class Builder {
        private final MediationAdSlot slot = new MediationAdSlot();

        /**
         * Only stored; no ad here plays sound.
         */
        public Builder setMuted(boolean muted) {
            slot.muted = muted;
            return this;
        }

        public MediationAdSlot build() {
            return slot;
        }
    }
}
