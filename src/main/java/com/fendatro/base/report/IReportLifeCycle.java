/*
 * Reporting hooks named after Activity lifecycle callbacks; most take the Activity or a Context.
 * The intent, saved-state, permission and configuration hooks take the same arguments as the
 * matching Activity callback. onRetainReport and onExitResult have no counterpart in
 * MainActivityCallback, and there is no onStart hook here.
 */
package com.fendatro.base.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 生命周期上报
 */
public interface IReportLifeCycle {
    void onCreateReport(Context context);

    void onNewIntentReport(Intent intent);

    void onPauseReport(Activity activity);

    void onStopReport(Activity activity);

    void onResumeReport(Activity activity);

    void onRestartReport(Activity activity);

    void onRetainReport(Context context);

    void onSaveInstanceStateReport(Bundle outState);

    void onRequestPermissionResultReport(int requestCode, String[] permissions, int[] grantResults);

    void onDestroyReport(Activity activity);

    void onConfigurationChangedReport(Configuration newConfig);

    void onExitResult();
}
