/*
 * Application base whose onCreate publishes itself as BaseApplication.instance and then sets up
 * logging, the Stetho inspector, PageStateManager layouts, Bugly crash reporting and the Umeng
 * SDKs. Umeng setup runs in a chain: UMConfigure.init with keys read from PropertyHelper, then
 * page collection mode and WeChat share keys, then push registration. The success callback of that
 * registration stores the device token and registers the vendor push channels. mPushAgent is set
 * during this chain, and openPush and closePush act on it only once it exists.
 */
package com.tellalix.common.base

import android.content.Context
import android.content.Intent
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.facebook.stetho.Stetho
import com.hss01248.pagestate.PageStateManager
import com.socks.library.KLog
import com.tencent.bugly.crashreport.CrashReport
import com.tellalix.common.R
import com.tellalix.common.network.env.EnvironmentHelper
import com.tellalix.common.network.env.PropertyHelper
import com.tellalix.common.utils.AppUtil
import com.tellalix.common.utils.PreUtil
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengCallback
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.socialize.PlatformConfig
import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.mezu.MeizuRegister
import org.android.agoo.xiaomi.MiPushRegistar

open class BaseApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        // instance is set first so that code running later, such as the push registration
        // callback, can reach the application through it.
        instance = this

        //KLog初始化，非正式环境会打印日志
        KLog.init(EnvironmentHelper.originEnvironment != "prod", "示例应用")
        //调试工具,chrome://inspect
        Stetho.initializeWithDefaults(this)
        //页面状态初始化
        PageStateManager.initInAppOnCreate(
            R.layout.include_empty,
            R.layout.include_loading, R.layout.include_error
        )
        //腾讯bugly诊断初始化
        CrashReport.initCrashReport(applicationContext)
        initBugly()
        initUm()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    /**
     * This hook is empty by default; subclasses override it to handle request codes, result codes
     * and result data.
     */
    open fun helperResult(requestCode: Int, resultCode: Int, data: Intent?){

    }


    private fun initUm() {
        /*
        初始化组件化基础库, 所有友盟业务SDK都必须调用此初始化接口。
        建议在宿主App的Application.onCreate函数中调用基础组件库初始化函数。
        注意：此函数在主进程只需调用一次。
        */
        UMConfigure.setLogEnabled(true)
        // "ALL" is passed as the channel and the push secret as the last argument. Both keys come
        // from PropertyHelper, and Properties.getProperty returns null for a missing key.
        UMConfigure.init(
            this, PropertyHelper.properties.getProperty("um.key"), "ALL",
            UMConfigure.DEVICE_TYPE_PHONE, PropertyHelper.properties.getProperty("um.secret")
        )

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        //微信分享appkey和appSecret
        PlatformConfig.setWeixin(PropertyHelper.properties.getProperty("wx.id"), PropertyHelper.properties.getProperty("wx.secret"))


        // Push setup depends on UMConfigure.init above, so it must stay after it.
        initUpush()
    }

    private fun initUpush() {
        mPushAgent = PushAgent.getInstance(this)
        mPushAgent?.resourcePackageName = "com.elnoria.hschefu.shop"
        /*
        *“*正式注册*”
        集成离不开`正式注册`这个重要的步骤。没有成功注册离线推送，不能正常在通知或通知栏里收到推送消息。
        */
        mPushAgent?.register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                //注册成功会返回 device token
                // token保存在本地
                PreUtil.setValue("DeviceToken", deviceToken)
                println("DeviceToken:" + deviceToken)

                //配置小米push推送
                MiPushRegistar.register(instance,
                        PropertyHelper.properties.getProperty("xm.id"),
                        PropertyHelper.properties.getProperty("xm.key"))
                //配置华为推送
                HuaWeiRegister.register(instance)
                //配置魅族推送
                MeizuRegister.register(instance,
                        PropertyHelper.properties.getProperty("mz.id"),
                        PropertyHelper.properties.getProperty("mz.key"))
            }

            // Failures are ignored: no token is stored and the vendor channels stay unregistered.
            override fun onFailure(s: String, s1: String) {

            }
        })
    }

    //关闭推送
    fun closePush() {
        // This does nothing if it is called before initUpush has set mPushAgent.
        mPushAgent?.disable(object : IUmengCallback {
            override fun onSuccess() {

            }

            override fun onFailure(s: String, s1: String) {

            }
        })
    }

    //开启推送
    fun openPush() {
        mPushAgent?.enable(object : IUmengCallback {
            override fun onSuccess() {

            }

            override fun onFailure(s: String, s1: String) {

            }
        })
    }

    private fun initBugly() {
        //获取当前包名
        val packageName = packageName
        //获取当前进程名
        val processName = AppUtil.getProcessName(android.os.Process.myPid())
        //设置是否为上报进程
        val strategy = CrashReport.UserStrategy(this)
        // Reports come only from the main process, whose name equals the package name, or from a
        // process whose name could not be read (null). For example, a process named
        // "<package>:sub" is not an upload process.
        strategy.isUploadProcess = processName == null || processName == packageName
        //初始化Bugly
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false, strategy)
    }

    /**
     * mPushAgent is null until initUpush runs from onCreate.
     */
    var mPushAgent: PushAgent? = null

    companion object {
        /**
         * Reading instance before onCreate assigns it throws UninitializedPropertyAccessException.
         */
        lateinit var instance: BaseApplication
    }
}
