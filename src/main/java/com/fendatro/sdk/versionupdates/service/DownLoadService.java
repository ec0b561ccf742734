/*
 * Runs a download per start command through DownloadManagerUtils and polls its progress on the
 * main looper. Each second, progressTask posts the current DownLoadBean to EventBus and
 * reschedules itself while downloading is true. Both the finish callback and onDestroy clear the
 * flag and remove the task, so polling stops on whichever comes first. The finish callback also
 * stops the service.
 */
package com.fendatro.sdk.versionupdates.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import de.greenrobot.event.EventBus;
import com.fendatro.sdk.versionupdates.DownloadManagerUtils;
import com.fendatro.sdk.versionupdates.bean.DownLoadBean;

/**
 * 后台下载更新包: 交给系统下载, 每秒把进度发给下载弹框
 */
public class DownLoadService extends Service {

    private static final long PROGRESS_INTERVAL = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean downloading;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // A run already queued when the flag is cleared returns here instead of rescheduling
            // itself.
            if (!downloading) {
                return;
            }
            DownLoadBean downLoadBean = DownloadManagerUtils.getInstance().getDownloadPercentPojo();
            // A null snapshot skips this tick's post but still schedules the next one.
            if (downLoadBean != null) {
                EventBus.getDefault().post(downLoadBean);
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no intent there is no task tag or type, so the service stops at once.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        downloading = true;
        DownloadManagerUtils.getInstance().startDown(this,
                intent.getStringExtra(DownloadManagerUtils.DOWNLOADTASKTAG),
                intent.getStringExtra(DownloadManagerUtils.DOWNLOADTASKTYPE),
                new DownloadManagerUtils.DownloadListener() {
                    @Override
                    public void onDownloadProgress() {
                    }

                    @Override
                    public void onDownloadFinish() {
                        downloading = false;
                        handler.removeCallbacks(progressTask);
                        stopSelf();
                    }
                });
        // The first poll comes one second after the download is started.
        handler.postDelayed(progressTask, PROGRESS_INTERVAL);
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service to
        // resume the download.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        downloading = false;
        handler.removeCallbacks(progressTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
