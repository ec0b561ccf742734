package com.fendatro.reporter;

import android.content.Context;

import com.fendatro.reporter.observer.IReportObserver;
import com.fendatro.reporter.util.UrlConfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The reporter's facade: set-up, the user's fields, online/offline and event reports. The work
 * is queued on the worker thread through TaskUser.
 */
public class Reporter {

    private static IGameParam gameParam;

    private static final List<IReportObserver> observers = new CopyOnWriteArrayList<>();

    public static void init(Context context, ReportAssemble assemble, TaskMaker.InitCallback callback) {
        TaskMaker.getInstance().init(context, assemble, callback);
    }

    public static void setGameParam(IGameParam param) {
        gameParam = param;
    }

    public static IGameParam getGameParam() {
        return gameParam;
    }

    public static void setOaid(String oaid) {
        putGameParam("oaid", oaid);
    }

    /**
     * The login's anti-addiction flag, sent with every heartbeat.
     */
    public static void setFcm(String fcm) {
        putGameParam("fcm", fcm);
    }

    /**
     * Null values (at offline) take the user out of the game params.
     */
    public static void setUserUniqueId(String userId, String userName) {
        putGameParam("user_id", userId);
        putGameParam("uname", userName);
    }

    private static void putGameParam(String key, String value) {
        HashMap<String, String> params;
        if (gameParam == null || (params = gameParam.getGameParams()) == null) {
            return;
        }
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public static void addBusObserver(IReportObserver observer) {
        observers.add(observer);
    }

    public static List<IReportObserver> getObservers() {
        return observers;
    }

    public static void justOnLine() {
        TaskUser.getInstance().justOnLine();
    }

    public static void onLine() {
        TaskUser.getInstance().onLine(gameParam);
    }

    public static void customMsgOnline() {
        TaskUser.getInstance().CustomeMsg(gameParam);
    }

    public static void onAppInfo() {
        TaskUser.getInstance().onAppInfo();
    }

    public static void offLine() {
        TaskUser.getInstance().offLine();
    }

    public static void offCustomMsgLine() {
        TaskUser.getInstance().offCustomMsgLine();
    }

    /**
     * Event key (e.g. "190") reported with the next push; a JSONObject as first value goes along
     * as additional_parameters.
     */
    public static void reportInterval(String key, Object... values) {
        TaskUser.getInstance().reportInterval(gameParam, key, additional(values));
    }

    public static void reportRightNow(String key, Object... values) {
        TaskUser.getInstance().reportRightNow(gameParam, key, additional(values));
    }

    private static JSONObject additional(Object... values) {
        return values != null && values.length > 0 && values[0] instanceof JSONObject ? (JSONObject) values[0] : null;
    }

    public static void reSetUrl(UrlConfig urlConfig) {
        TaskMaker.getInstance().getReportAssemble().setUrlConfig(urlConfig);
    }
}
