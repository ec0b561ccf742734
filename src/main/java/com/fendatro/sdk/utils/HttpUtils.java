/*
 * Singleton that hands out one PostFormBuilder per endpoint. Each endpoint method first calls
 * BaseService.initDomain with BaseInfo.gContext, so the domains are filled from the manifest
 * before the URL is read. While gContext is still null, initDomain does nothing and the URL is
 * built from whatever domains are set.
 */
package com.fendatro.sdk.utils;

import com.fendatro.sdk.net.http.PostFormBuilder;
import com.fendatro.sdk.net.service.BaseService;
import com.fendatro.sdk.net.status.BaseInfo;

/**
 * Entry of every server call: each method starts a builder for one endpoint.
 */
public class HttpUtils {

    private static HttpUtils instance;

    /**
     * synchronized lets concurrent first calls share one instance.
     */
    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    private HttpUtils() {
    }

    /**
     * Each call returns a fresh builder, so no request state is shared between requests.
     */
    private PostFormBuilder post(String url) {
        return new PostFormBuilder(url);
    }

    /** The platform's "do" actions. */
    public PostFormBuilder postBASE_URL() {
        // After the first fill, initDomain returns at its first check because all seven domains
        // are set.
        BaseService.initDomain(BaseInfo.gContext);
        return post(BaseService.getURL_BASE());
    }

    public PostFormBuilder postERRORLOG_URL() {
        BaseService.initDomain(BaseInfo.gContext);
        return post(BaseService.getURL_ERRORLOG());
    }

    public PostFormBuilder postMEDIA_CREATE_ROLE_RULE() {
        BaseService.initDomain(BaseInfo.gContext);
        return post(BaseService.getURL_MEDIA_CREATE_ROLE_RULE());
    }

    public PostFormBuilder postMEDIA_LOGIN_RULE() {
        BaseService.initDomain(BaseInfo.gContext);
        return post(BaseService.getURL_MEDIA_LOGIN_RULE());
    }

    public PostFormBuilder postMEDIA_TUTORIAL_FINISH_RULE() {
        BaseService.initDomain(BaseInfo.gContext);
        return post(BaseService.getURL_MEDIA_TUTORIAL_FINISH_RULE());
    }

    public PostFormBuilder postMEDIA_UPDATE_LEVEL_RULE() {
        BaseService.initDomain(BaseInfo.gContext);
        return post(BaseService.getURL_MEDIA_UPDATE_LEVEL_RULE());
    }

    public PostFormBuilder postMEDIA_MEDIA_VIEW_CONTENT_RULE() {
        BaseService.initDomain(BaseInfo.gContext);
        return post(BaseService.getURL_MEDIA_VIEW_CONTENT_RULE());
    }
}
