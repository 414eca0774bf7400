/* Stand-in for the Bugly SDK's BuglyLog, written for this app's build (see CrashReport). */
package com.tencent.bugly.crashreport;

public class BuglyLog {
    /**
     * The size is ignored here, while Bugly keeps a log buffer of that many bytes to attach to its
     * reports.
     */
    public static void setCache(int bytes) {
    }
}
