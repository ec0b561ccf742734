package com.fendatro.sdk.net.http;

public class HttpConstant {

    /** AES-128 key of the encrypted exchange with the platform (ASEUtil). */
    public static final String key = "FdtSdkAesKey2024";

    /** Sign key shared by all games, for the media endpoints (useCommMd5keyToSign). */
    public static final String commMd5key = "fendatro-media-sign";
}
