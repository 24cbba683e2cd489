/*
 * Wraps the UMeng social SDK for third-party login, authorization checks, unbinding and sharing
 * web links. Each call gets the UMShareAPI for the given activity. Most calls first check that the
 * target platform's app is installed, and show a toast instead of calling the SDK when it is not.
 * Results arrive later through the caller's UMAuthListener or UMShareListener.
 */
package com.tellalix.finance.utils

import com.tellalix.common.base.BaseActivity
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.function.login.activity.AuthActivity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb

object UMUtils {
    /**
     * 第三方授权，比如获取各平台用户资料信息。
     */
    fun umAuth(activity: AuthActivity, platform: SHARE_MEDIA, callBack: UMAuthListener) {
        val config = UMShareConfig()
        // Applied to the API instance before the fetch below, so that getting user info also goes
        // through authorization.
        config.isNeedAuthOnGetUserInfo(true)
        UMShareAPI.get(activity).setShareConfig(config)
        val mShareAPI = UMShareAPI.get(activity)
        if (mShareAPI.isInstall(activity, platform)) {
            mShareAPI.getPlatformInfo(activity, platform, callBack)
        } else {
            ToastUtil.toast(activity, "请安装相应App")
        }
    }

    /**
     * 第三方授权
     */
    fun ThirdumAuth(activity: BaseActivity, platform: SHARE_MEDIA, callBack: UMAuthListener) {
        val mShareAPI = UMShareAPI.get(activity)
        if (mShareAPI.isInstall(activity, platform)) {
            // Unlike umAuth, this only runs authorization and does not ask for the user's profile.
            mShareAPI.doOauthVerify(activity, platform, callBack)
        } else {
            ToastUtil.toast(activity, "请安装相应App")
        }
    }

    /**
     * 第三方授权
     */
    fun ThirdumAuth(activity: AuthActivity, platform: SHARE_MEDIA, callBack: UMAuthListener) {
        val mShareAPI = UMShareAPI.get(activity)
        if (mShareAPI.isInstall(activity, platform)) {
            mShareAPI.doOauthVerify(activity, platform, callBack)
        } else {
            ToastUtil.toast(activity, "请安装相应App")
        }
    }

    /**
     * 是否授权
     */
    fun isAuth(activity: BaseActivity, platform: SHARE_MEDIA): Boolean {
        val mShareAPI = UMShareAPI.get(activity)
        // When the app is missing, this returns false without checking authorization, so an
        // uninstalled app reads as unauthorized.
        return if (mShareAPI.isInstall(activity, platform)) {
            mShareAPI.isAuthorize(activity, platform)
        } else {
            ToastUtil.toast(activity, "请安装相应App")
            false
        }
    }

    /**
     * 删除授权
     */
    fun deleteOauth(activity: BaseActivity, platform: SHARE_MEDIA, callBack: UMAuthListener) {
        val mShareAPI = UMShareAPI.get(activity)
        mShareAPI.deleteOauth(activity, platform, callBack)
        // The toast shows as soon as deletion is requested, before the callback reports whether it
        // succeeded.
        ToastUtil.toast(activity, "已解除绑定")
    }

    /**
     * 分享信息
     */
    fun share(activity: BaseActivity, url: String, title: String? = "示例应用", desc: String?, platform: SHARE_MEDIA, umShareListener: UMShareListener) {
        val web = UMWeb(url)
        // The elvis fallback is still needed because a caller can pass null explicitly, and the
        // default value applies only when the argument is left out.
        web.setTitle(title ?: "示例应用")//标题
        web.setDescription(desc ?: "")//描述

        ShareAction(activity).setPlatform(platform)
                .withMedia(web)
                .setCallback(umShareListener)
                .share()

    }

    /**
     * Gives empty defaults so callers override only the events they handle.
     */
    abstract class AuthCallBack : UMAuthListener {
        override fun onStart(p0: SHARE_MEDIA?) {

        }

        override fun onComplete(p0: SHARE_MEDIA?, p1: Int, p2: MutableMap<String, String>?) {

        }

        override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

        }

        override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

        }
    }
}
