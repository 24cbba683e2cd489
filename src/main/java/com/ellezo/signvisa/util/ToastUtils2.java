package com.ellezo.signvisa.util;

import android.widget.Toast;

import com.ellezo.signvisa.EllezoBocSignSdk;

public final class ToastUtils2 {

    /**
     * 显示文本
     *
     * @param text 文本
     */
    public static void show2(CharSequence text) {
        // Uses the SDK-wide context, so EllezoBocSignSdk.sContext must be set before any toast.
        Toast.makeText(EllezoBocSignSdk.sContext, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示文本（短时）
     */
    public static void show(CharSequence text) {
        show2(text);
    }

    /**
     * 显示文本（长时）
     */
    public static void showL(CharSequence text) {
        Toast.makeText(EllezoBocSignSdk.sContext, text, Toast.LENGTH_LONG).show();
    }
}
