/*
 * Getters only: info, uname and pwd stay null unless filled from outside this class, so check info
 * before reading the account.
 */
package com.fendatro.sdk.model;

/**
 * "get_reg_user" 的回答: 服务器分配的新账号和密码
 */
public class FastRegResult extends BaseData {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String uname;
        private String pwd;

        public String getUname() {
            return uname;
        }

        public String getPwd() {
            return pwd;
        }
    }
}
