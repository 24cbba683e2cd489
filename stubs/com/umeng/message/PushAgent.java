// Stand-in for Umeng Push 6.x PushAgent (the served AAR needs native code): the members this app calls; no network.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String deviceToken = UUID.randomUUID().toString().replace("-", "");
    private String resourcePackageName;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public String getResourcePackageName() {
        return resourcePackageName;
    }

    public void setResourcePackageName(String resourcePackageName) {
        this.resourcePackageName = resourcePackageName;
    }

    /** Registers this device: answers on the main thread with a token made here. */
    public void register(final IUmengRegisterCallback callback) {
        main.post(() -> callback.onSuccess(deviceToken));
    }

    public void enable(final IUmengCallback callback) {
        main.post(callback::onSuccess);
    }

    public void disable(final IUmengCallback callback) {
        main.post(callback::onSuccess);
    }

    public void onAppStart() {
    }

    public void deleteAlias(String alias, String aliasType, final UTrack.ICallBack callback) {
        main.post(() -> callback.onMessage(true, ""));
    }
}
