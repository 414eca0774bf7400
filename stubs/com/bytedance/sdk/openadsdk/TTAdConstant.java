/* Stand-in for the Pangle (CSJ) ad SDK's TTAdConstant, written for this app's build: the one
   orientation value the app passes to AdSlot. */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int VERTICAL = 1;
}
