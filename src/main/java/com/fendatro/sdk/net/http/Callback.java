/*
 * Turns a raw HTTP response body into a typed BaseData and routes it to onNext or to the error
 * hooks. onAfter first decrypts the body when the request went out encrypted, then branches on
 * whether a "ret" field exists. A successful response also refreshes BaseInfo.tempPhpsessid, which
 * GetBuilder sends back as phpsessid on later requests.
 */
package com.fendatro.sdk.net.http;

import android.text.TextUtils;

import com.fendatro.SDK;
import com.fendatro.json.JsonUtils;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.model.UserInfo;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.widget.LoadingDialog;

import java.lang.reflect.Type;
import java.util.List;

public abstract class Callback<T extends BaseData> {
    protected Type mType;
    boolean deBug = false;

    public Callback(Type type) {
        mType = type;
    }
    public Callback(Type type, boolean deBug) {
        mType = type;
        this.deBug = deBug;
    }
    protected BaseData resetData(BaseData data) {return data;}

    public void onFailure(int code, String errorMsg, String requestId) {
        onError(code, errorMsg, requestId);
    }

    public void inProgress(float progress) {

    }

    /**
     * Every registered CallbackAction sees a failed response, in list order, before onError is
     * called.
     */
    private void dispatchEvent(BaseData baseData) {
        List<CallbackAction> callbackActions = SDK.getInstance().getCallbackActions();
        for (int i = 0; i < callbackActions.size(); i++) {
            callbackActions.get(i).action(baseData);
        }
    }

    /**
     * Three outcomes: a body with "ret" is parsed; one with only "msg" becomes error 10010 with
     * that message; anything else, including null, becomes 10011. Parse failures become 10000.
     */
    public void onAfter(String string, String url, HttpRequest firstRequest) {
        // An encrypted response is a JSON wrapper whose user_info field holds the IV-prefixed
        // payload; deEncrypt is called without URL decoding and its result replaces the body.
        if(firstRequest.encryptBus !=null && firstRequest.encryptBus.isSuccess()){

            //先转换成UserInfo，再解码
            UserInfo userInfo = JsonUtils.fromJson(string, UserInfo.class);
            Log.i("userInfo = " + userInfo.getUser_info());

            String json = ASEUtil.deEncrypt(userInfo.getUser_info());
            Log.i("url = "+ url);
            Log.i("do = "+ firstRequest.params.get("do"));
            // Splitting at 245 and appending both halves rebuilds the identical string, so json is
            // unchanged.
            if(json.length() > 245){
                StringBuilder builder = new StringBuilder();
                builder.append(json.substring(0, 245));
                builder.append(json.substring(245));
                json = builder.toString();
            }
            Log.i("json1 = " + json);
            string = json;
        }

        if (string != null && !TextUtils.isEmpty(JsonUtils.getValue(string, "ret"))) {
            try {
                T baseData = JsonUtils.fromJson(string, mType);
                LoadingDialog.cancelDialogForLoading();

                // The return value of resetData is dropped, so a debug override must change the
                // object in place.
                if(deBug){
                    resetData(baseData);
                }
                // Only ret == 1 counts as success; an empty sessionid leaves the stored one as it
                // was.
                if (baseData.getRet() == 1) {
                    if (!TextUtils.isEmpty(baseData.getSessionid())) {
                        BaseInfo.tempPhpsessid = baseData.getSessionid();
                    }
                    onNext(baseData);
                } else {
                    LogReportUtils.getDefault().errorReport(url, firstRequest.params.get("do"), string);
                    dispatchEvent(baseData);
                    onError(baseData.getRet(), baseData.getMsg(), "");
                    onErrorData(baseData.getRet(), baseData.getMsg(), url, firstRequest.mParameters);
                    onErrorJavaBean(baseData);

                }
            } catch (Exception e) {
                e.printStackTrace();
                LogReportUtils.getDefault().errorReport(url, firstRequest.params.get("do"), string + "10000");
                onError(10000, "请求数据失败:" + firstRequest.params.get("do"), "");
                onErrorData(10000, "请求数据失败:" + firstRequest.params.get("do"), url, firstRequest.mParameters);

            }
        } else if (string != null && !TextUtils.isEmpty(JsonUtils.getValue(string, "msg"))) {
            LogReportUtils.getDefault().errorReport(url, firstRequest.params.get("do"), string + "10010");
            onError(10010, JsonUtils.getValue(string, "msg"), "");
        } else {
            LogReportUtils.getDefault().errorReport(url, firstRequest.params.get("do"), string + "10011");
            onError(10011, "请求数据失败:" + firstRequest.params.get("do"), "");
        }
    }

    public void onAfter(String string) {

    }

    protected void onErrorJavaBean(T baseData) {

    }

    public void onErrorData(int errorCode, String msg, String url, String param) {

    }

    protected abstract void onError(int code, String msg, String requestId);

    protected abstract void onNext(T baseData);

    public Type getmType() {
        return mType;
    }

}
