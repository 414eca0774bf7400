/* Stand-in for the TopOn (AnyThink) ad SDK's ATRewardVideoAd, written for this app's build: load()
   answers later on the main thread (ready, or the error set by failNextLoad); show() of a ready ad
   reports play start, reward, play end and close, in that order, to the listener set at the time. */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public final class ATRewardVideoAd {
    private static AdError nextLoadFailure;

    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Test hook: the next TopOn reward video load reports this code and message, once. */
    public static void failNextLoad(int code, String msg) {
        nextLoadFailure = new AdError(code, msg);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Takes and clears the pending failure before posting, so only this one load fails; the answer
     * always comes on a later main-loop turn.
     */
    public void load() {
        AdError failure = nextLoadFailure;
        nextLoadFailure = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = failure == null;
            if (listener == null) return;
            if (failure != null) listener.onRewardedVideoAdFailed(failure);
            else listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /** A shown ad is used up; showing an ad that is not ready does nothing. */
    public void show(Activity activity) {
        if (!ready) return;
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onRewardedVideoAdPlayStart(info);
            listener.onReward(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }
}
