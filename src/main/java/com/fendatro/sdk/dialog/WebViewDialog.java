/*
 * Dialog that shows a web page in a WebView with JavaScript and DOM storage turned on. The URL
 * comes in through show's second parameter, which would otherwise be the fragment tag, and is
 * loaded in initView. The "hideClose" argument hides the close button. A type of 3 makes the
 * window full screen; any other type gives the base class's square window.
 */
package com.fendatro.sdk.dialog;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendatro.sdk.utils.RUtils;

/**
 * 在弹框中打开网页: 网址作为 show 的第二个参数传入; 参数 "hideClose" 为 true 时不显示关闭按钮
 */
public class WebViewDialog extends BaseDialogFragment {

    private WebView fendatro_webview_wv;
    /**
     * Set by show before super.show, so it is in place by the time initView loads it.
     */
    private String url;
    /**
     * 页面类型, 3 为活动页(全屏显示)
     */
    private int type;

    /**
     * Read in onStart. Call this before show for the size to apply; the default of 0 gives the
     * square window.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getLayoutName() {
        return "fendatro_dialog_webview";
    }

    @Override
    public void initView(View view) {
        fendatro_webview_wv = view.findViewById(RUtils.addRInfo("id", "fendatro_webview_wv"));
        View fendatro_webview_close = view.findViewById(RUtils.addRInfo("id", "fendatro_webview_close"));

        Bundle arguments = getArguments();
        // The close button is hidden only when the argument is present and true.
        if (arguments != null && arguments.getBoolean("hideClose")) {
            fendatro_webview_close.setVisibility(View.GONE);
        }
        fendatro_webview_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        fendatro_webview_wv.getSettings().setJavaScriptEnabled(true);
        fendatro_webview_wv.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps navigation inside this WebView.
        fendatro_webview_wv.setWebViewClient(new WebViewClient());
        fendatro_webview_wv.loadUrl(url);
    }

    /**
     * @param url 要打开的网址
     */
    @Override
    public void show(FragmentManager manager, String url) {
        // The tag parameter carries the URL; the fragment is always added under the fixed tag
        // "WebViewDialog".
        this.url = url;
        super.show(manager, "WebViewDialog");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        // Type 3 fills the screen. Every other value falls back to the square that is 95% of the
        // shorter side.
        if (type == 3) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            setSquareWindow();
        }
    }
}
