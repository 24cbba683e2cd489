/*
 * Keeps one app-wide stack of open activities in the single instance, so pages can be finished
 * singly, all at once or by group. finishActivity removes a page and finishes it unless it is
 * already finishing. finishAllActivity finishes every tracked page and then empties the stack.
 * finishGroup picks pages by the name in their class annotation and finishes each through
 * finishActivity.
 */
package com.tellalix.common.manager;

import android.app.Activity;

import com.tellalix.common.annotation.ActivityGroupAnno;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity栈管理：BaseActivity 在创建时入栈、销毁时出栈；finishGroup 结束同一 @ActivityGroupAnno 组的页面
 */
public class ActivityManager {

    private static final ActivityManager instance = new ActivityManager();

    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityManager() {
    }

    public static ActivityManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 移出栈并结束该页面
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAllActivity() {
        // Iterates over a copy, so the stack may change while pages are being finished without
        // breaking the loop.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 结束类上标注 @ActivityGroupAnno(name = groupName) 的所有页面
     */
    public static void finishGroup(String groupName) {
        // Matches are collected first and finished afterwards because finishActivity removes from
        // the stack being walked; a class without the annotation never matches.
        List<Activity> group = new ArrayList<>();
        for (Activity activity : instance.activityStack) {
            ActivityGroupAnno anno = activity.getClass().getAnnotation(ActivityGroupAnno.class);
            if (anno != null && anno.name().equals(groupName)) {
                group.add(activity);
            }
        }
        for (Activity activity : group) {
            instance.finishActivity(activity);
        }
    }
}
