/*
 * Maps HTTP status codes 401, 403, 404 and 405 to localized strings found by resource name through
 * RUtils; any other code yields an empty string.
 */
package com.fendatro.sdk.net.http;

import android.app.Application;

import com.fendatro.SDK;
import com.fendatro.sdk.utils.RUtils;

public class CodeAssistor {

    public static CodeAssistor build() {
        return new CodeAssistor();
    }

    public String transfer(int code) {
        Application context = SDK.getInstance().application;
        int resId = 0;
        String errorMsg = "";
        switch (code) {
            case 401:
                resId = RUtils.addRInfo("string", "fendatro_callcode_401");
                break;
            case 403:
                resId = RUtils.addRInfo("string", "fendatro_callcode_403");
                break;
            case 404:
                resId = RUtils.addRInfo("string", "fendatro_callcode_404");
                break;
            case 405:
                resId = RUtils.addRInfo("string", "fendatro_callcode_405");
                break;
        }

        // resId stays 0 for unlisted codes, so getString is skipped and "" is returned.
        if (resId != 0) {
            errorMsg = context.getString(resId);
        }

        return errorMsg;
    }


}
