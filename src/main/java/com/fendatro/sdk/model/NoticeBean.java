/*
 * Getters only. data may be null or empty, so reading the first entry's URL needs a size check,
 * and nums reads 0 when absent.
 */
package com.fendatro.sdk.model;

import java.util.List;

/**
 * "get_gg" 的答复: nums 未读消息数量, data 消息列表(第一条的 URL 是消息页)
 */
public class NoticeBean extends BaseData {

    private int nums;
    private List<DataBean> data;

    public int getNums() {
        return nums;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String URL;

        public String getURL() {
            return URL;
        }
    }
}
