package com.fendatro.sdk.login;

/**
 * 注册方式, 快速注册成功时置为 "farstregister"
 */
public class RegisterConstant {
    public static String register_way = "";
}
