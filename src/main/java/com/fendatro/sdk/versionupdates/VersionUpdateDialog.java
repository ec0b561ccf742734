/*
 * Shows an update prompt whose text, download URL and type come from the arguments bundle. Confirm
 * either opens the URL with an outside app through ACTION_VIEW, or starts an in-app download that
 * shows DownLoadDialog and starts DownLoadService. On Android M and later the in-app path first
 * checks storage permission and may request it, trying once more in the request callback.
 * DialogListener.onClose tells the caller the prompt is finished. It fires on close, on missing
 * arguments, and after an outside download unless the type is "3". Type "3" also hides the close
 * button.
 */
package com.fendatro.sdk.versionupdates;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nbx.permission.NbxPermissionUtils;
import com.nbx.permission.NbxStyle;
import com.fendatro.sdk.dialog.BaseDialogFragment;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.CheckNeedPermissionStateUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.versionupdates.service.DownLoadService;

public class VersionUpdateDialog extends BaseDialogFragment {

    private TextView fendatro_tv_version_upgrade;
    public static final String UPDATETIP = "UpdateTip";
    public static final String DOWNLOADPATH = "downloadPath";
    public static final String UPDATETYPE = "UpdateType";
    /**
     * Key for the download mode; in the confirm handler only the value "1" takes the outside-app
     * path, and any other value takes the in-app path.
     */
    public static String DOWNLOADTYPE = "downloadType";
    public static final String VERSIONNAME = "versionName";

    private TextView fendatro_tv_confirm;
    private ImageView fendatro_iv_close_dia;
    private DialogListener mDialogListener;

    public DialogListener getDialogListener() {
        return mDialogListener;
    }

    @Override
    public String getLayoutName() {

        return "fendatro_view_versionundate";
    }

    @Override
    public void initView(View v) {

        // Back press and outside touches cannot dismiss the dialog, so each way out goes through a
        // path that also calls onClose.
        setCancelable(false);

        // With no bundle there is nothing to show, so the caller is released at once. The listener
        // must already be set before the dialog is shown, because it is read here during view
        // setup.
        if (getArguments() == null){
            if (mDialogListener != null){
                mDialogListener.onClose();
            }
            return;
        }

        fendatro_tv_version_upgrade = (TextView) v.findViewById(RUtils.addRInfo("id", "fendatro_tv_version_upgrade"));
        fendatro_tv_version_upgrade.setText(getArguments().getString(UPDATETIP));

        fendatro_tv_confirm = (TextView) v.findViewById(RUtils.addRInfo("id", "fendatro_tv_confirm"));
        fendatro_tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If the key is missing, getString returns null and equals throws. The
                    // exception is caught below, so the tap does nothing.
                    if (getArguments().getString(DOWNLOADTYPE).equals("1")) {
                        //外部下载
                        startDownLoadOuter();
                        // Only when the type is not "3" is the dialog dismissed and the caller
                        // released; with "3" the prompt stays up after the browser or other app
                        // opens.
                        if(!getArguments().getString(UPDATETYPE).equals("3")){
                            //弱更隐藏dialog
                            dismissAllowingStateLoss();
                            if (mDialogListener != null) {
                                mDialogListener.onClose();
                            }
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        // A false result goes straight to the in-app download; a true result leads
                        // to a permission request first.
                        if (!CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(mContext)) {
                            startDownLoadInner();
                        } else {
                            NbxPermissionUtils.getInstance().cleanPermissionFlag(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            NbxPermissionUtils.getInstance().cleanPermissionFlag(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
                            NbxPermissionUtils.getInstance().requestPermission(mContext, "fendatro_local_permission.json", true, NbxStyle.NoDesc, new NbxPermissionUtils.RequestPermissionCallback() {
                                @Override
                                public void onRequestPermissionCallback() {
                                    // Checked again once the request finishes. If the permission
                                    // is still needed, a toast asks the user to grant it, and the
                                    // dialog stays open so confirm can be tapped again.
                                    if (!CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(mContext)) {
                                        startDownLoadInner();
                                    }else{
                                        ToastUtils.toastShow(mContext, "请同意储存权限后重试");
                                    }
                                }
                            });
                        }
                    }else{
                        // Before M, storage permission is granted at install time, so no runtime
                        // check is made.
                        startDownLoadInner();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        fendatro_iv_close_dia = (ImageView) v.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (mDialogListener != null) {
                    mDialogListener.onClose();
                }
            }
        });

        //强更隐藏关闭按钮
        if(getArguments() != null){
            if(getArguments().getString(UPDATETYPE).equals("3")){
                // With the close button gone and setCancelable(false) above, confirm is the only
                // control left on the dialog.
                fendatro_iv_close_dia.setVisibility(View.GONE);
            }
        }

    }

    public interface DialogListener{
        void onClose();
    }

    public void setDialogListener(DialogListener mDialogListener) {
        this.mDialogListener = mDialogListener;
    }

    //内部下载
    public void startDownLoadInner(){
        // Shows a progress dialog under the tag "forceDownLoadDialog" with the same tip text. This
        // dialog itself is not dismissed here, and onClose is not called.
        DownLoadDialog mDownLoadDialog = new DownLoadDialog();
        mDownLoadDialog.setTextHint(getArguments().getString(UPDATETIP));
        if (!mDownLoadDialog.isAdded() && !mDownLoadDialog.isVisible() && !mDownLoadDialog.isRemoving()) {
            getFragmentManager().beginTransaction().add(mDownLoadDialog, "forceDownLoadDialog").commitAllowingStateLoss();
        }
        // The service gets the URL and the update type under the DownloadManagerUtils keys, the
        // same extras VersionUpdateManager sends for a silent download.
        Intent intent = new Intent(mContext, DownLoadService.class);
        intent.putExtra(DownloadManagerUtils.DOWNLOADTASKTAG, getArguments().getString(DOWNLOADPATH));
        intent.putExtra(DownloadManagerUtils.DOWNLOADTASKTYPE, getArguments().getString(UPDATETYPE));
        mContext.startService(intent);
    }

    //外部下载
    public void startDownLoadOuter(){
        try {
            // If no app can handle the URL, startActivity throws before the toast. The error is
            // only logged, so the user sees no message.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getArguments().getString(DOWNLOADPATH)));
            getActivity().startActivity(intent);
            ToastUtils.toastLongShow(getActivity(),"更新包正在下载中,可查看顶部任务栏");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
