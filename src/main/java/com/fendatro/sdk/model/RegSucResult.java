package com.fendatro.sdk.model;

/**
 * "reg" 的回答, sessionid 在 BaseData 中
 */
public class RegSucResult extends BaseData {
}
