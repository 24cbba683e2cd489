/*
 * Wraps small device actions for an Activity: phone calls gated on the CALL_PHONE permission,
 * copying text to the clipboard and checking external storage. Both callPhone overloads ask
 * PermissionUtil first and place the call through call() only from its success callback; a refusal
 * does nothing.
 */
package com.elnoria.hschefu.shop.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

public class SystemUtil {
    /**
     * 呼叫电话
     * @param activity 上下文
     */
    public static void callPhone(Activity activity) {
        PermissionUtil.requestPermission(activity, new PermissionUtil.OnPermissionListener() {
            @Override
            public void onSuccess() {
                // The one-argument overload always dials a fixed service number.
                call(activity,"400-000-0000");
            }

            @Override
            public void onFailed() {
            }
        }, Manifest.permission.CALL_PHONE);
    }

    /**
     * 呼叫电话
     * @param activity 上下文
     * @param phone 手机号
     */
    public static void callPhone(Activity activity, String phone) {
        PermissionUtil.requestPermission(activity, new PermissionUtil.OnPermissionListener() {
            @Override
            public void onSuccess() {
                call(activity,phone);
            }

            @Override
            public void onFailed() {
            }
        }, Manifest.permission.CALL_PHONE);
    }

    /**
     * The lint check is suppressed because call() is reached only from the permission-granted
     * callbacks above.
     */
    @SuppressLint("MissingPermission")
    private static void call(Activity activity,String phone) {
        Intent it = new Intent(Intent.ACTION_CALL);
        // ACTION_CALL dials directly instead of opening the dialer, and the number follows tel:
        // unchanged.
        Uri uri = Uri.parse("tel:"+phone);
        it.setData(uri);
        activity.startActivity(it, null);
    }

    /**
     * 复制订单号到剪切板
     * @param activity 上下文
     * @param text 订单编号
     */
    public static void copyText(Activity activity,String text){
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null,text);
        cm.setPrimaryClip(clipData);
        // The toast always mentions an order number, whatever text was copied.
        Toast.makeText(activity,"订单号已复制到粘贴板",Toast.LENGTH_LONG).show();
    }

    /**
     * 判断SD卡是否可用
     */
    public static boolean existSDCard() {
        // True only when external storage is mounted read-write; a read-only mount gives false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
}
