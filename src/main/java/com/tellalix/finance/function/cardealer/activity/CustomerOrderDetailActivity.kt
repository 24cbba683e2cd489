/*
 * Shows one customer order fetched by id and, unless the page was opened with stepNo "2", lets the
 * user enter the car's total amount and the first payment and submit them. initView reads the step
 * and id from the intent and switches the page to read-only for step 2. It then calls getData,
 * whose success callback fills the views through updateView. A successful submit posts
 * UpdateCustomerOrderListEvent on the default EventBus and closes the page, while errors from
 * either request are shown as a toast.
 */
package com.tellalix.finance.function.cardealer.activity

import android.text.InputType
import android.view.View
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.cardealer.bean.OrderDetailVo
import com.tellalix.finance.function.cardealer.event.UpdateCustomerOrderListEvent
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.UserInfoUtil
import com.tellalix.model.util.IMUtils
import kotlinx.android.synthetic.main.activity_customer_order_detail.*
import org.greenrobot.eventbus.EventBus

/**
 * 订单详情
 */
class CustomerOrderDetailActivity : BaseActivity(R.layout.activity_customer_order_detail) {

    /**
     * Step code taken from the "stepNo" extra; only "2" makes the page read-only, and any other
     * value keeps editing and submit enabled.
     */
    var mStep = "1"
    /**
     * Order id from the "id" extra, 0 when it is absent; both the fetch and the submit use it.
     */
    var mId: Int = 0

    override fun getPageName(): String {
        return "订单详情"
    }

    override fun initView() {
        iv_commonBar_back.setOnClickListener {
            finish()
        }
        tv_commonBar_title.text = getPageName()
        iv_commonBar_right.setImageResource(R.drawable.ic_my_custom_center)
        iv_commonBar_right.setOnClickListener {
            // Both success and hasLoginAndLock open the chat page; cancel does nothing.
            UserInfoUtil.hasLoginOrLock(this, object : UserInfoUtil.LoginOrLock {
                override fun success() {
                    IMUtils.goChatActivity(this@CustomerOrderDetailActivity)
                }

                override fun cancel() {
                }

                override fun hasLoginAndLock() {
                    IMUtils.goChatActivity(this@CustomerOrderDetailActivity)
                }

            })
        }
        intent?.let {
            mStep = it.getStringExtra("stepNo")
            mId = it.getIntExtra("id", 0)
        }
        // Read-only mode hides the hint row and submit button, sets TYPE_NULL so the amount fields
        // get no keyboard input, and clears their hints.
        if (mStep == "2") {
            llHint.visibility = View.INVISIBLE
            tvSubmit.visibility = View.INVISIBLE
            etTotalAmount.inputType = InputType.TYPE_NULL
            etFirstPay.inputType = InputType.TYPE_NULL
            etTotalAmount.hint = ""
            etFirstPay.hint = ""
        }
        // Runs after mId is read from the intent, so the fetch uses the passed id.
        getData()
        tvSubmit.setOnClickListener {
            if (mStep != "2") {
                if (etTotalAmount.text.isNullOrBlank()) {
                    ToastUtil.toast(this@CustomerOrderDetailActivity, "请输入车辆总金额")
                    return@setOnClickListener
                }
                if (etFirstPay.text.isNullOrBlank()) {
                    ToastUtil.toast(this@CustomerOrderDetailActivity, "请输入首付款金额")
                    return@setOnClickListener
                }
                // Amounts are sent as whole numbers in the order id, total, first payment; for
                // example "150000" becomes 150000.
                submit(mId, etTotalAmount.text.toString().toInt(), etFirstPay.text.toString().toInt())
            }
        }
    }

    private fun getData() {
        request(Api.myCustomerOrderDetail(mId), this, {
            // A null result is ignored and the views keep their layout text.
            if (it != null) {
                updateView(it)
            }
        }) {
            ToastUtil.toast(this@CustomerOrderDetailActivity, it.message)
        }
    }

    private fun updateView(bean: OrderDetailVo) {
        tvCarModel.text = bean.carModel
        tvCustomerName.text = bean.name
        tvPayWay.text = bean.buyType
        tvOrderNum.text = bean.id.toString()
        tvCreateDate.text = bean.createTime
        // Saved amounts are filled in only when status is 2; a null amount leaves its field
        // unchanged.
        if (bean.status == 2) {
            bean.carAmount?.let { etTotalAmount.setText(it.toString()) }
            bean.firstPayment?.let { etFirstPay.setText(it.toString()) }
        }
    }

    private fun submit(id: Int, amount: Int, fistAmount: Int) {
        request(Api.orderDetailCommit(id, amount, fistAmount), this, {
            // Subscribers to UpdateCustomerOrderListEvent are notified before this page closes.
            EventBus.getDefault().post(UpdateCustomerOrderListEvent())
            finish()
        }) {
            ToastUtil.toast(this@CustomerOrderDetailActivity, it.message)
        }

    }
}
