/*
 * Carries the outcome of a phone-verification attempt to VerifyAPICallback: the raw JSON payload,
 * a token, an optional ErrorType and whether a toast should be shown.
 */
package com.fendatro.sdk.utils.phoneverify;

import org.json.JSONObject;

/**
 * 封装请求数据结果
 */
public class PhoneVerifyResp {
    /**
     * Defaults to true; only setShowToast turns it off.
     */
    boolean isShowToast = true;
    JSONObject jsonObject;
    String token;
    /**
     * Stays null when the two-argument constructor is used, so readers must handle a missing error
     * type.
     */
    private PhoneVerifyResp.ErrorType errorType;

    public PhoneVerifyResp(JSONObject jsonObject, String token) {
        this.jsonObject = jsonObject;
        this.token = token;
    }

    public PhoneVerifyResp(JSONObject jsonObject, String token, PhoneVerifyResp.ErrorType errorType) {
        this.jsonObject = jsonObject;
        this.token = token;
        this.errorType = errorType;
    }

    public PhoneVerifyResp.ErrorType getErrorType() {
        return errorType;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public String getToken() {
        return token;
    }

    public boolean isShowToast() {
        return isShowToast;
    }

    public void setErrorType(PhoneVerifyResp.ErrorType errorType) {
        this.errorType = errorType;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public void setShowToast(boolean showToast) {
        isShowToast = showToast;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 一键登录相关错误类型
     */
    public enum ErrorType {

        VPN,

        /**
         * 没有数据网络
         */
        NO_NETWORK,
        /**
         * Catch-all for failures that are neither VPN nor a missing data network.
         */
        UNKNOWN_ERROR
    }
}
