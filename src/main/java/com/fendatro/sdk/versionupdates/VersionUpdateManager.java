/*
 * Asks the server through a "forcedUpdate" request whether an update exists, then routes the
 * answer. If update is 1 with type "2" or "3", VersionUpdateDialog is shown; any other type starts
 * a silent download. When the APK named by the URL's last path segment is already in the download
 * folder, the dialog is shown as type "2" instead. Each ending of this flow reports
 * VersionUpdateListener.done(), either directly or through VersionUpdateDialogImpl.onClose.
 * checkVersion has to run first, because it stores the Activity that the helpers use for the
 * dialog and the service.
 */
package com.fendatro.sdk.versionupdates;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.versionupdates.bean.VersionUpdateBean;
import com.fendatro.sdk.versionupdates.service.DownLoadService;

import java.io.File;

public class VersionUpdateManager {

    /**
     * Created on the first getDefault call and shared after that, so state from the last
     * checkVersion call stays on this object.
     */
    private static VersionUpdateManager defaultInstance;
    /**
     * Replaced on every checkVersion call; the dialog's FragmentManager and the service Intent
     * both use the Activity stored most recently.
     */
    private Activity context;
    private VersionUpdateListener versionUpdateListener;
    private VersionUpdateDialogImpl mVersionUpdateDialogImpl;

    private File downloadDir;

    public static VersionUpdateManager getDefault() {
        if (defaultInstance == null) {
            synchronized (VersionUpdateManager.class) {
                if (defaultInstance == null)
                    defaultInstance = new VersionUpdateManager();
            }
        }
        return defaultInstance;
    }

    public interface VersionUpdateListener {
        void done();
    }

    private void showUpdateView(VersionUpdateBean.InfoBean infoBean, VersionUpdateDialog.DialogListener mDialogListener){
        VersionUpdateDialog dialog = new VersionUpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putString(VersionUpdateDialog.UPDATETIP, infoBean.getText());
        bundle.putString(VersionUpdateDialog.DOWNLOADPATH, infoBean.getUrl());
        bundle.putString(VersionUpdateDialog.UPDATETYPE, infoBean.getType());
        bundle.putString(VersionUpdateDialog.DOWNLOADTYPE, infoBean.getDown_type());
        dialog.setArguments(bundle);
        dialog.setDialogListener(mDialogListener);
        // Shown through the Activity's framework FragmentManager, which matches getFragmentManager
        // used inside the dialog.
        dialog.show(context.getFragmentManager(), "versionUpdateDialog");
    }

    private void startDownLoad(VersionUpdateBean.InfoBean infoBean, VersionUpdateDialog.DialogListener mDialogListener){
        // A null or empty URL ends the flow at once with done() through the listener.
        if (TextUtils.isEmpty(infoBean.getUrl())) {
            if (mDialogListener != null){
                mDialogListener.onClose();
            }
            return;
        }
        String apkName = null;
        try {
            // Takes the text after the last slash, so "a/b/game.apk" gives "game.apk". A URL
            // ending in "/" gives an empty name, and the check below then ends the flow.
            apkName = infoBean.getUrl().substring(infoBean.getUrl().lastIndexOf("/") + 1, infoBean.getUrl().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(apkName)) {
            if (mDialogListener != null){
                mDialogListener.onClose();
            }
            return;
        }
        // If this folder does not exist, nothing is downloaded and the flow ends with onClose in
        // the else branch.
        downloadDir = new File(LoginInfoUtils.mDir + DownloadManagerUtils.DOENLOADPATH);
        if (downloadDir != null && downloadDir.exists()) {
            boolean needDownload = true;
            //判断是否下载完成
            File[] list = downloadDir.listFiles();
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    // Only the file name is compared, not the size or contents. Setting type "2"
                    // keeps the close button visible in the dialog and lets an outside download
                    // dismiss it.
                    if (apkName.equals(list[i].getName())) {
                        needDownload = false;
                        //弹框更新
                        infoBean.setType("2");//弱更
                        showUpdateView(infoBean,mDialogListener);
                        break;
                    }
                }
            }

            if (needDownload) {
                // The service gets the URL and the original type. onClose fires right after the
                // service starts, so done() does not wait for the download to finish.
                Intent intent = new Intent(context, DownLoadService.class);
                intent.putExtra(DownloadManagerUtils.DOWNLOADTASKTAG, infoBean.getUrl());
                intent.putExtra(DownloadManagerUtils.DOWNLOADTASKTYPE, infoBean.getType());
                context.startService(intent);
                if (mDialogListener != null){
                    mDialogListener.onClose();
                }

            }
        } else {
            if (mDialogListener != null){
                mDialogListener.onClose();
            }
        }
    }

    public void checkVersion(Activity context, VersionUpdateListener versionUpdateListener) {

        this.context = context;
        this.versionUpdateListener = versionUpdateListener;

        HttpUtils.getInstance().postBASE_URL()
                .addDo("forcedUpdate")
                .build()
                .execute(new CallBackAdapter<VersionUpdateBean>(VersionUpdateBean.class) {
                    @Override
                    protected void onNext(VersionUpdateBean versionUpdateBean) {
                        final VersionUpdateBean.InfoBean infoBean = versionUpdateBean.getInfo();

                        // Anything other than update == 1, including a missing info object,
                        // reports done() at once.
                        if (infoBean != null && infoBean.getUpdate() == 1) {

                            mVersionUpdateDialogImpl = new VersionUpdateDialogImpl(versionUpdateListener);
                            try {

                                // A null type throws here; the catch below logs it and still
                                // reports done().
                                if (infoBean.getType().equals("2") || infoBean.getType().equals("3")) {

                                    //显示更新框
                                    showUpdateView(infoBean,mVersionUpdateDialogImpl);

                                } else {
                                    //直接更新，不弹框
                                    startDownLoad(infoBean,mVersionUpdateDialogImpl);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                if (versionUpdateListener != null) {
                                    versionUpdateListener.done();
                                }
                            }

                        } else {
                            if (versionUpdateListener != null) {
                                versionUpdateListener.done();
                            }
                        }
                    }
                });
    }

    /**
     * Adapts the dialog's onClose into VersionUpdateListener.done(); one instance is made for each
     * server response, wrapping the listener passed to that checkVersion call.
     */
    private class VersionUpdateDialogImpl implements VersionUpdateDialog.DialogListener {

        VersionUpdateListener versionUpdateListener;

        public VersionUpdateDialogImpl(VersionUpdateListener versionUpdateListener) {
            this.versionUpdateListener = versionUpdateListener;
        }

        @Override
        public void onClose() {
            if (versionUpdateListener != null) {
                versionUpdateListener.done();
            }
        }
    }

}
