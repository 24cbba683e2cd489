/*
 * Shows the status of a submitted application by polling Api.orderStatus with the intent's
 * "preKey" extra. onResume runs one query right away and then starts a polling subscription, and
 * onPause disposes of it. Each response can stop polling and changes the icon, texts and tv_go
 * action according to applyStatus. The buttons close every activity in the "CREATE_BUSINESS"
 * group, the same group this class is annotated with.
 */
package com.tellalix.finance.function.home.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.manager.ActivityManager
import com.tellalix.common.network.request
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.home.bean.StartEstageEvent
import com.tellalix.finance.function.my.bean.UpdateUserInfoEvent
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.TimeUtils
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class LoanStatusActivity : BaseActivity(R.layout.activity_loan_status) {
    /**
     * Starts true so the first onResume polls. After that, each response sets it true only when
     * bean.isContinueQuery == 1, so a null bean or any other value stops polling on later resumes.
     */
    private var isContinueQuery = true
    /**
     * Subscription returned by TimeUtils.polling. It is cleared on pause or when the server
     * reports 0.
     */
    private var disposable: Disposable? = null
    override fun getPageName() = "提交申请"

    override fun initView() {
        findViewById<TextView>(R.id.tv_toolbar).text = getPageName()
        findViewById<ImageView>(R.id.iv_toolbar_back).onClick { finish() }
        findViewById<TextView>(R.id.tv_go_apply).onClick {
            ActivityManager.finishGroup("CREATE_BUSINESS")
        }
        findViewById<TextView>(R.id.tv_go).onClick {
            ActivityManager.finishGroup("CREATE_BUSINESS")
        }
    }

    override fun onResume() {
        super.onResume()
        if (isContinueQuery) {
            LoadingDialog.showLoadingDialog(this)
            // The immediate call covers the first result, and the subscription below handles the
            // repeats.
            queryLoanStatus()
            disposable = TimeUtils.polling(
                { queryLoanStatus() })
        }
    }

    override fun onPause() {
        super.onPause()
        // Polling stops while the screen is hidden. It restarts on resume only if isContinueQuery
        // is still true.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun queryLoanStatus() {
        Api.orderStatus(intent.getStringExtra("preKey")).request(this@LoanStatusActivity) { bean ->

            if (bean?.isContinueQuery == 0) {
                // Only an explicit 0 disposes the subscription here. A null bean does not dispose
                // it, but the line below still blocks restarts.
                if (disposable != null && !disposable!!.isDisposed) {
                    disposable?.dispose()
                }
            }

            isContinueQuery = bean?.isContinueQuery == 1

            // A null bean or an unlisted status leaves the views as they are.
            when (bean?.applyStatus) {
                -3 -> {
                    findViewById<TextView>(R.id.tv_go).onClick {
                        ActivityManager.finishGroup("CREATE_BUSINESS")
                    }
                }

                -4, -6 -> {
                    findViewById<ImageView>(R.id.iv_loan_status).setImageResource(R.drawable.loan_failed)
                    findViewById<TextView>(R.id.tv_loan_title).text = "订单申请失败，请重新提交"
                    findViewById<TextView>(R.id.tv_loan_describe).text = "请重新提交申请或回到首页"
                    findViewById<TextView>(R.id.tv_go).text = "重新提交"
                    findViewById<TextView>(R.id.tv_go).onClick { startActivity<ApplyLoanActivity>() }
                }

                -5 -> {
                    findViewById<ImageView>(R.id.iv_loan_status).setImageResource(R.drawable.loan_success)
                    findViewById<TextView>(R.id.tv_loan_title).text = "订单申请成功，请立即电子签"
                    findViewById<TextView>(R.id.tv_loan_describe).text = "请进入到分期订单详情页完成电子签"
                    findViewById<TextView>(R.id.tv_go).text = "立即前往"
                    // Posted on every polled response that carries -5, not just once.
                    EventBus.getDefault().post(UpdateUserInfoEvent())
                    findViewById<TextView>(R.id.tv_go).onClick {
                        // Missing icbcBaseId or assurerNo values are sent as "".
                        EventBus.getDefault().post(StartEstageEvent(bean!!.id.toString(), (bean.icbcBaseId ?: "").toString(), bean.assurerNo ?: ""))
                        ActivityManager.finishGroup("CREATE_BUSINESS")
                    }
                }
            }
            // Example: -3, or a null bean read as 0, hides the button, while -4, -5 or -6 shows
            // it.
            findViewById<TextView>(R.id.tv_go_apply).visibility = if ((bean?.applyStatus
                    ?: 0) >= -3
            ) View.GONE else View.VISIBLE
        }
    }
}
