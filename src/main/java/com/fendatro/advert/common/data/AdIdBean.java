/*
 * Response model on top of BaseData that carries a request id, an untyped lists array, and an info
 * block with two lists of SiteListDTO entries, floor_site_list and site_list. Fields keep
 * snake_case names, while the accessors use camel case.
 */
package com.fendatro.advert.common.data;

import com.fendatro.advert.common.net.model.BaseData;

import java.util.List;

public class AdIdBean extends BaseData {

    private InfoDTO info;

    public InfoDTO getInfo() {
        return info;
    }

    public void setInfo(InfoDTO info) {
        this.info = info;
    }

    /**
     * requestId : 66fc009a3d604b0baa76baad6fdd7695
     * lists : []
     */

    private String requestId;
    /**
     * The element type is left open, so any reader has to cast each element.
     */
    private List<?> lists;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    public static class InfoDTO {
        /**
         * Uses the same SiteListDTO type as site_list, so both lists can be handled by the same
         * code.
         */
        private List<SiteListDTO> floor_site_list;
        private List<SiteListDTO> site_list;

        public List<SiteListDTO> getFloorSiteList() {
            return floor_site_list;
        }

        public void setFloorSiteList(List<SiteListDTO> floor_site_list) {
            this.floor_site_list = floor_site_list;
        }

        public List<SiteListDTO> getSiteList() {
            return site_list;
        }

        public void setSiteList(List<SiteListDTO> site_list) {
            this.site_list = site_list;
        }
    }
}
