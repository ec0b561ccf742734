package com.fendatro.sdk.net.http;

import android.app.Activity;

import com.fendatro.sdk.Okhttp.HttpActionParams;
import com.fendatro.sdk.net.utilss.AES;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One request: where it goes, its parameters, and (once sent) whether they went out encrypted.
 */
public class HttpRequest implements ParamsBus {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected String method = HttpActionParams.PostMethod;
    protected Activity mActivity;
    protected boolean isShowprogressDia;
    protected String diaMsg;

    /** The parameters as added, in plain text. */
    public Map<String, String> params;
    /** The parameters as one plain "k=v&k=v" string, for error reports. */
    public String mParameters;
    /** Set when the parameters went out encrypted: the answer comes back encrypted too. */
    public AES.EncryptBus encryptBus;

    public HttpRequest(String url, Object tag, Map<String, String> params, String body, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.mParameters = body != null ? body : join(false);
    }

    public HttpRequest setMethod(String method) {
        this.method = method;
        return this;
    }

    public HttpRequest setProgressDia(Activity mActivity, boolean isShowprogressDia, String diaMsg) {
        this.mActivity = mActivity;
        this.isShowprogressDia = isShowprogressDia;
        this.diaMsg = diaMsg;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    @Override
    public void setEncryptBus(AES.EncryptBus encryptBus) {
        this.encryptBus = encryptBus;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * The form body as it goes out. Parameters with a password go out encrypted as the one
     * parameter user_info; encryptBus then tells the callback to decrypt the answer.
     */
    public String encodeBody() {
        String form = join(true);
        if (params != null && hasParam(HttpActionParams.EncryptParam)) {
            String encrypted = ASEUtil.ASEencrypt(form, this);
            if (encryptBus != null && encryptBus.isSuccess()) {
                return "user_info=" + encrypted;
            }
        }
        return form;
    }

    private boolean hasParam(String name) {
        for (String key : params.keySet()) {
            if (name.equals(key)) {
                return true;
            }
        }
        return false;
    }

    private String join(boolean urlEncode) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(urlEncode ? encode(entry.getKey()) : entry.getKey()).append('=').append(urlEncode ? encode(value) : value);
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
