/*
 * Read-only progress snapshot posted on EventBus, holding the url, a percent, a status code and
 * downloaded and total byte counts.
 */
package com.fendatro.sdk.versionupdates.bean;

/**
 * 下载进度, 通过 EventBus 发给下载弹框
 */
public class DownLoadBean {

    private String url;
    private int updateProgress;
    private int status;
    private long downloadBytes;
    private long totalBytes;

    public DownLoadBean(String url, int updateProgress, int status) {
        this.url = url;
        this.updateProgress = updateProgress;
        this.status = status;
    }

    /**
     * Chains to the three-argument constructor; when that one is used alone, both byte counts stay
     * 0.
     */
    public DownLoadBean(String url, int updateProgress, int status, long downloadBytes, long totalBytes) {
        this(url, updateProgress, status);
        this.downloadBytes = downloadBytes;
        this.totalBytes = totalBytes;
    }

    public int getUpdateProgress() {
        return updateProgress;
    }

    public int getStatus() {
        return status;
    }

    public long getDownloadBytes() {
        return downloadBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }
}
