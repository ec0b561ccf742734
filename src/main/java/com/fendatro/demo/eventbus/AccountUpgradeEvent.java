package com.fendatro.demo.eventbus;

/**
 * EventBus 事件: 账号已升级, 账号中心关闭
 */
public class AccountUpgradeEvent {
}
