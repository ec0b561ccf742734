/*
 * Holds one site entry as plain text fields plus a nested AttrDTO of display and media attributes;
 * nothing here validates, parses or derives values, so each getter returns exactly what was last
 * set, or null if it was never set. Field names use underscores while the accessors use camel
 * case, and toString prints the raw field names with the nested AttrDTO inlined, giving a
 * single-line dump of the whole entry.
 */
package com.fendatro.advert.common.data;

/**
 * Mutable and without equals or hashCode overrides, so two entries holding the same values are
 * still different keys in a set or map.
 */
public class SiteListDTO {
    /**
     * Every field is a String, even ones such as had_reward or video_type; turning them into other
     * types is left to callers, which must handle null and unexpected text themselves.
     */
    private String ad_appid;
    private String ad_type;
    private String id;
    private String site_id;
    private String code_id;
    private String remarks;
    private String video_type;
    private String had_reward;
    /**
     * Reached through getParams and setParams rather than an accessor named after the field, so a
     * search for an adParams accessor finds nothing.
     */
    private String ad_params;
    /**
     * Null until setAttr is called, so a chain such as getAttr().getClickUrl() needs a null check
     * on getAttr first.
     */
    private AttrDTO attr;

    public String getAdAppid() {
        return ad_appid;
    }

    public void setAdAppid(String adAppid) {
        this.ad_appid = adAppid;
    }

    public String getAdType() {
        return ad_type;
    }

    public void setAdType(String adType) {
        this.ad_type = adType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSiteId() {
        return site_id;
    }

    public void setSiteId(String siteId) {
        this.site_id = siteId;
    }

    public String getCodeId() {
        return code_id;
    }

    public void setCodeId(String codeId) {
        this.code_id = codeId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getVideoType() {
        return video_type;
    }

    public void setVideoType(String videoType) {
        this.video_type = videoType;
    }

    public String getHadReward() {
        return had_reward;
    }

    public void setHadReward(String hadReward) {
        this.had_reward = hadReward;
    }

    public String getParams() {
        return ad_params;
    }

    public void setParams(String params) {
        this.ad_params = params;
    }

    public AttrDTO getAttr() {
        return attr;
    }

    public void setAttr(AttrDTO attr) {
        this.attr = attr;
    }

    @Override
    public String toString() {
        // Each String field is wrapped in quotes even when null, so an unset remarks prints as
        // remarks='null', while attr is unquoted and prints as attr=null or as the AttrDTO's own
        // text; with only ad_type set to "1" the output begins SiteListDTO{ad_appid='null',
        // ad_type='1', id='null', and continues the same way.
        return "SiteListDTO{" +
                "ad_appid='" + ad_appid + '\'' +
                ", ad_type='" + ad_type + '\'' +
                ", id='" + id + '\'' +
                ", site_id='" + site_id + '\'' +
                ", code_id='" + code_id + '\'' +
                ", remarks='" + remarks + '\'' +
                ", video_type='" + video_type + '\'' +
                ", had_reward='" + had_reward + '\'' +
                ", ad_params='" + ad_params + '\'' +
                ", attr=" + attr +
                '}';
    }

    /**
     * Static nested, so it can be created and filled without any SiteListDTO and holds no
     * reference back to one; setAttr stores the reference it is given, so one instance may sit in
     * several entries and a change made through one is seen by all of them.
     */
    public static class AttrDTO {
        private String click_url;
        private String check_url;
        private String card_icon_url;
        private String card_title;
        private String card_describe;
        private String card_button_name;
        private String video_url;
        private String video_hash;
        /**
         * Kept as text; nothing here turns it into a number of seconds, so a caller that needs a
         * number must parse it and decide what null or non-numeric text means.
         */
        private String video_min_show_second;
        private String package_name;
        private String monitor_type;
        private String sub_icon_url;
        private String md5_check_url;

        public String getClickUrl() {
            return click_url;
        }

        public void setClickUrl(String clickUrl) {
            this.click_url = clickUrl;
        }

        public String getCheckUrl() {
            return check_url;
        }

        public void setCheckUrl(String checkUrl) {
            this.check_url = checkUrl;
        }

        public String getCardIconUrl() {
            return card_icon_url;
        }

        public void setCardIconUrl(String cardIconUrl) {
            this.card_icon_url = cardIconUrl;
        }

        public String getCardTitle() {
            return card_title;
        }

        public void setCardTitle(String cardTitle) {
            this.card_title = cardTitle;
        }

        public String getCardDescribe() {
            return card_describe;
        }

        public void setCardDescribe(String cardDescribe) {
            this.card_describe = cardDescribe;
        }

        public String getCardButtonName() {
            return card_button_name;
        }

        public void setCardButtonName(String cardButtonName) {
            this.card_button_name = cardButtonName;
        }

        public String getVideoUrl() {
            return video_url;
        }

        public void setVideoUrl(String videoUrl) {
            this.video_url = videoUrl;
        }

        public String getVideoHash() {
            return video_hash;
        }

        public void setVideoHash(String videoHash) {
            this.video_hash = videoHash;
        }

        public String getVideoMinShowSecond() {
            return video_min_show_second;
        }

        public void setVideoMinShowSecond(String videoMinShowSecond) {
            this.video_min_show_second = videoMinShowSecond;
        }

        public String getPackageName() {
            return package_name;
        }

        public void setPackageName(String packageName) {
            this.package_name = packageName;
        }

        public String getMonitorType() {
            return monitor_type;
        }

        public void setMonitorType(String monitorType) {
            this.monitor_type = monitorType;
        }

        public String getSubIconUrl() {
            return sub_icon_url;
        }

        public void setSubIconUrl(String subIconUrl) {
            this.sub_icon_url = subIconUrl;
        }

        public String getMd5CheckUrl() {
            return md5_check_url;
        }

        public void setMd5CheckUrl(String md5CheckUrl) {
            this.md5_check_url = md5CheckUrl;
        }

        @Override
        public String toString() {
            // Follows the same quoting rule as the outer toString: every field appears in
            // declaration order, and null ones show as 'null'.
            return "AttrDTO{" +
                    "click_url='" + click_url + '\'' +
                    ", check_url='" + check_url + '\'' +
                    ", card_icon_url='" + card_icon_url + '\'' +
                    ", card_title='" + card_title + '\'' +
                    ", card_describe='" + card_describe + '\'' +
                    ", card_button_name='" + card_button_name + '\'' +
                    ", video_url='" + video_url + '\'' +
                    ", video_hash='" + video_hash + '\'' +
                    ", video_min_show_second='" + video_min_show_second + '\'' +
                    ", package_name='" + package_name + '\'' +
                    ", monitor_type='" + monitor_type + '\'' +
                    ", sub_icon_url='" + sub_icon_url + '\'' +
                    ", md5_check_url='" + md5_check_url + '\'' +
                    '}';
        }
    }
}
