package com.ellezo.signvisa;

import android.content.Context;

import com.ellezo.signvisa.tools.LocationService;
import com.ellezo.signvisa.util.PreferUtils;
import com.yolanda.nohttp.NoHttp;

/**
 * 中行 e 分期签约 SDK 的入口：Init 保存应用上下文（提示用），准备偏好存储、网络请求和定位服务。
 */
public final class EllezoBocSignSdk {

    /** 应用上下文，SDK 内的提示用它弹出 */
    public static Context sContext;

    /** 签约页取签约地点用的定位服务 */
    public static LocationService locationService;

    private EllezoBocSignSdk() {
    }

    public static void Init(Context context) {
        sContext = context.getApplicationContext();
        PreferUtils.init(sContext);
        NoHttp.initialize(sContext);
        locationService = new LocationService(sContext);
    }
}
