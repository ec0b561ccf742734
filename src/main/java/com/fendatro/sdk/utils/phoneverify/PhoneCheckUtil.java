/*
 * Singleton facade that forwards each call unchanged to the static methods of PhoneCheckImp, so
 * callers hold an instance while the loaded implementation and its state stay static; init also
 * keeps the callback it passes on.
 */
package com.fendatro.sdk.utils.phoneverify;

import android.app.Activity;

public class PhoneCheckUtil {

    private VerifyAPICallback verifyAPICallback;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static PhoneCheckUtil instance = new PhoneCheckUtil();

    public static PhoneCheckUtil getInstance() {
        return instance;
    }

    public void autoLogin(){
        PhoneCheckImp.autoLogin();
    }

    /**
     * 检查初始化
     * @return
     */
    public boolean checkInit() {
        return PhoneCheckImp.checkInit();
    }

    /**
     * 初始化
     * @param context
     * @param callback
     */
    public void init(final Activity context, final VerifyAPICallback callback) {
        this.verifyAPICallback = callback;
        PhoneCheckImp.init(context, callback);
    }

    public void login(Activity context) {
        PhoneCheckImp.login(context);
    }

    /**
     * 登录回调
     */
    public interface VerifyAPICallback {
        /**
         * 成功回调
         * @param resp
         */
        void onSuccess(PhoneVerifyResp resp);

        /**
         * 失败回调
         * @param resp
         */
        void onFail(PhoneVerifyResp resp);

    }
}
