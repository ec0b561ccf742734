package com.fendatro.reporter;

import com.fendatro.reporter.util.UrlConfig;

import java.util.concurrent.TimeUnit;

/**
 * The reporter's settings. Built once at init; the times and switches are then changed by the
 * heartbeat answers and LogReportSDK.setData while the worker thread reads them.
 */
public class ReportAssemble {

    private final boolean debug;
    private final boolean skipMemoryCache;
    private volatile UrlConfig urlConfig;

    private volatile long sessionTime = TimeUnit.SECONDS.toMillis(60);
    private volatile boolean useHeart = true;
    private volatile boolean useMsg = true;
    private volatile boolean useCustom = true;
    private volatile long customerAndMsgCenterTime = TimeUnit.SECONDS.toMillis(60);
    private volatile long appsInfoTime = 0;
    private final boolean justUseHeart = true;
    private final long justOnLineTime = TimeUnit.SECONDS.toMillis(60);

    private ReportAssemble(Builder builder) {
        debug = builder.debug;
        skipMemoryCache = builder.skipMemoryCache;
        urlConfig = builder.urlConfig;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * True: an interval report is pushed at once instead of waiting in memory for others.
     */
    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public UrlConfig getUrlConfig() {
        return urlConfig;
    }

    public void setUrlConfig(UrlConfig urlConfig) {
        this.urlConfig = urlConfig;
    }

    /**
     * Heartbeat period in ms.
     */
    public long getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(long sessionTime) {
        this.sessionTime = sessionTime;
    }

    public boolean useHeart() {
        return useHeart;
    }

    public void setUseheart(boolean useHeart) {
        this.useHeart = useHeart;
    }

    public boolean isUseMsg() {
        return useMsg;
    }

    public void setUseMsg(boolean useMsg) {
        this.useMsg = useMsg;
    }

    public boolean isUseCustom() {
        return useCustom;
    }

    public void setUseCustom(boolean useCustom) {
        this.useCustom = useCustom;
    }

    public long getCustomerAndMsgCenterTime() {
        return customerAndMsgCenterTime;
    }

    public void setCustomerAndMsgCenterTime(long customerAndMsgCenterTime) {
        this.customerAndMsgCenterTime = customerAndMsgCenterTime;
    }

    /**
     * The server's appsInfo_time: the delay in ms after login before the app list is sent.
     */
    public long getAppsInfoAfterLoginTime() {
        return appsInfoTime;
    }

    public void setAppsInfoInternalTime(long appsInfoTime) {
        this.appsInfoTime = appsInfoTime;
    }

    public boolean isJustUseHeart() {
        return justUseHeart;
    }

    public long getJustOnLineTime() {
        return justOnLineTime;
    }

    public static class Builder {
        private boolean debug;
        private boolean skipMemoryCache;
        private UrlConfig urlConfig;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder skipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        public Builder setUrlConfig(UrlConfig urlConfig) {
            this.urlConfig = urlConfig;
            return this;
        }

        public ReportAssemble build() {
            return new ReportAssemble(this);
        }
    }
}
