/*
 * Follows the application's lifecycle callbacks: creation appends an activity and destruction
 * removes it, so the last element is the most recently created activity still alive. Only
 * activities created after register ran are known, and getTopActivity answers from this list
 * alone.
 */
package com.app.commom_ky.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the application's activities from creation to destruction; the newest one is on top.
 */
public class ActivityStack {

    /**
     * Holds each activity until its destroy callback removes it.
     */
    private static final List<Activity> activities = new ArrayList<>();

    private static final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removes by identity; an activity that was never added changes nothing.
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    /**
     * Starts tracking the given application's activities; those of an earlier application are
     * forgotten.
     */
    public static void register(Application application) {
        // The old application's activities are dropped before tracking starts again.
        activities.clear();
        // Unregistering first stops a second register on the same application from adding the
        // tracker twice, which would record each activity twice.
        application.unregisterActivityLifecycleCallbacks(tracker);
        application.registerActivityLifecycleCallbacks(tracker);
    }

    /**
     * @return the newest activity not yet destroyed, or null when there is none
     */
    public static Activity getTopActivity() {
        // Top means created last, not in front: if A creates B, B stays on top until B is
        // destroyed, even while it sits stopped in the background.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
