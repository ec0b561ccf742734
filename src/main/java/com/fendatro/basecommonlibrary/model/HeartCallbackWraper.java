/*
 * Mutable triple of strings describing one heartbeat push: data, type and producing thread name.
 * Every field has a getter and a setter and starts as null until set.
 */
package com.fendatro.basecommonlibrary.model;

/**
 * 心跳推送的数据包装: 数据, 类型 (如 "fcm", "custom_msg") 和产生它的线程名
 */
public class HeartCallbackWraper {
    private String data;
    private String type;
    private String threadName;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThreadName() {
        return threadName;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }
}
