package com.fendatro.demo.eventbus;

/**
 * EventBus 事件: 账号已切换, 账号中心关闭
 */
public class AccountChangeEvent {
}
