/*
 * Shows the logged-in user's loan orders in a pull-to-refresh list, and walks the user through a
 * chain of checks when they tap an applying order that carries a chexzId. getMyOrder fetches the
 * orders and merges the applying and in-use groups into one sorted list. When the server reports
 * the orders as unsynced, it instead offers a one-click import through getLoanInfo. A tap stores
 * chexzId and then runs the chain in order: proxy binding, then hasRealName, then cardList, then
 * autoRepayment. The EventBus handlers use the stored chexzId to resume that chain after the user
 * comes back from scanning, authentication or card binding.
 */
package com.tellalix.finance.function.home.fragment

import android.content.Intent
import android.os.Build
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.tellalix.common.base.BaseApplication
import com.tellalix.common.base.BaseFragment
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.common.widget.UnRealNameNoticeDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.MainActivity
import com.tellalix.finance.function.home.activity.OrderDetailActivity
import com.tellalix.finance.function.home.adapter.OrderAdapter
import com.tellalix.finance.function.home.bean.CommonEvent
import com.tellalix.finance.function.my.bean.MyLoanBean
import com.tellalix.finance.network.Api
import com.tellalix.finance.widget.OrderDialog
import com.tellalix.model.StaticUserInfo
import com.tellalix.model.event.AuthenSuccessEvent
import com.tellalix.model.event.AuthorizationAddressEvent
import com.tellalix.model.event.BankBindEvent
import com.tellalix.model.event.MessageBeanEvent
import com.tellalix.model.event.ScanQRCodeEvent
import com.tellalix.model.event.StartAuthenEvent
import kotlinx.android.synthetic.main.fragment_my_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 订单列表
 */
class OrderFragment : BaseFragment() {
    /**
     * Created in initView; every later use goes through a safe call or a non-null assertion made
     * after that point.
     */
    private var adapter: OrderAdapter? = null
    /**
     * Set by casting the host activity in initView, so the cast throws if another activity hosts
     * this fragment; it is later the parent for the real-name dialog and the payload of
     * StartAuthenEvent.
     */
    var mActivity: MainActivity? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_order
    }

    override fun getPageName(): String {
        return "我的订单"
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    /**
     * 是否可见
     * @param isVisibleToUser 是否可见
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reloads every time the page becomes visible, but only when the "is_login" flag in
        // SP_COOKIE is true; otherwise it just stops any running refresh, with a safe call because
        // the view may not exist yet.
        if (isVisibleToUser) {
            if (PreUtil.getValue<Boolean>("is_login", null, "SP_COOKIE") == true) {
                getMyOrder()
            } else {
                srf?.finishRefresh()
            }
        }
    }

    override fun initView(view: View?) {
        mActivity = activity as MainActivity
        adapter = OrderAdapter()
        rv_my_order.adapter = adapter
        tv_order_refresh.onClick {
            getMyOrder()
        }
        //主动刷新列表
        srf.setOnRefreshListener {
            if (PreUtil.getValue<Boolean>("is_login", null, "SP_COOKIE") == true) {
                getMyOrder()
            } else {
                srf.finishRefresh()
            }
        }
        //登录就加载数据
        if (PreUtil.getValue<Boolean>("is_login", null, "SP_COOKIE") == true) {
            getMyOrder()
        }
        rv_my_order.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onSimpleItemChildClick(
                madapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {

            }

            override fun onItemClick(madapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemClick(adapter, view, position)
                // Positions index the merged list that getMyOrder or getLoanInfo built; applying
                // orders without a chexzId and all in-use orders open the detail page with
                // orderType 0 or 1.
                val item = adapter!!.getItem(position)
                if (item is MyLoanBean.ApplyingLoanVOSBean) {
                    if (!item.chexzId.isNullOrEmpty()) {
                        StaticUserInfo.intentCar = item.carModel
                        // Stored so that the event handlers below can continue the chain with this
                        // order after the user leaves for another screen.
                        chexzId = item.chexzId
                        //判断是否绑定代理商 没有扫码
                        val proxyId = PreUtil.getValue("proxyId", "", "SP_COOKIE")
                        // With no stored proxyId the user must scan first; ScanQRCodeEvent then
                        // calls hasRealName with the saved chexzId.
                        if (proxyId.isNullOrEmpty()) {
                            ARouter.getInstance().build("/other/scanQRCode").navigation()
                        } else {
                            //判断是否认证
                            hasRealName(item.chexzId!!)
                        }
                    } else {
                        activity?.startActivity<OrderDetailActivity>(
                            "orderId" to item.id,
                            "orderType" to 0
                        )
                    }
                }
                if (item is MyLoanBean.UseingLoanVOSBean) {
                    activity?.startActivity<OrderDetailActivity>(
                        "orderId" to item.id,
                        "orderType" to 1
                    )
                }
            }
        })
    }

    /**
     * Shared by every step of the chain; only the item click sets it and nothing here clears it,
     * so later events resume with the last tapped order.
     */
    var chexzId: String? = null
    fun hasRealName(chexzId: String) {
        // A missing user id sends -1; a stored id that is not numeric makes toLong throw.
        val uId = PreUtil.getValue<String>("user_id", null, "SP_COOKIE")
        request(
            Api.hasRealName(uId?.toLong() ?: -1),
            this@OrderFragment,
            {
                // An OK status means real-name verification is done, so the chain moves to cards;
                // otherwise the dialog's confirm posts StartAuthenEvent, and AuthenSuccessEvent
                // later resumes at cardList.
                if (it != null && it.status == Api.OK) {
                    cardList(chexzId)
                } else {
                    val unRealNameNoticeDialog = UnRealNameNoticeDialog()
                    unRealNameNoticeDialog.confirmCallBack {
                        EventBus.getDefault().post(StartAuthenEvent(mActivity!!))
                    }
                    unRealNameNoticeDialog.show(mActivity?.fragmentManager, "dialog")
                }
            },
            {}
        )
    }

    fun cardList(chexzId: String) {
        val uId = PreUtil.getValue<String>("user_id", null, "SP_COOKIE")
            ?: throw NullPointerException()
        request(
            Api.cardList(uId, 1),
            this@OrderFragment,
            {
                // A null or empty card list sends the user to add a card with type 1;
                // BankBindEvent then retries this step.
                if (it != null && it.isNotEmpty()) {
                    autoRepayment(chexzId)
                } else {
                    ARouter.getInstance().build("/bank/bankAdd").withInt("bundle_add_card_type", 1)
                        .navigation()
                }
            }
        )
    }

    /**
     * Last step of the chain: with auto-repayment on, it opens the loan application with the
     * chexzId and the chexz flag true, otherwise the agreement screen; a null response does
     * nothing.
     */
    private fun autoRepayment(chexzId: String) {
        request(
            Api.autoRepayment(),
            this@OrderFragment,
            {
                it?.let {
                    if (it.isAutoRepayment) {
                        ARouter.getInstance().build("/loan/applyLoan")
                            .withString("chexzId", chexzId).withBoolean("chexz", true)
                            .navigation()
                    } else {
                        ARouter.getInstance().build("/bank/bankAutomaticAgreement").navigation()
                    }
                }
            }
        )
    }

    //监听授权通讯录
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun authorizationAddress(event: AuthorizationAddressEvent) {
        // This handler, like the authentication and card handlers, restarts at cardList and skips
        // the real-name check.
        chexzId?.let { cardList(it) }
    }

    //监听开始认证 -> 认证成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun startAuthenSuccess(event: AuthenSuccessEvent) {
        chexzId?.let { cardList(it) }
    }

    //监听银行卡绑定
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bankBind(evnt: BankBindEvent) {
        chexzId?.let { cardList(it) }
    }

    //监听扫发卡商二维码
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun scanQRCode(evnt: ScanQRCodeEvent) {
        // Scanning resumes one step earlier, at the real-name check, because the proxy is now
        // bound.
        chexzId?.let { hasRealName(it) }
    }

    //登录退出通知 0-登录 1-退出
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun commonEvent(event: CommonEvent) {
        // Login reloads the list; logout only empties the adapter and leaves the no-data view and
        // the list visibility as they were.
        when (event.eventType) {
            CommonEvent.LOGIN_SUCCESS -> {
                getMyOrder()
            }
            CommonEvent.EXIT_LOGIN -> {
                adapter?.setNewData(emptyList())
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (data != null) {
                println("录屏")
                // Results are forwarded only on API 21 or higher, only when data is present and
                // only while an order's chexzId is held.
                if (!chexzId.isNullOrEmpty())
                    BaseApplication.instance.helperResult(requestCode, resultCode, data)
            }
        }
    }

    private fun getMyOrder() {
        // Reads StaticUserInfo.userId, while the chain steps read user_id from SP_COOKIE; a null
        // id sends -1.
        val uId = StaticUserInfo.userId
        request(
            Api.myLoan(uId?.toLong() ?: -1),
            this@OrderFragment,
            {
                srf.finishRefresh()
                // Elvis binds tighter than ==, so this is (isSync ?: 1) == 0; a null response or
                // null isSync counts as 1, and the import dialog appears only on an explicit 0.
                if (it?.isSync ?: 1 == 0) {
                    OrderDialog.showDialog(
                        childFragmentManager,
                        "提示",
                        "如果曾在示例商家申请过分期购买车辆，请点击按钮一键获取订单信息",
                        "稍后再说",
                        "一键获取"
                    ) {
                        getLoanInfo()
                    }
                } else {
                    // Both groups go into one list of MyLoanBean.Empty, so sort uses the elements'
                    // own ordering; for example, two applying and one in-use order give three
                    // sorted rows.
                    val list = mutableListOf<MyLoanBean.Empty>()
                    it?.applyingLoanVOS?.forEach {
                        list.add(it)
                    }
                    it?.useingLoanVOS?.forEach {
                        list.add(it)
                    }
                    // An empty result keeps the adapter's old rows, but the two lines below hide
                    // the list and show the no-data view instead.
                    if (list.size > 0) {
                        list.sort()
                        adapter?.setNewData(list)
                    }
                    ll_no_data.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                    srf.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
                }
            }
        )
    }

    private fun getLoanInfo() {
        LoadingDialog.showLoadingDialog(requireActivity())
        request(
            Api.getLoanInfo(),
            this@OrderFragment,
            {
                // Same merge as getMyOrder, but this path does not change the no-data or list
                // visibility.
                val list = mutableListOf<MyLoanBean.Empty>()
                it?.applyingLoanVOS?.forEach {
                    list.add(it)
                }
                it?.useingLoanVOS?.forEach {
                    list.add(it)
                }
                if (list.isEmpty()) {
                    OrderDialog.showDialog(
                        childFragmentManager,
                        "提示",
                        "很抱歉！你暂时还没有正在还款的历史订单，可立即前往申请.",
                        "稍后再说",
                        "立即前往"
                    ) {
                        // MessageBeanEvent(2) is posted for whichever subscriber handles it, so
                        // the user can go and apply.
                        EventBus.getDefault().post(MessageBeanEvent(2))
                    }
                } else if (list.size > 0) {
                    list.sort()
                    adapter?.setNewData(list)
                }
            },
            {}
        )
    }
}
