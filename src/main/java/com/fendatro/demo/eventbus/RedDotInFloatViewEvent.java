package com.fendatro.demo.eventbus;

/**
 * EventBus 事件: 账号中心关闭时告诉悬浮窗要显示哪些红点
 */
public class RedDotInFloatViewEvent {

    private boolean redDot;
    private CustomRedDotEvent customRedDotEvent;
    private MsgRedDotEvent msgRedDotEvent;

    public RedDotInFloatViewEvent(boolean redDot) {
        this.redDot = redDot;
    }

    public RedDotInFloatViewEvent(boolean redDot, CustomRedDotEvent customRedDotEvent, MsgRedDotEvent msgRedDotEvent) {
        this.redDot = redDot;
        this.customRedDotEvent = customRedDotEvent;
        this.msgRedDotEvent = msgRedDotEvent;
    }

    public boolean isRedDot() {
        return redDot;
    }

    public CustomRedDotEvent getCustomRedDotEvent() {
        return customRedDotEvent;
    }

    public MsgRedDotEvent getMsgRedDotEvent() {
        return msgRedDotEvent;
    }
}
