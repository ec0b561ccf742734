package com.fendatro.sdk.verify;

/**
 * 点选验证结束时回调, success 为是否按顺序点对了全部文字
 */
public interface OnVerifyListener {
    void onResult(boolean success);
}
