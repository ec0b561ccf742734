/*
 * Holds an app entry's identifiers and ad type as text, with accessors named after the underscored
 * fields except for ad_params, which is read and written through getParams and setParams. The
 * fields are declared in several places, and toString lists them in its own order, starting with
 * game_id. Unlike WzAdParams, this class is not Serializable.
 */
package com.fendatro.advert.common.data;

public class WzAppParams {
    protected String ad_app_name;
    protected String ad_appid;
    protected String ad_type;
    public String getGame_id() {
        return game_id;
    }

    public String getId() {
        return id;
    }

    public String getAd_app_name() {
        return ad_app_name;
    }

    public String getAd_appid() {
        return ad_appid;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getParams() {
        return ad_params;
    }

    public void setParams(String ad_params) {
        this.ad_params = ad_params;
    }

    protected String ad_params;

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setAd_app_name(String ad_app_name) {
        this.ad_app_name = ad_app_name;
    }
    public void setAd_appid(String ad_appid) {
        this.ad_appid = ad_appid;
    }
    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    protected String game_id;
    protected String id;

    @Override
    public String toString() {
        // Unset fields print as 'null' in quotes, so a fresh instance gives game_id='null',
        // id='null', and so on for each field.
        return "WzAppParams{" +
                "game_id='" + game_id + '\'' +
                ", id='" + id + '\'' +
                ", ad_type='" + ad_type + '\'' +
                ", ad_app_name='" + ad_app_name + '\'' +
                ", ad_appid='" + ad_appid + '\'' +
                ", ad_params='" + ad_params + '\'' +
                '}';
    }
}
