/*
 * Event carrying a flag that tells receivers whether edit mode is on or off.
 */
package com.evronia.yayagushi.event;

public class UsercenterEditModelEvent {

    public boolean editMode;

    public UsercenterEditModelEvent(boolean editMode) {
        this.editMode = editMode;
    }
}
