/*
 * Holds the server domains as static fields and builds each endpoint URL by appending a fixed path
 * to one of them. initDomain has to run before a getURL_ method is used, because each URL is plain
 * concatenation of the field's current value; HttpUtils calls it before building each request. The
 * seven DOMAIN_ lists are handed out live by their getters, so changes made by any caller are
 * shared process-wide.
 */
package com.fendatro.sdk.net.service;

import android.content.Context;

import com.fendatro.sdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The server domains in use and the ones collected for failover. They start from the manifest
 * setting FENDATRO_DOMAIN; DoMain switches them to the domains the server hands out.
 */
public class BaseService {

    /**
     * Current domain per service; null until initDomain or another writer sets it.
     */
    public static String COMMON_DOMAIN_FACE;
    public static String COMMON_DOMAIN_ADNOTIFY;
    public static String COMMON_DOMAIN_BDLOGS;
    public static String COMMON_DOMAIN_IMAGE;
    public static String COMMON_DOMAIN_POSTER;
    public static String COMMON_DOMAIN_IPV4;
    public static String COMMON_DOMAIN_IPV6;

    /**
     * Nothing in this class adds to these lists, and each getter returns the list itself, not a
     * copy.
     */
    private static List<String> DOMAIN_FACES = new ArrayList<>();
    private static List<String> DOMAIN_ADNOTIFYS = new ArrayList<>();
    private static List<String> DOMAIN_BDLOGSS = new ArrayList<>();
    private static List<String> DOMAIN_IMAGES = new ArrayList<>();
    private static List<String> DOMAIN_POSTERS = new ArrayList<>();
    private static List<String> DOMAIN_IPV4S = new ArrayList<>();
    private static List<String> DOMAIN_IPV6S = new ArrayList<>();

    /**
     * Fills every domain still null from the meta-data FENDATRO_DOMAIN; a domain already set
     * (by DoMain or a test) is kept. HttpUtils calls it before each request.
     */
    public static void initDomain(Context context) {
        // Returns early when there is no context to read meta-data from, or when all seven domains
        // are already set, so the package manager is queried only while some domain is still null.
        if (context == null || (COMMON_DOMAIN_FACE != null && COMMON_DOMAIN_ADNOTIFY != null
                && COMMON_DOMAIN_BDLOGS != null && COMMON_DOMAIN_IMAGE != null && COMMON_DOMAIN_POSTER != null
                && COMMON_DOMAIN_IPV4 != null && COMMON_DOMAIN_IPV6 != null)) {
            return;
        }
        // getStringFromMateData returns "" when the key is absent, so without FENDATRO_DOMAIN
        // every unset domain becomes "" and getURL_BASE then returns just "/api/index.php".
        String domain = CommonUtils.getStringFromMateData(context, "FENDATRO_DOMAIN");
        if (COMMON_DOMAIN_FACE == null) COMMON_DOMAIN_FACE = domain;
        if (COMMON_DOMAIN_ADNOTIFY == null) COMMON_DOMAIN_ADNOTIFY = domain;
        if (COMMON_DOMAIN_BDLOGS == null) COMMON_DOMAIN_BDLOGS = domain;
        if (COMMON_DOMAIN_IMAGE == null) COMMON_DOMAIN_IMAGE = domain;
        if (COMMON_DOMAIN_POSTER == null) COMMON_DOMAIN_POSTER = domain;
        if (COMMON_DOMAIN_IPV4 == null) COMMON_DOMAIN_IPV4 = domain;
        if (COMMON_DOMAIN_IPV6 == null) COMMON_DOMAIN_IPV6 = domain;
    }

    public static List<String> getDOMAIN_FACES() {
        return DOMAIN_FACES;
    }

    public static List<String> getDOMAIN_ADNOTIFYS() {
        return DOMAIN_ADNOTIFYS;
    }

    public static List<String> getDOMAIN_BDLOGSS() {
        return DOMAIN_BDLOGSS;
    }

    public static List<String> getDOMAIN_IMAGES() {
        return DOMAIN_IMAGES;
    }

    public static List<String> getDOMAIN_POSTERS() {
        return DOMAIN_POSTERS;
    }

    public static List<String> getDOMAIN_IPV4S() {
        return DOMAIN_IPV4S;
    }

    public static List<String> getDOMAIN_IPV6S() {
        return DOMAIN_IPV6S;
    }

    /** Every "do" action of the platform. */
    public static String getURL_BASE() {
        return COMMON_DOMAIN_FACE + "/api/index.php";
    }

    /** Error reports (LogReportUtils). */
    public static String getURL_ERRORLOG() {
        return COMMON_DOMAIN_BDLOGS + "/sdk/error_log";
    }

    /** Media report rules (BaseMediaReport). */
    public static String getURL_MEDIA_CREATE_ROLE_RULE() {
        // The five media rule URLs share COMMON_DOMAIN_ADNOTIFY and differ only in their path.
        return COMMON_DOMAIN_ADNOTIFY + "/media/create_role_rule";
    }

    public static String getURL_MEDIA_LOGIN_RULE() {
        return COMMON_DOMAIN_ADNOTIFY + "/media/login_rule";
    }

    public static String getURL_MEDIA_TUTORIAL_FINISH_RULE() {
        return COMMON_DOMAIN_ADNOTIFY + "/media/tutorial_finish_rule";
    }

    public static String getURL_MEDIA_UPDATE_LEVEL_RULE() {
        return COMMON_DOMAIN_ADNOTIFY + "/media/update_level_rule";
    }

    public static String getURL_MEDIA_VIEW_CONTENT_RULE() {
        return COMMON_DOMAIN_ADNOTIFY + "/media/view_content_rule";
    }
}
