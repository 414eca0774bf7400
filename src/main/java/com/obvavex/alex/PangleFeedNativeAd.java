/*
 * Wraps one TTFeedAd as a mediation CustomNativeAd that is always rendered as an express ad,
 * relaying the feed ad's events into the base class's notify calls. The constructor maps the
 * interaction type, image mode and optional express size, and attaches the video and download
 * listeners. The ad view is created lazily by getAdMediaView, which also binds the click and
 * impression listener. prepare adds the dislike callback, and destroy detaches the render listener
 * before releasing the feed ad.
 */
package com.obvavex.alex;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.anythink.china.api.CustomAdapterDownloadListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

import java.util.HashMap;
import java.util.Map;

public class PangleFeedNativeAd extends CustomNativeAd {
    /**
     * The wrapped ad that every listener and the view come from; setAdData uses it without a null
     * check, so the constructor needs a non-null ad.
     */
    TTFeedAd feedAd;

    /**
     * Cached so the feed ad's view is fetched, and the render listener bound, only on the first
     * getAdMediaView call.
     */
    View adView;

    /**
     * Set on the first onDownloadActive and never reset, so only that first callback is forwarded
     * as a start and later ones as updates.
     */
    boolean downloadStarted = false;

    /**
     * Playback position in seconds from the latest progress callback; it stays 0 until one
     * arrives.
     */
    double videoProgress;

    public PangleFeedNativeAd(TTFeedAd ttFeedAd, float expressWidth, float expressHeight) {
        feedAd = ttFeedAd;

        // The interaction type, listeners and source type are set before the network info map is
        // built.
        setAdData(false);

        Map<String, Object> extra = new HashMap<>();
        // Only positive sizes are stored, e.g. width 300 and height 0 give a map holding just
        // express_width.
        if (expressWidth > 0) {
            extra.put("express_width", expressWidth);
        }

        if (expressHeight > 0) {
            extra.put("express_height", expressHeight);
        }

        // onAdShow later replaces this map with one built from the feed ad.
        setNetworkInfoMap(extra);
    }

    @Override
    public boolean isNativeExpress() {
        return true;
    }

    @Override
    public void destroy() {
        // The render listener is cleared before the feed ad is destroyed, so it stops reporting
        // clicks and impressions to this object.
        super.destroy();
        if (feedAd != null) {
            feedAd.setExpressRenderListener(null);
            feedAd.destroy();
        }
    }

    @Override
    public View getAdMediaView(Object... objects) {
        // If feedAd is null this returns null on every call and binds nothing.
        if (adView == null && feedAd != null) {
            adView = feedAd.getAdView();
            // Clicks and impressions are only reported once the view has been fetched here.
            bindListener();
        }

        return adView;
    }

    @Override
    public double getVideoProgress() {
        return videoProgress;
    }

    @Override
    public void prepare(View view, ATNativePrepareInfo atNativePrepareInfo) {
        // The dislike callback needs an Activity, so a view whose context is not an Activity, such
        // as a ContextWrapper, gets no dislike handling.
        if (view != null && view.getContext() instanceof Activity) {
            Activity activity = (Activity) view.getContext();

            bindDislike(activity);
        }
    }

    private void bindDislike(Activity activity) {
        if (feedAd == null) {
            return;
        }

        feedAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Any selected option reports a dislike; position, value and enforce are not used.
                notifyAdDislikeClick();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Called only from getAdMediaView after feedAd was checked, so feedAd is non-null here.
     */
    private void bindListener() {
        feedAd.setExpressRenderListener(new MediationExpressRenderListener() {
            @Override
            public void onAdClick() {
                notifyAdClicked();
            }

            @Override
            public void onAdShow() {
                // Network info is refreshed at impression time and replaces the express size map
                // set in the constructor.
                setNetworkInfoMap(PangleNetworkInfo.getNetworkInfoMap(feedAd));
                notifyAdImpression();
            }

            @Override
            public void onRenderFail(View view, String s, int i) {

            }

            @Override
            public void onRenderSuccess(View view, float v, float v1, boolean b) {

            }
        });
    }

    public void setAdData(boolean showDownLoadBar) {

        // Map the feed ad's interaction type to the native ad interaction type
        int nativeAdType = 0;
        // The checks are independent but the values exclusive: type 4 maps to 1, 3 to 3, 2 to 2,
        // and any other type keeps 0.
        if (feedAd.getInteractionType() == 4) {
            nativeAdType = 1;
        }

        if(feedAd.getInteractionType() == 3) {
            nativeAdType = 3;
        }

        if(feedAd.getInteractionType() == 2) {
            nativeAdType = 2;
        }
        setNativeInteractionType(nativeAdType);

        feedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {

            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {
                notifyAdVideoStart();
            }

            @Override
            public void onVideoAdPaused(TTFeedAd ad) {

            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {

            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                // Duration is stored once, from milliseconds to seconds, e.g. 15000 gives 15.0;
                // while it is still 0 a later callback can set it.
                if (getVideoDuration() == 0) {
                    setVideoDuration(duration / 1000.0d);
                }

                // For example, current 7500 ms becomes 7.5 seconds and is reported as 7, since the
                // cast truncates.
                videoProgress = (double) current / 1000.0d;

                notifyAdVideoPlayProgress((int) videoProgress);
            }

            @Override
            public void onVideoLoad(TTFeedAd ad) {

            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                Log.i(getTag(), String.format("onVideoError, errorCode: %d, errorMsg: %s", errorCode, extraCode + ""));
                notifyAdVideoVideoPlayFail(errorCode + "", extraCode + "");
            }

            @Override
            public void onVideoAdComplete(TTFeedAd ad) {

            }
        });

        feedAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Events are forwarded only when the listener is a CustomAdapterDownloadListener;
                // otherwise they are dropped, but the first-call flag is still set.
                if (!downloadStarted) {
                    downloadStarted = true;
                    if (mDownloadListener != null && mDownloadListener instanceof CustomAdapterDownloadListener) {
                        ((CustomAdapterDownloadListener) mDownloadListener).onDownloadStart(totalBytes, currBytes, fileName, appName);
                    }
                } else {
                    if (mDownloadListener != null && mDownloadListener instanceof CustomAdapterDownloadListener) {
                        ((CustomAdapterDownloadListener) mDownloadListener).onDownloadUpdate(totalBytes, currBytes, fileName, appName);
                    }
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (mDownloadListener != null && mDownloadListener instanceof CustomAdapterDownloadListener) {
                    ((CustomAdapterDownloadListener) mDownloadListener).onDownloadPause(totalBytes, currBytes, fileName, appName);
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (mDownloadListener != null && mDownloadListener instanceof CustomAdapterDownloadListener) {
                    ((CustomAdapterDownloadListener) mDownloadListener).onDownloadFail(totalBytes, currBytes, fileName, appName);
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (mDownloadListener != null && mDownloadListener instanceof CustomAdapterDownloadListener) {
                    ((CustomAdapterDownloadListener) mDownloadListener).onDownloadFinish(totalBytes, fileName, appName);
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (mDownloadListener != null && mDownloadListener instanceof CustomAdapterDownloadListener) {
                    ((CustomAdapterDownloadListener) mDownloadListener).onInstalled(fileName, appName);
                }
            }
        });

        // Image modes 2, 3, 4 and 16 set "2", modes 5 and 15 set "1", and any other mode leaves
        // mAdSourceType unchanged.
        switch (feedAd.getImageMode()) {
            case 2:
            case 3:
            case 4:
            case 16:
                mAdSourceType = "2";
                break;
            case 5:
            case 15:
                mAdSourceType = "1";
                break;
        }

    }

    /**
     * Log tag used by the video error callback.
     */
    static String getTag() {
        return "OooO0OO";
    }
}
