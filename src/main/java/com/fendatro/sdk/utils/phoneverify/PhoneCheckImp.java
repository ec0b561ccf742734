/*
 * Calls an optional phone-verification implementation that is loaded by class name at run time; if
 * the class is missing, the error is only logged and every call here stays inert. init creates the
 * instance, calls its initialize method with the activity and callback, then caches reflective
 * handles for checkInit, login and clear, which the matching static methods invoke, doing nothing
 * or returning false when loading failed. autoLogin instead uses the PhoneApi interface, which is
 * set only if the loaded object implements it. All state is static, so init must run before the
 * other calls have any effect.
 */
package com.fendatro.sdk.utils.phoneverify;

import android.app.Activity;

import java.lang.reflect.Method;

public class PhoneCheckImp {
    private static PhoneApi api;
    private static Object phoneApiImplInstance;
    private static Method checkInitMethod;
    private static Method loginMethod;
    private static Method clearMethod;

    public static void autoLogin(){
        if (api != null) {
            api.autoLogin();
        }
    }

    public static boolean checkInit() {
        if (phoneApiImplInstance != null && checkInitMethod != null) {
            try {
                return (boolean) checkInitMethod.invoke(phoneApiImplInstance);
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    public static void clear() {
        if (phoneApiImplInstance != null && clearMethod != null) {
            try {
                clearMethod.invoke(phoneApiImplInstance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized static void init(Activity context, PhoneCheckUtil.VerifyAPICallback callback) {
        Class cls = null;
        try {
            cls = Class.forName("com.fendatro.phoneverify.PhoneApiImpl");
            phoneApiImplInstance = cls.newInstance();
            api = phoneApiImplInstance instanceof PhoneApi ? (PhoneApi) phoneApiImplInstance : null;
            Method initializeMethod = cls.getMethod("initialize", Activity.class,
                    PhoneCheckUtil.VerifyAPICallback.class);
            initializeMethod.invoke(phoneApiImplInstance, context, callback);
            // These are looked up only after initialize returns normally; if it throws, this call
            // sets no handles, so after a failed first init checkInit, login and clear stay
            // inactive.
            checkInitMethod = cls.getMethod("checkInit");
            loginMethod = cls.getMethod("login", Activity.class);
            clearMethod = cls.getMethod("clear");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void login(Activity context) {
        if (phoneApiImplInstance != null && loginMethod != null) {
            try {
                loginMethod.invoke(phoneApiImplInstance, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
