/*
 * Keeps ad parameter entries in lists, one list per platform key, plus a switcher that names the
 * active key. Adding partner or own params appends to that key's list and switches to it, so the
 * most recent add decides which list the index getters read. Each index getter fetches the entry
 * at a position in the active list and returns one of its fields, or an empty string when that
 * element is null. showedAdParam holds a single entry apart from the lists.
 */
package com.fendatro.advert.common.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdParamsHolder {
/**
 * Lists are keyed by platform name, with fendatroAdOwn as the key for own ads. The index-based
 * getters below read positions in the list of the active key (switcher).
 */
private Map<String, List<WzAdParams>> adParamsBus = new HashMap<>();
/**
 * Must be set through setAdOwnParams, setPartnerParams, setAdPlatform or setAdToAdOwn before
 * isAdOwn or isParter, because both call equals on it.
 */
private String switcher;
/**
 * Map key for own-ad entries, and the value isAdOwn compares switcher against.
 */
public static String fendatroAdOwn = "fendatro_ad_own";
private WzAdParams showedAdParam;
    /**
     * 是否是直接加载，一个模块只加载一套广告
     * @param wzAdParams
     */
    public void setToUseFloor(WzAdParams wzAdParams, boolean isToUseFloor){
        // The flag is kept on the entry itself, so it travels with that WzAdParams rather than
        // with the holder.
        wzAdParams.setToUseFloor(isToUseFloor);
    }
    public boolean getToUseFloor(WzAdParams wzAdParams){
        // A null entry counts as not using the floor.
        if (wzAdParams==null){
            return false;
        }
        return wzAdParams.isToUseFloor();
    }

    /**
     * 获取代码位
     * @param index 标识
     * @return 代码位
     */
    public String getCodeId(int index) {
        String codeId = "";
        // The index points into the active list. After setPartnerParams("a", p1) and then
        // setAdOwnParams(o1), getCodeId(0) reads o1, because the own-ad add switched the key. An
        // index outside the list throws IndexOutOfBoundsException, and only a null element gives
        // the empty default.
        WzAdParams wzAdParams = getAdparams().get(index);
        if (wzAdParams!=null){
            codeId =wzAdParams.getCodeId();
        }
        return codeId;
    }

    public String getAdPlatform() {
        return this.switcher;
    }

    public void setAdOwnParams(WzAdParams adOwnParams) {
        List<WzAdParams> wzAdParamsList = adParamsBus.get(fendatroAdOwn);
        // Creates the list on first use; later adds append to the same list object.
        if (wzAdParamsList == null) {
            wzAdParamsList = new ArrayList<>();
        }
        wzAdParamsList.add(adOwnParams);
        adParamsBus.put(fendatroAdOwn, wzAdParamsList);
        // Switches to own ads, so later index reads go to this list.
        setAdToAdOwn();
    }

    public void setPartnerParams(String platform, WzAdParams partnerParams) {
        List<WzAdParams> wzAdParamsList = adParamsBus.get(platform);
        if (wzAdParamsList == null) {
            wzAdParamsList = new ArrayList<>();
        }
        wzAdParamsList.add(partnerParams);
        adParamsBus.put(platform, wzAdParamsList);
        // Each partner add makes that platform active, replacing any earlier own-ad or partner
        // selection.
        setAdPlatform(platform);
    }

    public void setAdPlatform(String platform) {
        this.switcher = platform;
    }

    public void setAdToAdOwn() {
        this.switcher = fendatroAdOwn;

    }

    public List<WzAdParams> getAdparams() {
        // Returns null when the active key has no list, for example after initEmptyAdParams or
        // before anything is added.
        return adParamsBus.get(switcher);
    }
    public List<WzAdParams> getAdOwnParams() {
        return adParamsBus.get(fendatroAdOwn);
    }
    public boolean isAdOwn() {
        if (this.switcher.equals(fendatroAdOwn)) {
            return true;
        } else {
            return false;
        }
    }
    public boolean isParter(){
        // The exact opposite of isAdOwn: any active key other than fendatroAdOwn counts as a
        // partner.
        if (switcher.equals(fendatroAdOwn)) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isEmpty() {
        // Counts platform keys, not entries, so one key whose list holds anything makes this
        // false.
        if (adParamsBus.size() < 1) {
            return true;
        }
        return false;
    }

    /**
     * 地址
     * @param index
     * @return
     */
    public String getClickUrl(int index) {
        String clickUrl = "";
        WzAdParams wzAdParams = getAdparams().get(index);
        if (wzAdParams!=null){
            clickUrl =wzAdParams.getClickUrl();
        }
        return clickUrl;
    }
    /**
     * 视频地址hash
     * @param index
     * @return
     */
    public String getVideoHash(int index) {
        String videoHash = "";
        WzAdParams wzAdParams = getAdparams().get(index);
        if (wzAdParams!=null){
            videoHash =wzAdParams.getVideoHash();
        }
        return videoHash;
    }

    /**
     * 视频地址
     * @param index
     * @return
     */
    public String getVideoUrl(int index) {
        String videoURL = "";
        WzAdParams wzAdParams = getAdparams().get(index);
        if (wzAdParams!=null){
            videoURL =wzAdParams.getVideoUrl();
        }
        return videoURL;
    }

    //视频类型
    public String getVideoType(int index) {
        String type = "";
        WzAdParams wzAdParams = getAdparams().get(index);
        if (wzAdParams!=null){
            type =wzAdParams.getVideoType();
        }
        return type;
    }

    /**
     * 最小观看时长 目前用于检测上一个界面返回该界面，是否继续上一次设置的倒计时时间
     * @param index
     * @return
     */
    public String getVideoMinShowSecond(int index) {
        String minSecond = "";
        // Returned as the stored String; nothing here parses it into a number.
        WzAdParams wzAdParams = getAdparams().get(index);
        if (wzAdParams!=null){
            minSecond =wzAdParams.getVideoMinShowSecond();
        }
        return minSecond;
    }
    /**
     * ids
     * @param index
     * @return
     */
    public String getSiteId(int index) {
        String siteId = "";
        WzAdParams wzAdParams = getAdparams().get(index);
        if (wzAdParams!=null){
            siteId =wzAdParams.getSiteId();
        }
        return siteId;
    }



    /**
     * 是否给奖励
     * @param index
     * @return
     */
    public String getHadReward(int index) {
        String hadReward = "";
        WzAdParams wzAdParams = getAdparams().get(index);
        if (wzAdParams!=null){
            hadReward =wzAdParams.getHadReward();
        }
        return hadReward;
    }
    /**
     * 是否检测安装
     * @param index
     * @return
     */
    public String getCheckUrl(int index) {
        String checkUrl = "";
        WzAdParams wzAdParams = getAdparams().get(index);
        if (wzAdParams!=null){
            checkUrl =wzAdParams.getCheckUrl();
        }
        return checkUrl;
    }

    public void initEmptyAdParams(){
        // Empties every list but leaves switcher and showedAdParam unchanged, so getAdparams then
        // returns null for the old key.
        this.adParamsBus.clear();
    }

    public String getAdAppid(int index) {
        String appid = "";
        WzAdParams wzAdParams = getAdparams().get(index);
        if (wzAdParams!=null){
            appid =wzAdParams.getAdAppid();
        }
        return appid;
    }

    public String getRemarks(int index) {
        String remarks = "";
        WzAdParams wzAdParams = getAdparams().get(index);
        if (wzAdParams!=null){
            remarks =wzAdParams.getRemarks();
        }
        return remarks;
    }

    //获取banner下面的小卡片的icon
    public String getCardIconUrl(int index){
        String iconUrl = "";
        WzAdParams wzAdParams = getAdparams().get(index);
        if (wzAdParams!=null){
            iconUrl =wzAdParams.getCardIconUrl();
        }
        return iconUrl;
    }
    //获取banner下面的小卡片的title
    public String getCardTitle(int index){
        String cardTitle = "";
        WzAdParams wzAdParams = getAdparams().get(index);
        if (wzAdParams!=null){
            cardTitle =wzAdParams.getCardTitle();
        }
        return cardTitle;
    }
    //获取Banner下面的小卡片的description
    public String getCardDescribe(int index){
        String cardDescribe = "";
        WzAdParams wzAdParams = getAdparams().get(index);
        if (wzAdParams!=null){
            cardDescribe =wzAdParams.getCardDescribe();
        }
        return cardDescribe;
    }
    //获取Banner下面的小卡片的button
    public String getCardButtonName(int index){
        String cardButtonName = "";
        WzAdParams wzAdParams = getAdparams().get(index);
        if (wzAdParams!=null){
            cardButtonName =wzAdParams.getCardButtonName();
        }
        return cardButtonName;
    }

    public String getAdType(int index) {
        String adType = "";
        WzAdParams wzAdParams = getAdparams().get(index);
        if (wzAdParams!=null){
            adType =wzAdParams.getAdType();
        }
        return adType;
    }

    /**
     * Set independently of the lists and the switcher; nothing here checks that the entry belongs
     * to the active list.
     */
    public void setShowedAdParam(WzAdParams showedAdParam) {
        this.showedAdParam = showedAdParam;
    }

    public WzAdParams getShowedAdParam() {
        return showedAdParam;
    }
}
