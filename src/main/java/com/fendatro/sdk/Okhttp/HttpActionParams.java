package com.fendatro.sdk.Okhttp;

/**
 * How requests go out.
 */
public class HttpActionParams {

    public static final String GetMethod = "GET";
    public static final String PostMethod = "POST";

    /**
     * A request carrying this parameter (a password) sends its parameters encrypted, in the one
     * parameter "user_info" (ASEUtil), and the platform answers in kind.
     */
    public static final String EncryptParam = "pwd";
}
