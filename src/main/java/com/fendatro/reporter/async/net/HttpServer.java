/*
 * Sends one HTTP request with HttpURLConnection and reduces the outcome to a JSON string. A 200
 * reply yields the parsed body plus http_code, another status yields just http_code, and any
 * thrown error yields a message key. get is the only public entry; it calls access with no body,
 * while access also has a POST branch chosen by the method index. Both methods are marked
 * @WorkerThread, so they must run off the main thread.
 */
package com.fendatro.reporter.async.net;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.fendatro.reporter.util.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpServer {

    /**
     * Indexed by the GET and POST ints, so the int passed to access picks the HTTP method name.
     */
    private static String[] methods = new String[] { "GET", "POST" };

    private static int GET = 0,POST=1;

    /**
     * Example: a 404 reply returns a JSON object holding only http_code 404.
     */
    @WorkerThread
    public static String get(String url, HashMap<String, String> headers,@NonNull HashMap<String, String> params) {

        Logger.d("http report data: " + params.get("data"));
        // params is only logged. GET sends no body, so the data must already be in the url.
        return access(GET, url, headers, null);
    }

    /**
     * Null content, or content of length zero, sends no body. Headers with an empty key or value
     * are skipped, not sent.
     */
    @WorkerThread
    private static String access(int method, String url,
            HashMap<String, String> headers, byte[] content) {

        if (Logger.DEBUG) {
            Logger.d("http: " + url);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String key;
                    String value;
                    if (!TextUtils.isEmpty((key = entry.getKey())) && !TextUtils.isEmpty((value = entry.getValue()))) {
                        Logger.d("http header key:" + key + " value:" + value);
                    }
                }

            }
            if (content != null) {
                Logger.d("http content length:" + content.length);
            }
        }

        String result = null;
        InputStream inputStream = null;
        DataOutputStream dos = null;
        BufferedReader reader=null;
        try {
            URL target = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) target
                    .openConnection();
            if(method==GET){
                connection.setDoOutput(false);
            }else if(method==POST){
                // 设置给定一个输出流
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            }

            // The method name is set before the body is written, because writing the body opens
            // the connection.
            connection.setRequestMethod(methods[method]);

            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    String key;
                    String value;
                    if (!TextUtils.isEmpty((key = header.getKey()))&&!TextUtils.isEmpty((value=header.getValue()))) {
                        connection.addRequestProperty(header.getKey(), header.getValue());
                    }else{

                        Logger.d("the key and value of http headers should not be empty");
                    }

                }
            }

            // gzip is requested on every call, and the reply is decompressed only when the server
            // says gzip.
            connection.setRequestProperty("Accept-Encoding", "gzip");
            if (content != null && content.length > 0) {
                dos = new DataOutputStream(connection.getOutputStream());
                dos.write(content);
                dos.flush();
                dos.close();
            }

            int code = connection.getResponseCode();
            // The body is read only on 200 and only if its advertised length is below 10240 bytes.
            // getContentLength() returns -1 when the length is unknown, so such replies are read
            // too.
            if (code == HttpURLConnection.HTTP_OK) {
                // only read small responses
                if (connection.getContentLength() < 10240) {
                    StringBuilder finalString;
                    inputStream = connection.getInputStream();
                    if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                        reader = new BufferedReader(new InputStreamReader(
                                new GZIPInputStream(inputStream)));
                    }else{
                        reader=new BufferedReader(new InputStreamReader(inputStream));
                    }
                    // available() only sets the builder's starting capacity; it does not cap how
                    // much is read.
                    finalString = new StringBuilder(inputStream.available());
                    String currentLine;
                    while ((currentLine = reader.readLine()) != null) {
                        finalString.append(currentLine).append("\n");
                    }
                    // Lines are joined with "\n", and the text must parse as a JSON object.
                    // Example: body {"ok":1} becomes an object with ok 1 and http_code 200; a
                    // non-object body throws and falls to the catch.
                    JSONObject resultObject = new JSONObject(finalString.toString());
                    resultObject.put("http_code",code);
                    result=resultObject.toString();

                } else {
                    Logger.d( "The data size of http response is more than 10m\n");
                    // The body is left unread, so the connection is let go here.
                    connection.disconnect();
                }

            } else{
                // Non-200 replies are never read; only the status code is returned.
                JSONObject resultObject = new JSONObject().put("http_code", code);
                result=resultObject.toString();
            }

        } catch (Throwable tr) {
            try {
                // Any Throwable, including a JSON parse error, becomes the message string.
                // org.json drops a key put with a null value, so a throwable with no message gives
                // "{}".
                JSONObject resultObject = new JSONObject().put("message",tr.getMessage());
                result=resultObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } finally {
            // In the normal path the stream was already closed after writing; this close covers an
            // exception thrown mid-write.
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException ignored) {
                }
            }

            // Closing the reader also closes the wrapped response stream.
            if (reader !=null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }

        Logger.d("http response: " + result);
        // Null when a 200 reply was too large to read, or in the rare case where the error object
        // itself could not be built.
        return result;
    }

}
