/*
 * Customer-service dialog. When the feedback switch in BaseInfo is on and a URL is present, the
 * dialog loads that URL in a WebView. Otherwise it shows the empty-state view. Opening the dialog
 * posts an event that clears the customer-service red dot, and onStart sizes the window as a
 * square.
 */
package com.fendatro.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendatro.demo.eventbus.CustomRedDotEvent;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.RUtils;

import de.greenrobot.event.EventBus;

/**
 * 联系客服: 打开 loginInitConfig 给的客服工单页(work_feedback_url)
 */
public class ContactCustomerServicesDialog extends BaseDialogFragment {

    @Override
    public String getLayoutName() {
        return "fendatro_dialog_contact_customer_services";
    }

    @Override
    public void initView(View view) {
        WebView fendatro_customer_wv = view.findViewById(RUtils.addRInfo("id", "fendatro_customer_wv"));
        View fendatro_customer_empty_tv = view.findViewById(RUtils.addRInfo("id", "fendatro_customer_empty_tv"));
        view.findViewById(RUtils.addRInfo("id", "fendatro_customer_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The page loads only when feedback_status is 1 and the URL is non-empty. Any other
        // status, or an empty URL, hides the WebView and leaves the empty text visible.
        if (BaseInfo.feedback_status == 1 && !TextUtils.isEmpty(BaseInfo.feedback_url)) {
            fendatro_customer_empty_tv.setVisibility(View.GONE);
            fendatro_customer_wv.getSettings().setJavaScriptEnabled(true);
            fendatro_customer_wv.getSettings().setDomStorageEnabled(true);
            // A plain WebViewClient keeps link navigation inside this WebView.
            fendatro_customer_wv.setWebViewClient(new WebViewClient());
            fendatro_customer_wv.loadUrl(BaseInfo.feedback_url);
        } else {
            fendatro_customer_wv.setVisibility(View.GONE);
        }
        //客服回复已看过, 去掉客服红点
        EventBus.getDefault().post(new CustomRedDotEvent(false));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, so the square size replaces any width that the base class set
        // from the layout.
        setSquareWindow();
    }
}
