/*
 * Popup shown at the top of the activity during automatic login, offering a switch-account button.
 * showPop displays it and schedules timeOut on the main-thread handler after LOGIN_DELAY. If the
 * timer fires first, the popup closes and timeOutLogin runs; a click instead cancels the timer,
 * closes the popup and calls swiAccount. The callback can be set any time before either event,
 * since both paths read it when they run.
 */
package com.fendatro.sdk.popwindows;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendatro.sdk.dialog.callback.SwiAccountCallBack;
import com.fendatro.sdk.utils.RUtils;

/**
 * 自动登录提示: 顶部显示 "正在登录" 和切换账号按钮, 3 秒内未切换则登录
 */
public class SwiAccountLoadingPop extends PopupWindow {
    private static final long LOGIN_DELAY = 3000;
    private Activity mActivity;
    private SwiAccountCallBack swiAccountCallBack;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main thread 3000 ms after showPop unless the switch button has removed it first.
     */
    private Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            dismiss();
            if (swiAccountCallBack != null) {
                swiAccountCallBack.timeOutLogin();
            }
        }
    };

    public SwiAccountLoadingPop(Activity activity) {
        super(LayoutInflater.from(activity).inflate(RUtils.addRInfo("layout", "fendatro_dialog_swiaccountloading"), null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mActivity = activity;
        TextView tvText = getContentView().findViewById(RUtils.addRInfo("id", "fendatro_tv_loading_text"));
        // The greeting inserts the string resource named fendatro_account, looked up through
        // RUtils.
        tvText.setText("亲爱的" + RUtils.getStringKeyForValue(activity, "fendatro_account") + ",正在登录...");
        View swiAccount = getContentView().findViewById(RUtils.addRInfo("id", "fendatro_tv_swiaccount"));
        swiAccount.setVisibility(View.VISIBLE);
        swiAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is removed first so that, once the user switches, the delayed login
                // can no longer fire.
                handler.removeCallbacks(timeOut);
                dismiss();
                if (swiAccountCallBack != null) {
                    swiAccountCallBack.swiAccount();
                }
            }
        });
    }

    public void setswiAccountCallBack(SwiAccountCallBack swiAccountCallBack) {
        this.swiAccountCallBack = swiAccountCallBack;
    }

    public void showPop() {
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The delay is counted from showing the popup, not from construction.
        handler.postDelayed(timeOut, LOGIN_DELAY);
    }
}
