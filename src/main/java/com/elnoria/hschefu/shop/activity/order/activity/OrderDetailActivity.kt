/*
 * Shows one order's details from an order id passed in the launching intent and lets the user pay,
 * cancel or call after-sales depending on the order status. Each time the screen starts or gets a
 * new intent, queryOrderDetail fetches an OrderDetailDto from ApiService, stores it in
 * orderDetailDto and calls refreshLayout. refreshLayout first resets the panels, then shows or
 * hides them and builds the ordered label/value rows for the status code. The toolbar back button,
 * the pay and cancel buttons and the payment and cancel dialogs all read the same orderDetailDto,
 * so they act on the most recently loaded order.
 */
package com.elnoria.hschefu.shop.activity.order.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.activity.CarDetailActivity
import com.elnoria.hschefu.shop.api.dto.OrderDetailDto
import com.elnoria.hschefu.shop.api.remote.ApiService
import com.elnoria.hschefu.shop.api.remote.BaseCallBack
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.base.TToast
import com.elnoria.hschefu.shop.bean.Resps
import com.elnoria.hschefu.shop.util.ImageUtil
import com.elnoria.hschefu.shop.util.MathUtil
import com.elnoria.hschefu.shop.util.StringUtils
import com.elnoria.hschefu.shop.util.SystemUtil
import com.elnoria.hschefu.shop.util.payment.PaymentBackup
import com.elnoria.hschefu.shop.widget.IOSTextDialog
import com.elnoria.hschefu.shop.widget.UploadingDialog
import com.elnoria.hschefu.shop.widget.dialog.paymentdialog.PaymentDialog

import kotlinx.android.synthetic.main.shop_activity_order_detail.*

import org.jetbrains.anko.onClick

import retrofit2.Call

/**
 * Order detail screen whose content is rebuilt from the server every time it is shown.
 */
class OrderDetailActivity : BaseActivity() {


    /**
     * Layout that BaseActivity inflates; the synthetic view ids used below come from it.
     */
    override fun getLayoutResource(): Int {
        return R.layout.shop_activity_order_detail
    }

    /**
     * Set only in queryOrderDetail's success callback and read by every click handler installed by
     * initLayout and refreshLayout.
     */
    private lateinit var orderDetailDto: OrderDetailDto
    /**
     * The -1 sentinel matches the default passed to getIntExtra, so a missing "orderId" extra is
     * treated as an invalid order.
     */
    private var orderId = -1
    /**
     * Loading dialog of the request in flight; null when no load is running.
     */
    private var dialog: UploadingDialog? = null
    /**
     * Reads the id before onViewInit so that the back handler and the later onStart load see it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        orderId = intent.getIntExtra("orderId", -1)
        Log.d("OrderDetail:orderId--->", orderId.toString())
        // An absent or -1 id shows a toast and requests finish; onViewInit still runs after this
        // block.
        if (orderId == -1) {
            TToast(this, "查看订单详情失败")
            finish()
        }
        onViewInit()
    }

    /**
     * This swaps orderId and reloads the order for the new id.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The non-null assertion requires a non-null intent; only the id is taken from it, and the
        // activity's own getIntent is left unchanged.
        orderId = intent!!.getIntExtra("orderId", -1)
        if (orderId == -1) {
            TToast(this, "查看订单详情失败")
            finish()
        } else {
            onViewRefresh()
        }
    }

    /**
     * Reloading here means the order is fetched again every time the screen returns to the
     * foreground, for example after the payment dialog or another screen, so the status and
     * amounts stay current.
     */
    override fun onStart() {
        super.onStart()
        onViewRefresh()
    }

    private fun onViewInit() {
        initLayout()

    }

    private fun onViewRefresh() {
        queryOrderDetail()
    }

    /**
     * Sets up the toolbar once; unlike refreshLayout it does not depend on loaded data except
     * inside the back click.
     */
    private fun initLayout() {
        toolbar_back.setOnClickListener {
            // Picks the order centre tab from the status when the click happens: 1, 5 and 9 (the
            // statuses that show the payment bar) open page 0, 3 and 7 (the review statuses) open
            // page 1, and all others, including 100, open page 2.
            when (orderDetailDto.statu) {
                1, 5, 9 -> {
                    startActivity(Intent(this, OrderCenterActivity::class.java).putExtra("page", 0))
                    finish()

                }
                3, 7 -> {
                    startActivity(Intent(this, OrderCenterActivity::class.java).putExtra("page", 1))
                    finish()
                }
                else -> {
                    startActivity(Intent(this, OrderCenterActivity::class.java).putExtra("page", 2))
                    finish()
                }
            }
        }
        // The right-hand toolbar button and icon are not used on this screen.
        btnRight.visibility = View.GONE
        iv_right.visibility = View.GONE
        title_label.text = "订单详情"

    }

    /**
     * Rebuilds the whole order view from orderDetailDto; it runs after each successful load, so
     * every listener set here replaces the one from the previous load.
     */
    @SuppressLint("SetTextI18n")
    private fun refreshLayout() {
        // Opens the car detail only when carComefrom is not 1; for 1 the tap does nothing.
        include_carInfo.setOnClickListener {
            if (orderDetailDto.carComefrom != 1) {
                startActivity(Intent(this, CarDetailActivity::class.java)
                        .putExtra(C.BuyCar.CAR_ID, orderDetailDto.carId))
            }
        }

        ImageUtil.loadImaForC(this, orderDetailDto.carImg, iv_carPic)

        tv_storeName.text = orderDetailDto.sellerName

        tv_carName.text = orderDetailDto.carName

        // markPrice is divided by 100 before formatting and the result is shown with the 万 suffix,
        // so a markPrice of 1250 is passed to formatPrice as 12.5.
        tv_price.text = "平台售价:${StringUtils.formatPrice(MathUtil.dividedBy100(orderDetailDto.markPrice))}万"

        tv_orderNumber.text = "订单编号  ${orderDetailDto.orderNo}"

        tv_orderCreationTime.text = "订单创建时间  ${orderDetailDto.createTimeStr}"
        // Copies the raw order number, not the labelled text shown in tv_orderNumber.
        iv_copy.onClick {
            SystemUtil.copyText(this@OrderDetailActivity, orderDetailDto.orderNo)
        }
        val inflater = LayoutInflater.from(this)
        // LinkedHashMap keeps insertion order, so rows appear in the order they are added below;
        // writing an existing key replaces its value but keeps its first position.
        val orderInfo = LinkedHashMap<String, String>()
        orderInfo["成交价"] = "" + StringUtils.formatPriceComma(orderDetailDto.actualPrice)
        // payType 0 is instalment and any other value is full payment; the remote-transfer rows
        // are only added for payType 1.
        orderInfo["购买方式"] = if (orderDetailDto.payType == 0) "分期" else "全款"
        if (orderDetailDto.payType == 1) {
            if (orderDetailDto.placeTrans == 0) {
                orderInfo["是否异地调配"] = "否"
            } else {
                orderInfo["是否异地调配"] = "是"
                orderInfo["物流费用"] = "" + StringUtils.formatPriceComma(orderDetailDto.freightPayment)
            }
        }
        // Extra charges are appended after the fixed rows under their server-supplied names; each
        // value is converted with toInt, so a fractional amount loses its fraction before
        // formatting.
        val map = orderDetailDto.extraAmount
        map?.keys?.forEach {
            orderInfo[it] = "" + StringUtils.formatPriceComma(map[it]!!.toInt())
        }
        // Every panel is made visible again before the status switch, because a previous load may
        // have hidden it; each branch then hides only what its status does not use.
        ll_alertInfo.visibility = View.VISIBLE
        rl_afterSales.visibility = View.VISIBLE
        tv_remind.visibility = View.VISIBLE
        ll_amountInfo.visibility = View.VISIBLE
        iv_triangle.visibility = View.VISIBLE
        ll_payOperate.visibility = View.VISIBLE
        tv_status.visibility = View.VISIBLE
        iv_deal.visibility = View.GONE
        // Status codes drive the layout: 1, 5 and 9 are the payable states with a countdown and
        // the pay/cancel bar, 3 and 7 are review states with an alert banner, 11 to 13 show the
        // deal image, the remaining known codes are closed or failed states, and unknown codes
        // keep the reset layout with only the common rows.
        when (orderDetailDto.statu) {
            1 -> {
                ll_alertInfo.visibility = View.GONE
                rl_afterSales.visibility = View.GONE
                tv_remind.text = "* 若期限内未成功支付定金, 则订单会自动取消"
                orderInfo["付款类型"] = "定金"
                tv_totalAmount.text = "${StringUtils.formatPriceComma(orderDetailDto.needPay)}"
                // The remaining time is divided by 60 and rounded up, so a downEffectLeft of 61
                // displays 2 and a value of 0 displays 0.
                tv_status.text = "${Math.ceil(orderDetailDto.downEffectLeft / 60.0).toInt()}小时后过期"

                tv_cancelOrder.onClick {
                    callCancelDialog("订单取消后无法恢复,您可以取消后\n再次购买此车辆")
                }
                tv_payment.onClick {
                    callPaymentDialog()
                }
            }
        // 订单超时
            2 -> {
                ll_alertInfo.visibility = View.GONE
                tv_remind.visibility = View.GONE
                ll_amountInfo.visibility = View.GONE
                iv_triangle.visibility = View.GONE
                ll_payOperate.visibility = View.GONE
                // Only branches that call setCallMethod attach the after-sales click handler to
                // rl_afterSales.
                setCallMethod()
                orderInfo["付款类型"] = "定金"
                tv_status.text = "支付超时"
            }
        // 征信审核中
            3 -> {
                tv_alertInfo.text = "贷款资质征信审核中,征信审核通过您才能继续支付首付!"
                tv_status.text = "征信审核中"

                orderInfo["已付金额"] = "" + StringUtils.formatPriceComma(orderDetailDto.allHasPay)
                ll_amountInfo.visibility = View.GONE
                iv_triangle.visibility = View.GONE
                rl_afterSales.visibility = View.GONE
                tv_remind.visibility = View.GONE
                ll_payOperate.visibility = View.GONE
            }
        // 征信未通过
            4 -> {
                ll_alertInfo.visibility = View.GONE
                tv_remind.visibility = View.GONE
                ll_amountInfo.visibility = View.GONE
                iv_triangle.visibility = View.GONE
                ll_payOperate.visibility = View.GONE
                setCallMethod()
                tv_status.text = "征信未通过"
                orderInfo["已付金额"] = "" + StringUtils.formatPriceComma(orderDetailDto.allHasPay)
            }
        // 定金支付完成
            5 -> {
                ll_alertInfo.visibility = View.GONE
                rl_afterSales.visibility = View.GONE
                tv_remind.text = "* 若期限内未成功支付首付或取消订单, 则定金归卖家所有。"
                orderInfo["付款类型"] = "首付"

                // This key contains a font tag; its length is over 10 characters, so the row
                // builder renders it as HTML and the deposit amount appears in red.
                orderInfo["首付金额 <font color=\"#ff0000\">(含定金${StringUtils.formatPriceComma(orderDetailDto.downpayment)})</font>"] = "" + StringUtils.formatPriceComma(orderDetailDto.firstPayment)
                orderInfo["已付金额"] = "" + (StringUtils.formatPriceComma(orderDetailDto.allHasPay))
                tv_totalAmount.text = "${StringUtils.formatPriceComma(orderDetailDto.needPay)}"
                // Same rounding as status 1, but based on firstEffectLeft, the time left for the
                // first payment.
                tv_status.text = "${Math.ceil(orderDetailDto.firstEffectLeft / 60.0).toInt()}小时后过期"

                tv_cancelOrder.onClick {
                    callCancelDialog("订单取消后无法恢复,定金无法退还,您\n支付的其他费用可通过联系售后进行退款")
                }
                tv_payment.onClick {
                    callPaymentDialog()
                }
            }
        // 首付超时
            6 -> {
                ll_alertInfo.visibility = View.GONE
                tv_remind.visibility = View.GONE
                ll_amountInfo.visibility = View.GONE
                iv_triangle.visibility = View.GONE
                ll_payOperate.visibility = View.GONE
                setCallMethod()
                orderInfo["付款类型"] = "首付"

                orderInfo["首付金额 <font color=\"#ff0000\">(含定金${StringUtils.formatPriceComma(orderDetailDto.downpayment)})</font>"] = "" + StringUtils.formatPriceComma(orderDetailDto.firstPayment)
                orderInfo["已付金额"] = "" + StringUtils.formatPriceComma(orderDetailDto.allHasPay)
                tv_status.text = "支付超时"

            }
        // 放款审核中
            7 -> {
                tv_alertInfo.text = "贷款资质放款审核中,放款审核通过订单才能完成!"
                tv_status.text = "放款审核中"
                orderInfo["付款类型"] = "首付"

                orderInfo["首付金额 <font color=\"#ff0000\">(含定金${StringUtils.formatPriceComma(orderDetailDto.downpayment)})</font>"] = "" + StringUtils.formatPriceComma(orderDetailDto.firstPayment)
                orderInfo["已付金额"] = "" + StringUtils.formatPriceComma(orderDetailDto.allHasPay)

                ll_amountInfo.visibility = View.GONE
                iv_triangle.visibility = View.GONE
                rl_afterSales.visibility = View.GONE
                tv_remind.visibility = View.GONE
                ll_payOperate.visibility = View.GONE
            }
        // 放款失败
            8 -> {
                ll_alertInfo.visibility = View.GONE
                tv_remind.visibility = View.GONE
                ll_amountInfo.visibility = View.GONE
                iv_triangle.visibility = View.GONE
                ll_payOperate.visibility = View.GONE
                setCallMethod()
                tv_status.text = "放款失败"
                orderInfo["付款类型"] = "首付"

                orderInfo["首付金额 <font color=\"#ff0000\">(含定金${StringUtils.formatPriceComma(orderDetailDto.downpayment)})</font>"] = "" + StringUtils.formatPriceComma(orderDetailDto.firstPayment)
                orderInfo["已付金额"] = "" + StringUtils.formatPriceComma(orderDetailDto.allHasPay)
            }
        // 尾款
            9 -> {
                ll_alertInfo.visibility = View.GONE
                rl_afterSales.visibility = View.GONE
                tv_remind.text = "* 若期限内未成功支付尾款或取消订单, 则定金归卖家所有。"
                orderInfo["付款类型"] = "尾款"

                orderInfo["已付金额"] = "" + (StringUtils.formatPriceComma(orderDetailDto.allHasPay))
                tv_totalAmount.text = "${StringUtils.formatPriceComma(orderDetailDto.needPay)}"
                // Uses leftEffectLeft, the time left for the final payment, with the same
                // divide-by-60 ceiling.
                tv_status.text = "${Math.ceil(orderDetailDto.leftEffectLeft / 60.0).toInt()}小时后过期"

                tv_cancelOrder.onClick {
                    callCancelDialog("订单取消后无法恢复,您可以取消后\n再次购买此车辆")
                }
                tv_payment.onClick {
                    callPaymentDialog()
                }
            }
        // 支付超时
            10 -> {
                ll_alertInfo.visibility = View.GONE
                tv_remind.visibility = View.GONE
                ll_amountInfo.visibility = View.GONE
                iv_triangle.visibility = View.GONE
                ll_payOperate.visibility = View.GONE
                setCallMethod()
                tv_status.text = "支付超时"
                orderInfo["付款类型"] = "尾款"
                orderInfo["已付金额"] = "" + StringUtils.formatPriceComma(orderDetailDto.allHasPay)
            }
            11 -> {
                ll_alertInfo.visibility = View.GONE
                tv_remind.visibility = View.GONE
                ll_amountInfo.visibility = View.GONE
                iv_triangle.visibility = View.GONE
                ll_payOperate.visibility = View.GONE
                // INVISIBLE rather than GONE keeps the space of the status text so the deal image
                // keeps its place in the layout.
                tv_status.visibility = View.INVISIBLE
                iv_deal.visibility = View.VISIBLE
                setCallMethod()
                // The first-payment row is only meaningful for instalment orders, so full-payment
                // orders show just the paid amount.
                if (orderDetailDto.payType == 0) {

                    orderInfo["首付金额 <font color=\"#ff0000\">(含定金${StringUtils.formatPriceComma(orderDetailDto.downpayment)})</font>"] = "" + StringUtils.formatPriceComma(orderDetailDto.firstPayment)
                }

                orderInfo["已付金额"] = "" + StringUtils.formatPriceComma(orderDetailDto.allHasPay)
            }
            12 -> {
                ll_alertInfo.visibility = View.GONE
                tv_remind.visibility = View.GONE
                ll_amountInfo.visibility = View.GONE
                iv_triangle.visibility = View.GONE
                ll_payOperate.visibility = View.GONE
                tv_status.visibility = View.INVISIBLE
                iv_deal.visibility = View.VISIBLE

                setCallMethod()
                if (orderDetailDto.payType == 0) {

                    orderInfo["首付金额 <font color=\"#ff0000\">(含定金${StringUtils.formatPriceComma(orderDetailDto.downpayment)})</font>"] = "" + StringUtils.formatPriceComma(orderDetailDto.firstPayment)
                }

                orderInfo["已付金额"] = "" + StringUtils.formatPriceComma(orderDetailDto.allHasPay)

            }
            13 -> {
                ll_alertInfo.visibility = View.GONE
                tv_remind.visibility = View.GONE
                ll_amountInfo.visibility = View.GONE
                iv_triangle.visibility = View.GONE
                ll_payOperate.visibility = View.GONE
                tv_status.visibility = View.INVISIBLE
                iv_deal.visibility = View.VISIBLE
                setCallMethod()
                if (orderDetailDto.payType == 0) {

                    orderInfo["首付金额 <font color=\"#ff0000\">(含定金${StringUtils.formatPriceComma(orderDetailDto.downpayment)})</font>"] = "" + StringUtils.formatPriceComma(orderDetailDto.firstPayment)
                }

                orderInfo["已付金额"] = "" + StringUtils.formatPriceComma(orderDetailDto.allHasPay)

            }
            100 -> {
                ll_alertInfo.visibility = View.GONE
                tv_remind.visibility = View.GONE
                ll_amountInfo.visibility = View.GONE
                iv_triangle.visibility = View.GONE
                ll_payOperate.visibility = View.GONE
                setCallMethod()
                tv_status.text = "订单关闭"
                // downResult 0 means the order closed at the deposit stage; otherwise payType
                // separates an instalment order closed at the first payment from a full-payment
                // order closed at the final payment.
                if (orderDetailDto.downResult == 0) {
                    // 定金关闭
                    orderInfo["付款类型"] = "定金"
                } else {
                    if (orderDetailDto.payType == 0) {
                        // 首付关闭
                        orderInfo["付款类型"] = "首付"

                        orderInfo["首付金额 <font color=\"#ff0000\">(含定金${StringUtils.formatPriceComma(orderDetailDto.downpayment)})</font>"] = "" + StringUtils.formatPriceComma(orderDetailDto.firstPayment)
                        // The paid row is added only when the paid amount divided by 100 is
                        // greater than zero.
                        if (MathUtil.dividedBy100(orderDetailDto.allHasPay) > 0) {
                            orderInfo["已付金额"] = "" + StringUtils.formatPriceComma(orderDetailDto.allHasPay)
                        }

                    } else {
                        // 尾款关闭
                        orderInfo["付款类型"] = "尾款"
                        orderInfo["已付金额"] = "" + StringUtils.formatPriceComma(orderDetailDto.allHasPay)
                    }
                }
            }
            else -> {
            }

        }
        // Clears the rows from the previous load so that refreshing does not duplicate them.
        ll_orderInfoContainer.removeAllViews()
        var index = 0
        orderInfo.keys.forEach { key ->
            val row = key to orderInfo[key]
            val itemView = inflater.inflate(R.layout.item_order_detail_order_info_ll, ll_orderInfoContainer, false)
            val tvKey = itemView.findViewById<TextView>(R.id.tv_key)
            val tvValue = itemView.findViewById<TextView>(R.id.tv_value)
            // longer keys carry HTML markup
            if (row.first.length > 10) {
                // The test is only on length, so any key over 10 characters, including an
                // extraAmount name, is parsed as HTML, and a plain key of 10 or fewer characters
                // is shown as literal text.
                tvKey.text = Html.fromHtml(row.first)
            } else {
                tvKey.text = row.first
            }
            tvValue.text = row.second
            // Removes the top margin from the first row only, so the list starts flush with its
            // container while later rows keep their spacing.
            if (index == 0) {
                val params = itemView.layoutParams as LinearLayout.LayoutParams
                params.topMargin = 0
                itemView.layoutParams = params
            }
            ll_orderInfoContainer.addView(itemView)
            index++
        }
    }

    /**
     * Shows a confirmation dialog with the status-specific warning; only confirming runs
     * cancelOrder.
     */
    private fun callCancelDialog(contentText: String) {
        IOSTextDialog.Builder(this).setCancelText("放弃").setConfirmText("确定").setContentText(contentText).setConfirmListener { cancelOrder() }.create().show()
    }

    private fun callPaymentDialog() {
        // Status 1 maps to 0 and status 5 to 1; status 9 and any other status keep the default 2.
        var paymentType = 2     // 0:定金 1：首付类型 2：尾款

//        statu = 1 定金需要支付
//        statu = 5 头付需要支付
//        statu = 9 尾款需要支付
        if (orderDetailDto.statu == 1) paymentType = 0 else if (orderDetailDto.statu == 5) paymentType = 1
        // Collects what the payment dialog needs from the loaded order: the amount is needPay, the
        // same value shown in tv_totalAmount.
        val params = PaymentDialog.PaymentInfo()
        params.orderNo = orderDetailDto.orderNo
        params.paymentType = paymentType
        params.totalPaymentAmount = orderDetailDto.needPay
        params.sellerName = orderDetailDto.sellerName
        params.orderId = orderDetailDto.id
        // The same payment info is passed to PaymentBackup before the dialog is shown, with null
        // as the third argument.
        PaymentBackup.setBackup(this, params,null)
        PaymentDialog.Builder(this).setPaymentInfo(params).create().show()
    }

    /**
     * Installs the after-sales handler that asks for confirmation and then calls
     * SystemUtil.callPhone; it is called from the non-payable status branches.
     */
    private fun setCallMethod() {
        rl_afterSales.onClick {
            IOSTextDialog.Builder(this@OrderDetailActivity).setCancelText("取消").setConfirmText("呼叫").setContentText("拨打 400-000-0000").setConfirmListener {
                SystemUtil.callPhone(this@OrderDetailActivity)
            }.create().show()
        }
    }

    // 取消订单
    private fun cancelOrder() {
        // Cancels by the orderId field taken from the intent, not by orderDetailDto.id.
        ApiService(true).cancelOrder(orderId).enqueue(object : BaseCallBack<Resps<String>>() {
            // After a successful cancel it opens the order centre on page 2, the tab the back
            // button also uses for closed statuses, and closes this screen.
            override fun onSuccess(response: Resps<String>) {
                super.onSuccess(response)
                TToast(this@OrderDetailActivity, "取消成功")
                startActivity(Intent(this@OrderDetailActivity, OrderCenterActivity::class.java).putExtra("page", 2))
                finish()

            }

            // A failed cancel also closes the screen after the toast, so the user returns to the
            // previous screen instead of seeing a stale order.
            override fun onFailure(call: Call<Resps<String>>?, t: Throwable?) {
                super.onFailure(call, t)
                TToast(this@OrderDetailActivity, "取消失败")
                finish()
            }
        })
    }

    /**
     * Drops the reference to the loading dialog before the activity finishes, so a late callback
     * finds dialog null and does nothing with it.
     */
    override fun finish() {
        dialog = null
        super.finish()
    }


    /**
     * Loads the order for the current orderId and is the only place orderDetailDto is assigned.
     */
    private fun queryOrderDetail() {
        // Hides the content while loading so views from the previous order or status are not shown
        // during the request.
        rl_total.visibility = View.GONE
        // Completes any dialog from an earlier load before creating a new one, so overlapping
        // refreshes (from onNewIntent and onStart) leave only one spinner.
        dialog?.loadingComplete()
        dialog = UploadingDialog.Builder(this).create()
        dialog?.loadingStart()
        ApiService(true).orderDetail(orderId).enqueue(object : BaseCallBack<Resps<OrderDetailDto>>() {
            override fun onSuccess(response: Resps<OrderDetailDto>) {
                super.onSuccess(response)
                // The data is stored before refreshLayout runs, because every view and listener it
                // sets reads orderDetailDto.
                orderDetailDto = response.data
                refreshLayout()
                dialog?.loadingComplete()
                dialog = null
                // The content is shown again only after refreshLayout has set up the views for the
                // new status.
                rl_total.visibility = View.VISIBLE

            }

            // A failed load shows a toast, closes the loading dialog and finishes, since the
            // screen cannot show anything without orderDetailDto.
            override fun onFailure(call: Call<Resps<OrderDetailDto>>?, t: Throwable?) {
                super.onFailure(call, t)
                TToast(this@OrderDetailActivity, "查询订单详情失败")
                dialog?.loadingComplete()
                dialog = null
                finish()
            }
        })
    }

}
