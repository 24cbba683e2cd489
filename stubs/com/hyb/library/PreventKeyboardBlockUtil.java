// Stand-in for PreventKeyboardBlock (not served): the members this app calls.
package com.hyb.library;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * While registered, moves the activity's content up when the soft keyboard would cover the
 * button view, so the button shows just above the keyboard; moves it back when the keyboard goes.
 * One instance per activity.
 */
public class PreventKeyboardBlockUtil {
    private static PreventKeyboardBlockUtil instance;

    private final Activity activity;
    private final View content;
    private final ViewTreeObserver.OnGlobalLayoutListener listener = this::adjust;
    private View btnView;
    private boolean registered;

    private PreventKeyboardBlockUtil(Activity activity) {
        this.activity = activity;
        this.content = activity.findViewById(android.R.id.content);
    }

    public static PreventKeyboardBlockUtil getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            if (instance != null) instance.unRegister();
            instance = new PreventKeyboardBlockUtil(activity);
        }
        return instance;
    }

    public PreventKeyboardBlockUtil setBtnView(View btnView) {
        this.btnView = btnView;
        return this;
    }

    public PreventKeyboardBlockUtil register() {
        if (!registered) {
            content.getViewTreeObserver().addOnGlobalLayoutListener(listener);
            registered = true;
        }
        return this;
    }

    public void unRegister() {
        if (registered) {
            content.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            registered = false;
        }
        content.setTranslationY(0);
    }

    private void adjust() {
        if (btnView == null) return;
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int screenHeight = content.getRootView().getHeight();
        boolean keyboardShown = screenHeight - visible.bottom > screenHeight / 4;
        int[] location = new int[2];
        btnView.getLocationOnScreen(location);
        float bottom = location[1] + btnView.getHeight() - content.getTranslationY();
        float shift = keyboardShown && bottom > visible.bottom ? visible.bottom - bottom : 0;
        if (content.getTranslationY() != shift) content.setTranslationY(shift);
    }
}
