/*
 * Static holder of the application context: getContext returns null until init has run, and init
 * needs a non-null argument.
 */
package com.fendatro.advert.common;

import android.content.Context;

/**
 * 广告模块使用的应用上下文
 */
public class ContextHolder {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
