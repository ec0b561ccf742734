/*
 * Getters only; info and its two strings stay null unless filled from outside, so check info
 * before reading uname or p.
 */
package com.fendatro.sdk.model;

/**
 * extAuth 的返回: 第三方账号对应的平台账号和登录用的密码 p
 */
public class WxLogin extends BaseData {
    private InfoDTO info;

    public InfoDTO getInfo() {
        return info;
    }

    public static class InfoDTO {
        private String uname;
        private String p;

        public String getUname() {
            return uname;
        }

        public String getP() {
            return p;
        }
    }
}
