/*
 * Builds GET requests: the first addDo or addParams call fills a map of common device and app
 * parameters, later calls add to it, and build joins the map into a query body for GetRequest.
 * Parameters set through params() replace that map entirely.
 */
package com.fendatro.sdk.net.http;

import android.app.Activity;
import android.text.TextUtils;

import com.fendatro.sdk.Okhttp.HttpActionParams;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.SystemUtil;

import java.util.IdentityHashMap;
import java.util.Map;

public class  GetBuilder extends HttpRequestBuilder {

    public GetBuilder() {
    }

    public GetBuilder(String url) {
        this.url = url;
    }

    /**
     * For entries a=1 and b=2 the result is "a=1&b=2"; values are not URL-encoded and order
     * follows map iteration.
     */
    private String appendParams(Map<String, String> params) {
        StringBuilder stringBuilder = new StringBuilder();
        if (params == null || params.isEmpty()) {
            return stringBuilder.toString();
        }

        for (String key : params.keySet()) {
            stringBuilder.append(key).append("=").append(params.get(key)).append("&");
        }

        // drop the trailing '&'
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }

    /**
     * The sign is the MD5 of gAppKey followed by the current time in seconds, so the server can
     * check it against the "time" value sent beside it.
     */
    private void initParams() {
        String appid = BaseInfo.gAppId;
        long time = System.currentTimeMillis() / 1000;
        String sign = MD5.getMD5String(BaseInfo.gAppKey + time);
        // IdentityHashMap compares keys by reference: an equal literal key replaces an entry, but
        // an equal key built at runtime adds a second one.
        params = new IdentityHashMap<>();
        params.put("time", time + "");
        params.put("sign", sign);
        params.put("os", "android");
        params.put("appid", appid);
        params.put("agent_id", CommonUtils.getAgentId(BaseInfo.gContext));
        params.put("site_id", CommonUtils.getSiteId(BaseInfo.gContext));
        params.put("sdk_version", "1.9.7");
        params.put("devicebrand", SystemUtil.getDeviceBrand());
        params.put("model", SystemUtil.getSystemModel());
        params.put("system_version", SystemUtil.getSystemVersion());
        params.put("mnos", "" + SystemUtil.getNetwordType(BaseInfo.gContext));
        params.put("mtype", BaseInfo.gChannelId);
        params.put("uuid", CommonUtils.getDeviceParams(BaseInfo.gContext));
        params.put("app_version", CommonUtils.getVersion(BaseInfo.gContext));
        // Carries the session id saved by Callback or MediaCallback from the last successful
        // response.
        params.put("phpsessid", BaseInfo.tempPhpsessid);
    }

    @Override
    public HttpRequestBuilder addDo(String action) {

        if (params == null) {
            initParams();
        }

        params.put("do", action);
        return this;
    }


    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }


    public GetBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }


    /**
     * Replaces the common parameters; because params is then non-null, later addParams calls add
     * to this map instead of rebuilding it.
     */
    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }


    public GetBuilder addParams(String key, String val) {
        if (this.params == null) {
            initParams();
        }

        // Pairs with an empty key or value are dropped without notice.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
            params.put(key, val);
        }


        return this;
    }

    @Override
    public HttpRequestBuilder addParmas(Map<String, String> map) {
        return null;
    }

    @Override
    public HttpRequestBuilder addMapParams(Map<String, String> map) {
        return null;
    }


    public GetBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }


    public GetBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            headers = new IdentityHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    /**
     * Without any addDo, addParams or params call, params stays null and the body is empty.
     */
    public RequestCall build() {

        String body = "";
        if (params != null) {
            body = appendParams(params);
        }

        return new GetRequest(url, tag, params, body, headers).setMethod(HttpActionParams.GetMethod).build();
    }


    public HttpRequestBuilder isShowprogressDia(Activity mActivity, boolean isShowprogressDia) {
        this.mActivity = mActivity;
        this.isShowprogressDia = isShowprogressDia;
        return this;
    }

    @Override
    public HttpRequestBuilder isShowprogressDia(Activity mActivity, boolean isShowprogressDia, String diaMsg) {
        this.mActivity = mActivity;
        this.isShowprogressDia = isShowprogressDia;
        this.diaMsg = diaMsg;
        return this;
    }


}
