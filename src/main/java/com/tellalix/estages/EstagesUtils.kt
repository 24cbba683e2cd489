/*
 * Starts remote-sign flows and first initializes the sign SDKs and the messaging client on demand.
 * isInit makes both entry points run initEstages only when nothing has set it yet. The
 * remote-video path launches SplashActivity with a SignParameter in the intent extras. The e-stage
 * path hands its arguments to the HolderFragment attached to the activity through CallBackHelper.
 */
package com.tellalix.estages

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ellezo.remotesign.SplashActivity
import com.ellezo.remotesign.bean.parameter.SignParameter
import com.ellezo.sign.EllezoSdk
import com.ellezo.signvisa.EllezoBocSignSdk
import com.netease.nim.avchatkit.AVChatKit
import com.netease.nim.avchatkit.config.AVChatOptions
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.util.NIMUtil
import java.io.Serializable

/**分期支持工具类
 *
 */
object EstagesUtils {
    /**
     * Set only at the end of initEstages and never cleared, so later calls skip setup.
     */
    var isInit: Boolean = false

    // 1.初始化SDK
    fun initEstages(context: Context) {
        // Runs on every call to initEstages; only the entry points check isInit first.
        EllezoSdk.Init(context)//初始化SDK

        EllezoBocSignSdk.Init(context)//初始化SDK

        //初始化RTC服务
        NIMClient.init(context, null, null)

        // 初始化音视频模块，只需要在主进程做即可。
        if (NIMUtil.isMainProcess(context)) {
            // Outside the main process the messaging client is still initialized, but the
            // audio/video kit is not.
            initAVChatKit(context)

        }
        // Set even when the process is not the main one, so initAVChatKit is never retried.
        isInit = true
    }

    //初始化视频
    private fun initAVChatKit(context: Context) {
        AVChatKit.setContext(context)
        AVChatKit.init(object : AVChatOptions() {
            override fun logout(context: Context) {
            }
        })
    }


    /**
     * 远程视频，初始化方法
     * 需外部启动
     */
    //远程视频支持
    fun startERemoteVideo(
        context: Context, channel: Int, orderNo: String,
        bankCode: String, assurerNo: String, regFrom: String,
        baseEsb: String, userType: Int, businessType: Int,
        idCard: String, userName: String
    ) {
        // A context that has not run initEstages gets the full setup before the activity is
        // launched.
        if (!isInit)
            initEstages(context)
        val intent = Intent()// 启动产品的起始页
        intent.setClass(context, SplashActivity::class.java)
        // Every argument is passed straight into the builder, and the host app's package name is
        // added as the manifest package.
        val parameter =
            SignParameter.Builder()//orderNo 订单号,bankCode 银行标识简写,assurerNo 保司代码,regFrom 请求来源,baseEsb esb请求根路径,userType 用户类型,businessType 业务类型,idCard 身份证号,userName 姓名,manifestPack  包名
                .setOrderNo(orderNo).setBankCode(bankCode).setAssurerNo(assurerNo)
                .setRegFrom(regFrom).setBaseEsb(baseEsb).setUserType(userType)
                .setBusinessType(businessType).setIdCard(idCard).setUserName(userName)
                .setManifestPack(context.packageName).build()
        val bundle =
            Bundle()
        // The started activity must read the parameter under this same key.
        bundle.putSerializable("parameter_signlaunch", parameter)
        // 往intent中放入bundle数据
        intent.putExtras(bundle)
        context.startActivity(intent)

    }

    /**
     * 线上或线下e分期签名
     *@param channel 签约标志，0为线下，1为线上签约
     *@param lrId 签约id
     *@param orderNo 订单号
     *@param assurerNo 保司代码
     *@param bocUrl 独立的boc签名地址
     *@param bocVisaUrl boc小白地址
     *@param host 请求环境
     *@param callbackType 用于告诉外部应用获取签名结果方式
     */
    fun startEStageSign(
        activity: Activity,
        channel: Int,//0：线下  1：线上
        lrId: String?,
        orderNo: String,
        assurerNo: String,

        bocUrl: String?,//独立的boc签名地址

        bocVisaUrl: String?,//boc小白地址

        host: Int,
        callbackType: Int = 1
    ) {
        if (!isInit)
            initEstages(activity)
        // Attaches or reuses the holder fragment on this activity and passes every argument
        // through unchanged; callbackType is 1 when omitted.
        CallBackHelper.get(activity)
            .startEStageSign(channel, lrId, orderNo, assurerNo, bocUrl, bocVisaUrl, host, callbackType)
    }
}
