/*
 * Callback base that shows each error as a long Toast on the SDK's current activity, adding the
 * requestId on a second line when it is not empty, then passes the same values to the
 * onErrorAfterToast hook.
 */
package com.fendatro.sdk.net.http;

import android.text.TextUtils;
import android.widget.Toast;

import com.fendatro.SDK;
import com.fendatro.sdk.model.BaseData;

import java.lang.reflect.Type;

public abstract class CallBackAdapter<T extends BaseData> extends Callback<T> {
    public CallBackAdapter(Type type) {
        super(type);
    }

    public CallBackAdapter(Type type, boolean deBug) {
        super(type, deBug);
    }

    @Override
    protected void onError(int code, String message, String requestId) {

        if(SDK.getInstance().getActivity()!=null){

            if (!TextUtils.isEmpty(requestId)) {

                Toast.makeText(SDK.getInstance().getActivity(), message + "\nrequestId : " + requestId, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(SDK.getInstance().getActivity(), message, Toast.LENGTH_LONG).show();
            }
        }


        // Runs even when there is no activity to toast on, so subclasses receive every error.
        onErrorAfterToast(code, message, requestId);
    }

    protected void onErrorAfterToast(int code, String message, String requestId){

    }
}
