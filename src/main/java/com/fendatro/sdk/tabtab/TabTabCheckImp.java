/*
 * Forwards to TabTabApi: init registers an adapter that passes login results on to the SDK's own
 * callback interface, and login and update call the instance from TabTabApi.getInstance().
 */
package com.fendatro.sdk.tabtab;

import android.app.Activity;

import com.fendatro.tabtab.TabTabApi;
import com.fendatro.tabtab.TabTabApiCallback;
import com.fendatro.tabtab.projo.TabTabResp;

public class TabTabCheckImp {
    /**
     * Synchronized on the class so two callers cannot initialize at once; callback is called
     * directly and must not be null.
     */
    public static synchronized void init(Activity context, String ClientId, String Token,final TabTabCheckUtil.TabTabApiCallback callback){
        TabTabApi.initialize(context,ClientId,Token,new TabTabApiCallback() {
            @Override
            public void onLoginFail() {
                callback.onLoginFail();
            }

            @Override
            public void onLoginSuccess(TabTabResp tabTabResp) {
                callback.onLoginSuccess(tabTabResp);
            }
        });
    }
    public static void login(Activity activity){
        TabTabApi.getInstance().login(activity);
    }
    public static void update(Activity activity){
        TabTabApi.getInstance().update(activity);
    }
}
