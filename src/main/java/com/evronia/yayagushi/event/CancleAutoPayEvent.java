package com.evronia.yayagushi.event;

/**
 * 取消自动续费成功
 */
public class CancleAutoPayEvent {
}
