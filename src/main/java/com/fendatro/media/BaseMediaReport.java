/*
 * Requests media reporting rules from the server for five game events: role creation, login,
 * tutorial finish, level up and content view. Each method posts the same three fields, ad_id,
 * media_app_id and media_app_name, to its own HttpUtils endpoint. The request is signed with the
 * common MD5 key, and the response goes to the caller's Callback. The class extends
 * LogReportAdapter but overrides none of its methods here.
 */
package com.fendatro.media;

import com.fendatro.logreport.LogReportAdapter;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.utils.HttpUtils;

/**
 * 媒体上报
 */

public class BaseMediaReport extends LogReportAdapter {


    /**
     * The result reaches the caller only through apiCallback; the method itself returns nothing.
     */
    public void getMediaCreateRoleRule(String ad_id,String media_app_id,
                                      String media_app_name,Callback apiCallback){
        HttpUtils.getInstance().postMEDIA_CREATE_ROLE_RULE()
                .addParams("ad_id",ad_id)
                .addParams("media_app_id", media_app_id)
                .addParams("media_app_name",media_app_name)
                .useCommMd5keyToSign().build().execute(apiCallback);
    }



    /**
     * Same request shape as the role-creation rule, sent to the login-rule endpoint.
     */
    public void getMediaLoginRule(String ad_id,String media_app_id,
                                       String media_app_name,Callback apiCallback){
        HttpUtils.getInstance().postMEDIA_LOGIN_RULE()
                .addParams("ad_id",ad_id)
                .addParams("media_app_id", media_app_id)
                .addParams("media_app_name",media_app_name)
                .useCommMd5keyToSign().build().execute(apiCallback);
    }


    public void getMediaTutorialFinishRule(String ad_id,String media_app_id,
                                  String media_app_name,Callback apiCallback){
        HttpUtils.getInstance().postMEDIA_TUTORIAL_FINISH_RULE()
                .addParams("ad_id",ad_id)
                .addParams("media_app_id", media_app_id)
                .addParams("media_app_name",media_app_name)
                .useCommMd5keyToSign().build().execute(apiCallback);
    }

    public void getMediaUpdateLevelRule(String ad_id,String media_app_id,
                                                    String media_app_name,Callback apiCallback){
        HttpUtils.getInstance().postMEDIA_UPDATE_LEVEL_RULE()
                .addParams("ad_id",ad_id)
                .addParams("media_app_id", media_app_id)
                .addParams("media_app_name",media_app_name)
                .useCommMd5keyToSign().build().execute(apiCallback);
    }


    /**
     * Same three fields as the other rule requests; only the endpoint differs.
     */
    public void getMediaViewContentRule(String ad_id,String media_app_id,
                                        String media_app_name,Callback apiCallback){
        HttpUtils.getInstance().postMEDIA_MEDIA_VIEW_CONTENT_RULE()
                .addParams("ad_id",ad_id)
                .addParams("media_app_id", media_app_id)
                .addParams("media_app_name",media_app_name)
                .useCommMd5keyToSign().build().execute(apiCallback);
    }
}
