package com.fendatro.reporter.util;

/**
 * Where the reporter sends: heartbeats, custom data / message center, and the upload log (event
 * reports and the installed-app list). Each address is the base followed by its path.
 */
public class UrlConfig {

    private String heartUrl;
    private String customUrl;
    private String upLogUrl;

    public static UrlConfig createUriConfig(String baseUrl, String heartUrl, String customUrl, String upLogUrl) {
        UrlConfig config = new UrlConfig();
        config.heartUrl = baseUrl + heartUrl;
        config.customUrl = baseUrl + customUrl;
        config.upLogUrl = baseUrl + upLogUrl;
        return config;
    }

    public String getHeartUrl() {
        return heartUrl;
    }

    public String getCustomUrl() {
        return customUrl;
    }

    public String getUpLogUrl() {
        return upLogUrl;
    }
}
