/* Stand-in for the JPush SDK's JPushMessageReceiver, written for this app's build: the app's
 * receiver overrides nothing, and no push server sends it anything. */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
