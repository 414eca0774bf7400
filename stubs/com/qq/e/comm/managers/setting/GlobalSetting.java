/* Stand-in for the GDT (Tencent Ads) SDK's GlobalSetting, written for this app's build: keeps the
   personalized-ads state the app sets. */
package com.qq.e.comm.managers.setting;

public final class GlobalSetting {
    private static int personalizedState;

    private GlobalSetting() {
    }

    public static void setPersonalizedState(int state) {
        personalizedState = state;
    }
}
