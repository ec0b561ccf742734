/*
 * Holds a user's uid and uname plus the ints bindPhone, fcm and adult, with the same names and
 * types as the matching fields in LoginReturn.LoginReturnInfo. Unlike the other classes here it
 * extends nothing, and its accessors read and write fields directly.
 */
package com.fendatro.sdk.model;

public class UserSupplier {
    private String uid;
    private String uname;
    private int bindPhone;
    private int fcm;
    private int adult;

    public int getAdult() {
        return adult;
    }

    public int getBindPhone() {
        return bindPhone;
    }

    public int getFcm() {
        return fcm;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public void setBindPhone(int bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setFcm(int fcm) {
        this.fcm = fcm;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
