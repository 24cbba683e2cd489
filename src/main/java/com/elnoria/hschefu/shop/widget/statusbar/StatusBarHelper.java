package com.elnoria.hschefu.shop.widget.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/** Colours the status bar of an activity. */
public class StatusBarHelper {
    private final Activity activity;

    /** The two levels (system and navigation) are kept for callers; only the status bar is coloured. */
    public StatusBarHelper(Activity activity, int statusBarLevel, int navigationBarLevel) {
        this.activity = activity;
    }

    public void setColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
