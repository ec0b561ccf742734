package com.fendatro.sdk.utils;

import android.content.Context;

/**
 * 投放媒体判断: manifest 的 FENDATRO_MEDIA 指明包的投放媒体
 */
public class MediaUtils {

    /** 是否今日头条 (巨量) 投放包: FENDATRO_MEDIA 为 "jrtt" */
    public static boolean isJrtt(Context context) {
        return "jrtt".equalsIgnoreCase(CommonUtils.getStringFromMateData(context, "FENDATRO_MEDIA"));
    }
}
