/*
 * Counts started activities to detect when the whole app moves between foreground and background,
 * and reports those transitions to an ApplicationCallbacks. Separately, it adds activities to
 * AppManager on creation and removes them on destruction, which keeps AppManager's current
 * activity available to AppMaintenance.
 */
package com.quick;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class AppStateMonitor implements Application.ActivityLifecycleCallbacks {
    private volatile int startedActivitiesCount = 0;
    private volatile ApplicationCallbacks callbacks;

    /**
     * Fires only on edge transitions. For example, 0→1 reports foreground, 1→2 and 2→1 report
     * nothing, and 1→0 reports background.
     */
    private void maybeInvokeCallback (int previousStartedActivitiesCount, int currentStartedActivitiesCount) {
        if(callbacks != null) {
            if (previousStartedActivitiesCount > currentStartedActivitiesCount && currentStartedActivitiesCount == 0)
                callbacks.onApplicationWentBackground();
            else if (previousStartedActivitiesCount < currentStartedActivitiesCount && currentStartedActivitiesCount == 1)
                callbacks.onApplicationWentForeground();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Java evaluates arguments left to right, so the old count is read before the increment
        // takes effect.
        maybeInvokeCallback(startedActivitiesCount, ++startedActivitiesCount);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        maybeInvokeCallback(startedActivitiesCount, --startedActivitiesCount);
    }

    void setCallbacks(ApplicationCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppManager.getAppManager().removeActivity(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppManager.getAppManager().addActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // no-op
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // no-op
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // no-op
    }

    /**
     * True while at least one activity is between onStart and onStop.
     */
    synchronized boolean isAppForeground() {
        return startedActivitiesCount > 0;
    }

}
