/*
 * Checks a drawn gesture password and routes the user by the entry mode read from the intent
 * extra. customStartActivity stores an OperateResult callback in the companion before launching,
 * so every instance shares that one slot. The callback gets success in mode 2 and cancel on a
 * handled back press, and it is cleared when the page finishes. GestureView2 drives the flow
 * through its callbacks: a wrong pattern shows the tries left, too many failures send the user to
 * LoginActivity, and a match moves on or closes the page.
 */
package com.tellalix.finance.function.other

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import com.gyf.barlibrary.ImmersionBar
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.event.InvalidTokenEvent
import com.tellalix.common.network.request
import com.tellalix.common.utils.ScreenUtil
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.GestureView2
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.MainActivity
import com.tellalix.finance.function.login.activity.LoginActivity
import com.tellalix.finance.function.my.bean.FinishClosePatternPsaEvent
import com.tellalix.finance.function.my.bean.SetGestureSuccessEvent
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.OperateResult
import com.tellalix.finance.utils.UserInfoUtil
import kotlinx.android.synthetic.main.activity_close_pattern_psw.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class GestureUnlockActivity : BaseActivity(R.layout.activity_close_pattern_psw), GestureView2.GestureCallBack {
    /**
     * Entry mode from the extra. It stays -1 when the extra is absent, and then no branch below
     * matches, so the links and the success and failure routing do nothing.
     */
    private var enterIntent: Int = -1

    override fun getPageName(): String {
        return "设置手势密码"
    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .statusBarColor(R.color.c_4680FA)
            .init()
        setTitle(getPageName())
        enterIntent = intent.getIntExtra(ENTER_INTENT, -1)
        gesture.setGestureCallBack(this)
        gesture!!.clearCacheLogin()

        gesture.setOnlyDrawText(true)
        gesture.setTips("请绘制手势密码")
        // Both links open LoginActivity with a loginType set by the mode: 5 in UNLOCK mode, and in
        // mode 2 it is 2 here or 3 for the forgot link.
        tv_verify_code.onClick {
            when (enterIntent) {
                UNLOCK -> startActivity<LoginActivity>("loginType" to 5)
                2 -> startActivity<LoginActivity>("loginType" to 2)
            }
        }
        tv_forgot.onClick {
            when (enterIntent) {
                UNLOCK -> startActivity<LoginActivity>("loginType" to 5)
                2 -> startActivity<LoginActivity>("loginType" to 3)
            }
        }
        tv_day.text = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString()
        // MMMM with an English locale gives the full month name, such as March, whatever the
        // device language.
        var sdf = SimpleDateFormat("MMMM", Locale.ENGLISH);
        tv_month.text = sdf.format(Date())
        // The ?. skips the update if the view is gone by the time the tip arrives.
        Api.tips.request(this) { tv_daily_sentence?.text = it }
    }

    companion object {
        const val ENTER_INTENT = "enterType"
        const val UNLOCK = 1
        const val MODIFY_GESTURE = 0
        /**
         * Stores the callback before launching so the new page can reach it; a second call
         * replaces the first callback.
         */
        fun customStartActivity(context: Context, enterIntent: Int, operateResult: OperateResult) {
            this.operateResult = operateResult
            context.startActivity<GestureUnlockActivity>(ENTER_INTENT to enterIntent)
        }

        var operateResult: OperateResult? = null
    }

    //在onWindowFocusChanged()方法中获取控件位置
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Runs on each focus change, once views are laid out, so the notice margin follows the
        // gesture grid's first line plus 46dp.
        val gestureHeight = gesture.getFirstLineHeight() + ScreenUtil.dp2px(46)
        // Centres the notice in the gap; e.g. height 600, ll.y 100 and 72dp as 216 px give offset
        // 142 and topMargin 458.
        val offset: Float = (gestureHeight - ll.y - ScreenUtil.dp2px(72)) / 2
        val textParams = tv_notice.layoutParams as RelativeLayout.LayoutParams
        textParams.topMargin = (gestureHeight - offset).toInt()
        super.onWindowFocusChanged(hasFocus)
    }

    // 验证失败事件监听
    override fun gestureNotify(count: Int) {
        tv_notice.visibility = View.VISIBLE
        tv_notice.text = "密码输入错误，你还可以输入$count 次"
        // Shakes the notice 20px sideways at 60ms a run; with 4 repeats there are five runs,
        // taking 300ms in all.
        val animation = TranslateAnimation(0f, 20f, 0f, 0f)
        animation.duration = 60
        animation.repeatCount = 4
        tv_notice.startAnimation(animation)
        animation.start()
    }

    // 验证成功事件监听
    override fun gestureVerifySuccessListener(
        stateFlag: Int,
        data: MutableList<GestureView2.GestureBean>?,
        success: Boolean
    ) {
        LoadingDialog.showLoadingDialog(this)
        if (success) {
            System.out.println("$enterIntent...........验证")
            // In UNLOCK mode success opens pattern setting with enterType 3; in mode 2 the stored
            // callback is told and the page closes.
            when (enterIntent) {
                UNLOCK -> {
                    startActivity<SettingPatternPswActivity>("enterType" to 3)
                    finish()
                }
                2 -> {
                    operateResult?.success()
                    // MainActivity opens only when the launcher passed isFirstEnter as true.
                    if (intent.getBooleanExtra("isFirstEnter", false)) {
                        startActivity<MainActivity>()
                    }
                    finish()
                }
            }
        }
        // Closed again here, or it would stay over the screen and outlive the finished page.
        LoadingDialog.hideLoadingDialog()
    }

    // 多次验证失败事件监听
    override fun gestureVerifyFailedListener() {
        // Hides the tries notice and sends the user to log in again, with the same loginType
        // values as the verify-code link; this page itself stays open.
        ToastUtil.toast(this, "失败次数达到上限，请稍后再试")
        tv_notice.visibility = View.GONE
        System.out.println("上线$enterIntent")
        when (enterIntent) {
            UNLOCK ->
                startActivity<LoginActivity>("loginType" to 5)
            2 ->
                startActivity<LoginActivity>("loginType" to 2)
        }
    }

    override fun onDestroy() {
        // Cleared only when the page is really finishing, so a page recreated after a
        // configuration change still finds the callback.
        if (isFinishing) {
            operateResult = null
        }
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Tells the caller the check was cancelled. This is reached only in UNLOCK mode, since
        // dispatchKeyEvent consumes Back in every other mode.
        operateResult?.cancel()
        super.onBackPressed()
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        when (event?.keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Back is passed on only in UNLOCK mode; in every other mode returning true
                // swallows it, so the page cannot be left with Back.
                return when (enterIntent) {
                    UNLOCK -> {
                        super.dispatchKeyEvent(event)
                    }
                    else -> {
                        true
                    }
                }
            }
            else -> {
                return super.dispatchKeyEvent(event)
            }
        }
    }

    /**
     * These EventBus handlers run on the main thread: the first two events close the page, and an
     * invalid token logs the user out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishClosePattern(event: FinishClosePatternPsaEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishThis(event: SetGestureSuccessEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tokenInvalid(event: InvalidTokenEvent) {
        UserInfoUtil.exitLogin(this)
    }

}
