/* Stand-in for the WeChat sign-in and share wrapper, written for this app's build. Sign-in hands
 * back an authorisation code for the backend to exchange: it names this device's WeChat user and
 * is fresh on every call. Shares are recorded, since no WeChat app is here to take them. */
package com.daohen.social.wx.library;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class WxProvider {
    public interface CodeCallback {
        void onCode(String code);
    }

    /** What one share handed over. */
    public static final class Share {
        public final String title;
        public final String text;
        public final String url;
        public final Bitmap thumb;
        public final boolean toSession;

        Share(String title, String text, String url, Bitmap thumb, boolean toSession) {
            this.title = title;
            this.text = text;
            this.url = url;
            this.thumb = thumb;
            this.toSession = toSession;
        }
    }

    private static final WxProvider INSTANCE = new WxProvider();
    private final String userId = "wx" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    private final List<Share> shares = new ArrayList<>();

    public static WxProvider get() {
        return INSTANCE;
    }

    /** The code is "user id.nonce": the backend exchanges it for that user's account. */
    public void loginCode(CodeCallback callback) {
        callback.onCode(userId + "." + UUID.randomUUID().toString().replace("-", ""));
    }

    public void shareText(String text, boolean toSession) {
        record(new Share(null, text, null, null, toSession));
    }

    public void shareText(String title, String text, boolean toSession) {
        record(new Share(title, text, null, null, toSession));
    }

    public void shareWebpage(String url, String title, String description, Bitmap thumb, boolean toSession) {
        record(new Share(title, description, url, thumb, toSession));
    }

    private synchronized void record(Share share) {
        shares.add(share);
    }

    public synchronized List<Share> getShares() {
        return Collections.unmodifiableList(new ArrayList<>(shares));
    }
}
