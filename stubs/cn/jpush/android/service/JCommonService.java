/* Stand-in for the JPush SDK's JCommonService, written for this app's build: the app's service
 * overrides nothing, and no push server binds to it. */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
