/* Stand-in for the Bugly crash-reporting SDK's CrashReport, written for this app's build: the real
 * SDK takes over the process's uncaught-exception handler and uploads to the vendor's servers. It
 * accepts the calls and sends nothing. */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    /** The app's details that a report would carry. */
    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public void setAppChannel(String channel) {
        }

        public void setAppVersion(String version) {
        }

        public void setDeviceID(String deviceId) {
        }

        public void setDeviceModel(String model) {
        }
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
    }

    public static void putUserData(Context context, String key, String value) {
    }

    public static void postCatchedException(Throwable t) {
    }
}
