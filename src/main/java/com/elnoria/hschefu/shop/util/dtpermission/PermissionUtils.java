/*
 * Reports whether a runtime permission is held: below Android 6.0 (API 23) every permission counts
 * as granted, otherwise the context's current grant state decides.
 */
package com.elnoria.hschefu.shop.util.dtpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static boolean has(Activity context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
