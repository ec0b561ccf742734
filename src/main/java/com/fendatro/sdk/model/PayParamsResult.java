/*
 * Holds a reply made of an untyped list and one PayParamsResultInfo, a flat holder of 33 fields in
 * which every field except now is a String. Each accessor reads or writes its field directly.
 * Nothing here formats, converts, signs or checks a value, so a caller gets back exactly what was
 * set, and unset fields read as null (or 0 for now).
 */
package com.fendatro.sdk.model;

import java.util.List;

public class PayParamsResult extends BaseData {

    private PayParamsResultInfo info;
    /**
     * Has the same List<?> shape as in LoginReturn: elements read as Object and need a cast.
     */
    private List<?> lists;

    public PayParamsResultInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(PayParamsResultInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    /**
     * The fields fall into name groups: six dy* Strings, eleven mht* Strings and three applet*
     * Strings, beside general ones such as appId, sign, notifyUrl and token_id. The grouping
     * exists only in the names; the class treats every field alike.
     */
    public static class PayParamsResultInfo {

        private String appId;
        private String appletAppId;
        private String appletId;
        private String appletTokenId;
        private String consumerId;
        private String consumerName;
        private String dyappid;
        /**
         * dynoncestr and dytimestamp are Strings as well, so any numeric use of them needs a
         * conversion by the caller.
         */
        private String dynoncestr;
        private String dypackage;
        private String dypartnerid;
        private String dyprepayid;
        private String dytimestamp;
        private String htmStr;
        private String mhtCharset;
        private String mhtCurrencyType;
        /**
         * Is kept as a String, so a value such as "100" is not parsed here. Arithmetic needs an
         * explicit conversion, and Integer.parseInt would throw NumberFormatException on text such
         * as "1.00" or "abc".
         */
        private String mhtOrderAmt;
        private String mhtOrderDetail;
        private String mhtOrderName;
        private String mhtOrderNo;
        /**
         * mhtOrderStartTime and mhtOrderTimeOut are Strings with no format imposed, so the code
         * that sets them and the code that reads them must agree on one.
         */
        private String mhtOrderStartTime;
        private String mhtOrderTimeOut;
        private String mhtOrderType;
        private String mhtReserved;
        private String mhtSubAppId;
        private String mll;
        private String notifyUrl;
        /**
         * Is the only int field. It reads 0 when never set, while every other field reads null, so
         * an unset value has to be detected differently for this one.
         */
        private int now;
        private String oi;
        private String payChannelType;
        /**
         * Its accessors are named getsU and setsU, keeping the field's lowercase first letter, so
         * any lookup by accessor name must use that exact spelling.
         */
        private String sU;
        /**
         * Is stored as received. This class neither computes nor verifies it, so changing another
         * field afterwards leaves it as it was.
         */
        private String sign;
        /**
         * Keeps the snake-case spelling, and its accessors getToken_id and setToken_id keep the
         * underscore too, unlike the camel-case names around it.
         */
        private String token_id;
        private String ymStr;

        public String getAppId() {
            return appId;
        }

        public String getAppletAppId() {
            return appletAppId;
        }

        public String getAppletId() {
            return appletId;
        }

        public String getAppletTokenId() {
            return appletTokenId;
        }

        public String getConsumerId() {
            return consumerId;
        }

        public String getConsumerName() {
            return consumerName;
        }

        public String getDyappid() {
            return dyappid;
        }

        public String getDynoncestr() {
            return dynoncestr;
        }

        public String getDypackage() {
            return dypackage;
        }

        public String getDypartnerid() {
            return dypartnerid;
        }

        public String getDyprepayid() {
            return dyprepayid;
        }

        public String getDytimestamp() {
            return dytimestamp;
        }

        public String getHtmStr() {
            return htmStr;
        }

        public String getMhtCharset() {
            return mhtCharset;
        }

        public String getMhtCurrencyType() {
            return mhtCurrencyType;
        }

        public String getMhtOrderAmt() {
            return mhtOrderAmt;
        }

        public String getMhtOrderDetail() {
            return mhtOrderDetail;
        }

        public String getMhtOrderName() {
            return mhtOrderName;
        }

        public String getMhtOrderNo() {
            return mhtOrderNo;
        }

        public String getMhtOrderStartTime() {
            return mhtOrderStartTime;
        }

        public String getMhtOrderTimeOut() {
            return mhtOrderTimeOut;
        }

        public String getMhtOrderType() {
            return mhtOrderType;
        }

        public String getMhtReserved() {
            return mhtReserved;
        }

        public String getMhtSubAppId() {
            return mhtSubAppId;
        }

        public String getMll() {
            return mll;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public int getNow() {
            return now;
        }

        public String getOi() {
            return oi;
        }

        public String getPayChannelType() {
            return payChannelType;
        }

        public String getSign() {
            return sign;
        }

        public String getToken_id() {
            return token_id;
        }

        public String getYmStr() {
            return ymStr;
        }

        /**
         * Returns sU unchanged and is named to match that field exactly.
         */
        public String getsU() {
            return sU;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppletAppId(String appletAppId) {
            this.appletAppId = appletAppId;
        }

        public void setAppletId(String appletId) {
            this.appletId = appletId;
        }

        public void setAppletTokenId(String appletTokenId) {
            this.appletTokenId = appletTokenId;
        }

        public void setConsumerId(String consumerId) {
            this.consumerId = consumerId;
        }

        public void setConsumerName(String consumerName) {
            this.consumerName = consumerName;
        }

        public void setDyappid(String dyappid) {
            this.dyappid = dyappid;
        }

        public void setDynoncestr(String dynoncestr) {
            this.dynoncestr = dynoncestr;
        }

        public void setDypackage(String dypackage) {
            this.dypackage = dypackage;
        }

        public void setDypartnerid(String dypartnerid) {
            this.dypartnerid = dypartnerid;
        }

        public void setDyprepayid(String dyprepayid) {
            this.dyprepayid = dyprepayid;
        }

        public void setDytimestamp(String dytimestamp) {
            this.dytimestamp = dytimestamp;
        }

        public void setHtmStr(String htmStr) {
            this.htmStr = htmStr;
        }

        public void setMhtCharset(String mhtCharset) {
            this.mhtCharset = mhtCharset;
        }

        public void setMhtCurrencyType(String mhtCurrencyType) {
            this.mhtCurrencyType = mhtCurrencyType;
        }

        public void setMhtOrderAmt(String mhtOrderAmt) {
            this.mhtOrderAmt = mhtOrderAmt;
        }

        public void setMhtOrderDetail(String mhtOrderDetail) {
            this.mhtOrderDetail = mhtOrderDetail;
        }

        public void setMhtOrderName(String mhtOrderName) {
            this.mhtOrderName = mhtOrderName;
        }

        public void setMhtOrderNo(String mhtOrderNo) {
            this.mhtOrderNo = mhtOrderNo;
        }

        public void setMhtOrderStartTime(String mhtOrderStartTime) {
            this.mhtOrderStartTime = mhtOrderStartTime;
        }

        public void setMhtOrderTimeOut(String mhtOrderTimeOut) {
            this.mhtOrderTimeOut = mhtOrderTimeOut;
        }

        public void setMhtOrderType(String mhtOrderType) {
            this.mhtOrderType = mhtOrderType;
        }

        public void setMhtReserved(String mhtReserved) {
            this.mhtReserved = mhtReserved;
        }

        public void setMhtSubAppId(String mhtSubAppId) {
            this.mhtSubAppId = mhtSubAppId;
        }

        public void setMll(String mll) {
            this.mll = mll;
        }

        public void setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
        }

        public void setNow(int now) {
            this.now = now;
        }

        public void setOi(String oi) {
            this.oi = oi;
        }

        public void setPayChannelType(String payChannelType) {
            this.payChannelType = payChannelType;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setToken_id(String token_id) {
            this.token_id = token_id;
        }

        public void setYmStr(String ymStr) {
            this.ymStr = ymStr;
        }

        /**
         * Overwrites the previous sU, like every setter here, and returns nothing.
         */
        public void setsU(String sU) {
            this.sU = sU;
        }
    }
}
