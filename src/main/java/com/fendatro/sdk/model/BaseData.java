package com.fendatro.sdk.model;

import java.io.Serializable;

/**
 * Common head of every answer of the platform: ret 1 is success, msg the message, sessionid the
 * session to send back as phpsessid.
 */
public class BaseData implements Serializable {

    private int ret;
    private String msg;
    private String sessionid;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }
}
