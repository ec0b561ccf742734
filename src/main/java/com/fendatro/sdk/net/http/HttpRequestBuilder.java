/*
 * Base of the request builders. Subclasses fill url, params, headers and the loading-dialog fields
 * through the abstract add methods, then turn them into a RequestCall in build. The one method
 * implemented here, useCommMd5keyToSign, acts on params as they stand when it is called.
 */
package com.fendatro.sdk.net.http;

import android.app.Activity;

import com.fendatro.sdk.net.utilss.MD5;

import java.util.Map;

/**
 * Fluent request builder: HttpUtils.getInstance().postBASE_URL().addDo("action")
 * .addParams(k, v)...build().execute(callback).
 */
public abstract class HttpRequestBuilder {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected Activity mActivity;
    protected boolean isShowprogressDia;
    protected String diaMsg;

    public abstract HttpRequestBuilder addDo(String action);

    public abstract HttpRequestBuilder addParams(String key, String val);

    public abstract HttpRequestBuilder addParmas(Map<String, String> map);

    public abstract HttpRequestBuilder addMapParams(Map<String, String> map);

    public abstract HttpRequestBuilder isShowprogressDia(Activity mActivity, boolean isShowprogressDia);

    public abstract HttpRequestBuilder isShowprogressDia(Activity mActivity, boolean isShowprogressDia, String diaMsg);

    public abstract RequestCall build();

    /**
     * Signs with the key common to all games instead of the game's app key:
     * sign = MD5(commMd5key + time).
     */
    public HttpRequestBuilder useCommMd5keyToSign() {
        // Does nothing while params is null. Call it after time is added: without time, get
        // returns null and the signed text ends in the word null. Example: time 1000 signs the MD5
        // of commMd5key followed by 1000.
        if (params != null) {
            // Overwrites any sign already in params.
            params.put("sign", MD5.getMD5String(HttpConstant.commMd5key + params.get("time")));
        }
        return this;
    }
}
