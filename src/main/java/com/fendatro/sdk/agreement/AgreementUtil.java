/*
 * Gates a flow on the privacy agreement from the init config: with the agreement enabled a dialog
 * appears and the callback runs only when the user accepts; otherwise the callback runs
 * immediately.
 */
package com.fendatro.sdk.agreement;

import android.app.Activity;
import android.os.Bundle;

import com.fendatro.sdk.dialog.TemporaryAgreementDialog;
import com.fendatro.sdk.model.Initialation;
import com.fendatro.sdk.net.status.BaseInfo;

/**
 * 显示初始化配置中的隐私协议; 同意后回调 onFinish. 没有配置协议时直接回调
 */
public class AgreementUtil {

    public interface IAgreementCallback {
        void onFinish();
    }

    public static void showAgreement(Activity activity, final IAgreementCallback callback) {
        Initialation.InfoBean.PrivacyAgreementConfigBean config = null;
        if (BaseInfo.initialation != null && BaseInfo.initialation.getInfo() != null) {
            config = BaseInfo.initialation.getInfo().getPrivacy_agreement_config();
        }
        // Only status 1 shows the dialog; a missing config, missing info or any other status goes
        // straight to onFinish.
        if (config == null || config.getPrivacy_agreement_status() != 1) {
            callback.onFinish();
            return;
        }
        TemporaryAgreementDialog dialog = new TemporaryAgreementDialog();
        Bundle bundle = new Bundle();
        // The config reaches the dialog as a Parcelable argument under the key
        // "PermissionDataManager".
        bundle.putParcelable("PermissionDataManager", config);
        dialog.setArguments(bundle);
        dialog.setOnButtonClickListener(new TemporaryAgreementDialog.OnButtonClickListener() {
            // The left button does nothing here, so declining never reaches onFinish.
            @Override
            public void onLeftButtonClick() {
            }

            @Override
            public void onRightButtonClick() {
                callback.onFinish();
            }
        });
        dialog.show(activity.getFragmentManager(), "TemporaryAgreementDialog");
    }
}
