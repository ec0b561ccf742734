/*
 * Contract for reporting business events. An implementation is initialised with a Context and then
 * receives one call per event, such as registration, login, logout, order, payment or role data.
 * Each call carries the SDK model for that event (LoginReturn, PayParams, UserExtraData) or, for
 * errors, raw text with the request URL and its parameters. Two getters expose string identifiers.
 */
package com.fendatro.base.report;

import android.app.Activity;
import android.content.Context;

import com.fendatro.PayParams;
import com.fendatro.UserExtraData;
import com.fendatro.sdk.model.LoginReturn;

import java.util.Objects;

/**
 * 业务上报: 注册, 登录, 支付, 角色, 错误
 */
public interface IReportBunisess {
    void initLogReport(Context context);

    /**
     * The trailing String... lets callers pass zero or more extra values without changing the
     * signature.
     */
    void onRegisterSuccReport(Activity activity, LoginReturn loginReturn, String... args);

    void onRegisterErrorReport(int type, String msg, String... args);

    void onLoginReport(Activity activity, LoginReturn loginReturn, String... args);

    void onLoginErrorReport(String msg, String url, String params);

    void onLogoutReport();

    void onPayReport(PayParams payParams, String userId, boolean result);

    void onPayReportEmulate(PayParams payParams, String userId, boolean result);

    void getOrderReport(PayParams payParams);

    void doPayErrorReport(String msg, String url, String params);

    void errorReport(String url, String doIs, String json);

    void onEventReport(Objects event);

    void submitExtendData(Activity activity, UserExtraData userExtraData);

    String getMedia_id();

    String getAd_id();
}
