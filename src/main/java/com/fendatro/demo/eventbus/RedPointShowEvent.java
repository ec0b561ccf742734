package com.fendatro.demo.eventbus;

/**
 * EventBus 事件: 消息已读状态, "0" 表示有未读, 账号中心重新查询未读数量
 */
public class RedPointShowEvent {

    private String read;

    public RedPointShowEvent(String read) {
        this.read = read;
    }

    public String getRead() {
        return read;
    }
}
