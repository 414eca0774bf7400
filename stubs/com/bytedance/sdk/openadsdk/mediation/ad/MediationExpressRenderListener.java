/* Stand-in for the Pangle (CSJ) ad SDK's MediationExpressRenderListener, written for this app's
   build: render and interaction events of an express draw ad. */
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.view.View;

public interface MediationExpressRenderListener {
    void onRenderSuccess(View view, float width, float height, boolean isExpress);

    void onRenderFail(View view, String msg, int code);

    void onAdClick();

    void onAdShow();
}
