package com.fendatro.tabtab;

import com.fendatro.tabtab.projo.TabTabResp;

/**
 * Stand-in for the TabTab sign-in SDK's login callback (see TabTabApi).
 */
public interface TabTabApiCallback {
    void onLoginFail();

    void onLoginSuccess(TabTabResp tabTabResp);
}
