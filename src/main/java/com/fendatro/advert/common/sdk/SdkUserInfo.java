/*
 * A mutable holder of user, channel, network and SDK identifiers, reached through provide(). Every
 * field starts null except the ad-library version string. Setters assign values without checks,
 * and getters return them as stored. MacroGolbalParameters copies most of these in its
 * constructor, so they must be set before it is first built to appear in its map.
 */
package com.fendatro.advert.common.sdk;

public class SdkUserInfo {
    /**
     * of() builds the instance that provide() returns through the Singleton's create().
     */
    private static Singleton<SdkUserInfo> instance = new Singleton<SdkUserInfo>(){
        @Override
        public SdkUserInfo of() {
            return new SdkUserInfo();
        }
    };
    //sdk version
    private String sdk_version;
    private String s_info;
    //wzadward version
    private String mWzAdwardVersion = "2.2.4";
    private String transfer_type;
    private String agentId;
    private String pack_agent_id;
    private String pack_site_id;
    private String media_site_id;
    private String sdk_version_code;
    private String siteId;
    private String ipv4;
    private String ipv6;
    private String userId;
    private String userName;
    private String mOaid;
    private String traceId;
    private String phpsessid;

    public static SdkUserInfo provide(){
        return instance.create();
    }

    public String getAgentId() {
        return agentId;
    }

    public String getIpv4() {
        return ipv4;
    }

    public String getIpv6() {
        return ipv6;
    }

    /**
     * MacroGolbalParameters stores this under __MEDIA_SITE_BRAND__.
     */
    public String getMedia_site_id() {
        return media_site_id;
    }

    public String getPack_agent_id() {
        return pack_agent_id;
    }

    public String getPack_site_id() {
        return pack_site_id;
    }

    public String getPhpsessid() {
        return phpsessid;
    }

    public String getS_info() {
        return s_info;
    }

    public String getSdk_version() {
        return sdk_version;
    }

    public String getSdk_version_code() {
        return sdk_version_code;
    }

    public String getSiteId() {
        return siteId;
    }

    /**
     * MacroGolbalParameters stores this under the key __TRANCE_ID__, spelled as written there.
     */
    public String getTraceId() {
        return traceId;
    }

    public String getTransfer_type() {
        return transfer_type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * 获取oaid设备号.
     *
     * @return String
     */
    public String getmOaid() {
        return mOaid;
    }

    /**
     * 返回广告SDK版本.
     *
     * @return String
     */
    public String getmWzAdwardVersion() {
        return mWzAdwardVersion;
    }

    /**
     * Like every setter here, this accepts null or empty values. A null reaches the macro map as a
     * null value under the matching key.
     */
    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setIpv4(String ipv4) {
        this.ipv4 = ipv4;
    }

    public void setIpv6(String ipv6) {
        this.ipv6 = ipv6;
    }

    public void setMedia_site_id(String media_site_id) {
        this.media_site_id = media_site_id;
    }

    public void setPack_agent_id(String pack_agent_id) {
        this.pack_agent_id = pack_agent_id;
    }

    public void setPack_site_id(String pack_site_id) {
        this.pack_site_id = pack_site_id;
    }

    public void setPhpsessid(String phpsessid) {
        this.phpsessid = phpsessid;
    }

    public void setS_info(String s_info) {
        this.s_info = s_info;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public void setSdk_version_code(String sdk_version_code) {
        this.sdk_version_code = sdk_version_code;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setTransfer_type(String transfer_type) {
        this.transfer_type = transfer_type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Feeds __OAID__ in MacroGolbalParameters.
     */
    public void setmOaid(String mOaid) {
        this.mOaid = mOaid;
    }



}
