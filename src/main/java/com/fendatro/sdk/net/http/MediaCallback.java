/*
 * Callback variant whose onAfter follows the same decrypt, parse and route flow, minus four steps.
 * A server ret other than 1 sends no error report and reaches no CallbackAction. resetData is
 * never called, even in debug. The decrypted body is also used as-is.
 */
package com.fendatro.sdk.net.http;

import android.text.TextUtils;

import com.fendatro.json.JsonUtils;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.model.UserInfo;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.widget.LoadingDialog;

import java.lang.reflect.Type;

public abstract class MediaCallback<T extends BaseData> extends Callback<T> {

    public MediaCallback(Type type) {
        super(type);
    }


    @Override
    public void onAfter(String string, String url, HttpRequest firstRequest) {
        String json;
        // Same wrapper handling as Callback: the user_info field is decrypted with deEncrypt,
        // without URL decoding.
        if(firstRequest.encryptBus!=null && firstRequest.encryptBus.isSuccess()){
            Log.i("json = " + string);
            //先转换成UserInfo，再解码
            UserInfo userInfo = JsonUtils.fromJson(string, UserInfo.class);
            Log.i("userInfo = " + userInfo.getUser_info());
            json = ASEUtil.deEncrypt(userInfo.getUser_info());
            Log.i("json1 = " + json);
            string = json;
        }

        if (string != null && !TextUtils.isEmpty(JsonUtils.getValue(string, "ret"))) {
            try {
                T baseData = JsonUtils.fromJson(string, mType);
                LoadingDialog.cancelDialogForLoading();
                if (baseData.getRet() == 1) {
                    if (!TextUtils.isEmpty(baseData.getSessionid())) {
                        BaseInfo.tempPhpsessid = baseData.getSessionid();
                    }
                    onNext(baseData);
                } else {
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


}
