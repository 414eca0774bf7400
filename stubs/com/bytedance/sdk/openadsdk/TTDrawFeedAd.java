/* Stand-in for the Pangle (CSJ) ad SDK's TTDrawFeedAd, written for this app's build: an express
   placeholder view; render() reports render success with it, and it reports show when first
   attached to a window and click on each click. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public final class TTDrawFeedAd {
    private final MediationBaseManager mediationManager = new MediationBaseManager(true);
    private final AdSlot slot;
    private final View adView;
    private MediationExpressRenderListener listener;
    private boolean canInterruptVideoPlay;

    TTDrawFeedAd(Context context, AdSlot slot) {
        this.slot = slot;
        adView = TTAdNative.placeholder(context, slot, () -> {
            if (listener != null) listener.onAdShow();
        }, () -> {
            if (listener != null) listener.onAdClick();
        });
    }

    /**
     * Only stored; the placeholder plays no video, whereas the Pangle draw ad lets a tap pause its
     * video when this is true.
     */
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        this.canInterruptVideoPlay = canInterruptVideoPlay;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.listener = listener;
    }

    public void render() {
        TTAdSdk.post(() -> {
            if (listener != null) listener.onRenderSuccess(adView, slot.width, slot.height, true);
        });
    }

    public View getAdView() {
        return adView;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }
}
