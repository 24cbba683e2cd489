package com.tellalix.lib_qualerex.utils;

import android.content.Context;
import android.content.res.Configuration;

/** Which start layout fits the screen: its orientation, and phone or tablet. */
public class SampleScreenDisplayHelper {
    public enum OrientationType {
        LANDSCAPE, PORTRAIT
    }

    private SampleScreenDisplayHelper() {
    }

    public static OrientationType getFixedOrientation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? OrientationType.LANDSCAPE : OrientationType.PORTRAIT;
    }

    /** A screen narrower than 600dp is a phone. */
    public static boolean ifThisIsPhone(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }
}
