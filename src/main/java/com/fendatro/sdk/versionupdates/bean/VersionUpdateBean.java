/*
 * Holds the reply of the "forcedUpdate" request, with the common fields inherited from BaseData
 * and the update details in the nested InfoBean.
 */
package com.fendatro.sdk.versionupdates.bean;

import com.fendatro.sdk.model.BaseData;

/**
 * "forcedUpdate" 接口返回
 */
public class VersionUpdateBean extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * update : 1 有新版本
         * type : 1 直接下载不弹框, 2 弱更, 3 强更
         * down_type : 1 外部(浏览器)下载
         */
        private int update;
        /**
         * type and down_type are strings while update is an int, so compare type with "2" or "3",
         * not with numbers.
         */
        private String type;
        private String text;
        private String url;
        private String down_type;

        public int getUpdate() {
            return update;
        }

        public String getType() {
            return type;
        }

        /**
         * The only setter, so callers can replace the parsed update type after the reply has been
         * read.
         */
        public void setType(String type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        public String getDown_type() {
            return down_type;
        }
    }
}
