package com.fendatro.reporter.async.task;

import com.fendatro.reporter.Reporter;
import com.fendatro.reporter.observer.IReportObserver;

/**
 * The just-online tick: tells the observers the player is still online.
 */
public class JustOnLineTask implements Runnable {

    @Override
    public void run() {
        for (IReportObserver observer : Reporter.getObservers()) {
            observer.onJustOnline();
        }
    }
}
