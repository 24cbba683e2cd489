/*
 * Shows the signed-in user's loans on one screen with two tabs, one for loans in use and one for
 * loan applications. Both lists share a single RecyclerView, and switching tabs swaps which
 * adapter it holds and whether the list or the no-data layout is shown. initView builds both
 * adapters and the tab listener, then calls getLoan, which fetches both lists in one request. The
 * response fills both adapters and decides list or no-data only for the tab selected at that
 * moment. The refresh button shows a loading dialog and runs the same getLoan path again.
 */
package com.tellalix.finance.function.my.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.reflect.TypeToken
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.home.model.TabEntity
import com.tellalix.finance.function.my.bean.MyLoanBean
import com.tellalix.finance.function.my.bean.NodeEnum
import com.tellalix.finance.network.Api
import com.tellalix.model.StaticUserInfo
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class MyLoanActivity : BaseActivity(R.layout.activity_my_loan) {

    /**
     * Stays null until initView assigns it; the item click listeners use !! on these adapters, so
     * they rely on initView having run first.
     */
    private var useLoanAdapter: BaseQuickAdapter<MyLoanBean.UseingLoanVOSBean, BaseViewHolder>? = null
    private var applyingAdapter: BaseQuickAdapter<MyLoanBean.ApplyingLoanVOSBean, BaseViewHolder>? = null

    override fun getPageName(): String {
        return this.getString(R.string.my_loan)
    }

    lateinit var mPopupWindow: PopupWindow

    override fun initView() {
        // Inflated without a parent, so the popup content has no layout params of its own and the
        // popup gives it wrap_content size.
        val contentView = LayoutInflater.from(this).inflate(R.layout.item_pop_hint, null)
        // The fourth argument makes the popup focusable, so it takes key and touch focus while it
        // is showing.
        mPopupWindow = PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        //设置各个控件的点击响应
        mPopupWindow.isTouchable = true
        // With outside touch enabled, a tap outside the popup dismisses it.
        mPopupWindow.isOutsideTouchable = true
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.onClick {
            finish()
        }
        val tvRefresh = findViewById<TextView>(R.id.tv_refresh)
        tvRefresh.onClick {
            // The loading dialog is shown here, before getLoan, so the first load from initView
            // runs without it.
            LoadingDialog.showLoadingDialog(this@MyLoanActivity)
            getLoan()
        }
        // The order of the entries sets the tab index: index 0 is the in-use tab and index 1 is
        // the application tab, matching the when branches below and in getLoan.
        val tabEntities: ArrayList<CustomTabEntity> = ArrayList()
        tabEntities.add(TabEntity("使用中的", 0, 0))
        tabEntities.add(TabEntity("申请中的", 0, 0))
        val mTabLayout: CommonTabLayout = findViewById(R.id.ctl_my_loan)
        mTabLayout.setTabData(tabEntities)
        useLoanAdapter = object : BaseQuickAdapter<MyLoanBean.UseingLoanVOSBean, BaseViewHolder>(R.layout.item_loan_use, ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: MyLoanBean.UseingLoanVOSBean) {
                helper.itemView.run {
                    // A null car model falls back to the placeholder text instead of leaving the
                    // row blank.
                    findViewById<TextView>(R.id.tv_loan_name).text = item.carModel ?: "具体车型待确认"
                    findViewById<TextView>(R.id.tv_loan_count).text = item.loanAmount.toString()
                    // A monthly payment of exactly 0.0 or a loan term of 0 months shows "-". For
                    // example, monthPayment 0.0 and loanMonth 36 show "-" and "36".
                    findViewById<TextView>(R.id.tv_loan_month_payment).text = if (item.monthPayment == 0.0) "-" else item.monthPayment.toString()
                    findViewById<TextView>(R.id.tv_loan_period).text = if (item.loanMonth == 0) "-" else "${item.loanMonth}"
                }
            }
        }
        applyingAdapter = object : BaseQuickAdapter<MyLoanBean.ApplyingLoanVOSBean, BaseViewHolder>(R.layout.item_applying_loan, ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: MyLoanBean.ApplyingLoanVOSBean) {
                helper.itemView.run {
                    findViewById<TextView>(R.id.tv_loan_name).text = item.carModel ?: "具体车型待确认"
                    findViewById<TextView>(R.id.tv_loan_status).setTextColor(
                            when (item.loanAuditStatus) {
                                // Text colour and background pick their cases differently. Status
                                // 701 with nodeState 2 gets c_4680FA text but the
                                // shape_1aff2a32_r1 background. Status 0 with nodeState 2 gets
                                // c_FF2A32 text but the shape_sd_4680fa_rd_1 background.
                                701, 1 -> ContextCompat.getColor(this@MyLoanActivity, R.color.c_4680FA)
                                -1 -> ContextCompat.getColor(this@MyLoanActivity, R.color.c_ffc500)
                                else -> {
                                    if (item.nodeState == 2)
                                        ContextCompat.getColor(this@MyLoanActivity, R.color.c_FF2A32)
                                    else
                                        ContextCompat.getColor(this@MyLoanActivity, R.color.c_4680FA)
                                }
                            }
                    )
                    findViewById<TextView>(R.id.tv_loan_status).setBackgroundResource(
                            when (item.loanAuditStatus) {
                                -1 -> R.drawable.shape_1affc500_r1
                                0, 1 -> R.drawable.shape_sd_4680fa_rd_1
                                else -> if (item.nodeState == 2) R.drawable.shape_1aff2a32_r1 else R.drawable.shape_sd_4680fa_rd_1
                            }
                    )
                    // If NodeEnum has no entry for stepNode, the status label shows an empty
                    // string.
                    val nodeBean = NodeEnum.getBean(item.stepNode)
                    findViewById<TextView>(R.id.tv_loan_status).text = nodeBean?.nodeName ?: ""
                    // loanAmount is a nullable string here, so both null and "" show "-".
                    findViewById<TextView>(R.id.tv_loan_count).text = if (item.loanAmount.isNullOrEmpty()) "-" else item.loanAmount
                    findViewById<TextView>(R.id.tv_loan_month_payment).text = if (item.monthPayment == 0.0) "-" else item.monthPayment.toString()
                    findViewById<TextView>(R.id.tv_loan_period).text = if (item.loanMonth == 0) "-" else "${item.loanMonth}"
                }
            }

        }
        // Reads the id from the adapter's current data at the clicked position and passes it as
        // the "loanId" extra to the detail screen.
        useLoanAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            startActivity<UsingLoansDetailActivity>("loanId" to useLoanAdapter!!.data[position].id)
        }
        applyingAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            startActivity<ApplyingLoanDetailYcActivity>("loanId" to applyingAdapter!!.data[position].id)
        }
        mTabLayout.setOnTabSelectListener(object : OnTabSelectListener {

            // Each branch points the shared RecyclerView at that tab's adapter. It then shows
            // either the list or ll_no_data, depending on whether that adapter's data is null or
            // empty.
            override fun onTabSelect(position: Int) {
                when (position) {
                    0 -> {
                        val rvMyLoan = findViewById<RecyclerView>(R.id.rv_my_loan)
                        rvMyLoan.adapter = useLoanAdapter
                        rvMyLoan.visibility = if (useLoanAdapter?.data.isNullOrEmpty()) View.GONE else View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_no_data).visibility = if (useLoanAdapter?.data.isNullOrEmpty()) View.VISIBLE else View.GONE
                    }
                    1 -> {
                        val rvMyLoan = findViewById<RecyclerView>(R.id.rv_my_loan)
                        rvMyLoan.adapter = applyingAdapter
                        rvMyLoan.visibility = if (applyingAdapter?.data.isNullOrEmpty()) View.GONE else View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_no_data).visibility = if (applyingAdapter?.data.isNullOrEmpty()) View.VISIBLE else View.GONE
                    }
                }
            }

            // Reselecting the current tab does nothing; the data only reloads through the refresh
            // button.
            override fun onTabReselect(position: Int) {

            }

        })
        val rvMyLoan = findViewById<RecyclerView>(R.id.rv_my_loan)
        // Starts on the in-use adapter to match tab 0, before any data has arrived.
        rvMyLoan.adapter = useLoanAdapter
        getLoan()
    }

    private fun getLoan() {
        val userId = StaticUserInfo.userId
        // Falls back to the id stored in the cookie preferences when no user is cached
        val loanUserId: Long? = if (userId != null) {
            userId.toLong()
        } else {
            val storedId = if (Collection::class.java.isAssignableFrom(String::class.java)) {
                PreUtil("SP_COOKIE").getList<String>("user_id", object : TypeToken<String>() {}.type)
            } else {
                PreUtil("SP_COOKIE").getValue<String>("user_id", String::class, null)
            }
            (storedId as String?)?.toLong()
        }
        Api.myLoan(loanUserId).request(this, {
            // Both adapters get new data on every response, so the tab not shown is up to date
            // when the user switches to it later.
            useLoanAdapter?.setNewData(it?.useingLoanVOS)
            applyingAdapter?.setNewData(it?.applyingLoanVOS)
            val mTabLayout: CommonTabLayout = findViewById(R.id.ctl_my_loan)
            // Only the currently selected tab's list or no-data visibility is updated here. The
            // other tab's view is set by onTabSelect when the user switches to it.
            when (mTabLayout.currentTab) {
                0 -> {
                    val rvMyLoan = findViewById<RecyclerView>(R.id.rv_my_loan)
                    rvMyLoan.visibility = if (it?.useingLoanVOS.isNullOrEmpty()) View.GONE else View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_no_data).visibility = if (it?.useingLoanVOS.isNullOrEmpty()) View.VISIBLE else View.GONE
                    useLoanAdapter?.notifyDataSetChanged()
                }
                else -> {
                    val rvMyLoan = findViewById<RecyclerView>(R.id.rv_my_loan)
                    rvMyLoan.visibility = if (it?.applyingLoanVOS.isNullOrEmpty()) View.GONE else View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_no_data).visibility = if (it?.applyingLoanVOS.isNullOrEmpty()) View.VISIBLE else View.GONE
                    val rvMyLoan2 = findViewById<RecyclerView>(R.id.rv_my_loan)
                    // Reassigns the application adapter to the RecyclerView so the application
                    // list is shown after the reload.
                    rvMyLoan2.adapter = applyingAdapter
                    applyingAdapter?.notifyDataSetChanged()
                }
            }
        }, {
            // On failure, the current list data stays as it is and only the error message is shown
            // as a toast.
            ToastUtil.toast(this, it.message)
        })
    }
}
