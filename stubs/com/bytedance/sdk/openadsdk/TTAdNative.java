/* Stand-in for the Pangle (CSJ) ad SDK's TTAdNative, written for this app's build: every load
   answers later on the main thread, with placeholder ads built from the caller's Context and the
   AdSlot, or with the error set by TTAdSdk.failNextLoad. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

public final class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    /** The splash is loaded and rendered at once, so the timeout never runs out. */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        // No network request is made, unlike the Pangle SDK, so a load here can fail only through
        // TTAdSdk.failNextLoad, never for lack of fill or connection.
        CSJAdError failure = TTAdSdk.takeLoadFailure();
        TTAdSdk.post(() -> {
            if (failure != null) {
                listener.onSplashLoadFail(failure);
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(context, slot);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        CSJAdError failure = TTAdSdk.takeLoadFailure();
        TTAdSdk.post(() -> {
            if (failure != null) {
                listener.onError(failure.getCode(), failure.getMsg());
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        CSJAdError failure = TTAdSdk.takeLoadFailure();
        TTAdSdk.post(() -> {
            if (failure != null) {
                listener.onError(failure.getCode(), failure.getMsg());
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    /** Answers with adCount banner ads; each reports its render once render() is called. */
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        CSJAdError failure = TTAdSdk.takeLoadFailure();
        TTAdSdk.post(() -> {
            if (failure != null) {
                listener.onError(failure.getCode(), failure.getMsg());
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) ads.add(new TTNativeExpressAd(context, slot));
            listener.onNativeExpressAdLoad(ads);
        });
    }

    /** Answers with adCount draw ads, rendered by the SDK (express). */
    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        CSJAdError failure = TTAdSdk.takeLoadFailure();
        TTAdSdk.post(() -> {
            if (failure != null) {
                listener.onError(failure.getCode(), failure.getMsg());
                return;
            }
            List<TTDrawFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) ads.add(new TTDrawFeedAd(context, slot));
            listener.onDrawFeedAdLoad(ads);
        });
    }

    /** Answers with adCount feed ads that the app renders itself (not express). */
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        CSJAdError failure = TTAdSdk.takeLoadFailure();
        TTAdSdk.post(() -> {
            if (failure != null) {
                listener.onError(failure.getCode(), failure.getMsg());
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) ads.add(new TTFeedAd());
            listener.onFeedAdLoad(ads);
        });
    }

    /**
     * A solid-colour placeholder of the slot's accepted size (or filling its parent). onShow runs
     * the first time it is attached to a window, onClick on each click.
     */
    static View placeholder(Context context, AdSlot slot, Runnable onShow, Runnable onClick) {
        View view = new View(context);
        view.setBackgroundColor(Color.DKGRAY);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                slot.width > 0 ? slot.width : ViewGroup.LayoutParams.MATCH_PARENT,
                slot.height > 0 ? slot.height : ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(v -> onClick.run());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
