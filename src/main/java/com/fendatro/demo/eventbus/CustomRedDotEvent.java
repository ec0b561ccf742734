/*
 * Immutable event carrying one flag fixed at construction; true means show the customer-service
 * red dot.
 */
package com.fendatro.demo.eventbus;

/**
 * EventBus 事件: 客服红点显示与否
 */
public class CustomRedDotEvent {

    private boolean redDot;

    public CustomRedDotEvent(boolean redDot) {
        this.redDot = redDot;
    }

    public boolean isRedDot() {
        return redDot;
    }
}
