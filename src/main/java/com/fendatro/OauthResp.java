/*
 * Immutable record of one third-party authorization: the constructor sets all four values and only
 * getters follow, so a result never changes after it is built.
 */
package com.fendatro;

/**
 * 第三方授权结果: 登录方式(257 微信, 258 QQ, 259 TabTab, 260 抖音)和该方式给出的凭证,
 * 交给 LoginControl.ThirdLogin 去 extAuth 鉴权
 */
public class OauthResp {
    private int loginType;
    private String openId;
    private String accessToken;
    private String wxRespCode;

    /**
     * Arguments go straight into the fields with no checks, so null or empty credentials pass
     * through unchanged to whoever reads them.
     */
    public OauthResp(int loginType, String openId, String accessToken, String wxRespCode) {
        this.loginType = loginType;
        this.openId = openId;
        this.accessToken = accessToken;
        this.wxRespCode = wxRespCode;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getWxRespCode() {
        return wxRespCode;
    }
}
