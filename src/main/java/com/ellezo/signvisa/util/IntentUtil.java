/*
 * Builds an explicit Intent from a screen to a target class, copies an optional Bundle into its
 * extras, and starts it either plainly or for a result. The three named methods at the end are
 * aliases for the two start overloads.
 */
package com.ellezo.signvisa.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 带 Bundle 打开 SDK 内的页面。
 */
public final class IntentUtil {

    private IntentUtil() {
    }

    private static Intent intent(Activity from, Class<?> to, Bundle bundle) {
        Intent intent = new Intent(from, to);
        // A null bundle leaves the intent without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    public static void start(Activity from, Class<?> to, Bundle bundle) {
        from.startActivity(intent(from, to, bundle));
    }

    public static void start(Activity from, Class<?> to, Bundle bundle, int requestCode) {
        // The result comes back to from's onActivityResult with this requestCode.
        from.startActivityForResult(intent(from, to, bundle), requestCode);
    }

    public static void startActivity(Activity from, Class<?> to, Bundle bundle) {
        start(from, to, bundle);
    }

    public static void startForResult(Activity from, Class<?> to, Bundle bundle, int requestCode) {
        start(from, to, bundle, requestCode);
    }

    public static void startActivityForResult(Activity from, Class<?> to, Bundle bundle, int requestCode) {
        start(from, to, bundle, requestCode);
    }
}
