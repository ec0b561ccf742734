package com.fendatro.sdk.net.http;

import com.fendatro.sdk.net.utilss.AES;

/**
 * Told by ASEUtil.ASEencrypt when the parameters went out encrypted.
 */
public interface ParamsBus {
    void setEncryptBus(AES.EncryptBus encryptBus);
}
