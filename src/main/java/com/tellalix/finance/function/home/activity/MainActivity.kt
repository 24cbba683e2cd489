/*
 * Builds five fragments once, as fields, and shows them in a pager that cannot be swiped, so only
 * tab taps and selectTab change the page. EventBus handlers, all run on the main thread, switch
 * tabs, start real-name auth and e-stage signing, open chat, refresh the message centre, react to
 * an invalid token and close the screen. Login state is read from the is_login flag in SP_COOKIE.
 * The companion qrInfo is consumed at most once by openQrInfo, which runs at first load and on
 * each new intent.
 */
package com.tellalix.finance.function.home.activity

import android.content.Intent
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.tellalix.car.fragment.CarFragment
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.env.EnvironmentHelper
import com.tellalix.common.network.event.InvalidTokenEvent
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.estages.EstagesUtils
import com.tellalix.finance.R
import com.tellalix.finance.function.home.bean.StartEstageEvent
import com.tellalix.finance.function.home.fragment.FirstFragment
import com.tellalix.finance.function.home.fragment.OrderFragment
import com.tellalix.finance.function.home.model.TabEntity
import com.tellalix.finance.function.message.bean.UpdateUnreadMsgEvent
import com.tellalix.finance.function.my.bean.FinishMainActivityEvent
import com.tellalix.finance.function.my.fragment.MyFragment
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.StartRealAuthenUtils
import com.tellalix.finance.utils.UserInfoUtil
import com.tellalix.finance.widget.UnScrollViewPager
import com.tellalix.message.fragment.MessageFragment
import com.tellalix.model.event.AuthenSuccessEvent
import com.tellalix.model.event.MessageBeanEvent
import com.tellalix.model.event.MessageOnclickEvent
import com.tellalix.model.event.StartAuthenEvent
import com.tellalix.model.util.IMUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 主页：首页、订单、车型、消息、我的五个页签。MessageBeanEvent(toWitchTab) 切换页签；
 * 另外处理没有别人接的事件：发起实名认证、分期签约、在线客服、未读消息、登录失效、关闭主页。
 */
class MainActivity : BaseActivity() {

    private lateinit var viewPager: UnScrollViewPager
    private lateinit var tabLayout: CommonTabLayout

    private val firstFragment = FirstFragment()
    private val orderFragment = OrderFragment()
    private val carFragment = CarFragment()
    private val messageFragment = MessageFragment()
    private val myFragment = MyFragment()
    /**
     * List order fixes each tab's index, from 0 for first to 4 for my. It must match the order of
     * R.array.main_tab_titles, because the tabs are built from that array and the pages from this
     * list.
     */
    private val fragments: List<Fragment> = listOf(firstFragment, orderFragment, carFragment, messageFragment, myFragment)

    override fun getPageName(): String = "主页"

    override fun getLayoutId(): Int = R.layout.activity_main_tabs

    override fun initView() {
        UserInfoUtil.getUserInfo()
        viewPager = findViewById(R.id.vp_main)
        tabLayout = findViewById(R.id.tab_main)
        viewPager.setCanScroll(false)
        // With five pages this is 4, so no page is ever detached. The message and my pages stay
        // added and can take updates from onUpdateUnreadMsgEvent while another tab is shown.
        viewPager.offscreenPageLimit = fragments.size - 1
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]
            override fun getCount(): Int = fragments.size
        }
        val titles = resources.getStringArray(R.array.main_tab_titles)
        tabLayout.setTabData(ArrayList<CustomTabEntity>(titles.map {
            TabEntity(it, R.drawable.main_tab_selected, R.drawable.main_tab_normal)
        }))
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewPager.setCurrentItem(position, false)
            }

            override fun onTabReselect(position: Int) {}
        })
    }

    override fun initData() {
        // Covers a cold start; onNewIntent covers a deep link that reaches an instance that is
        // already running.
        openQrInfo()
    }

    /** 登录后每次回到主页都刷新消息中心（消息页各类消息、我的页未读数） */
    override fun onResume() {
        super.onResume()
        // Called directly rather than posted, so the refresh runs on every resume without going
        // through EventBus.
        if (isLoggedIn()) onUpdateUnreadMsgEvent(UpdateUnreadMsgEvent())
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        openQrInfo()
    }

    /** 深链带来的客户经理二维码内容：登录后交给扫码绑定页，只用一次 */
    private fun openQrInfo() {
        val info = qrInfo
        if (!info.isNullOrEmpty() && isLoggedIn()) {
            // Cleared before launching so a later initData or onNewIntent does not open the page a
            // second time. When the user is not logged in, the value stays set and is tried again
            // on the next such call.
            qrInfo = null
            startActivity<ScanQRCodeActivity>("qr_info" to info)
        }
    }

    private fun selectTab(index: Int) {
        // Out-of-range indexes such as -1 or 5 are ignored, so a bad toWitchTab cannot reach the
        // pager.
        if (index !in fragments.indices) return
        tabLayout.setCurrentTab(index)
        viewPager.setCurrentItem(index, false)
    }

    /** 1 订单，2 车型，3 消息（0 首页，4 我的） */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageBeanEvent(event: MessageBeanEvent) {
        selectTab(event.toWitchTab)
    }

    /** 从发起页开始录屏实名认证，成功后通知等待的页面继续 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStartAuthenEvent(event: StartAuthenEvent) {
        // Below API 21 the event is dropped: nothing starts and AuthenSuccessEvent is never
        // posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StartRealAuthenUtils.start(event.activity) { ok ->
                if (ok) EventBus.getDefault().post(AuthenSuccessEvent())
            }
        }
    }

    /** 放款成功后进入线上分期签约 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStartEstageEvent(event: StartEstageEvent) {
        EstagesUtils.startEStageSign(
            this, 1, event.id, event.icbcBaseId, event.assurerNo, "", "", EnvironmentHelper.hrSignHost, 1
        )
    }

    /** 消息页的在线客服入口 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageOnclickEvent(event: MessageOnclickEvent) {
        IMUtils.goChatActivity(this)
    }

    /** 刷新消息中心：各类消息写回消息页，未读总数写到我的页 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateUnreadMsgEvent(event: UpdateUnreadMsgEvent) {
        request(Api.smsCenter(), this, { list ->
            if (messageFragment.isAdded) messageFragment.updateMsg(list)
            // A null smsCount counts as 0, and a null list gives 0 in all. For example, counts 2,
            // null and 3 give 5, which is shown as 5.
            val unread = list?.sumOf { it.smsCount ?: 0 } ?: 0
            // The view check skips the update while the my page is added but has no view.
            if (myFragment.isAdded && myFragment.view != null) myFragment.updateUnReadMsgCount(unread.toString())
        }, {
            // On failure only the message page is cleared with null; the my page keeps its last
            // count.
            if (messageFragment.isAdded) messageFragment.updateMsg(null)
        })
    }

    /** 登录失效：清掉账户并去登录（已退出时不再重复，多个请求同时失效只处理一次） */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInvalidTokenEvent(event: InvalidTokenEvent) {
        // The guard stops repeats only if UserInfoUtil.exitLogin turns the is_login flag off.
        if (isLoggedIn()) UserInfoUtil.exitLogin(this)
    }

    /**
     * A missing or null flag reads as not logged in, because only an exact true passes.
     */
    private fun isLoggedIn() = PreUtil("SP_COOKIE").getValue<Boolean>("is_login", Boolean::class, false) == true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishMainActivityEvent(event: FinishMainActivityEvent) {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result this activity receives is forwarded to StartRealAuthenUtils, whatever its
        // requestCode.
        StartRealAuthenUtils.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /** 深链（StartPageActivity）带来的二维码内容，形如 info=<base64 JSON> */
        var qrInfo: String? = null
    }
}
