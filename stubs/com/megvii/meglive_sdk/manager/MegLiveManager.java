// Stand-in for Megvii MegLive's MegLiveManager (vendor AAR with native code, not served): no liveness engine on the host, so every check answers a failure code.
package com.megvii.meglive_sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;

public class MegLiveManager {
    /** Any code but 1000 (success) is a failure to the app. */
    private static final int NOT_AVAILABLE = 4200;
    private static final String NOT_AVAILABLE_MESSAGE = "活体检测在此环境不可用";

    private static MegLiveManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String manifestPack;
    private int verticalDetectionType;
    private String bizToken;

    private MegLiveManager() {
    }

    public static synchronized MegLiveManager getInstance() {
        if (instance == null) {
            instance = new MegLiveManager();
        }
        return instance;
    }

    public void setManifestPack(Context context, String manifestPack) {
        this.manifestPack = manifestPack;
    }

    public void setVerticalDetectionType(int type) {
        this.verticalDetectionType = type;
    }

    public void preDetect(Context context, final String bizToken, String language, String host, final PreCallback callback) {
        this.bizToken = bizToken;
        main.post(() -> {
            callback.onPreStart();
            callback.onPreFinish(bizToken, NOT_AVAILABLE, NOT_AVAILABLE_MESSAGE);
        });
    }

    public void startDetect(final DetectCallback callback) {
        final String token = bizToken;
        main.post(() -> callback.onDetectFinish(token, NOT_AVAILABLE, NOT_AVAILABLE_MESSAGE, null));
    }
}
