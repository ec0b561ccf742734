/*
 * Auto-login prompt callbacks: countdown finished, or switch account.
 */
package com.fendatro.sdk.dialog.callback;

/**
 * 自动登录提示框的回调: 倒计时结束登录, 或玩家点了切换账号
 */
public interface SwiAccountCallBack {
    void timeOutLogin();

    void swiAccount();
}
