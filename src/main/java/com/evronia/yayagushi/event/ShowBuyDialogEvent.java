package com.evronia.yayagushi.event;

/**
 * 显示购买弹框
 */
public class ShowBuyDialogEvent {
}
