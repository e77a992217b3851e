package com.evronia.yayagushi.event;

/**
 * 宝宝兴趣修改后发送此event事件
 */
public class UpdateInterestEvent {
}
