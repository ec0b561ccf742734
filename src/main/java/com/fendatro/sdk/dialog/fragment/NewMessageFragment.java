/*
 * Hosts a WebView for a notice page, with content driven by EventBus. The fragment registers on
 * the default bus when its view is created and unregisters in onDestroy. Each NoticeBean delivered
 * on the main thread loads the URL of its first entry. Any navigation from inside the page is sent
 * to CommonWebActivity instead, with the target URL as the "url" extra. The inflated view is
 * cached and detached from its old parent, so the same view is returned each time the view is
 * recreated.
 */
package com.fendatro.sdk.dialog.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.greenrobot.event.EventBus;
import com.fendatro.sdk.activity.CommonWebActivity;
import com.fendatro.sdk.model.NoticeBean;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.RUtils;

public class NewMessageFragment extends Fragment {

    private View mConvertView;
    private Context mContext;

    private WebView fendatro_wv_notice;
    private String noticeUrl;

    private void initView(View v) {
        fendatro_wv_notice = v
                .findViewById(RUtils.addRInfo("id", "fendatro_wv_notice"));

        fendatro_wv_notice.getSettings().setJavaScriptEnabled(true);
        fendatro_wv_notice.getSettings().setSupportZoom(true);
        fendatro_wv_notice.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        fendatro_wv_notice.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        fendatro_wv_notice.setWebViewClient(new NewWebViewClient());
        fendatro_wv_notice.getSettings().setBuiltInZoomControls(false);
        fendatro_wv_notice.getSettings().setUseWideViewPort(true);
        // The initial scale is 70 percent, which fits together with the wide viewport set above.
        fendatro_wv_notice.setInitialScale(70);

    }

    /**
     * Both onAttach overloads store the context, so mContext is set on old platform versions that
     * call only the Activity form and on newer ones that call the Context form.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        if (mConvertView == null)
            mConvertView = inflater.inflate(RUtils.addRInfo("layout", "fendatro_fragment_notice_newmessage"), null);

        ViewGroup vg = (ViewGroup) mConvertView.getParent();

        // A view that still has a parent cannot be added to a new container, so the cached view is
        // removed from its previous parent first.
        if (vg != null) {
            vg.removeView(mConvertView);
        }
        initView(mConvertView);
        return mConvertView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers events to this method on the UI thread because of its onEventMainThread
     * name, which is required here because WebView calls must run on that thread.
     */
    public void onEventMainThread(NoticeBean noticeBean) {

        // A null bean or an empty list is ignored, and only the first entry's URL is used.
        if (noticeBean != null && noticeBean.getData().size() > 0) {
            noticeUrl = noticeBean.getData().get(0).getURL();

            String newUrl = noticeBean.getData().get(0).getURL();

            if (BaseInfo.loginReturn != null && BaseInfo.loginReturn.getInfo().getUid() != null) {
                fendatro_wv_notice.loadUrl(newUrl);
            } else {
                fendatro_wv_notice.loadUrl(newUrl);
            }
        }
    }


    class NewWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", url));
            return true;
        }
    }
}
