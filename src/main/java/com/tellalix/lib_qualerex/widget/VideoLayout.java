/*
 * A RelativeLayout whose layout pass can be switched off: after setCanLayout(false), onLayout
 * returns without placing children, so they stay where the last allowed pass put them, until
 * setCanLayout(true).
 */
package com.tellalix.lib_qualerex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

public class VideoLayout extends RelativeLayout {

    private static final String TAG = "VideoLayout";

    private boolean mCanLayout = true;//标志：当前是否可以布局

    public VideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!mCanLayout) {
            Log.d(TAG, "onLayout ignore");
            return;
        }

        super.onLayout(changed, l, t, r, b);
    }

    public void setCanLayout(boolean canLayout) {
        Log.d(TAG, "setCanLayout:" + canLayout);
        mCanLayout = canLayout;
    }
}
