/*
 * Callback that tells the opening screen the user logged out.
 */
package com.fendatro.sdk.dialog.callback;

/**
 * 账号界面退出登录时通知打开它的界面
 */
public interface LogOutListern {
    void logOut();
}
