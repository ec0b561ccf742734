package com.fendatro.demo.eventbus;

/**
 * EventBus 事件: 要求切换账号: 账号中心关闭并登出
 */
public class AccountChangeLogoutEvent {
}
