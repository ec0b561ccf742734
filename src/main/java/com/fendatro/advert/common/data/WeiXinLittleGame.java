/*
 * Holds one info object carrying a url and an untyped list, on top of whatever BaseData supplies;
 * the list's element type is not fixed, so readers must cast each element themselves.
 */
package com.fendatro.advert.common.data;

import com.fendatro.advert.common.net.model.BaseData;

import java.util.List;

/***
 *
 * 微信小游戏数据
 *
 */

public class WeiXinLittleGame extends BaseData {
    public InfoDTO getInfo() {
        return info;
    }

    public void setInfo(InfoDTO info) {
        this.info = info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    private InfoDTO info;
    private List<?> lists;

    public static class InfoDTO {
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        private String url;

    }
}
