/*
 * Holds one int status in a public field that is set by the constructor and can be changed later.
 */
package com.evronia.yayagushi.social.event;

/**
 * 分享结果事件：0 成功，1 失败，2 取消
 */
public class ShareState {
    public int status;

    public ShareState(int status) {
        this.status = status;
    }
}
