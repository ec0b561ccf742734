package com.fendatro.sdk.verify;

/**
 * 点选验证结束时回调, b 为是否按顺序点对了全部文字
 */
public interface OnVerifyListener {
    void onResult(boolean b);
}
