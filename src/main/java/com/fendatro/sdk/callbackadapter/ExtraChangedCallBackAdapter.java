package com.fendatro.sdk.callbackadapter;

import android.os.Bundle;

/**
 * 渠道额外数据变化的回调, 由 SDK.setExtraChangedCallBack 设置, SDK.extraChanged 调用
 */
public interface ExtraChangedCallBackAdapter {

    void onExtraChanged(int status, String msg, Bundle bundle);
}
