package com.fendatro.reporter.async.task;

import com.fendatro.reporter.TaskMaker;
import com.fendatro.reporter.constant.ReporterConstant;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static com.fendatro.reporter.async.ThreadWorker.MsgType.MSG_PUSH;

/**
 * Keeps one report in memory and asks for a push: at once when the memory cache is skipped or
 * full, else after a heartbeat period (each new report moves that push back).
 */
public class IntervalTask extends ReportTask {

    private final JSONObject event;
    private final AtomicInteger overLoadNumber;

    public IntervalTask(Map<String, String> params, AtomicInteger overLoadNumber) {
        this.event = new JSONObject(params);
        this.overLoadNumber = overLoadNumber;
    }

    @Override
    public void run() {
        MultiplePushTask.EVENTS.add(event);
        int waiting = overLoadNumber.incrementAndGet();
        if (assemble().isSkipMemoryCache() || waiting >= ReporterConstant.MAX_CACHE_NUMBER) {
            TaskMaker.getInstance().getThreadWork().deliverMessage(MSG_PUSH, null);
        } else {
            TaskMaker.getInstance().getThreadWork().deliverMessageDelay(MSG_PUSH, null, assemble().getSessionTime());
        }
    }
}
