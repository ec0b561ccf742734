/*
 * Has only getters, with no setters and no constructor arguments, so nothing in the class itself
 * fills the three fields.
 */
package com.fendatro;

/**
 * 网页验证通过后页面交回的票据, 登录或注册时作为 auth_csession_id / auth_sig / auth_token 提交
 */
public class TicketData {
    private String csession_id;
    private String sig;
    private String token;

    public String getCsession_id() {
        return csession_id;
    }

    public String getSig() {
        return sig;
    }

    public String getToken() {
        return token;
    }
}
