/*
 * Shows a square WebView dialog that loads the given URL with JavaScript, DOM storage and zoom
 * turned on, and exposes an AndExt bridge to the page under the name "AndExt", with this dialog as
 * its listener. When the page reports a verification result through that bridge,
 * onCheckVerifyResult closes the dialog and passes the TicketData to the ITicketDataResult given
 * to the constructor. The shared loading dialog is cancelled once a real page finishes loading.
 * onStart sizes the window to 95% of the shorter screen side.
 */
package com.fendatro.sdk.dialog;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendatro.TicketData;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.net.net.NetworkCheck;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.webview.js.AndExt;
import com.fendatro.sdk.widget.LoadingDialog;

/**
 * The lint check for fragment constructors is suppressed because the URL and result callback come
 * in through this constructor, not through fragment arguments.
 */
@SuppressLint("ValidFragment")
public class VerifyWebDialog extends BaseDialogFragment implements AndExt.CheckVerifyListner {

    private WebView fendatro_webview_verify;

    private String url;
    private ITicketDataResult iTicketDataResult;

    public VerifyWebDialog(String url, ITicketDataResult iTicketDataResult) {
        this.url = url;
        this.iTicketDataResult = iTicketDataResult;
    }

    @Override
    public String getLayoutName() {
        return "fendatro_dialog_verify";
    }

    @Override
    public void initView(View view) {

        fendatro_webview_verify = view.findViewById(RUtils.addRInfo("id", "fendatro_webview_verify"));

        // Renders the WebView on a hardware layer, with no custom Paint.
        fendatro_webview_verify.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        fendatro_webview_verify.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        //开启DomStorage缓存
        fendatro_webview_verify.getSettings().setDomStorageEnabled(true);
        // 禁止访问本地文件
        fendatro_webview_verify.getSettings().setAllowFileAccess(false);
        fendatro_webview_verify.getSettings().setAllowFileAccessFromFileURLs(false);
        fendatro_webview_verify.getSettings().setAllowUniversalAccessFromFileURLs(false);
        //设置支持缩放
        fendatro_webview_verify.getSettings().setSupportZoom(true);
        //设置内置的缩放控件
        fendatro_webview_verify.getSettings().setBuiltInZoomControls(true);

        // 缩放至屏幕大小
        fendatro_webview_verify.getSettings().setLoadWithOverviewMode(true);

        fendatro_webview_verify.getSettings().setDatabaseEnabled(true);
        // setSafeBrowsingEnabled only exists from API 26 (O), so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            fendatro_webview_verify.getSettings().setSafeBrowsingEnabled(false);
        }
        // 是否有网络判断，有网络直接加载，否则优先加载缓存
        if (NetworkCheck.isNetworkAvailable(mContext)) {
            fendatro_webview_verify.getSettings()
                    .setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            fendatro_webview_verify.getSettings()
                    .setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // 启动JS
        fendatro_webview_verify.getSettings().setJavaScriptEnabled(true);

        fendatro_webview_verify.setWebChromeClient(new WebChromeClient());
        fendatro_webview_verify.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                Log.i("load finish");

                // onPageFinished also fires for about:blank or an empty URL, so the loading
                // spinner is cancelled only once the verification page itself has loaded.
                if (!TextUtils.isEmpty(view.getUrl())
                        && !view.getUrl().equals("about:blank")) {
                    LoadingDialog.cancelDialogForLoading();
                }

                super.onPageFinished(view, url);
            }
        });
        fendatro_webview_verify.loadUrl(url);
        fendatro_webview_verify.addJavascriptInterface(new AndExt(mContext, this), "AndExt");
    }

    @Override
    public void onCheckVerifyResult(TicketData ticketData) {
        // The dialog is dismissed before the callback runs, so the receiver can open new UI
        // without this dialog still on screen.
        dismiss();
        if (iTicketDataResult != null)
            iTicketDataResult.onTicketData(ticketData);
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);

        if (getDialog() != null && getDialog().getWindow() != null) {

            // The side length comes from the shorter dimension, so the square always fits; for
            // example, 1920x1080 in landscape gives 1080 * 0.95 = 1026, a 1026x1026 window.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.95), (int) (dm.heightPixels * 0.95));
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.95), (int) (dm.widthPixels * 0.95));

            }
        }
    }

    /**
     * Receives the TicketData produced when the web page finishes verification.
     */
    public interface ITicketDataResult {
        void onTicketData(TicketData ticketData);
    }
}
