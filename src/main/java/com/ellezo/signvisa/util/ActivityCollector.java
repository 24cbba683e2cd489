/*
 * Keeps one static list of open screens that every caller shares. add skips a screen that is
 * already in the list, remove drops one, and refresh prunes each screen whose isFinishing()
 * reports true.
 */
package com.ellezo.signvisa.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 签约 SDK 打开的页面。
 */
public final class ActivityCollector {

    private static final List<Activity> activities = new ArrayList<>();

    private ActivityCollector() {
    }

    public static void add(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    /** 去掉已经结束的页面 */
    public static void refresh() {
        for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
            // Removing through the iterator lets the list shrink during the loop without a
            // ConcurrentModificationException.
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
    }
}
