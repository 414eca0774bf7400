/* Stand-in for the Getui push SDK's GTNotificationMessage, written for this app's build: a clicked
 * notification with the intent URI it carries. */
package com.igexin.sdk.message;

public class GTNotificationMessage {
    private final String intentUri;

    public GTNotificationMessage(String intentUri) {
        this.intentUri = intentUri;
    }

    public String getIntentUri() {
        return intentUri;
    }
}
