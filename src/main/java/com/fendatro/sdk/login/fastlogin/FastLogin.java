/*
 * Static entry point that runs one-tap login through a new FastLoginImp.
 */
package com.fendatro.sdk.login.fastlogin;

import android.app.Activity;

public class FastLogin {
    public static void login(Activity ac){
        new FastLoginImp().login(ac);
    }

}
