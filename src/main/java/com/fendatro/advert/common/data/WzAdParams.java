/*
 * Carries one ad's parameters as text fields, together with an optional floor ad of the same type
 * and a toUseFloor flag; nothing here links the two, so the flag can be true while floor is null
 * and callers must check both. The two constructors fill different subsets of fields, and the rest
 * stay null until their setters run. The class is Serializable, so an instance is written out
 * together with its whole floor chain, and toString recurses into floor.
 */
package com.fendatro.advert.common.data;

import java.io.Serializable;

/***
 *
 * 请求广告返回的参数类型
 *
 */

public class WzAdParams implements Serializable {
    /**
     * Fields are protected so subclasses can read them directly; only toUseFloor is private and
     * reachable through its accessors alone.
     */
    protected String adAppid;
    protected String adType;
    protected String siteId;
    protected String codeId;
    protected String id;
    protected String remarks;
    protected String hadReward;
    protected String videoType;// 视频类型
    protected String clickUrl;
    protected String checkUrl;
    protected String cardIconUrl;
    protected String cardTitle;
    protected String cardDescribe;
    protected String cardButtonName;
    protected String packagename;
    protected String videoUrl;
    protected String videoHash;
    protected String videoMinShowSecond;
    protected String monitorType;//监听类型
    protected String sub_icon_url;
    protected String apkFileMd5;
    /**
     * No constructor sets this; only setParams fills it, and getParams reads it.
     */
    protected String ad_params;

    public boolean isToUseFloor() {
        return toUseFloor;
    }

    public void setToUseFloor(boolean toUseFloor) {
        this.toUseFloor = toUseFloor;
    }

    /**
     * Defaults to false, and neither constructor sets it.
     */
    private boolean toUseFloor;

    /**
     * Same type as the enclosing object, so floors can nest; serialisation writes the whole chain,
     * and toString prints each level inside the one before, so the chain must end in a null floor
     * for toString to finish.
     */
    protected WzAdParams floor;//兜底的广告

    public WzAdParams() {
    }

    /**
     * Short form: fills only these six fields and leaves id, remarks, all card, URL and video
     * fields, ad_params and floor null.
     */
    public WzAdParams(String adAppid, String adType, String siteId, String codeId, String hadReward, String videoType) {
        this.adAppid = adAppid;
        this.adType = adType;
        this.siteId = siteId;
        this.codeId = codeId;
        this.hadReward = hadReward;
        this.videoType = videoType;
    }

    /**
     * Full form: fills every text field except ad_params, which still needs setParams; arguments
     * are stored by position, and because all are String the compiler cannot catch two swapped
     * neighbours such as cardTitle and cardDescribe.
     */
    public WzAdParams(String adAppid, String adType, String siteId, String codeId,
                      String id, String remarks, String hadReward, String videoType, String clickUrl,
                      String checkUrl, String cardIconUrl, String cardTitle, String cardDescribe,
                      String cardButtonName, String packagename, String videoUrl, String videoHash,
                      String videoMinShowSecond, String monitorType, String sub_icon_url,
                      String apkFileMd5) {
        this.adAppid = adAppid;
        this.adType = adType;
        this.siteId = siteId;
        this.codeId = codeId;
        this.id = id;
        this.remarks = remarks;
        this.hadReward = hadReward;
        this.videoType = videoType;
        this.clickUrl = clickUrl;
        this.checkUrl = checkUrl;
        this.cardIconUrl = cardIconUrl;
        this.cardTitle = cardTitle;
        this.cardDescribe = cardDescribe;
        this.cardButtonName = cardButtonName;
        this.packagename = packagename;
        this.videoUrl = videoUrl;
        this.videoHash = videoHash;
        this.videoMinShowSecond = videoMinShowSecond;
        this.monitorType = monitorType;
        this.sub_icon_url = sub_icon_url;
        this.apkFileMd5 = apkFileMd5;
    }

    public String getAdAppid() {
        return adAppid;
    }

    public void setAdAppid(String adAppid) {
        this.adAppid = adAppid;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getHadReward() {
        return hadReward;
    }

    public void setHadReward(String hadReward) {
        this.hadReward = hadReward;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getCheckUrl() {
        return checkUrl;
    }

    public void setCheckUrl(String checkUrl) {
        this.checkUrl = checkUrl;
    }

    public String getCardIconUrl() {
        return cardIconUrl;
    }

    public void setCardIconUrl(String cardIconUrl) {
        this.cardIconUrl = cardIconUrl;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public String getCardDescribe() {
        return cardDescribe;
    }

    public void setCardDescribe(String cardDescribe) {
        this.cardDescribe = cardDescribe;
    }

    public String getCardButtonName() {
        return cardButtonName;
    }

    public void setCardButtonName(String cardButtonName) {
        this.cardButtonName = cardButtonName;
    }

    /**
     * Spelt getPackagename, unlike getPackageName on the site entry's attributes, so any code
     * copying between the two types has to match these names by hand.
     */
    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoHash() {
        return videoHash;
    }

    public void setVideoHash(String videoHash) {
        this.videoHash = videoHash;
    }

    public String getVideoMinShowSecond() {
        return videoMinShowSecond;
    }

    public void setVideoMinShowSecond(String videoMinShowSecond) {
        this.videoMinShowSecond = videoMinShowSecond;
    }

    public String getApkFileMd5() {
        return apkFileMd5;
    }

    public void setApkFileMd5(String apkFileMd5) {
        this.apkFileMd5 = apkFileMd5;
    }

    public String getMonitorType() {
        return monitorType;
    }

    public void setMonitorType(String monitorType) {
        this.monitorType = monitorType;
    }

    public String getParams() {
        return ad_params;
    }

    public void setParams(String ad_params) {
        this.ad_params = ad_params;
    }

    /**
     * Backs the one snake_case field here, sub_icon_url, with a camel-case accessor.
     */
    public String getSubIconUrl() {
        return sub_icon_url;
    }

    public void setSubIconUrl(String sub_icon_url) {
        this.sub_icon_url = sub_icon_url;
    }

    @Override
    public String toString() {
        // Text fields are quoted and show null as 'null', toUseFloor prints as true or false, and
        // floor prints as null or as a nested WzAdParams{...}; a freshly built instance therefore
        // ends with toUseFloor=false, floor=null}.
        return "WzAdParams{" +
                "adAppid='" + adAppid + '\'' +
                ", adType='" + adType + '\'' +
                ", siteId='" + siteId + '\'' +
                ", codeId='" + codeId + '\'' +
                ", id='" + id + '\'' +
                ", remarks='" + remarks + '\'' +
                ", hadReward='" + hadReward + '\'' +
                ", videoType='" + videoType + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                ", checkUrl='" + checkUrl + '\'' +
                ", cardIconUrl='" + cardIconUrl + '\'' +
                ", cardTitle='" + cardTitle + '\'' +
                ", cardDescribe='" + cardDescribe + '\'' +
                ", cardButtonName='" + cardButtonName + '\'' +
                ", packagename='" + packagename + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoHash='" + videoHash + '\'' +
                ", videoMinShowSecond='" + videoMinShowSecond + '\'' +
                ", apkFileMd5='" + apkFileMd5 + '\'' +
                ", monitorType='" + monitorType + '\'' +
                ", sub_icon_url='" + sub_icon_url + '\'' +
                ", ad_params='" + ad_params + '\'' +
                ", toUseFloor=" + toUseFloor +
                ", floor=" + floor +
                '}';
    }

    public WzAdParams getFloor() {
        return floor;
    }

    /**
     * Stores the reference it is given, so later changes to the passed object show through this
     * object's floor.
     */
    public void setFloor(WzAdParams floor) {
        this.floor = floor;
    }
}
