// Stand-in for Umeng Share's UMShareAPI (not served): the members this app calls; no WeChat app on the host, so nothing is installed or authorized.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private UMShareConfig config = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        // Always false in this stub, whereas Umeng's real isInstall reports whether the platform's
        // app is installed on the device.
        return false;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // Posts onStart and then onError on the main thread instead of opening the WeChat login,
        // as the real UMShareAPI does.
        notInstalled(platform, ACTION_GET_PROFILE, listener);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        notInstalled(platform, ACTION_AUTHORIZE, listener);
    }

    /** Nothing is authorized on this host, so there is nothing to remove: answers onComplete. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        main.post(() -> listener.onComplete(platform, ACTION_DELETE, new HashMap<>()));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void notInstalled(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        main.post(() -> {
            listener.onStart(platform);
            listener.onError(platform, action, new IllegalStateException("没有安装微信客户端"));
        });
    }
}
