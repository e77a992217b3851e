/*
 * Pairs an int status with a token; both fields are public and can be changed after construction.
 */
package com.evronia.yayagushi.social.auth.model;

/**
 * 授权结果事件：status 0 成功（baseToken 为授权结果），其他为失败或取消
 */
public class AuthState {
    public int status;
    public AuthBaseToken baseToken;

    public AuthState(int status, AuthBaseToken baseToken) {
        this.status = status;
        this.baseToken = baseToken;
    }
}
