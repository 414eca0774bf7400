/* Stand-in for the Pangle (CSJ) ad SDK's AdSlot, written for this app's build: the request a
   load is made with; its size and ad count shape the placeholder ads. */
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public final class AdSlot {
    String codeId;
    int width;
    int height;
    /**
     * Stays 1 when setAdCount is never called.
     */
    int adCount = 1;
    private boolean autoPlay;
    private int orientation;
    private TTAdLoadType loadType = TTAdLoadType.LOAD;
    private MediationAdSlot mediationAdSlot;

    private AdSlot() {
    }

    public static final class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setIsAutoPlay(boolean autoPlay) {
            slot.autoPlay = autoPlay;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType loadType) {
            slot.loadType = loadType;
            return this;
        }

        public Builder setMediationAdSlot(MediationAdSlot mediationAdSlot) {
            slot.mediationAdSlot = mediationAdSlot;
            return this;
        }

        /**
         * Hands out the builder's own slot, not a copy, so setters called after build still change
         * it.
         */
        public AdSlot build() {
            return slot;
        }
    }
}
