/* Stand-in for the Pangle (CSJ) ad SDK's TTFeedAd, written for this app's build: a self-rendered
   (not express) feed ad; the app builds its view from the title, description and images, and
   registers it: the ad reports show when the container is first attached to a window, and a
   click on each click of a click or creative view. This placeholder has a title and no images. */
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import java.util.Collections;
import java.util.List;

public final class TTFeedAd implements TTNativeAd {
    private final MediationBaseManager mediationManager = new MediationBaseManager(false);

    TTFeedAd() {
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public String getTitle() {
        return "Placeholder ad";
    }

    public String getDescription() {
        return "";
    }

    public List<TTImage> getImageList() {
        return Collections.emptyList();
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
            List<View> creativeViews, AdInteractionListener listener) {
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (listener != null) listener.onAdShow(TTFeedAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        // Clicks only notify the listener; the Pangle SDK also opens the ad's landing page or
        // download.
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(v, TTFeedAd.this);
            });
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdCreativeClick(v, TTFeedAd.this);
            });
        }
    }
}
