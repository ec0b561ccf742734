package com.fendatro.reporter.observer;

import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;

/**
 * Registered with Reporter.addBusObserver; the tasks hand it what the server pushes.
 */
public interface IReportObserver {

    /**
     * A push from the server: type "fcm" (anti-addiction, thread name "main") or "custom_msg".
     */
    void onDataArrived(HeartCallbackWraper wraper);

    /**
     * Called at every just-online tick (ReportAssemble.getJustOnLineTime).
     */
    void onJustOnline();
}
