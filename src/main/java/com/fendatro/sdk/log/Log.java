/*
 * Wraps android.util.Log so each message carries the calling method, file and line, read from a
 * fresh stack trace, under a default tag with a switch that can silence everything. Each public
 * method checks the switch, records the caller into shared static fields through getMethodNames,
 * and then formats the text with createLog. e and one-argument i split long text into fixed-size
 * chunks, and those chunks are logged without the caller prefix.
 */
package com.fendatro.sdk.log;

import android.app.Application;
import android.text.TextUtils;

/**
 * <p>
 * 封装的兼容混淆的Log类
 */
@SuppressWarnings("unused")
public class Log {
    /**
     * Caller details are written by getMethodNames and read by the next createLog. They hold only
     * the most recent call's values.
     */
    static String className;
    static String methodName;
    static int lineNumber;
    private static String tag = "fendatro";// 默认Tag
    /**
     * Starts true, and init sets it from initLog, which returns true, so logging stays on.
     */
    private static boolean Debug = true;
    /**
     * Messages longer than this many characters are split. For example, a 9000-character message
     * (after trimming) goes out as chunks of 4000, 4000 and 1000 characters, each trimmed again.
     */
    private static int LOG_MAXLENGTH = 4000;

    /**
     * 在混淆后能够获取相关信息
     *
     * @param msg must be no empty
     * @return will be "methodName(className:lineNumber)---msg"
     */
    private static String createLog(String msg) {
        // Produces, for example, "methodName : onCreate(MainActivity.java:42)---" followed by a
        // tab and the message. The className value is the file name, not the class name.
        StringBuffer buffer = new StringBuffer();
        buffer.append("methodName : " + methodName)
                .append("(" + className + ":")
                .append(lineNumber + ")---")
                .append("\t" + msg);
        return buffer.toString();
    }

    /**
     * Debug debug级别
     */
    public static void d(String msg) {
        if (!isDebuggable())
            return;
        // Throwable instance must be
        // created before any methods
        getMethodNames(new Throwable().getStackTrace());
        android.util.Log.d(tag, createLog(msg));
    }

    /**
     * Error error级别
     */
    public static void e(String msg) {
        if (!isDebuggable())
            return;
        // An empty or null message is dropped silently here, while i(msg) throws on a null message
        // at its length check.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        getMethodNames(new Throwable().getStackTrace());
        if (msg.length() > LOG_MAXLENGTH) {
            msg = msg.trim();
            // index advances by LOG_MAXLENGTH each pass, and the last chunk takes whatever
            // remains, so substring never runs past the end.
            for (int index = 0; index < msg.length(); ) {
                if (msg.length() <= index + LOG_MAXLENGTH) {
                    String sub = msg.substring(index);
                    android.util.Log.e(tag, sub.trim());
                } else {
                    String sub = msg.substring(index, index + LOG_MAXLENGTH);
                    android.util.Log.e(tag, sub.trim());
                }
                index += LOG_MAXLENGTH;
            }
        } else {
            android.util.Log.e(tag, createLog(msg));
        }
    }

    /**
     * 自定义Tag Error error级别
     */
    public static void e(String tag, String msg) {
        if (!isDebuggable())
            return;

        // Caller lookup and chunking match e(msg), but there is no empty-message check, so a null
        // msg throws at the length test.
        getMethodNames(new Throwable().getStackTrace());
        // An empty tag falls back to the default tag, for long and short messages alike.
        if (msg.length() > LOG_MAXLENGTH) {
            msg = msg.trim();
            for (int index = 0; index < msg.length(); ) {
                if (msg.length() <= index + LOG_MAXLENGTH) {
                    String sub = msg.substring(index);
                    android.util.Log.e(TextUtils.isEmpty(tag) ? Log.tag : tag, sub.trim());
                } else {
                    String sub = msg.substring(index, index + LOG_MAXLENGTH);
                    android.util.Log.e(TextUtils.isEmpty(tag) ? Log.tag : tag, sub.trim());
                }
                index += LOG_MAXLENGTH;
            }
        } else {
            if (!TextUtils.isEmpty(tag)) {
                android.util.Log.e(tag, createLog(msg));
            } else {
                android.util.Log.e(Log.tag, createLog(msg));
            }
        }
    }


    private static void getMethodNames(StackTraceElement[] sElements) {
        // Index 0 is the logging method that created the Throwable, so index 1 is its caller.
        // Calling this from a helper one level deeper would report the wrong frame.
        className = sElements[1].getFileName();
        methodName = sElements[1].getMethodName();
        lineNumber = sElements[1].getLineNumber();
    }

    /**
     * Information
     */
    public static void i(String msg) {
        if (!isDebuggable())
            return;
        getMethodNames(new Throwable().getStackTrace());
        if (msg.length() > LOG_MAXLENGTH) {
            msg = msg.trim();
            for (int index = 0; index < msg.length(); ) {
                if (msg.length() <= index + LOG_MAXLENGTH) {
                    String sub = msg.substring(index);
                    android.util.Log.i(tag, sub.trim());
                } else {
                    String sub = msg.substring(index, index + LOG_MAXLENGTH);
                    android.util.Log.i(tag, sub.trim());
                }
                index += LOG_MAXLENGTH;
            }
        } else {
            android.util.Log.i(tag, createLog(msg));
        }
    }

    /**
     * 自定义Tag Information
     */
    public static void i(String tag, String msg) {
        if (!isDebuggable())
            return;

        getMethodNames(new Throwable().getStackTrace());
        // No chunking here, so a long message is passed whole to android.util.Log.
        if (!TextUtils.isEmpty(tag)) {
            android.util.Log.i(tag, createLog(msg));
        } else {
            android.util.Log.i(Log.tag, createLog(msg));
        }
    }

    public static void init(Application application) {
        Debug = initLog(application);
    }

    private static boolean initLog(Application application) {
        return true;
    }

    private static boolean isDebuggable() {
        return Debug;
    }

    /**
     * Verbose
     */
    public static void v(String msg) {
        if (!isDebuggable())
            return;
        getMethodNames(new Throwable().getStackTrace());
        android.util.Log.v(tag, createLog(msg));

    }

    /**
     * Warning
     */
    public static void w(String msg) {
        if (!isDebuggable())
            return;
        getMethodNames(new Throwable().getStackTrace());
        android.util.Log.w(tag, createLog(msg));
    }

    /**
     * What a Terrible Failure
     *
     * Report a condition that should never happen. The error will always be
     * logged at level ASSERT with the call stack. Depending on system
     * configuration, a report may be added to the DropBoxManager and/or
     * the process may be terminated immediately with an error dialog. Do not
     * use this method to report expected conditions.
     */
    public static void wtf(String msg) {
        if (!isDebuggable())
            return;
        getMethodNames(new Throwable().getStackTrace());
        android.util.Log.wtf(tag, createLog(msg));
    }

}
