/*
 * Holds one login's credentials, a loginWay string and an icon id as a Serializable value with no
 * logic. Each accessor reads or writes one field directly and nothing is validated, so unset
 * strings read as null and unset ints as 0.
 */
package com.fendatro.sdk.model;

import java.io.Serializable;

public class LoginInfo implements Serializable {
    private String u;
    private String p;
    private String loginWay;
    private int is_yyb;
    /**
     * Has no access modifier, so code in com.fendatro.sdk.model can read and write it directly
     * without going through getIconId or setIconId.
     */
    int iconId;

    public LoginInfo() {
    }

    /**
     * Leaves loginWay null and iconId at 0. No constructor assigns is_yyb, so only setIs_yyb moves
     * it off its default of 0.
     */
    public LoginInfo(String username, String password) {
        this.u = username;
        this.p = password;
    }

    public LoginInfo(String username, String password, String loginWay) {
        this.u = username;
        this.p = password;
        this.loginWay = loginWay;
    }

    public LoginInfo(String username, String password, String loginWay, int iconId) {
        this.u = username;
        this.p = password;
        this.loginWay = loginWay;
        this.iconId = iconId;
    }

    public int getIconId() {
        return iconId;
    }

    public int getIs_yyb() {
        return is_yyb;
    }

    public String getLoginWay() {
        return loginWay;
    }

    public String getP() {
        return p;
    }

    public String getU() {
        return u;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setIs_yyb(int is_yyb) {
        this.is_yyb = is_yyb;
    }

    public void setLoginWay(String loginWay) {
        this.loginWay = loginWay;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setU(String u) {
        this.u = u;
    }
}
