/* Stand-in for the Pangle (CSJ) ad SDK's TTNativeAd, written for this app's build: the native ad
   type and the interaction listener the app implements for feed ads. */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeAd {
    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
