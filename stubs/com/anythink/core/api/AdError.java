/* Stand-in for the TopOn (AnyThink) ad SDK's AdError, written for this app's build. */
package com.anythink.core.api;

public final class AdError {
    private final int code;
    private final String fullErrorInfo;

    public AdError(int code, String fullErrorInfo) {
        this.code = code;
        this.fullErrorInfo = fullErrorInfo;
    }

    public int getCode() {
        return code;
    }

    public String getFullErrorInfo() {
        return fullErrorInfo;
    }
}
