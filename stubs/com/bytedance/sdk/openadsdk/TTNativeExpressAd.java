/* Stand-in for the Pangle (CSJ) ad SDK's TTNativeExpressAd (banner), written for this app's build:
   a placeholder view; render() reports render success with it, and it reports show when first
   attached to a window and click on each click (interaction type 0: none). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public final class TTNativeExpressAd {
    private final MediationBaseManager mediationManager = new MediationBaseManager(true);
    private final AdSlot slot;
    private final View expressAdView;
    private ExpressAdInteractionListener listener;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        expressAdView = TTAdNative.placeholder(context, slot, () -> {
            if (listener != null) listener.onAdShow(getExpressAdView(), 0);
        }, () -> {
            if (listener != null) listener.onAdClicked(getExpressAdView(), 0);
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        TTAdSdk.post(() -> {
            // Render always succeeds here, so onRenderFail is never called, unlike the Pangle SDK.
            if (listener != null) listener.onRenderSuccess(expressAdView, slot.width, slot.height);
        });
    }

    public View getExpressAdView() {
        return expressAdView;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }
}
