// Stand-in for the Yunmai VIN SDK's Config (vendor jar, not served): the member this app calls.
package com.ym.android.base.vin;

import android.content.Context;

public final class Config {
    private static final String PREFS = "ym_vin_config";

    private Config() {
    }

    /** The saved flash mode ("on", "off", "auto"), or null when none was saved. */
    public static String getFlashMode(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("flash_mode", null);
    }
}
