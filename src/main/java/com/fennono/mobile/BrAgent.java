package com.fennono.mobile;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fennono.mobile.a.b;

import org.json.JSONObject;

public class BrAgent {

    /**
     * BrInit初始化
     * @param mContext 上下文
     * @param brToken Gid平台申请的Token
     */
    public static void brInit(@NonNull Context mContext, @NonNull String brToken,
                              CallBack callBack) {
        // Goes to b.b, while brGetInitParams passes the same argument types to b.a. Only the
        // member name tells them apart, so don't swap them.
        b.b(mContext, brToken, callBack);
    }

    /**
     * BrInit初始化-TokenId版本
     * @param mContext 上下文
     * @param sdkTokenId sdkTokenId
     * @param deviceGid deviceGid
     * @param callBack 异步回调CallBack
     */
    public static void brInit(Context mContext, String sdkTokenId, String deviceGid,
                              CallBack callBack) {
        b.a(mContext, sdkTokenId, deviceGid, callBack);
    }

    /**
     * 设置定位相关
     * @param brLocationType 定位类型
     */
    public static void setLocationType(@NonNull BrLocationType brLocationType) {
        b.a(brLocationType);
    }

    /**
     * The parameters have the shape of Activity.onRequestPermissionsResult, so its arguments can
     * be handed through as received.
     */
    public static void setLocationPermissionResult(int requestCode,
                                                   String[] permissions, int[] grantResults) {
        b.a(requestCode, permissions, grantResults);
    }

    /**
     * 配置请求超时时间
     * @param timeoutInterval 超时时间
     */
    public static void setTimeoutInterval(int timeoutInterval) {
        // No range or sign check happens here, and the value goes to b as given.
        b.a(timeoutInterval);
    }

    /**
     * 获取Gid
     * @param mContext 上下文
     * @return 返回Gid
     */
    public static String brGetDeviceGid(@NonNull Context mContext) {
        // Returns the Gid directly. brGetDeviceGidCompletion below delivers it through a callback
        // instead.
        return b.a(mContext);
    }

    /**
     * 异步获取GId
     * @param callBack 结束回调
     */
    public static void brGetDeviceGidCompletion(@NonNull Context mContext, @NonNull CallBack callBack) {
        b.a(mContext, callBack);
    }

    /**
     * 获取BrInit参数,用于H5等其他端
     * @param mContext 上下文
     * @param brToken Gid平台申请的Token
     */
    public static void brGetInitParams(@NonNull Context mContext, @NonNull String brToken,
                                       @NonNull CallBack callBack) {
        b.a(mContext, brToken, callBack);
    }

    /**
     * 保存客户自身的gid与token
     * @param mContext 上下文
     * @param clientGid 客户自生的gid
     * @param clientToken 客户自生的token
     */
    public static void brSaveGidAndTokenId(@NonNull Context mContext,
                                           @NonNull String clientGid, @NonNull String clientToken) {
        b.a(mContext, clientGid, clientToken);
    }

    /**
     * 数据上报
     * @param mContext 上下文
     * @param brEventType 数据事件类型
     * @param extendInfo 业务事件字段(可选)
     * @param callBack 异步回调callBack(可选)
     */
    public static void brEvent(@NonNull Context mContext,
                               @NonNull BrEventType brEventType,
                               JSONObject extendInfo,
                               CallBack callBack) {
        b.a(mContext, brEventType, extendInfo, callBack);
    }

    /**
     * 数据上报-ee是其他类型
     * @param mContext 上下文
     * @param ee 业务自定义(ee用来标识事件名称字段)
     * @param brEventType 数据事件类型
     * @param extendInfo 业务事件字段(可选)
     * @param callBack 异步回调callBack(可选)
     */
    public static void brEvent(Context mContext,
                               String ee,
                               BrEventType brEventType,
                               JSONObject extendInfo,
                               CallBack callBack) {
        b.a(mContext, ee, brEventType, extendInfo, callBack);
    }

    /**
     * brGetEventParams数据上报参数组合，以供h5等平台接入
     * @param mContext 上下文
     * @param brEventType 数据事件类型
     * @param extendInfo 业务事件字段(可选)
     * @param callBack 异步回调callBack
     */
    public static void brGetEventParams(@NonNull Context mContext,
                                          @NonNull BrEventType brEventType,
                                          JSONObject extendInfo,
                                          @NonNull CallBack callBack) {
        // Takes the same argument types as brEvent, but goes to b.b rather than b.a.
        b.b(mContext, brEventType, extendInfo, callBack);
    }

    /**
     * 配置压缩上报
     * @param dataCompress 是否压缩
     */
    public static void setDataCompress(boolean dataCompress) {
        b.a(dataCompress);
    }

    /**
     * 配置数据加密上报
     * @param dataEncrypt 是否加密
     */
    public static void setDataEncrypt(boolean dataEncrypt) {
        // This calls b.b and setDataCompress calls b.a, and both take one boolean, so keep each
        // setter on its own member.
        b.b(dataEncrypt);
    }

    /**
     * H5相关的数据转换以供Native调用
     * @param params 需要转换的参数(需要符合json格式的字符)
     * @param decrypt true:解密，false加密
     * @param unzip 解压缩
     * @return 转换结果
     */
    public static BrResponse brTransformJson(@NonNull String params, boolean decrypt, boolean unzip) {
        // Synchronous: the result comes back as a BrResponse, not through a CallBack.
        return b.a(params, decrypt, unzip);
    }

}
