package com.fendatro.cloudgame;

/**
 * Stand-in for the cloud game host SDK's device info (see CloudGameApi): the device the cloud
 * player plays on.
 */
public class CloudGameDeviceInfo {
    String oaid = "";
    String android_id = "";
    String idfa = "";
    String did = "";
    String ip = "";
    String ad_channel = "";
    String ua = "";
    String res = "";
    String cloud_data = "";
    String click_id = "";

    public String getOaid() {
        return oaid;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public String getIdfa() {
        return idfa;
    }

    public String getDid() {
        return did;
    }

    public String getIp() {
        return ip;
    }

    public String getAd_channel() {
        return ad_channel;
    }

    public String getUa() {
        return ua;
    }

    public String getRes() {
        return res;
    }

    public String getCloud_data() {
        return cloud_data;
    }

    public String getClick_id() {
        return click_id;
    }
}
