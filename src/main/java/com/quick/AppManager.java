/*
 * Holds one process-wide stack of activities behind a singleton, and all three methods lock on
 * that instance so callers on any thread see a consistent stack.
 */
package com.quick;

import android.app.Activity;

import java.util.Stack;

/**
 * 已创建 Activity 的栈，栈顶为当前界面
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        // Removes the first matching entry wherever it sits, not only the top.
        activityStack.remove(activity);
    }

    public synchronized Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }
}
