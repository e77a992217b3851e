/*
 * Turns activity start and stop callbacks into app-level foreground and background events by
 * tracking which activities are currently started.
 */
package com.zenrevik.analytics.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class KWLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    public OnAppStateChangedListener listener;
    /**
     * Keys are activity hash codes as strings, and duplicates are skipped, so the size counts
     * distinct started activities.
     */
    public List<String> startedActivities = new ArrayList<>();

    public KWLifecycleCallback(OnAppStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Checked before adding, so only the step from zero started activities to one reports
        // foreground. Example: A starts (foreground), B starts, A stops, B stops (background).
        if (startedActivities.isEmpty() && listener != null) {
            listener.onForeground();
        }
        String key = String.valueOf(activity.hashCode());
        if (!startedActivities.contains(key)) {
            startedActivities.add(key);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        String key = String.valueOf(activity.hashCode());
        startedActivities.remove(key);
        // Reports background whenever the list is empty after a stop, including a stop for an
        // activity that was never recorded.
        if (startedActivities.isEmpty() && listener != null) {
            listener.onBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
