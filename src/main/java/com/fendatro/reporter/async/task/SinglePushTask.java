package com.fendatro.reporter.async.task;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Pushes one report at once; if that fails it waits in memory for the next push.
 */
public class SinglePushTask extends ReportTask {

    private final JSONObject event;
    private final AtomicInteger overLoadNumber;

    public SinglePushTask(Map<String, String> params, AtomicInteger overLoadNumber) {
        this.event = new JSONObject(params);
        this.overLoadNumber = overLoadNumber;
    }

    @Override
    public void run() {
        if (!MultiplePushTask.push(new JSONArray().put(event))) {
            MultiplePushTask.EVENTS.add(event);
            overLoadNumber.incrementAndGet();
        }
    }
}
