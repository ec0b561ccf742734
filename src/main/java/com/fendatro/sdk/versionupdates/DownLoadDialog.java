/*
 * Non-cancelable dialog that shows the progress of an update download and, once it finishes,
 * offers an install button. It subscribes to EventBus when its view is built and unsubscribes in
 * onDestroy. Each posted DownLoadBean, such as the one DownloadManagerUtils.installApk sends,
 * updates the bar, the percentage and a downloaded/total size line. A successful or 100 percent
 * bean swaps the progress area for the confirm button, which calls installApk.
 */
package com.fendatro.sdk.versionupdates;

import android.app.DownloadManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.fendatro.sdk.dialog.BaseDialogFragment;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.versionupdates.bean.DownLoadBean;
import com.fendatro.sdk.widget.LoadingProgress;

/**
 * 下载弹框
 */
public class DownLoadDialog extends BaseDialogFragment implements View.OnClickListener {
    private LinearLayout fendatro_ll_progress;
    private LoadingProgress fendatro_progress;
    private TextView fendatro_tv_confirm;
    private TextView fendatro_tv_hint;
    private TextView fendatro_tv_percent,fendatro_zise;
    private String textHint;
    /**
     * Must be called before the view is built, because initView copies the text into the hint view
     * only once.
     */
    public void setTextHint(String textHint) {
        this.textHint = textHint;
    }

    @Override
    public String getLayoutName() {
        return "fendatro_dialog_download";
    }

    @Override
    public void initView(View root) {
        // Registered here and unregistered in onDestroy; the two must stay paired, or EventBus
        // keeps delivering to a destroyed dialog.
        EventBus.getDefault().register(this);
        fendatro_ll_progress = (LinearLayout) root.findViewById(RUtils.addRInfo("id", "fendatro_ll_progress"));
        fendatro_progress = (LoadingProgress) root.findViewById(RUtils.addRInfo("id", "fendatro_progress"));
        fendatro_tv_confirm = (TextView) root.findViewById(RUtils.addRInfo("id", "fendatro_tv_confirm"));
        fendatro_tv_hint = (TextView) root.findViewById(RUtils.addRInfo("id", "fendatro_tv_hint"));
        fendatro_tv_percent = (TextView) root.findViewById(RUtils.addRInfo("id", "fendatro_tv_percent"));
        fendatro_zise = (TextView) root.findViewById(RUtils.addRInfo("id", "fendatro_zise"));
        fendatro_tv_hint.setText(textHint);
        fendatro_tv_confirm.setOnClickListener(this);
        //设置点击空白处弹框不消失
        setCancelable(false);
    }




    @Override
    public void onClick(View v) {
          if (v == fendatro_tv_confirm) {
           DownloadManagerUtils.getInstance().installApk();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus接收下载进度
     */
    public void onEventMainThread(DownLoadBean downLoadBean) {
        if(fendatro_progress!=null){
            fendatro_progress.setProgress(downLoadBean.getUpdateProgress());
            //当前下载进度百分比

            fendatro_tv_percent.setText(downLoadBean.getUpdateProgress()+"%");

            //把字节转成MB
            float numm = 100;
            long bytesPerMb = 1024*1024;
            // The long division runs first and truncates to hundredths of a MB: 5,767,168 bytes
            // gives 576,716,800 / 1,048,576 = 550, then 550 / 100 = 5.5.
            float downloadedMb = downLoadBean.getDownloadBytes() * 100L / bytesPerMb / numm;
            int totalmb = (int) (downLoadBean.getTotalBytes() / bytesPerMb);
            //判断是否大于总MB数
            if(downloadedMb > totalmb){
                downloadedMb = totalmb;
            }
            //M/总M
            fendatro_zise.setText(downloadedMb +"M/"+ totalmb+"M");

            if (downLoadBean.getStatus() == DownloadManager.STATUS_SUCCESSFUL || downLoadBean.getUpdateProgress() == 100) {
                //下载完成，界面处理
                fendatro_progress.setVisibility(View.GONE);
                fendatro_ll_progress.setVisibility(View.GONE);
                fendatro_tv_confirm.setVisibility(View.VISIBLE);
            }
        }

    }
}
