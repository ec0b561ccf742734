/*
 * Runs its own looper thread and dispatches typed messages. One-shot report messages hand a task
 * to the NosExecutor pool, while the heartbeat, customer/message, just-online and keep-alive types
 * re-post themselves to form repeating loops. The handler exists only after onLooperPrepared, so
 * the thread must be started before deliverMessage or deliverMessageDelay is called. handleMessage
 * takes its on/off switches and intervals from the ReportAssemble given at construction.
 * heartToken and onLineTime are touched only from handleMessage, so only this thread uses them.
 */
package com.fendatro.reporter.async;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;

import com.fendatro.reporter.ReportActionParams;
import com.fendatro.reporter.ReportAssemble;
import com.fendatro.reporter.Reporter;
import com.fendatro.reporter.TaskMaker;
import com.fendatro.reporter.async.task.AppsInfoTask;
import com.fendatro.reporter.async.task.CustomerAndMsgTask;
import com.fendatro.reporter.async.task.IntervalTask;
import com.fendatro.reporter.async.task.JustOnLineTask;
import com.fendatro.reporter.async.task.MultiplePushTask;
import com.fendatro.reporter.async.task.OnLineTask;
import com.fendatro.reporter.async.task.SinglePushTask;
import com.fendatro.reporter.util.Logger;
import com.fendatro.reporter.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static com.fendatro.reporter.async.ThreadWorker.MsgType.MSG_APPINFO_INTERVAL;
import static com.fendatro.reporter.async.ThreadWorker.MsgType.MSG_CUSTOMERANDMSG;
import static com.fendatro.reporter.async.ThreadWorker.MsgType.MSG_CUSTOMERANDMSG_OFFLINE;
import static com.fendatro.reporter.async.ThreadWorker.MsgType.MSG_INTERVAL;
import static com.fendatro.reporter.async.ThreadWorker.MsgType.MSG_JUST_ONLINE;
import static com.fendatro.reporter.async.ThreadWorker.MsgType.MSG_KEEPALIVE;
import static com.fendatro.reporter.async.ThreadWorker.MsgType.MSG_OFFLINE;
import static com.fendatro.reporter.async.ThreadWorker.MsgType.MSG_ONLINE;
import static com.fendatro.reporter.async.ThreadWorker.MsgType.MSG_PUSH;
import static com.fendatro.reporter.async.ThreadWorker.MsgType.MSG_RIGHT_NOW;

public class ThreadWorker extends HandlerThread implements Handler.Callback{
    /**
     * Set in onLooperPrepared; until then any deliver call or re-post has no handler to use.
     */
    Handler handler;
    private boolean enable = true;

    private ReportAssemble reportParams;
    public ThreadWorker(ReportAssemble reportParams) {
        super("ThreadWorker");
        this.reportParams = reportParams;
    }
    /**
     * Kept for a whole online session: set on the first heartbeat and cleared only by MSG_OFFLINE,
     * so every beat in a session sends the same hToken.
     */
    private String heartToken;
    /**
     * Time of the first heartbeat of the session, sent as sTime on every beat.
     */
    private String onLineTime;
    /**
     * One counter shared by every push and interval task; the tasks run on executor threads, so it
     * is atomic.
     */
    private AtomicInteger overLoadNumber = new AtomicInteger(0);

    /**
     * MD5 of uuid, oaid, user_id and the current time joined with no separator. Example: uuid
     * "u1", oaid "o1", user_id "7" at time 1000 gives the input "u1o171000". A missing key adds
     * the text "null". It also stores that time in onLineTime as a side effect.
     */
    private String getHeartToken(@NonNull HashMap<String, String> params) {
        onLineTime = ReportActionParams.Value.getCurrentTime() + "";
        StringBuilder builder = new StringBuilder();
        builder.append(params.get("uuid"))
                .append(params.get("oaid"))
                .append(params.get("user_id"))
                .append(onLineTime);
        return ReportUtil.getMD5String(builder.toString());
    }

    /**
     * Each run starts one JustOnLineTask and re-posts itself after getJustOnLineTime(). Once
     * isJustUseHeart() is false, no re-post happens and the loop stops.
     */
    private void justOnLineTask(){
        if(reportParams.isJustUseHeart()){
            NosExecutor.getNOSExecutor().execute(new JustOnLineTask());
            Message message =Message.obtain();
            message.what=MSG_JUST_ONLINE;
            handler.sendMessageDelayed(message,reportParams.getJustOnLineTime());
        }
    }

    /**
     * Returns without queueing while TaskMaker is not initialized. For MSG_PUSH and
     * MSG_CUSTOMERANDMSG, pending messages of the same type are removed first, so at most one
     * waits; for the customer loop this also cancels its delayed re-post before the new one
     * restarts it.
     */
    public void deliverMessage(@MsgType int msgType, HashMap<String, String> params) {
        if(!TaskMaker.getInstance().isInitEd()){
            Logger.i("it's not Initialized!");
            return;
        }
        if (msgType == MSG_PUSH) {
           handler.removeMessages(MSG_PUSH);
        }
        if (msgType == MSG_CUSTOMERANDMSG) {
            handler.removeMessages(MSG_CUSTOMERANDMSG);
        }
        Message message = Message.obtain(handler);
        message.what = msgType;
        message.obj = params;
        message.sendToTarget();
    }

    /**
     * Same init check, but only MSG_PUSH is deduplicated here. The message gets its target from
     * sendMessageDelayed, with the delay in milliseconds.
     */
    public void deliverMessageDelay(@MsgType int msgType, HashMap<String, String> params, long delayTime) {
        if(!TaskMaker.getInstance().isInitEd()){
            Logger.i("it's not Initialized!");
            return;
        }
        if (msgType == MSG_PUSH) {
            handler.removeMessages(MSG_PUSH);
        }
        Message message = Message.obtain();
        message.what = msgType;
        message.obj = params;
        handler.sendMessageDelayed(message, delayTime);
    }

    public void enable(boolean enable) {
        this.enable = enable;

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes with no case here, such as MSG_INTERVAL_CACHE, are consumed with no action.
        switch (msg.what) {
            case MSG_RIGHT_NOW:{
                // Right-now and interval reports need a params map; without one the message is
                // dropped.
                if (msg.obj == null) {
                    return true;
                }
                NosExecutor.getNOSExecutor().execute(new SinglePushTask((Map<String, String>) msg.obj,overLoadNumber));
            }break;
            case MSG_INTERVAL: {
                if (msg.obj == null) {
                    return true;
                }
                NosExecutor.getNOSExecutor().execute(new IntervalTask((Map<String, String>) msg.obj,overLoadNumber));
            }
            break;
            case MSG_PUSH: {
                NosExecutor.getNOSExecutor().execute(new MultiplePushTask(overLoadNumber));
            }
            break;
            case MSG_ONLINE: {
                if(!reportParams.useHeart()){
                    Logger.e("MSG_ONLINE : heartbreak is disable");
                    return true;
                }
                // check if params is null
                HashMap<String, String> params;
                // Needs the global game params even when the message carries its own map, because
                // the self re-posted beat carries none and uses a fresh copy of the global map.
                if(Reporter.getGameParam()!=null&&((params=Reporter.getGameParam().getGameParams())!=null)) {
                    Logger.d("MSG_ONLINE :" + ReportActionParams.Value.getCurrentTime());

                    if (msg.obj != null) {
                        params = (HashMap<String, String>) msg.obj;
                    }else{
                        params=(HashMap<String, String>) params.clone();
                    }
                    // Reuses the session token, so getHeartToken and onLineTime run only on the
                    // first beat after start or after MSG_OFFLINE.
                    if (heartToken == null) {
                        heartToken = getHeartToken(params);
                    }
                    params.put("hToken", heartToken);
                    params.put("sTime", onLineTime);
                    params.put("hSec", reportParams.getSessionTime() + "");
                    NosExecutor.getNOSExecutor().execute(new OnLineTask(params));
                    Message message = Message.obtain();
                    message.what = MSG_ONLINE;
                    Logger.e("reportParams.getSessionTime() is " + reportParams.getSessionTime());
                    // The next beat is scheduled after getSessionTime(), the same value sent as
                    // hSec. The loop continues until MSG_OFFLINE removes the pending beat or the
                    // heartbeat switch is off when it fires.
                    handler.sendMessageDelayed(message, reportParams.getSessionTime());
                }else{
                    Logger.e("MSG_ONLINE : GameParams are null");
                }
            }
            break;
            case MSG_OFFLINE: {
                // Clears the token so the next MSG_ONLINE computes a new one with a new start
                // time.
                heartToken = null;
                Reporter.setUserUniqueId(null,null);
                handler.removeMessages(MSG_ONLINE);

            }
            break;
            case MSG_KEEPALIVE: {
                // The keep-alive only re-posts itself every 30 seconds, so the looper always has a
                // pending message.
                handler.sendEmptyMessageDelayed(MSG_KEEPALIVE,
                        TimeUnit.SECONDS.toMillis(30));
            }
            break;
            case MSG_CUSTOMERANDMSG_OFFLINE: {
                handler.removeMessages(MSG_CUSTOMERANDMSG);
            }
            break;
            case MSG_CUSTOMERANDMSG: {
                // Runs when either switch is on; with both off the loop ends, because nothing is
                // re-posted.
                if(!reportParams.isUseCustom()&&!reportParams.isUseMsg()){
                    Logger.e("MSG_ONLINE : customMsg heartbreak is disable");
                    return true;
                }
                NosExecutor.getNOSExecutor().execute(new CustomerAndMsgTask());
                Logger.e("reportParams.getCustomerAndMsgCenterTime() is " + reportParams.getCustomerAndMsgCenterTime());
                // The re-post carries no map; MSG_CUSTOMERANDMSG_OFFLINE or a new deliverMessage
                // of this type removes it.
                handler.sendEmptyMessageDelayed(MSG_CUSTOMERANDMSG, reportParams.getCustomerAndMsgCenterTime());
            }
            break;
            case MSG_APPINFO_INTERVAL:{
                NosExecutor.getNOSExecutor().execute(new AppsInfoTask());
            }break;
            case MSG_JUST_ONLINE:{
                // justOnLine network task
                justOnLineTask();
            }

        }
        return true;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // The handler is bound to this thread's looper with this object as callback, so every
        // handleMessage runs on this thread. The first keep-alive fires 10 seconds after startup.
        handler = new Handler(getLooper(),this);
        handler.sendEmptyMessageDelayed(MSG_KEEPALIVE,
                TimeUnit.SECONDS.toMillis(10));
    }

    /**
     * MSG_KEEPALIVE：保活消息（每30s一次）
     * MSG_PUSH：上报消息
     * MSG_ONLINE： 心跳上报
     * MSG_OFFLINE：客户端离线
     * MSG_CUSTOMERANDMSG：消息中心/外联/玩家资料上报
     * MSG_CUSTOMERANDMSG_OFFLINE：消息中心/外联/玩家资料上报离线
     * MSG_APPINFO_INTERVAL: 应用安装列表
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface MsgType {

        /**
         * Each constant is a distinct Message.what code; handleMessage switches on these values
         * and removeMessages matches on them.
         */
        int MSG_KEEPALIVE = 262;
        int MSG_PUSH = 259;
        int MSG_INTERVAL = 257;
        int MSG_INTERVAL_CACHE = 258;
        int MSG_RIGHT_NOW =256;

        int MSG_ONLINE = 260;
        int MSG_OFFLINE = 261;
        int MSG_CUSTOMERANDMSG = 263;

        int MSG_CUSTOMERANDMSG_OFFLINE = 264;
        int MSG_APPINFO_INTERVAL = 265;
        int MSG_JUST_ONLINE = 266;
    }


}
