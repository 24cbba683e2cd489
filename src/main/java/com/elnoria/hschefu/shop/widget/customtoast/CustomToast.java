/*
 * Shows short toasts with a check mark or a cross put before the message.
 */
package com.elnoria.hschefu.shop.widget.customtoast;

import android.content.Context;
import android.widget.Toast;

/** Success and error toasts. */
public class CustomToast {
    public static void Tsuccess(Context context, String msg) {
        Toast.makeText(context, "✓ " + msg, Toast.LENGTH_SHORT).show();
    }

    public static void Terror(Context context, String msg) {
        Toast.makeText(context, "✗ " + msg, Toast.LENGTH_SHORT).show();
    }
}
