/*
 * Holder with public fields that start unset: ticket is null and expires_in is 0 until filled.
 */
package com.evronia.yayagushi.social.auth.model;

/**
 * 微信扫码登录所需的 ticket 及其有效期（秒）
 */
public class AuthTicketInfo {
    public String ticket;
    public long expires_in;
}
