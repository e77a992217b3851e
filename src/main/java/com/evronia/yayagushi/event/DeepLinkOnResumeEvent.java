/*
 * Event carrying one flag, resumed, which is set once from the constructor argument.
 */
package com.evronia.yayagushi.event;

public class DeepLinkOnResumeEvent {
    public boolean resumed;

    public DeepLinkOnResumeEvent(boolean resumed) {
        this.resumed = resumed;
    }
}
