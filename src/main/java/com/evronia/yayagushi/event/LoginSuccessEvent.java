package com.evronia.yayagushi.event;

/**
 * 登录成功（或账号切换）后发送此event事件
 */
public class LoginSuccessEvent {
}
