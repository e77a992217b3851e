package com.evronia.yayagushi.event;

/**
 * 引导页结束后发送此event事件
 */

public class GuideFinishEvent {
}
