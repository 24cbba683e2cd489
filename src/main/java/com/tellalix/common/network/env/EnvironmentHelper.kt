/*
 * Resolves every server address and setting for the active environment by reading the environment
 * name saved through PreUtil, mapping it to an Environment with matchEnv and getEvn, and asking
 * PropertyHelper for the matching key. No value is cached: each getter reads the preferences and
 * the properties file again, so a call to changeEnvironment affects the next read of any getter.
 */
package com.tellalix.common.network.env

import com.android.tools.build.jetifier.core.utils.Log
import com.tellalix.common.utils.PreUtil

/**
 * 环境切换
 */

object EnvironmentHelper {

    /**
     * Preference key that changeEnvironment writes and the environment getter reads back.
     */
    private val KEY_ENV = "ENV"

    /** 切换环境  */
    fun changeEnvironment(envName: String) {
        PreUtil.setValue(KEY_ENV, envName)
    }

    /** 网络请求  */
    val apiUrl: String
        get() {
            Log.e("env", "==" + PropertyHelper.getApiUrl(Environment.PROD))
            // The first call logs the production address as well, so each read loads two
            // properties files when the active environment is not PROD.
            return PropertyHelper.getApiUrl(matchEnv(environment))
        }

    /** 支付地址  */
    val allpayPager: String
        get() = PropertyHelper.getAllPayPage(matchEnv(environment))

    /** 图片地址  */
    val resUrl: String
        get() = PropertyHelper.getResUrl(matchEnv(environment))

    /** 分享地址  */
    val shareUrl: String
        get() = PropertyHelper.getShareUrl(matchEnv(environment))

    /** 活动地址  */
    val webUrl: String
        get() = PropertyHelper.getWebUrl(matchEnv(environment))

    val msgUrl: String
        get() = PropertyHelper.getMsgUrl(matchEnv(environment))

    val protocol: String
        get() = PropertyHelper.getProtocol(matchEnv(environment))

    val searchUrl: String
        get() = PropertyHelper.getSearchUrl(matchEnv(environment))

    /** OSS  */
    val oss: String
        get() = PropertyHelper.getOss(matchEnv(environment))

    val ossBucket: String
        get() = PropertyHelper.getOssBucket(matchEnv(environment))

    val ossEndPoint: String
        get() = PropertyHelper.getOssEndPoint(matchEnv(environment))

    val ossRes: String
        get() = PropertyHelper.getOssRes(matchEnv(environment))

    val hrSignHost: Int
        get() = PropertyHelper.getHrSignHost(matchEnv(environment))

    /** 当前环境，方便用于判断。如 BuildConfig.DEBUG  */
    val originEnvironment: String
        get() = PropertyHelper.getEnvironment(matchEnv(environment))

    /**
     * True only when the environment value from the resolved config equals PROD's envPath, "prod",
     * so the result follows the file's contents rather than the stored name.
     */
    fun isRelease(): Boolean = originEnvironment == Environment.PROD.envPath

    /**
     * Read from the PreUtil.SP_COOKIE store with "" as the default, which matchEnv treats as
     * production.
     */
    private val environment: String
        get() = PreUtil.getValue(KEY_ENV, "", PreUtil.SP_COOKIE) as String

    /**
     * 匹配环境
     */
    private fun matchEnv(localEnv: String): Environment {

        // 未设置环境时默认为线上环境
        var localEnv = localEnv
        // With nothing stored, the name falls back to "PROD" and reaches the final else branch.
        if (localEnv.isNullOrEmpty()) {
            localEnv = Environment.PROD.name
        }

        if (localEnv.equals(Environment.DEV.name, ignoreCase = true)) {
            // A stored "dev" (any case) leads to a second lookup under "changeUrl", defaulting to
            // "dev", and getEvn maps that value to DEV.
            return getEvn(PreUtil.getValue("changeUrl", Environment.DEV.envPath, PreUtil.SP_COOKIE) as String)
        } else  if(localEnv.equals(Environment.IVT.name, ignoreCase = true)){
            return  getEvn(PreUtil.getValue("changeUrl", Environment.IVT.envPath, PreUtil.SP_COOKIE) as String)
        } else  if(localEnv.equals(Environment.MOCK.name, ignoreCase = true)){
            return  getEvn(PreUtil.getValue("changeUrl", Environment.MOCK.envPath, PreUtil.SP_COOKIE) as String)
        }
        else {
            // Any name other than DEV, IVT or MOCK also resolves to production.
            return Environment.PROD
        }
    }

    /**
     * Matches case-insensitively against the enum names, so a value equal to an envPath such as
     * "ivt" still maps to IVT, and an unknown value maps to PROD.
     */
    private fun getEvn(localEnv: String): Environment {
        Log.e("env","loca="+localEnv)
        return if (localEnv.equals(Environment.DEV.name, ignoreCase = true)) {
            Environment.DEV
        } else  if (localEnv.equals(Environment.IVT.name, ignoreCase = true)) {
            Environment.IVT
        } else  if(localEnv.equals(Environment.MOCK.name, ignoreCase = true)){
            Environment.MOCK
        }else {
            Environment.PROD
        }
    }

}
