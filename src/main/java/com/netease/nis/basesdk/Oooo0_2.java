/*
 * Runnable that, when run, performs one HTTP request with the stored url and params through
 * HttpUtil.doHttpRequest and routes the result to a new Oooo000_2 bound to this task.
 */
package com.netease.nis.basesdk;

public final class Oooo0_2 implements Runnable {
    public final String ʿ;
    public final String ˆ;
    public final HttpUtil.ResponseCallBack ˈ;

    public Oooo0_2(String url, String params, HttpUtil.ResponseCallBack callback) {
        this.ʿ = url;
        this.ˆ = params;
        this.ˈ = callback;
    }

    @Override
    public final void run() {
        HttpUtil.doHttpRequest(ʿ, true, true, ˆ, null,
                null, new Oooo000_2(this));
    }
}
