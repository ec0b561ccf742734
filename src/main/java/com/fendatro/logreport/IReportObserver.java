package com.fendatro.logreport;

import android.app.Activity;

import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;

/**
 * 上报 adapter 把心跳推送交回 LogReportUtils 的回调
 */
public interface IReportObserver {
    void onDataBack(Activity activity, HeartCallbackWraper wraper);

    void onJustOnline();
}
