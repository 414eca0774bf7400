/*
 * Receives the outcome of a request started by Oooo0_2 and re-posts it through HttpUtil.ʻ,
 * wrapping this callback with either the status code and message or the response text.
 */
package com.netease.nis.basesdk;

public class Oooo000_2 implements HttpUtil.ResponseCallBack {
    public final Oooo0_2 ʻ;

    public Oooo000_2(Oooo0_2 requestTask) {
        this.ʻ = requestTask;
    }

    @Override
    public void onError(int statusCode, String errorMsg) {
        HttpUtil.ʻ.post(new OooOo_2(this, statusCode, errorMsg));
    }

    @Override
    public void onSuccess(String response) {
        HttpUtil.ʻ.post(new OooOo00_2(this, response));
    }
}
