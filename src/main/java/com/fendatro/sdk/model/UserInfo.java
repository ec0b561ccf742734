package com.fendatro.sdk.model;

/**
 * An encrypted answer: user_info holds iv + MD5 + Base64 of the AES-encrypted JSON answer
 * (see ASEUtil.deEncrypt).
 */
public class UserInfo extends BaseData {

    private String user_info;

    public String getUser_info() {
        return user_info;
    }

    public void setUser_info(String user_info) {
        this.user_info = user_info;
    }
}
