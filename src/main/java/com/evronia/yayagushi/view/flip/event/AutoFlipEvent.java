/*
 * Carries the on/off choice for automatic page turning as a plain event object.
 */
package com.evronia.yayagushi.view.flip.event;

/**
 * 绘本自动翻页设置事件: isAuto true turns automatic page turning on.
 */
public class AutoFlipEvent {
    public boolean isAuto;

    public AutoFlipEvent(boolean isAuto) {
        this.isAuto = isAuto;
    }
}
