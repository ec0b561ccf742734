package com.fendatro.reporter;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.fendatro.reporter.async.ThreadWorker;
import com.fendatro.reporter.util.Logger;

/**
 * Holds what the reporter runs with: the application, the settings and the worker thread.
 */
public class TaskMaker {

    private static TaskMaker instance;

    private Application application;
    private ReportAssemble reportAssemble;
    private ThreadWorker threadWork;
    private volatile boolean initEd;

    public interface InitCallback {
        void onSuccess();
    }

    public static synchronized TaskMaker getInstance() {
        if (instance == null) {
            instance = new TaskMaker();
        }
        return instance;
    }

    /**
     * Starts the worker thread once. isInitEd turns true (and callback runs, on the worker thread)
     * only when the worker's looper runs, so no message is delivered before its handler exists.
     */
    void init(Context context, ReportAssemble assemble, final InitCallback callback) {
        if (threadWork != null) {
            return;
        }
        application = (Application) context.getApplicationContext();
        reportAssemble = assemble;
        Logger.DEBUG = assemble.isDebug();
        threadWork = new ThreadWorker(assemble);
        threadWork.setDaemon(true);
        threadWork.start();
        new Handler(threadWork.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                initEd = true;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public Application getApplication() {
        return application;
    }

    public ReportAssemble getReportAssemble() {
        return reportAssemble;
    }

    public ThreadWorker getThreadWork() {
        return threadWork;
    }

    public boolean isInitEd() {
        return initEd;
    }
}
