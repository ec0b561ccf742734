/*
 * Bridge object whose checkVerify method page JavaScript can call. It parses the JSON ticket on
 * the calling thread, then hands the ticket to the listener on the activity's UI thread.
 */
package com.fendatro.sdk.webview.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.fendatro.TicketData;
import com.fendatro.json.JsonUtils;

/**
 * 网页验证的 JS 接口 (名字 "AndExt"): 页面验证通过后调用 checkVerify(票据 Json)
 */
public class AndExt {
    private Activity mActivity;
    private CheckVerifyListner listner;

    public AndExt(Activity activity, CheckVerifyListner listner) {
        this.mActivity = activity;
        this.listner = listner;
    }

    @JavascriptInterface
    public void checkVerify(String json) {
        // Parsing runs on the JavaScript bridge thread; a null parse result is dropped, so the
        // listener only ever receives a ticket.
        final TicketData ticketData = JsonUtils.fromJson(json, TicketData.class);
        // JS 调用在 WebView 的线程, 结果交回主线程
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener is checked at delivery time as well, so a null listener makes the
                // call a no-op.
                if (listner != null && ticketData != null) {
                    listner.onCheckVerifyResult(ticketData);
                }
            }
        });
    }

    public interface CheckVerifyListner {
        void onCheckVerifyResult(TicketData ticketData);
    }
}
