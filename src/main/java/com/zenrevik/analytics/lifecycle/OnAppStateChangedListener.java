/*
 * Callback contract for the app moving into the foreground or the background.
 */
package com.zenrevik.analytics.lifecycle;

public interface OnAppStateChangedListener {
    void onForeground();

    void onBackground();
}
