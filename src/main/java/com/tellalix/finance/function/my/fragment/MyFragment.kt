/*
 * Shows the account page, switching between a personal profile layout and a car-dealer profile
 * layout based on a shop status fetched from the server and a stored login flag. On each resume,
 * and on a car-shop update event, getState requests the shop record and stores its status and id
 * in mState and mCarShopId. It then passes them, with the total money, to refreshView, which fills
 * and rewires whichever layout is visible. Menu taps pass through UserInfoUtil.hasLoginOrLock
 * before posting an EventBus message or starting a screen, while other EventBus handlers refresh
 * the real name and record whether stored user info may still be shown.
 */
package com.tellalix.finance.function.my.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.tools.build.jetifier.core.utils.Log
import com.tellalix.common.base.BaseFragment
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.activity.BankCardListActivity
import com.tellalix.finance.function.cardealer.activity.ApproveCarDealerActivity
import com.tellalix.finance.function.cardealer.activity.CustomerOrderActivity
import com.tellalix.finance.function.cardealer.activity.MyAssetsActivity
import com.tellalix.finance.function.cardealer.event.UpdateCarShopEvent
import com.tellalix.finance.function.home.activity.ScanQRCodeActivity
import com.tellalix.finance.function.home.bean.CommonEvent
import com.tellalix.finance.function.login.activity.LoginActivity
import com.tellalix.finance.function.my.activity.EmployeeContributionActivity
import com.tellalix.finance.function.my.activity.SettingActivity
import com.tellalix.finance.function.my.activity.UnbindActivity
import com.tellalix.finance.function.my.bean.UpdateUserInfoEvent
import com.tellalix.finance.function.pa.MyBillActivity
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.UserInfoUtil
import com.tellalix.model.StaticUserInfo
import com.tellalix.model.event.MessageBeanEvent
import com.tellalix.model.util.IMUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * Keeps the last fetched shop status and id so later click handlers can forward them; until the
 * first successful getState they hold -1 and 0.
 */
class MyFragment : BaseFragment() {

    lateinit var str: String

    /**
     * Set to -1 at start and after any empty or failed response, otherwise to carShopStatus;
     * refreshView treats only 6 (with login) as the car layout and maps 0, 2, 5 and 7 to audit
     * labels.
     */
    var mState = -1

    /**
     * Updated only when a shop record arrives, so a failed request keeps the previous id while
     * mState drops back to -1.
     */
    var mCarShopId = 0

    /**
     * When false, refreshView skips the stored name and mobile and shows the default greeting with
     * an empty mobile.
     */
    var mHaveUserInfo = true

    override fun getPageName(): String {
        return getString(R.string.my)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    /**
     * The first render uses mState as it stands (-1 on a new fragment) and a zero total, so the
     * personal layout shows until getState answers.
     */
    override fun initView(view: View?) {
        setListener()
        refreshView(mState, 0.00)
    }

    /**
     * Picks one of the two profile layouts, hides the other, fills its texts and reattaches its
     * click handlers; it runs on every getState result, so all values are rewritten each time.
     */
    private fun refreshView(state: Int, totalMoney: Double) {

        var realName = "您好"
        var mobile = ""

        Log.e("zzz", "zheli ")
        // A stored name replaces the greeting only if it is non-empty, while a stored mobile is
        // used even when empty.
        if (mHaveUserInfo) {
            PreUtil.getValue<String>("name", null)?.apply {
                if (isNotEmpty()) realName = this
            }
            PreUtil.getValue<String>("mobile", null)?.apply {
                mobile = this
            }
        }

        // Both conditions are needed: state 6 with the flag absent or false falls to the personal
        // layout, where 6 is not matched and gets the fallback audit label.
        if (state == 6 && PreUtil.getValue<Boolean>("is_login", null) == true) {
            requireView().findViewById<LinearLayout>(R.id.llMyProfile).visibility = View.GONE

            requireView().findViewById<LinearLayout>(R.id.llCarProfile).visibility = View.VISIBLE

            // setOnClickListener replaces any earlier listener, so repeated refreshes do not stack
            // handlers.
            requireView().findViewById<ImageView>(R.id.ivSet).setOnClickListener {
                context?.startActivity(Intent(context, SettingActivity::class.java))
            }

            requireView().findViewById<TextView>(R.id.tvUserName).text = realName
            // Kotlin formats the Double directly, so 0.00 shows as "0.0" and 1234.5 as "1234.5",
            // with no fixed decimals.
            requireView().findViewById<TextView>(R.id.tvTotalIncome).text = "$totalMoney"
            requireView().findViewById<TextView>(R.id.tvMobile3).text = mobile

            requireView().findViewById<TextView>(R.id.tvUserName).setOnClickListener {
                // Login opens unless the flag is true, so a flag that was never stored opens it too.
                if (PreUtil.getValue<Boolean>("is_login", null) != true) {
                    context?.startActivity(Intent(context, LoginActivity::class.java))
                }
            }



            // The login flag is read at tap time, not when the layout was filled; the same
            // unformatted total string is passed as the amount extra.
            requireView().findViewById<LinearLayout>(R.id.llAssets).setOnClickListener {
                if (PreUtil.getValue<Boolean>("is_login", null) != true) {
                    context?.startActivity(Intent(context, LoginActivity::class.java))
                } else {
                    val intent = Intent(context, MyAssetsActivity::class.java)
                    intent.putExtra("amount", "$totalMoney")
                    context?.startActivity(intent)
                }
            }

            // The car layout always shows this fixed audit label, while the personal layout
            // derives its label from state below.
            requireView().findViewById<TextView>(R.id.tvAuditState2).text = "已认证"

        } else {

            requireView().findViewById<LinearLayout>(R.id.llMyProfile).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llCarProfile).visibility = View.GONE

            requireView().findViewById<ImageView>(R.id.ivSet2).setOnClickListener {
                context?.startActivity(Intent(context, SettingActivity::class.java))
            }

            requireView().findViewById<TextView>(R.id.tvUserName2).text = realName

            requireView().findViewById<TextView>(R.id.tvMobile2).text = mobile


            requireView().findViewById<TextView>(R.id.tvUserName2).setOnClickListener {
                if (PreUtil.getValue<Boolean>("is_login", null) != true) {
                    context?.startActivity(Intent(context, LoginActivity::class.java))
                }
            }

            // States 1, 3, 4, 6 and -1 all fall to the else label.
            val auditStateText = when (state) {
                0 -> "终止"
                2 -> "暂停"
                5 -> "待审核"
                7 -> "审核拒绝"
                else -> "前往认证"
            }

            // The color is chosen by comparing the label text, so the fallback string here must
            // match the else branch above exactly.
            if (auditStateText == "前往认证") {
                requireView().findViewById<TextView>(R.id.tvAuditState).setTextColor(Color.parseColor("#4680FA"))
            } else {
                requireView().findViewById<TextView>(R.id.tvAuditState).setTextColor(Color.parseColor("#B4B4BE"))
            }

            requireView().findViewById<TextView>(R.id.tvAuditState).text = auditStateText

            // When logged in, the mobile is replaced by StaticUserInfo.mobile and the name is
            // fetched again; the name is overwritten only when the status equals Api.OK and data
            // is non-null, otherwise the stored name or greeting stays. A missing user_id is sent
            // as "-1".
            if (PreUtil.getValue<Boolean>("is_login", null) == true) {
                requireView().findViewById<TextView>(R.id.tvMobile2).text = StaticUserInfo.mobile
                request(Api.realName(PreUtil.getValue<String>("user_id", null) ?: "-1"), this@MyFragment, {
                    if (it != null && it.status == Api.OK) {
                        if (it.data != null) {
                            it.data?.apply {
                                requireView().findViewById<TextView>(R.id.tvUserName2).text = name
                                StaticUserInfo.userName = name
                            }
                        }
                    }
                }, {

                })
            }

        }

    }

    /**
     * Repeats the logged-in branch of refreshView without touching layout visibility; the event's
     * content is not read, and it always writes the personal layout's views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUserInfo(event: UpdateUserInfoEvent?) {
        if (PreUtil.getValue<Boolean>("is_login", null) == true) {
            requireView().findViewById<TextView>(R.id.tvMobile2).text = StaticUserInfo.mobile
            request(Api.realName(PreUtil.getValue<String>("user_id", null) ?: "-1"), this@MyFragment, {
                if (it != null && it.status == Api.OK) {
                    if (it.data != null) {
                        it.data?.apply {
                            requireView().findViewById<TextView>(R.id.tvUserName2).text = name
                            StaticUserInfo.userName = name
                        }
                    }
                }
            }, {

            })
        }

    }


    /**
     * Each menu entry exists in both layouts, the second with a 2 suffix, and each pair calls the
     * same helper so both layouts behave alike; this runs once from initView.
     */
    private fun setListener() {

        requireView().findViewById<LinearLayout>(R.id.llMessageCenter).setOnClickListener {
            toMessageCenter()
        }
        requireView().findViewById<LinearLayout>(R.id.llMessageCenter2).setOnClickListener {
            toMessageCenter()
        }
        requireView().findViewById<LinearLayout>(R.id.llMyOrder).setOnClickListener {
            toMyOrder()
        }
        requireView().findViewById<LinearLayout>(R.id.llMyOrder2).setOnClickListener {
            toMyOrder()
        }
        requireView().findViewById<LinearLayout>(R.id.llBankCard).setOnClickListener {
            toBank()
        }
        requireView().findViewById<LinearLayout>(R.id.llBankCard2).setOnClickListener {
            toBank()
        }
        requireView().findViewById<LinearLayout>(R.id.llCustomerManager).setOnClickListener {
            toCustomerManager()
        }
        requireView().findViewById<LinearLayout>(R.id.llCustomerManager2).setOnClickListener {
            toCustomerManager()
        }
        requireView().findViewById<LinearLayout>(R.id.llServiceCenter).setOnClickListener { toService() }

        requireView().findViewById<LinearLayout>(R.id.llServiceCenter2).setOnClickListener { toService() }

        requireView().findViewById<LinearLayout>(R.id.llStaffSuggest).setOnClickListener {
            context?.startActivity<EmployeeContributionActivity>()
        }

        // mState and mCarShopId are read at tap time, so a tap before the first response sends
        // state -1 and shop 0.
        requireView().findViewById<LinearLayout>(R.id.llCarSalesperson).setOnClickListener {
            if (PreUtil.getValue<Boolean>("is_login", null) == true) {
                val intent = Intent(this@MyFragment.context, ApproveCarDealerActivity::class.java)
                intent.putExtra("state", mState)
                intent.putExtra("shop", mCarShopId)
                startActivity(intent)
            } else {
                startActivity(Intent(context, LoginActivity::class.java))
            }
        }

        requireView().findViewById<LinearLayout>(R.id.llCarSalesperson2).setOnClickListener {
            if (PreUtil.getValue<Boolean>("is_login", null) == true) {
                val intent = Intent(this@MyFragment.context, ApproveCarDealerActivity::class.java)
                intent.putExtra("state", mState)
                intent.putExtra("shop", mCarShopId)
                startActivity(intent)
            } else {
                startActivity(Intent(context, LoginActivity::class.java))
            }
        }

        // Unlike the other entries, customer orders open with no login check.
        requireView().findViewById<LinearLayout>(R.id.llCustomerOrder).setOnClickListener {
            startActivity(Intent(context, CustomerOrderActivity::class.java))
        }


    }

    /**
     * The success and hasLoginAndLock callbacks do the same thing and cancel does nothing; instead
     * of starting a screen, it posts MessageBeanEvent(3) for another subscriber to act on.
     */
    private fun toMessageCenter() {
        UserInfoUtil.hasLoginOrLock(
            context as Activity,
            object : UserInfoUtil.LoginOrLock {
                override fun success() {
                    EventBus.getDefault().post(MessageBeanEvent(3))
                }

                override fun cancel() {
                }

                override fun hasLoginAndLock() {
                    EventBus.getDefault().post(MessageBeanEvent(3))
                }

            })
    }

    /**
     * Same pattern as toMessageCenter, but posts MessageBeanEvent(1).
     */
    private fun toMyOrder() {
        UserInfoUtil.hasLoginOrLock(
            context as Activity,
            object : UserInfoUtil.LoginOrLock {
                override fun success() {

                    EventBus.getDefault().post(MessageBeanEvent(1))

                }

                override fun cancel() {
                }

                override fun hasLoginAndLock() {

                    EventBus.getDefault().post(MessageBeanEvent(1))

                }

            })
    }

    /**
     * Starts MyBillActivity from either accepting callback of the login-or-lock check.
     */
    private fun toMyBill() {
        //判断是否登录或者锁定


        UserInfoUtil.hasLoginOrLock(
            context as Activity,
            object : UserInfoUtil.LoginOrLock {
                override fun success() {

                    context?.startActivity<MyBillActivity>()

                }

                override fun cancel() {
                }

                override fun hasLoginAndLock() {

                    context?.startActivity<MyBillActivity>()

                }

            })
    }

    /**
     * Opens the bank card list with enterType 1 from either accepting callback.
     */
    private fun toBank() {
        UserInfoUtil.hasLoginOrLock(
            context as Activity,
            object : UserInfoUtil.LoginOrLock {
                override fun success() {

                    context?.startActivity<BankCardListActivity>("enterType" to 1)

                }

                override fun cancel() {
                }

                override fun hasLoginAndLock() {

                    context?.startActivity<BankCardListActivity>("enterType" to 1)

                }

            })
    }

    private fun toCustomerManager() {
        UserInfoUtil.hasLoginOrLock(
            context as Activity,
            object : UserInfoUtil.LoginOrLock {
                override fun success() {

                    // The test is true when proxyId is null or empty, which opens the scanner with
                    // isMyScan; a value such as "abc" opens UnbindActivity.
                    if (StaticUserInfo.proxyId?.isEmpty() != false) {
                        context?.startActivity<ScanQRCodeActivity>(
                            "isMyScan" to true
                        )
                    } else {
                        context?.startActivity<UnbindActivity>()
                    }

                }

                override fun cancel() {
                }

                override fun hasLoginAndLock() {

                    if (StaticUserInfo.proxyId?.isEmpty() != false) {
                        context?.startActivity<ScanQRCodeActivity>(
                            "isMyScan" to true
                        )

                    } else {
                        context?.startActivity<UnbindActivity>()
                    }

                }

            })
    }

    /**
     * Opens chat through IMUtils from either accepting callback, casting context to Activity again
     * inside the callback.
     */
    private fun toService() {
        UserInfoUtil.hasLoginOrLock(
            context as Activity,
            object : UserInfoUtil.LoginOrLock {
                override fun success() {

                    IMUtils.goChatActivity(context as Activity)

                }

                override fun cancel() {
                }

                override fun hasLoginAndLock() {

                    IMUtils.goChatActivity(context as Activity)

                }

            })
    }

    /**
     * msgCount must parse as an Int or toInt throws; "0" blanks both badges, "5" shows 5, and "05"
     * shows "05" because the original string is displayed.
     */
    fun updateUnReadMsgCount(msgCount: String) {
        requireView().findViewById<TextView>(R.id.tvMessageCount).text =
            if (msgCount.toInt() != 0) msgCount else ""
        requireView().findViewById<TextView>(R.id.tvMessageCount2).text =
            if (msgCount.toInt() != 0) msgCount else ""

    }

    /**
     * A non-null result updates the status and id and renders with its totalMoney; a null result
     * renders state -1 with a zero total.
     */
    private fun getState() {
        request(Api.selectCarShop(), this@MyFragment, {
            if (it != null) {
                mState = it.carShopStatus
                mCarShopId = it.carShopId
                refreshView(mState, it.totalMoney)
            } else {
                mState = -1
                refreshView(mState, 0.00)
            }
        }, {
            mState = -1
            context?.let { it1 ->
                ToastUtil.toast(it1, it.message)
            }
            refreshView(mState, 0.00)
        })
    }

    /**
     * Any CommonEvent rewrites the flag, so a later event of another type sets it back to true;
     * nothing is redrawn here, and the change shows on the next refreshView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun logout(event: CommonEvent) {
        // event type 1 is a logout
        mHaveUserInfo = event.eventType != CommonEvent.EXIT_LOGIN

    }

    /**
     * A car-shop update triggers a fresh fetch and a full redraw through getState.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateCarState(event: UpdateCarShopEvent) {
        getState()
    }

    /**
     * Refetching on every resume keeps the layout choice and totals current after returning from
     * screens such as ApproveCarDealerActivity.
     */
    override fun onResume() {
        super.onResume()
        Log.e("ssssssss", "ddddddddddddd")
        getState()
    }

    /**
     * Only logs the change; showing the fragment again does not refetch, and that happens only in
     * onResume or on an update event.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e("3333", "===$hidden")

    }


}
