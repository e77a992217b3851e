/*
 * Serves only as the holder of the OnClickListeners callback. The class has no fields or methods
 * of its own.
 */
package com.evronia.yayagushi.view;

/**
 * The back-to-start button of long horizontal lists (shown by BackButtonHelper through
 * CommonBackButtonHelper).
 */
public class CommonBackButtonLayout {

    /**
     * Told when the back button is pressed, so the page scrolls its list back to the start.
     */
    public interface OnClickListeners {
        void scrollBack();
    }
}
