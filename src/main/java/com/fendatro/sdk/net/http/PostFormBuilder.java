package com.fendatro.sdk.net.http;

import com.fendatro.sdk.Okhttp.HttpActionParams;

/**
 * The builder of HttpUtils: the common parameters of GetBuilder, sent as a form POST, with the
 * loading dialog when asked for.
 */
public class PostFormBuilder extends GetBuilder {

    public PostFormBuilder(String url) {
        super(url);
    }

    @Override
    public RequestCall build() {
        return new HttpRequest(url, tag, params, null, headers)
                .setMethod(HttpActionParams.PostMethod)
                .setProgressDia(mActivity, isShowprogressDia, diaMsg)
                .build();
    }
}
