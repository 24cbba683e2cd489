/*
 * Requests runtime permissions through AndPermission and reports the outcome to an
 * OnPermissionListener. Both overloads build the same chain. A grant calls onSuccess. A denial
 * calls onFailed at once, unless some permission has been permanently denied, in which case a
 * dialog offers the settings screen. A rationale dialog lets the user either continue or stop the
 * request. Permission names are joined with commas for the dialog text. The overloads differ in
 * taking single permissions or groups, and in how the rationale dialog is shown.
 */
package com.elnoria.hschefu.shop.util;

import android.content.Context;
import android.view.View;

import com.elnoria.hschefu.shop.base.BaseActivity;
import com.elnoria.hschefu.shop.widget.IOSTextDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.SettingService;

import java.util.List;

public class PermissionUtil {
    /**
     * Varargs of single permission strings; nothing is requested until start() at the end of the
     * chain.
     */
    public static void requestPermission(final Context context, final OnPermissionListener onPermissionListener, String... permission) {
        AndPermission.with(context).permission(permission)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        onPermissionListener.onSuccess();
                    }
                }).onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                // The system dialog can no longer ask for permanently denied permissions, so the
                // user is pointed to the app settings instead.
                if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                    // 这些权限被用户总是拒绝。
                    List<String> permissionNames = Permission.transformText(context, permissions);
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String permissionName : permissionNames) {
                        stringBuilder.append(permissionName).append(",");
                    }
                    // Removes the trailing comma: names A and B build A,B, and then A,B.
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    final SettingService settingService = AndPermission.permissionSetting(context);
                    new IOSTextDialog.Builder(context)
                            .setContentText("请设置" + stringBuilder.toString() + "权限,否则应用将无法正常运行")
                            .setConfirmText("设置")
                            .setCancelText("拒绝")
                            .setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Refusing the settings screen closes it and ends the request
                                    // as a failure.
                                    settingService.cancel();
                                    onPermissionListener.onFailed();
                                }
                            })
                            .setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens the permission settings page with request code 100;
                                    // this handler itself calls no listener method.
                                    settingService.execute(100);
                                }
                            })
                            .create()
                            .show();

                } else {
                    // Denied but still askable, so the request fails at once with no dialog.
                    onPermissionListener.onFailed();
                }
            }
        }).rationale(new Rationale() {
            @Override
            public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
                List<String> permissionNames = Permission.transformText(context, permissions);
                StringBuilder stringBuilder = new StringBuilder();
                for (String permissionName : permissionNames) {
                    stringBuilder.append(permissionName).append(",");
                }
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);

                new IOSTextDialog.Builder(context)
                        .setContentText("请同意" + stringBuilder.toString() + "权限,否则应用将无法正常运行")
                        .setConfirmText("同意")
                        .setCancelText("拒绝")
                        .setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancelling hands control back to AndPermission; no listener
                                // method is called here.
                                executor.cancel();
                            }
                        })
                        .setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                executor.execute();
                            }
                        })
                        .create()
                        .show();
            }
        })
                .start();
    }

    /**
     * Group overload: each argument is an array of permission strings. The granted and denied
     * handling matches the varargs overload.
     */
    public static void requestPermission(final Context context, final OnPermissionListener onPermissionListener, String[]... permission) {
        AndPermission.with(context).permission(permission)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        onPermissionListener.onSuccess();
                    }
                }).onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                    // 这些权限被用户总是拒绝。
                    List<String> permissionNames = Permission.transformText(context, permissions);
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String permissionName : permissionNames) {
                        stringBuilder.append(permissionName).append(",");
                    }
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    final SettingService settingService = AndPermission.permissionSetting(context);
                    new IOSTextDialog.Builder(context)
                            .setContentText("请设置" + stringBuilder.toString() + "权限,否则应用将无法正常运行")
                            .setConfirmText("设置")
                            .setCancelText("拒绝")
                            .setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    settingService.cancel();
                                    onPermissionListener.onFailed();
                                }
                            })
                            .setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    settingService.execute(100);
                                }
                            })
                            .create()
                            .show();

                } else {
                    onPermissionListener.onFailed();
                }
            }
        }).rationale(new Rationale() {
            @Override
            public void showRationale(final Context context, List<String> permissions, final RequestExecutor executor) {
                List<String> permissionNames = Permission.transformText(context, permissions);
                final StringBuilder stringBuilder = new StringBuilder();
                for (String permissionName : permissionNames) {
                    stringBuilder.append(permissionName).append(",");
                }
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                // The dialog is posted to the UI thread, and only when the context is a
                // BaseActivity. For any other context nothing is shown and the executor is left
                // untouched.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new IOSTextDialog.Builder(context)
                                    .setContentText("请同意" + stringBuilder.toString() + "权限,否则应用将无法正常运行")
                                    .setConfirmText("同意")
                                    .setCancelText("拒绝")
                                    .setCancelListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            executor.cancel();
                                        }
                                    })
                                    .setConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            executor.execute();
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    });
                }

            }
        })
                .start();
    }

    /**
     * Outcome callback; onFailed also covers the user refusing the settings dialog.
     */
    public interface OnPermissionListener {
        void onSuccess();

        void onFailed();
    }
}
