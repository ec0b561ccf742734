/*
 * Immutable event whose constructor flag, read through isRedDot, says whether to show the message
 * red dot.
 */
package com.fendatro.demo.eventbus;

/**
 * EventBus 事件: 消息红点显示与否
 */
public class MsgRedDotEvent {

    private boolean redDot;

    public MsgRedDotEvent(boolean redDot) {
        this.redDot = redDot;
    }

    public boolean isRedDot() {
        return redDot;
    }
}
