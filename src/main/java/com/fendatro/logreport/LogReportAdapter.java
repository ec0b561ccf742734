package com.fendatro.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fendatro.PayParams;
import com.fendatro.UserExtraData;
import com.fendatro.sdk.model.LoginReturn;

import java.util.Map;

/**
 * 上报 sdk 的 adapter 基类. LogReportUtils 和 MediaReportUtils 按类名反射加载子类, 把各类上报转给它;
 * 子类只重写自己关心的事件, 其余为空实现.
 */
public abstract class LogReportAdapter {

    public void initLogReport(Context context) {
    }

    public void setDataCallback(IReportObserver callBack) {
    }

    public void setDataObeject(Object object) {
    }

    public void setData(Map<String, Object> dataMap) {
    }

    public void retSetUrl() {
    }

    public void onLine() {
    }

    public String getAd_ID() {
        return "";
    }

    public String getMedia_app_id() {
        return "";
    }

    public void onCreateReport(Context context) {
    }

    public void onRegisterReport(Activity activity, LoginReturn loginReturn, String... args) {
    }

    public void onRegisterErrorReport(int type, String msg, String... args) {
    }

    public void onLoginReport(Activity activity, LoginReturn loginReturn, String... args) {
    }

    public void onLogoutReport() {
    }

    public void onGetOrderReport(PayParams params) {
    }

    public void onPayReport(PayParams params, String userId, boolean result) {
    }

    public void onPayEmulatedReport(PayParams params, String userId, boolean result) {
    }

    public void submitExtendData(Activity activity, UserExtraData extraData) {
    }

    public void onEventReport(Object event) {
    }

    public void onReportInterval(String key, Object... values) {
    }

    public void onReportRightNow(String key, Object... values) {
    }

    public void onNewIntentReport(Intent intent) {
    }

    public void onPauseReport(Activity activity) {
    }

    public void onStopReport(Activity activity) {
    }

    public void onResumeReport(Activity activity) {
    }

    public void onRestartReport(Activity activity) {
    }

    public void onRetainReport(Context context) {
    }

    public void onSaveInstanceStateReport(Bundle outState) {
    }

    public void onRequestPermissionResultReport(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onDestroyReport(Activity activity) {
    }

    public void onConfigurationChangedReport(Configuration newConfig) {
    }

    public void onExitResult() {
    }
}
