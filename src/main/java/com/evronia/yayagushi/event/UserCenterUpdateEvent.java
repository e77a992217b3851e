/*
 * Event with no fields, and the constructor does not keep the type passed in.
 */
package com.evronia.yayagushi.event;

/**
 * 我的页面刷新
 *
 */
public class UserCenterUpdateEvent {

    public UserCenterUpdateEvent(int type) {

    }
}
