/*
 * One process-wide stack of activities with the newest on top: screens push themselves, lookups
 * and finishes search it, and finishing an activity through this class also removes it from the
 * stack.
 */
package com.albebex.framewrok.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Stack of the open activities (BaseActivity adds each one).
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // No duplicate check: an activity added twice needs two removals, since remove takes out
        // only the first occurrence.
        activityStack.add(activity);
    }

    public Activity currentActivity() {
        // The top of the stack, meaning the activity added last.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void finishActivity(Class<?> cls) {
        // Iterates over a copy because finishActivity(activity) removes from activityStack, and
        // changing the stack while iterating it would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /** Finishes the main screen (page.mine.MainActivity). */
    public void finishActivityMain() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Matches on the simple name only, so a class named MainActivity in any package is
            // finished.
            if (activity.getClass().getSimpleName().equals("MainActivity")) {
                finishActivity(activity);
            }
        }
    }

    /** The first screen of that class on the stack that is not finishing (finished screens stay on it). */
    public Activity getActivity(Class<?> cls) {
        // Searches from the bottom, so the oldest match wins.
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public void AppExit() {
        // Pops from the top, so the newest activities are finished first and the stack ends empty.
        while (!activityStack.isEmpty()) {
            activityStack.pop().finish();
        }
    }
}
