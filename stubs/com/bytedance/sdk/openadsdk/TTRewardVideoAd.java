/* Stand-in for the Pangle (CSJ) ad SDK's TTRewardVideoAd, written for this app's build: showing it
   reports shown, rewarded, video complete and closed, in that order, on the main thread. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public final class TTRewardVideoAd {
    private final MediationBaseManager mediationManager = new MediationBaseManager(true);
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The app's AdSlot carries no reward amount or name, so the reward reports 0 and null. */
    public void showRewardVideoAd(Activity activity) {
        // No video plays and the activity is unused; the reward arrives at once, whereas the
        // Pangle SDK grants it after the video is watched.
        TTAdSdk.post(() -> {
            if (listener == null) return;
            listener.onAdShow();
            listener.onRewardVerify(true, 0, null, 0, null);
            listener.onRewardArrived(true, 0, null);
            listener.onVideoComplete();
            listener.onAdClose();
        });
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }
}
