package com.fendatro.thread;

/**
 * 悬浮窗的消息状态: maxIdState 为 true 表示有比已读更新的消息(最大消息 id 未读)
 */
public class FloatViewExecutor {

    private static volatile boolean maxIdState;

    public static void setMaxIdState(boolean state) {
        maxIdState = state;
    }
}
