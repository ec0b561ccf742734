/*
 * Serializable pair of an ad life id and a video plan type. Both values are set by the constructor
 * and can be changed later through the setters.
 */
package com.fendatro.advert.common.data;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java computes the serial id from the class shape, so changing
 * its members changes that id.
 */
public class ReportBean implements Serializable {

    /**
     * ad_life_id : 66fc009a3d604b0baa76baad6fdd7695
     * video_plan_type : csj
     */
    String ad_life_id;
    String video_plan_type;

    public ReportBean(String ad_life_id, String video_plan_type) {
        this.ad_life_id = ad_life_id;
        this.video_plan_type = video_plan_type;
    }

    public String getAd_life_id() {
        return ad_life_id;
    }

    public void setAd_life_id(String ad_life_id) {
        this.ad_life_id = ad_life_id;
    }

    public String getVideo_plan_type() {
        return video_plan_type;
    }

    public void setVideo_plan_type(String video_plan_type) {
        this.video_plan_type = video_plan_type;
    }
}
