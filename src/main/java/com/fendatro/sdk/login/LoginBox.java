/*
 * Holds one stored login entry: account, password, login method, an icon resource id and an
 * account kind. The four constructors differ only in whether they take the icon id directly or
 * derive it from the login method, and whether they set the account kind.
 */
package com.fendatro.sdk.login;

import android.content.Context;
import android.text.TextUtils;

import com.fendatro.sdk.utils.RUtils;

public class LoginBox {
    String account;
    String passWord;
    String loginWay;
    String accountNature;//账号性质
    int iconId;

    //构造器
    public LoginBox(String account, String passWord , String loginWay , int iconId){
        this.account = account;
        this.passWord = passWord;
        this.loginWay = loginWay;
        this.iconId = iconId;
    }

    /**
     * An empty or null accountNature becomes "normal". The constructors without that argument
     * leave it null.
     */
    public LoginBox(String account, String passWord , String accountNature, String loginWay , int iconId){


        this.account = account;
        this.passWord = passWord;
        this.loginWay = loginWay;
        this.iconId = iconId;
        this.accountNature = accountNature;
        if(TextUtils.isEmpty(accountNature)){
            this.accountNature = "normal";//正常账号
        }
    }

    public LoginBox(Context context,String account, String passWord , String loginWay ){
        this.account = account;
        this.passWord = passWord;
        this.loginWay = loginWay;

        // Only the "LOGIN_BY_WECHAT" method gets an icon, looked up by drawable name. Any other
        // value, or a null one, leaves iconId at 0.
        if(!TextUtils.isEmpty(loginWay) && loginWay.equals("LOGIN_BY_WECHAT")){
            this.iconId = RUtils.addRInfo(context,"drawable","fendatro_login_weixin");
        }
    }

    public LoginBox(Context context, String account, String passWord , String accountNature, String loginWay ){
        this.account = account;
        this.passWord = passWord;
        this.loginWay = loginWay;

        this.accountNature = accountNature;
        if(TextUtils.isEmpty(accountNature)){
            this.accountNature = "normal";//正常账号
        }
        if(!TextUtils.isEmpty(loginWay) && loginWay.equals("LOGIN_BY_WECHAT")){
            this.iconId = RUtils.addRInfo(context,"drawable","fendatro_login_weixin");
        }
    }

    public String getAccount() {
        return account;
    }

    public int getIconId() {
        return iconId;
    }

    public String getLoginWay() {
        return loginWay;
    }

    public String getPassWord() {
        return passWord;
    }
}
