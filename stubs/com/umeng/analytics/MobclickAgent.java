/* Stand-in for the Umeng analytics SDK's MobclickAgent, written for this app's build: the real SDK
 * fails bytecode verification on this JVM, and its reports go to the vendor's servers. It accepts
 * the calls and sends nothing. */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public enum PageMode {
        MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
    }

    public static void onKillProcess(Context context) {
    }
}
