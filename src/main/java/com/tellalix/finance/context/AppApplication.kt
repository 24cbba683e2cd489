/*
 * mInstance is assigned inside onCreate, so it stays null until the platform creates this
 * Application. helperResult passes each forwarded result on unfiltered and leaves request-code
 * matching to StartRealAuthenUtils.
 */
package com.tellalix.finance.context

import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.tellalix.common.base.BaseApplication
import com.tellalix.common.network.env.EnvironmentHelper
import com.tellalix.common.utils.OSSUtil
import com.tellalix.finance.network.di.allModule
import com.tellalix.finance.utils.StartRealAuthenUtils
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * 金融 App 的 Application：在公共初始化之后启动 Koin（各模块的仓库与 ViewModel）、ARouter、OSS，
 * 并把页面转来的录屏授权结果交给实名认证工具。
 */
open class AppApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        mInstance = this
        startKoin {
            androidContext(this@AppApplication)
            modules(allModule)
        }
        // ARouter's log and debug switches must be set before ARouter.init, so they are turned on
        // here only outside release builds.
        if (!EnvironmentHelper.isRelease()) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(this)
        OSSUtil.instance()?.initOSS(this)
    }

    override fun helperResult(requestCode: Int, resultCode: Int, data: Intent?) {
        StartRealAuthenUtils.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        var mInstance: AppApplication? = null
    }
}
