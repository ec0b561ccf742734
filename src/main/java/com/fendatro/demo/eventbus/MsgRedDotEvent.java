package com.fendatro.demo.eventbus;

/**
 * EventBus 事件: 消息红点显示与否
 */
public class MsgRedDotEvent {

    private boolean readDot;

    public MsgRedDotEvent(boolean readDot) {
        this.readDot = readDot;
    }

    public boolean isReadDot() {
        return readDot;
    }
}
