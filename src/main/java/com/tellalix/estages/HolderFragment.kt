/*
 * startEStageSign stores channel, lrId, orderNo and callbackType in fields and launches the
 * signing activity by class name. onActivityResult reads those fields back to build an
 * EstagesResultEvent, which it posts on the default EventBus. A single request code ties the
 * launch to the result.
 */
package com.tellalix.estages

import android.app.Fragment
import android.content.Intent
import com.ellezo.signvisa.config.Config
import com.google.gson.Gson
import com.tellalix.common.network.env.EnvironmentHelper
import org.greenrobot.eventbus.EventBus

/**
 * 无界面的 Fragment，挂在发起签约的页面上：打开 e 分期签约页（ellezo EnterActivity），
 * 签约页返回后把结果作为 EstagesResultEvent 发出去。
 */
class HolderFragment : Fragment() {

    private var channel = 0
    private var lrId: String? = null
    private var orderNo: String? = null
    private var callbackType = 1

    /**
     * @param host 签约环境（conf.properties 的 hr.signHost）；bocUrl 为空时签约服务取当前环境的接口地址
     */
    fun startEStageSign(
        channel: Int, lrId: String?, orderNo: String, assurerNo: String,
        bocUrl: String?, bocVisaUrl: String?, host: Int, callbackType: Int
    ) {
        this.channel = channel
        this.lrId = lrId
        this.orderNo = orderNo
        this.callbackType = callbackType
        // Trailing slashes are stripped from whichever base is used, so a base ending in "/" is
        // passed without it. An empty bocUrl counts as absent, like null.
        val signHost = if (bocUrl.isNullOrEmpty()) EnvironmentHelper.apiUrl.trimEnd('/') else bocUrl.trimEnd('/')
        // setClassName needs activity, so this must run while the fragment is attached.
        val intent = Intent().setClassName(activity, ENTER_ACTIVITY)
            .putExtra("orderNo", orderNo)
            .putExtra("assurerNo", assurerNo)
            .putExtra("packageName", activity.packageName)
            .putExtra("Host", signHost)
            .putExtra("VISA_Host", bocVisaUrl ?: "")
        // Calling the fragment's own startActivityForResult routes the result back to this
        // fragment's onActivityResult.
        startActivityForResult(intent, REQUEST_SIGN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_SIGN) return
        // 257 全部签完；255 中途返回（带已签名单）；258、260 签约失败
        val signed = data?.extras?.getSerializable("data")
        // Every result for REQUEST_SIGN is posted, including a cancel with null data. Only
        // RESULT_ALL_SIGNED sets the success flag, and an orderNo returned by the signing page
        // takes precedence over the stored one.
        EventBus.getDefault().post(
            EstagesResultEvent(
                channel,
                lrId,
                signed?.let { Gson().toJson(it) },
                data?.getStringExtra("orderNo") ?: orderNo,
                callbackType,
                resultCode == RESULT_ALL_SIGNED
            )
        )
    }

    companion object {
        private const val ENTER_ACTIVITY = "com.ellezo.signvisa.activity.EnterActivity"
        private const val REQUEST_SIGN = 124
        private const val RESULT_ALL_SIGNED = Config.SIGN_COMPLETE_RESULT
    }
}
