/*
 * Turns caller requests into typed messages for the shared ThreadWorker that TaskMaker holds,
 * which then does the network work on its own looper thread. Methods that take an IGameParam copy
 * its map first, and they log and return if the param or its map is null. Click reports add
 * click_id, click_time and an optional additional_parameters string to that copy. onLine starts
 * the heartbeat loop and offLine ends it; CustomeMsg starts the customer/message loop and
 * offCustomMsgLine stops it. The worker drops every message until TaskMaker reports it is
 * initialized.
 */
package com.fendatro.reporter;

import com.fendatro.reporter.constant.ReporterConstant;
import com.fendatro.reporter.util.Logger;

import java.util.HashMap;

import org.json.JSONObject;

import static com.fendatro.reporter.async.ThreadWorker.MsgType.MSG_APPINFO_INTERVAL;
import static com.fendatro.reporter.async.ThreadWorker.MsgType.MSG_CUSTOMERANDMSG;
import static com.fendatro.reporter.async.ThreadWorker.MsgType.MSG_CUSTOMERANDMSG_OFFLINE;
import static com.fendatro.reporter.async.ThreadWorker.MsgType.MSG_INTERVAL;
import static com.fendatro.reporter.async.ThreadWorker.MsgType.MSG_JUST_ONLINE;
import static com.fendatro.reporter.async.ThreadWorker.MsgType.MSG_OFFLINE;
import static com.fendatro.reporter.async.ThreadWorker.MsgType.MSG_ONLINE;
import static com.fendatro.reporter.async.ThreadWorker.MsgType.MSG_RIGHT_NOW;

/**
 * Holds no state of its own: every method looks up the worker through TaskMaker on each call and
 * only queues a message, so all methods return at once.
 */
public class TaskUser {
    private static TaskUser instance;

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static TaskUser getInstance() {
        if (instance == null) {
            instance = new TaskUser();
        }
        return instance;
    }

    /**
     * The worker's handler for MSG_CUSTOMERANDMSG does not read the map; queueing this type first
     * removes any pending one, so a call restarts the repeating loop instead of adding a second
     * one.
     */
    public void CustomeMsg(IGameParam gameParam) {
        if (gameParam == null) {
            Logger.e("GameParams are null");
            return;
        } else {
            HashMap<String, String> map = gameParam.getGameParams();
            if (map == null) {
                Logger.e("GameParams are null");
                return;
            }
            // The copy gives the queued message its own map, so changes the caller makes to its
            // map later do not reach it.
            HashMap<String, String> params = (HashMap<String, String>) map.clone();
            TaskMaker.getInstance().getThreadWork().deliverMessage(MSG_CUSTOMERANDMSG, params);
        }
    }

    /**
     * Passes the flag straight to the worker.
     */
    public void enable(boolean enable) {
        TaskMaker.getInstance().getThreadWork().enable(enable);
    }

    /**
     * Queues the just-online loop; the worker re-posts it only while
     * ReportAssemble.isJustUseHeart() holds.
     */
    public void justOnLine() {
        TaskMaker.getInstance().getThreadWork().deliverMessage(MSG_JUST_ONLINE, null);
    }

    /**
     * Sets the shared ReporterConstant flag before queueing the stop, so the flag is already set
     * when the worker removes the pending customer/message loop.
     */
    public void offCustomMsgLine() {
        ReporterConstant.isCurrentLifeFirstMax_id = true;
        TaskMaker.getInstance().getThreadWork().deliverMessage(MSG_CUSTOMERANDMSG_OFFLINE, null);
    }

    /**
     * The worker clears the heart token and the user unique id, and drops the pending heartbeat,
     * so the next onLine starts a new token.
     */
    public void offLine() {
        TaskMaker.getInstance().getThreadWork().deliverMessage(MSG_OFFLINE, null);
    }

    /**
     * One-shot app-info report, delayed by the value ReportAssemble.getAppsInfoAfterLoginTime()
     * returns.
     */
    public void onAppInfo() {
        TaskMaker.getInstance().getThreadWork().deliverMessageDelay(MSG_APPINFO_INTERVAL, null, TaskMaker.getInstance().getReportAssemble().getAppsInfoAfterLoginTime());
    }

    /**
     * Starts the heartbeat. The worker writes hToken, sTime and hSec into this map, so without the
     * copy those keys would land in the caller's own map.
     */
    public void onLine(IGameParam gameParam) {
        if (gameParam == null) {
            Logger.e("GameParams are null");
            return;
        } else {
            HashMap<String, String> map = gameParam.getGameParams();
            if (map == null) {
                Logger.e("GameParams are null");
                return;
            }
            HashMap<String, String> params = (HashMap<String, String>) map.clone();
            TaskMaker.getInstance().getThreadWork().deliverMessage(MSG_ONLINE, params);
        }
    }

    /**
     * Queues an interval report of the params plus click data; a null gameParam or null map only
     * logs.
     */
    public void reportInterval(IGameParam gameParam, String clickId, JSONObject additionalParameter) {
        HashMap<String, String> params;
        if (gameParam != null && (params = gameParam.getGameParams()) != null) {
            // Like onLine, the click keys go into a copy, so one event's keys reach neither the
            // next event nor the heartbeat.
            params = (HashMap<String, String>) params.clone();
            params.put("click_id", clickId);
            // click_time is the decimal string of getCurrentTime(), taken when this call is made
            // rather than when the task runs.
            params.put("click_time", ReportActionParams.Value.getCurrentTime() + "");
            if (additionalParameter != null) {
                params.put("additional_parameters", additionalParameter.toString());
            }
            TaskMaker.getInstance().getThreadWork().deliverMessage(MSG_INTERVAL, params);
        } else {
            Logger.e("reportInterval , IGameParam is null");
        }

    }

    /**
     * Builds the same map as reportInterval but queues MSG_RIGHT_NOW, which the worker hands to a
     * SinglePushTask instead of an IntervalTask.
     */
    public void reportRightNow(IGameParam gameParam, String clickId, JSONObject additionalParameter) {
        HashMap<String, String> params;
        if (gameParam != null && (params = gameParam.getGameParams()) != null) {
            params = (HashMap<String, String>) params.clone();
            params.put("click_id", clickId);
            params.put("click_time", ReportActionParams.Value.getCurrentTime() + "");
            if (additionalParameter != null) {
                params.put("additional_parameters", additionalParameter.toString());
            }
            TaskMaker.getInstance().getThreadWork().deliverMessage(MSG_RIGHT_NOW, params);
        } else {
            Logger.e("reportInterval , IGameParam is null");
        }

    }

    /**
     * Like reportInterval but with no click keys: a plain copy of the game params is queued as
     * MSG_INTERVAL.
     */
    public void report_interval(IGameParam gameParam) {
        if (gameParam == null) {
            Logger.e("GameParams are null");
            return;
        } else {
            HashMap<String, String> map = gameParam.getGameParams();
            if (map == null) {
                Logger.e("GameParams are null");
                return;
            }
            HashMap<String, String> params = (HashMap<String, String>) map.clone();
            TaskMaker.getInstance().getThreadWork().deliverMessage(MSG_INTERVAL, params);
        }
    }

}
