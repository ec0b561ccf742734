/*
 * Privacy-agreement dialog that cannot be cancelled. Its title and content come from a parcelable
 * in the arguments under "PermissionDataManager". Each button first dismisses the dialog and then
 * calls the matching OnButtonClickListener method, if one is set. hideLeft and the listener are
 * read only when the view is built or a button is tapped, so both should be set before show.
 */
package com.fendatro.sdk.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fendatro.sdk.model.Initialation;
import com.fendatro.sdk.utils.RUtils;

/**
 * 隐私协议弹框: 参数 "PermissionDataManager" 中是初始化配置的隐私协议 (标题和内容).
 * 左边按钮 "不同意", 右边按钮 "同意"; 点击后关闭并通知 OnButtonClickListener
 */
public class TemporaryAgreementDialog extends BaseDialogFragment {

    /**
     * Read only in initView; setting it after the view exists does not change the visible buttons.
     */
    private boolean hideLeft;
    /**
     * May be null, in which case the buttons just close the dialog.
     */
    private OnButtonClickListener onButtonClickListener;

    public interface OnButtonClickListener {
        void onLeftButtonClick();

        void onRightButtonClick();
    }

    /** 只留下 "同意" 按钮 (仅查看协议时) */
    public void hideLeft() {
        hideLeft = true;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    protected String getLayoutName() {
        return "fendatro_dialog_temporary_agreement";
    }

    @Override
    protected void initView(View view) {
        // Disables back and outside-touch dismissal, so one of the two buttons has to be tapped.
        setCancelable(false);
        TextView title = view.findViewById(RUtils.addRInfo(mContext, "id", "fendatro_tv_agreement_title"));
        TextView content = view.findViewById(RUtils.addRInfo(mContext, "id", "fendatro_tv_agreement_content"));
        TextView left = view.findViewById(RUtils.addRInfo(mContext, "id", "fendatro_tv_agreement_left"));
        TextView right = view.findViewById(RUtils.addRInfo(mContext, "id", "fendatro_tv_agreement_right"));

        // Missing arguments or a missing config leave the layout's own title and content text.
        Bundle arguments = getArguments();
        if (arguments != null) {
            Initialation.InfoBean.PrivacyAgreementConfigBean config = arguments.getParcelable("PermissionDataManager");
            if (config != null) {
                title.setText(config.getPrivacy_agreement_title());
                content.setText(config.getPrivacy_agreement_content());
            }
        }

        left.setVisibility(hideLeft ? View.GONE : View.VISIBLE);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the callback runs, so a callback that opens another
                // screen does so after this dialog has been dismissed.
                dismissAllowingStateLoss();
                if (onButtonClickListener != null) {
                    onButtonClickListener.onLeftButtonClick();
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (onButtonClickListener != null) {
                    onButtonClickListener.onRightButtonClick();
                }
            }
        });
    }
}
