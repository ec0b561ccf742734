/*
 * Response model on top of BaseData for the init result. It holds a request id, an untyped lists
 * array, and an info block containing ad_list entries of type AdListDTO plus site_list and
 * floor_site_list of type SiteListDTO. Each class here overrides toString, so printing the
 * top-level bean prints info through InfoDTO.toString, which in turn prints every AdListDTO.
 * Fields keep snake_case names, while the accessors use camel case.
 */
package com.fendatro.advert.common.data;

import com.fendatro.advert.common.net.model.BaseData;

import java.util.List;

public class InitBean extends BaseData {

    @Override
    public String toString() {
        // String concatenation turns a null field into the text null, so an unset part prints as
        // null instead of throwing.
        return "InitBean{" +
                "info=" + info +
                ", lists=" + lists +
                ", requestId='" + requestId + '\'' +
                '}';
    }

    private InfoDTO info;
    /**
     * requestId : 66fc009a3d604b0baa76baad6fdd7695
     * lists : []
     */

    private String requestId;
    /**
     * The element type is left open; nothing in this class reads the elements.
     */
    private List<?> lists;

    public InfoDTO getInfo() {
        return info;
    }

    public void setInfo(InfoDTO info) {
        this.info = info;
    }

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

    /**
     * Holds the three lists, and any of them stays null until its setter runs.
     */
    public static class InfoDTO {
        @Override
        public String toString() {
            return "InfoDTO{" +
                    "ad_list=" + ad_list +
                    ", site_list=" + site_list +
                    ", floor_site_list=" + floor_site_list +
                    '}';
        }

        /**
         * Each entry describes one configured ad app; site_list and floor_site_list below share
         * the SiteListDTO type that AdIdBean also uses.
         */
        private List<AdListDTO> ad_list;
        private List<SiteListDTO> site_list;
        private List<SiteListDTO> floor_site_list;

        public List<AdListDTO> getAdList() {
            return ad_list;
        }

        public void setAdList(List<AdListDTO> ad_list) {
            this.ad_list = ad_list;
        }

        public List<SiteListDTO> getSiteList() {
            return site_list;
        }

        public void setSiteList(List<SiteListDTO> site_list) {
            this.site_list = site_list;
        }

        public List<SiteListDTO> getFloorSiteList() {
            return floor_site_list;
        }

        public void setFloorSiteList(List<SiteListDTO> floor_site_list) {
            this.floor_site_list = floor_site_list;
        }

        /**
         * Every field is a String, including the numeric-looking id and game_id, and ad_params
         * keeps its parameters as one raw string rather than a map.
         */
        public static class AdListDTO {
            @Override
            public String toString() {
                // Quotes each value, so an empty ad_appid prints as '' and a null one prints as
                // 'null'.
                return "AdListDTO{" +
                        "game_id='" + game_id + '\'' +
                        ", id='" + id + '\'' +
                        ", ad_type='" + ad_type + '\'' +
                        ", ad_app_name='" + ad_app_name + '\'' +
                        ", ad_appid='" + ad_appid + '\'' +
                        ", ad_params='" + ad_params + '\'' +
                        '}';
            }

            /**
             * game_id : 10001
             * id : 7
             * ad_type : standard
             * ad_app_name : 基础配置appid
             * ad_appid :
             * ad_params : {}
             */

            private String game_id;
            private String id;
            private String ad_type;
            private String ad_app_name;
            private String ad_appid;
            private String ad_params;

            public String getGameId() {
                return game_id;
            }

            public void setGameId(String game_id) {
                this.game_id = game_id;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAdType() {
                return ad_type;
            }

            public void setAdType(String ad_type) {
                this.ad_type = ad_type;
            }

            public String getAdAppName() {
                return ad_app_name;
            }

            public void setAdAppName(String ad_app_name) {
                this.ad_app_name = ad_app_name;
            }

            public String getAdAppid() {
                return ad_appid;
            }

            public void setAdAppid(String ad_appid) {
                this.ad_appid = ad_appid;
            }

            /**
             * The accessor drops the prefix, so getParams and setParams read and write the
             * ad_params field.
             */
            public String getParams() {
                return ad_params;
            }

            public void setParams(String ad_params) {
                this.ad_params = ad_params;
            }
        }


    }
}
