/*
 * Getters only; info may be null, and age reads 0 when never set.
 */
package com.fendatro.sdk.model;

/**
 * 实名认证 ("realNameAuth") 的回答
 */
public class FcmData extends BaseData {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private int age;

        public int getAge() {
            return age;
        }
    }
}
