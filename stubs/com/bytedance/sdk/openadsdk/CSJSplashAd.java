/* Stand-in for the Pangle (CSJ) ad SDK's CSJSplashAd, written for this app's build: a placeholder
   splash view; it reports show when first attached to a window, click on each click, and close
   when its countdown ends. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public final class CSJSplashAd {
    private static final long COUNTDOWN_MILLIS = 5000;
    /** The close type reported when the countdown ends. */
    private static final int CLOSE_COUNTDOWN_OVER = 1;

    private final MediationBaseManager mediationManager = new MediationBaseManager(true);
    private final View splashView;
    private SplashAdListener listener;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    CSJSplashAd(Context context, AdSlot slot) {
        splashView = TTAdNative.placeholder(context, slot, this::onShown, () -> {
            if (listener != null) listener.onSplashAdClick(this);
        });
    }

    private void onShown() {
        if (listener != null) listener.onSplashAdShow(this);
        // Only the countdown close is reported; there is no skip button, whereas the Pangle splash
        // can also be closed by the user skipping it.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (listener != null) listener.onSplashAdClose(this, CLOSE_COUNTDOWN_OVER);
        }, COUNTDOWN_MILLIS);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return splashView;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }
}
