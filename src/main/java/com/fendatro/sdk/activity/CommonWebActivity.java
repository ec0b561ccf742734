/*
 * Shows the page at the intent extra "url" in a WebView with JavaScript and DOM storage on, with a
 * close button that finishes the activity and a back key that walks the page history first.
 */
package com.fendatro.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendatro.sdk.utils.RUtils;

/**
 * 打开 intent 中 "url" 的网页(协议, 活动, 消息里的链接)
 */
public class CommonWebActivity extends Activity {

    private WebView fendatro_common_wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtils.addRInfo(this, "layout", "fendatro_activity_common_web"));

        fendatro_common_wv = findViewById(RUtils.addRInfo(this, "id", "fendatro_common_wv"));
        fendatro_common_wv.getSettings().setJavaScriptEnabled(true);
        fendatro_common_wv.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps links the page follows inside this WebView instead of
        // handing them to another app.
        fendatro_common_wv.setWebViewClient(new WebViewClient());

        findViewById(RUtils.addRInfo(this, "id", "fendatro_common_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fendatro_common_wv.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history; only at its first page does it close the
        // activity.
        if (fendatro_common_wv.canGoBack()) {
            fendatro_common_wv.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
