/*
 * Runs one HttpRequest over HttpURLConnection on a shared pool of daemon threads and delivers the
 * outcome on the main thread. execute may first show a loading dialog. A worker then calls open to
 * build the URL, headers and form body, and calls read for the body when the status is 200. It
 * posts one of three outcomes to the callback: the body for 200, a fixed network-error message
 * with code -1 for an IOException, or a message from CodeAssistor for any other status. Without a
 * callback the request is still sent and its result is dropped.
 */
package com.fendatro.sdk.net.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fendatro.sdk.Okhttp.HttpActionParams;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.widget.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a built request on a worker thread and hands the answer to the callback on the main
 * thread: the body to Callback.onAfter(string, url, request), a failed exchange to onFailure.
 */
public class RequestCall {

    /**
     * Cached pool: idle threads are reused and a new one is made only when none is free; daemon
     * threads do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "fendatro-http");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Bound to the main looper, so callback methods run on the UI thread whichever worker finished
     * the request.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final HttpRequest request;

    public RequestCall(HttpRequest request) {
        this.request = request;
    }

    /** Sends without waiting for the answer. */
    public void execute() {
        execute(null);
    }

    /**
     * The dialog is shown on the calling thread before the work is queued, so with
     * isShowprogressDia set this has to be called from the main thread, as Android dialogs
     * require.
     */
    public void execute(final Callback callback) {
        if (request.isShowprogressDia && request.mActivity != null) {
            LoadingDialog.showDialogForLoading(request.mActivity, request.diaMsg, true);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String answer = null;
                String error = null;
                try {
                    HttpURLConnection connection = open();
                    // getResponseCode sends the request and reads the status line; only a 200 body
                    // is read, and any other status leaves answer null and is reported by its
                    // code.
                    code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        answer = read(connection.getInputStream());
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    Log.e("request failed: " + request.getUrl() + " " + e);
                    // -1 marks a transport failure, distinct from any HTTP status, and the
                    // non-null error routes it to the second branch of the posted runnable.
                    code = -1;
                    error = "网络连接失败，请检查网络";
                }
                final int resultCode = code;
                final String body = answer;
                final String errorMsg = error;
                // The check comes after the exchange, so execute() without a callback still
                // performs the request.
                if (callback == null) {
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == HttpURLConnection.HTTP_OK) {
                            callback.onAfter(body, request.getUrl(), request);
                        } else if (errorMsg != null) {
                            callback.onFailure(resultCode, errorMsg, "");
                        } else {
                            // Any non-200 status without an IOException, such as 404, gets its
                            // message here; a null or empty message falls back to "请求失败:" plus the
                            // code, e.g. "请求失败:404".
                            String msg = CodeAssistor.build().transfer(resultCode);
                            callback.onFailure(resultCode, TextUtils.isEmpty(msg) ? "请求失败:" + resultCode : msg, "");
                        }
                    }
                });
            }
        });
    }

    private HttpURLConnection open() throws IOException {
        String body = request.encodeBody();
        boolean get = HttpActionParams.GetMethod.equals(request.getMethod());
        URL url = new URL(get && body.length() > 0 ? request.getUrl() + "?" + body : request.getUrl());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod(request.getMethod());
        if (request.getHeaders() != null) {
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        // Every non-GET method sends the body as UTF-8 form data; fixed-length streaming sets
        // Content-Length to the byte count, so multibyte characters are counted in bytes, not
        // chars. The body is written here, before execute calls getResponseCode.
        if (!get) {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = connection.getOutputStream();
            out.write(bytes);
            out.close();
        }
        return connection;
    }

    /**
     * Copies the stream in 4 KB chunks until read returns -1, then decodes all bytes at once as
     * UTF-8, so a multibyte character split across chunks still decodes correctly.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
