/*
 * Adds one info object to BaseData's ret, msg and sessionid; info is null when unset.
 */
package com.fendatro.sdk.model;

/**
 * extLogin 的返回, info 为渠道登录后的用户
 */
public class ExtLoginResult extends BaseData {
    private ThirdLoginReturn info;

    public ThirdLoginReturn getInfo() {
        return info;
    }
}
