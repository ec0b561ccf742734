/*
 * Downloads an update APK through the system DownloadManager into the app's external Downloads
 * folder, then launches the package installer. startDown must run first: it stores the context,
 * listener and download type that the other methods rely on. It reuses a file already marked
 * complete, falls back to the browser when the system download provider is disabled, and otherwise
 * enqueues a request and persists its id. A receiver for download completion runs checkStatus,
 * which records success, installs and unregisters, while getDownloadPercentPojo reads progress for
 * the same task id. The single shared instance keeps this state between calls.
 */
package com.fendatro.sdk.versionupdates;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import de.greenrobot.event.EventBus;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.sdk.versionupdates.bean.DownLoadBean;

import java.io.File;

/**
 * 封装系统下载功能
 */
public class DownloadManagerUtils {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile DownloadManagerUtils sInstance;

    public static final String DOENLOADPATH = "/Download/";
    private String downloadApkPath;
    private DownloadListener downloadListener;
    private DownloadManager downloader;
    /**
     * Id of the most recently enqueued task, loaded from and saved to SPUtils under
     * DOWNLOADTASKTAG so it survives restarts; 0 means none was stored.
     */
    private long downloadTaskId;
    public static final String DOWNLOADTASKTAG = "downloadTaskId";
    public static final String DOWNLOADTASKTYPE = "downloadTaskType";
    private Context appContext;
    private String apkName;
    /**
     * Tracks whether mReceiver is registered, so unregisterReceiver never calls
     * Context.unregisterReceiver twice, which would throw IllegalArgumentException.
     */
    private boolean downloadReceiverStatus=false;
    private File downloadDir;
    /**
     * When it equals "1", installApk returns without installing.
     */
    private String downloadType;

    public static DownloadManagerUtils getInstance() {
        if (sInstance == null) {
            synchronized (DownloadManagerUtils.class) {
                if (sInstance == null) {
                    sInstance = new DownloadManagerUtils();
                }
            }
        }
        return sInstance;
    }

    public interface DownloadListener {
        /**
         * 已在下载中
         */
        void onDownloadProgress();

        /**
         * 下载完成
         */
        void onDownloadFinish();

    }

    private void registerDownloadStatus() {
        // Returns without registering when startDown has not yet supplied a context.
        if(appContext==null){
            return;
        }
        downloadReceiverStatus=true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        appContext.registerReceiver(mReceiver, filter);
    }

    /**
     * Builds a progress snapshot for the stored task id. The percent is downloaded * 100 / total
     * in long arithmetic, so 3,000,000 of 12,000,000 bytes gives 25. The status is always reported
     * as STATUS_RUNNING, and null comes back when no row matches or a column is missing.
     */
    public DownLoadBean getDownloadPercentPojo() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadTaskId);
        Cursor cursor = null;
        try {
            // Creates the DownloadManager lazily, since this can run before startDown has obtained
            // one; appContext must already be set.
            if(downloader==null){
                downloader = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);

            }
            cursor = downloader.query(query);
            if (cursor == null) {
              Log.i("getDownloadPercentPojo Cursor = null ");
            }else{
               Log.i("getDownloadPercentPojo Cursor ");
            }
            if (cursor != null && cursor.moveToFirst()) {

                int columnBytesDownLoadSoFar = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                long totalBytes = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                long downLoadBytes = cursor.getLong(columnBytesDownLoadSoFar);
                int updateProgress = (int) (downLoadBytes * 100L / totalBytes);
                DownLoadBean downLoadBean = new DownLoadBean("", updateProgress, DownloadManager.STATUS_RUNNING, downLoadBytes, totalBytes);

                cursor.close();
                return downLoadBean;
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.e("getDownloadPercentPojo:" + e.getMessage());
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * ACTION_DOWNLOAD_COMPLETE arrives for successful and failed downloads alike, so checkStatus
     * reads the real status of the stored task id rather than the id carried in the intent.
     */
    private  BroadcastReceiver  mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus();
        }
    };
    /**
     * 监听 下载状态
     */
    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadTaskId);
        Cursor c = downloader.query(query);
        if(c != null && c.moveToFirst()) {
            /**
             * 获取下载状态 Int
             */
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                /**
                 * 常量 STATUS_PAUSED == 4 下载暂停
                 */
                case DownloadManager.STATUS_PAUSED:
                    Log.i("STATUS_PAUSED");
                    break;
                /**
                 * 常量 STATUS_PENDING == 1 下载延迟
                 */
                case DownloadManager.STATUS_PENDING:
                    Log.i("STATUS_PENDING");
                    break;
                /**
                 * 常量 STATUS_RUNNING == 2 正在下载
                 */
                case DownloadManager.STATUS_RUNNING:
                    Log.i("STATUS_RUNNING");
                    break;
                /**
                 * 常量 STATUS_SUCCESSFUL == 8 下载成功
                 */
                case DownloadManager.STATUS_SUCCESSFUL:
                    // Marks this file name and task id as complete; startDown checks this marker
                    // to install an existing file without downloading it again.
                    SPUtils.put(appContext,apkName+downloadTaskId,true);
                    Log.i("STATUS_SUCCESSFUL");
                    installApk();
                    // Unregistering after installApk stops later completion broadcasts from
                    // running the install again.
                    unregisterReceiver();
                    if (downloadListener != null) {
                        downloadListener.onDownloadFinish();
                    }
                    break;
                /**
                 * 常量 STATUS_FAILED == 16 下载失败
                 */
                case DownloadManager.STATUS_FAILED:
                        Toast.makeText(appContext,"下载失败",Toast.LENGTH_SHORT).show();
                    if (downloadListener != null) {
                        downloadListener.onDownloadFinish();
                    }
                    break;
            }
        }
        if(c != null) {
            c.close();
        }
    }

    /**
     * 打开文件
     */
    public void installApk() {
        try {
            // Download type "1" skips installing entirely, and the success event below is then not
            // posted either, so an open DownLoadDialog keeps showing its progress view.
            if (!TextUtils.isEmpty(downloadType)&&downloadType.equals("1")) {
                return;
            }
            if (TextUtils.isEmpty(downloadApkPath)) {
                Toast.makeText(appContext, "APP安装文件不存在或已损坏", Toast.LENGTH_LONG).show();
                return;
            }

            // The file is rebuilt from the Downloads folder and apkName rather than from
            // downloadApkPath, which is only checked for being non-empty.
            File file = new File(appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
            if(!file.exists()){
                Toast.makeText(appContext, "APP安装文件不存在或已损坏", Toast.LENGTH_LONG).show();
                return;
            }
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            // appContext need not be an Activity, and starting an activity from a non-Activity
            // context without a new task throws.
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 此属性是必须的，否则 报错
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){  //如果SDK版本大于等于7.0

                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  //类似read/write 但是这个文件只读能不能写或修改 会抛权限异常
                Uri apkUri = FileProvider.getUriForFile(appContext, appContext.getPackageName()+".fendatro.fileProvider", file); //通过FileProvider创建一个content类型的Uri
                installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            }else{
                installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            appContext.startActivity(installIntent);
            // Posting a finished, successful bean lets an open DownLoadDialog switch to its
            // install button.
            EventBus.getDefault().post(new DownLoadBean("", 100, DownloadManager.STATUS_SUCCESSFUL));
        } catch (Exception e) {
            Log.e(e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 下载apk文件
     *
     * @param url
     */
    public void startDown(Context context, String url,String downloadType, DownloadListener downloadListener) {
        this.appContext = context;
        this.downloadListener = downloadListener;
        this.downloadType =downloadType;
        if (TextUtils.isEmpty(url)) {
            downloadListener.onDownloadFinish();
            return;
        }
        try {
            // Takes the text after the last slash as the file name, so "a/b/c.apk" gives "c.apk";
            // a URL ending in a slash yields an empty name, and the method finishes early.
            apkName = url.substring(url.lastIndexOf("/") + 1, url.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(apkName)) {
            downloadListener.onDownloadFinish();
            return;
        }
        downloadDir = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (downloadDir == null) {
            downloadListener.onDownloadFinish();
            return;
        }
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        // Reads the last persisted task id, defaulting to 0; the completion marker key is apkName
        // followed by that id.
        downloadTaskId = (Long) SPUtils.get(appContext, DOWNLOADTASKTAG, new Long(0));
        downloadApkPath= downloadDir.getPath()+ "/" + apkName;
        boolean downloaded = (Boolean) SPUtils.get(appContext, apkName + downloadTaskId, false);
        // An existing file is installed only if its completion marker is set, so a partly
        // downloaded file with the same name is downloaded again.
        File[] files = downloadDir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
              String name = files[i].getName();
               if(apkName.equals(name)){
                    if(downloaded) {
                        installApk();
                        downloadListener.onDownloadFinish();
                        return;
                    }
                }
            }
        }
        try {
            // Registered before the provider check, which is why the browser branch unregisters
            // again before returning.
            registerDownloadStatus();
            int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            //判断DownloadManager是否被禁用，被禁用时交给浏览器下载
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || state ==
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER || state ==
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                // Neither listener callback is called on this path, so a caller waiting for
                // onDownloadFinish receives nothing.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                appContext.startActivity(intent);
                unregisterReceiver();
                return;
            }
            if(downloader==null){
                downloader = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
            }
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadTaskId);
            Log.i("downloadTask:" + downloadTaskId);
            Cursor c = downloader.query(query);

            // A stored task that is still pending, running or paused blocks a new request; the
            // user is told it is downloading in the background, and onDownloadProgress fires.
            if (c != null && c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (DownloadManager.STATUS_PENDING == status || DownloadManager.STATUS_RUNNING == status || DownloadManager.STATUS_PAUSED == status) {
                    c.close();
                    downloadListener.onDownloadProgress();
                    Toast.makeText(appContext, "后台正在下载中，无需重复下载", Toast.LENGTH_LONG).show();
                    return;

                }
            }
            c.close();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setVisibleInDownloadsUi(true);
            request.setMimeType("application/vnd.android.package-archive");
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                // 下载中和下载完成后都显示通知
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }

            // Saves under the same app-specific Downloads folder and name that installApk looks
            // in.
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, apkName);
            downloadTaskId = downloader.enqueue(request);
            // Persisting the new id lets later startDown calls detect this task and build its
            // completion marker.
            SPUtils.put(appContext, DOWNLOADTASKTAG, downloadTaskId);

        } catch (Exception e) {
            Log.e(e.getMessage());
            e.printStackTrace();
        }


    }
    /**
     * Can be called repeatedly; only the first call after a registration actually unregisters.
     */
    public void unregisterReceiver(){
        if(appContext!=null&&downloadReceiverStatus){
            appContext.unregisterReceiver(mReceiver);
            downloadReceiverStatus=false;
        }

    }
}
