/*
 * Serializable response header holding a result code and a message; it has only getters, so
 * nothing in the class sets the values.
 */
package com.fendatro.advert.common.net.model;

import java.io.Serializable;

/**
 * 广告接口返回的公共部分
 */
public class BaseData implements Serializable {

    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
