/*
 * Opens a settings screen where the user can manage this app's permissions, choosing the target
 * from Build.MANUFACTURER. Most vendor branches build an explicit intent to that vendor's security
 * or settings component. vivo, OPPO and Coolpad instead start the launcher activity of a named
 * package through launchAppMainActivity. On Xiaomi, the MIUI version read by getMiuiVersion
 * selects the editor activity. Failed starts in the guarded branches, unknown vendors and Samsung
 * all fall back to openAppDetailSettings, the stock app details page.
 */
package com.ellezo.signvisa.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

/**
 * 不同厂商进入相应页面
 */
public final class PermissionPageJumper {

    /**
     * Log tag for the launcher lookup messages in launchAppMainActivity.
     */
    private final String tag = "PermissionPageManager";

    /**
     * Package name handed to the vendor permission editors in their extras; the details-page
     * fallback uses the context's own package name instead.
     */
    private String packageName = "";

    private Context context;

    /**
     * 构造
     *
     * @param context 上下文
     * @param packageName 应用包名
     */
    public PermissionPageJumper(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    /**
     * Starts the first launcher activity of the given package. If the package is not installed, it
     * returns silently. A failed start or a missing launcher activity falls back to this app's details page.
     */
    private void launchAppMainActivity(String packageName) {
        PackageInfo packageInfo = null;
        try {
            // A missing package is only logged here, and the null check below then ends the method
            // without opening anything.
            packageInfo = this.context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageInfo.packageName);
        PackageManager packageManager = this.context.getPackageManager();
        // Lists the launcher activities of the target package; only the first entry is started.
        List<ResolveInfo> resolveinfoList = packageManager.queryIntentActivities(intent, 0);
        // Logs the match count and each package and class name, for diagnosis only.
        Log.e(tag, "resolveinfoList" + resolveinfoList.size());
        for (int i = 0; i < resolveinfoList.size(); i++) {
            Log.e(tag, resolveinfoList.get(i).activityInfo.packageName + resolveinfoList.get(i).activityInfo.name);
        }
        Iterator<ResolveInfo> iterator = resolveinfoList.iterator();
        // With no launcher activity the list is empty, so open this app's details page instead.
        if (!iterator.hasNext()) {
            openAppDetailSettings();
            return;
        }
        ResolveInfo resolveinfo = iterator.next();

        if (resolveinfo != null) {
            String launcherPackage = resolveinfo.activityInfo.packageName;
            String className = resolveinfo.activityInfo.name;
            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(launcherPackage, className);
            launchIntent.setComponent(cn);
            try {
                this.context.startActivity(launchIntent);
            } catch (Exception e) {
                openAppDetailSettings();
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the MIUI version name by running getprop in a subprocess and returning the first
     * output line, or null when the read fails with IOException; openPermissionPage compares the
     * result against V6 to V9.
     */
    private static String getMiuiVersion() {
        String propName = "ro.miui.ui.version.name";
        BufferedReader reader = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop " + propName);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String line = reader.readLine();
            reader.close();
            return line;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void openAppDetailSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package scheme URI carries this app's own package name, which selects whose details
        // page settings shows.
        intent.setData(Uri.fromParts("package", this.context.getPackageName(), null));

        // Any exception from starting settings is logged and swallowed, leaving the user where
        // they were.
        try {
            this.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到权限设置页
     */
    public final void openPermissionPage() {
        Intent intent;
        // A switch on a String is case sensitive, so a manufacturer value that differs only in
        // case falls to the default branch.
        switch (Build.MANUFACTURER) {
            case "Xiaomi":
                String miuiVersion = getMiuiVersion();
                intent = new Intent();
                // V6 and V7 open AppPermissionsEditorActivity, V8 and V9 open
                // PermissionsEditorActivity, and any other version, including null, goes straight
                // to the details page.
                if (!"V6".equals(miuiVersion) && !"V7".equals(miuiVersion)) {
                    if (!"V8".equals(miuiVersion) && !"V9".equals(miuiVersion)) {
                        openAppDetailSettings();
                        return;
                    } else {
                        intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                        intent.putExtra("extra_pkgname", this.packageName);
                    }
                } else {
                    intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", this.packageName);
                }

                // This start sits outside any try, so a missing MIUI component throws to the
                // caller instead of falling back.
                this.context.startActivity(intent);
                break;
            case "samsung":
                openAppDetailSettings();
                break;
            case "HUAWEI":
                try {
                    // Only this branch adds FLAG_ACTIVITY_NEW_TASK; the explicit component, not
                    // the action string, decides which activity opens.
                    intent = new Intent(this.packageName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
                    intent.setComponent(comp);
                    this.context.startActivity(intent);
                } catch (Exception e) {
                    // Huawei, LG and Sony show a failure toast before falling back, while Meizu
                    // falls back silently.
                    ToastUtils2.show2("跳转失败");
                    e.printStackTrace();
                    this.openAppDetailSettings();
                }
                break;
            case "vivo":
                // These three vendors get their security app's launcher screen rather than a
                // per-app permission page, and a missing package does nothing.
                this.launchAppMainActivity("com.bairenkeji.icaller");
                break;
            case "OPPO":
                this.launchAppMainActivity("com.coloros.safecenter");
                break;
            case "Coolpad":
                this.launchAppMainActivity("com.yulong.android.security:remote");
                break;
            case "LG":
                try {
                    intent = new Intent(this.packageName);
                    ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity");
                    intent.setComponent(comp);
                    this.context.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils2.show2("跳转失败");
                    e.printStackTrace();
                    this.openAppDetailSettings();
                }
                break;
            case "Meizu":
                try {
                    // The Meizu branch catches only ActivityNotFoundException, so other start
                    // errors reach the caller.
                    intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.putExtra("packageName", this.packageName);
                    this.context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    this.openAppDetailSettings();
                }
                break;
            case "Sony":
                try {
                    intent = new Intent(this.packageName);
                    ComponentName com = new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity");
                    intent.setComponent(com);
                    this.context.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils2.show2("跳转失败");
                    e.printStackTrace();
                    this.openAppDetailSettings();
                }
                break;
            default:
                this.openAppDetailSettings();
        }

    }
}
