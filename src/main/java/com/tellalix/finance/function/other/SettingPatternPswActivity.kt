/*
 * Lets the user draw a gesture password on GestureView2, then decides where to go from the
 * enterType intent extra. When enterType is 3, the view is reset with clearCacheLogin and asks for
 * the existing pattern. The first success then sets hasUnlock, resets the view with clearCache and
 * asks for a new pattern. Later successes show a confirmation toast. When the view reports
 * STATE_LOGIN, the gesture flag is saved and handleResult routes the user: 1 opens MainActivity, 2
 * posts a ChangeGestrueStatusEvent, 3 only closes the screen.
 */
package com.tellalix.finance.function.other

import androidx.core.content.ContextCompat
import com.gyf.barlibrary.ImmersionBar
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.GestureView2
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.MainActivity
import com.tellalix.finance.function.my.bean.ChangeGestrueStatusEvent
import com.tellalix.model.StaticUserInfo
import kotlinx.android.synthetic.main.activity_setting_pattern_psw.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class SettingPatternPswActivity : BaseActivity(R.layout.activity_setting_pattern_psw),
        GestureView2.GestureCallBack {

    private var enterType: Int = 0

    /**
     * Becomes true only after the first success in modify mode, so that the next success is
     * treated as setting the new pattern rather than as another check.
     */
    private var hasUnlock = false
    override fun getPageName(): String {
        return "设置手势密码"
    }

    override fun initView() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.c_4680FA)
                .init()
        // Without the extra this is -1, which matches none of the branches in handleResult.
        enterType = intent.getIntExtra("enterType", -1)
        println("SettingPatternPswActivity........."+ enterType)

        tv_commonBar_title.text = if (enterType == 3) "修改手势密码" else getPageName()
        setting_pattern_gesture.gestureCallBack = this

        tv_mobile.text = StaticUserInfo.mobile ?: PreUtil("SP_COOKIE").getValue("mobile", String::class, null)
        if (enterType == 3) {//修改手势密码

            setting_pattern_gesture.setTips("请绘制原手势密码")

        }
        if (enterType == 3) {//修改手势密码
            setting_pattern_gesture.clearCacheLogin()
        } else {
            setting_pattern_gesture.clearCache()
        }

        rl_common_toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.c_4680FA))
        tv_commonBar_title.setTextColor(ContextCompat.getColor(this, R.color.white))
        iv_commonBar_back.setImageResource(R.drawable.ic_back_white)

        iv_commonBar_back.onClick {
            handleResult()
        }

    }

    override fun gestureNotify(count: Int) {
    }

    override fun gestureVerifyFailedListener() {
        println(" SettingPatternPswActivity 失败")
        ToastUtil.toastLong(this, "失败次数达到上限，请稍后再试")
        handleResult()
    }

    override fun gestureVerifySuccessListener(stateFlag: Int, data: List<GestureView2.GestureBean>?, success: Boolean) {
        println(" SettingPatternPswActivity 成功"+ GestureView2.STATE_REGISTER)

        if (enterType == 3 && !hasUnlock) {
            hasUnlock = true
            setting_pattern_gesture.setTips("请设置手势")
            setting_pattern_gesture.clearCache()
            return
        }
        ToastUtil.toast(this, "设置成功")
        // Only STATE_LOGIN finishes the flow; for any other state the user stays on this screen
        // after the toast.
        if (stateFlag == GestureView2.STATE_LOGIN) {
            PreUtil.setValue("gesture_flg", true)
            handleResult()
        }
    }

    override fun onBackPressed() {
        // handleResult runs before the default back handling, so leaving by back still opens
        // MainActivity for type 1 and still posts the status event for type 2.
        handleResult()
        super.onBackPressed()
    }

    /**
     * 处理返回调用到界面
     */
    private fun handleResult() {
        when (enterType) {
            1 -> { //登录进来 - 进主页

                startActivity<MainActivity>()
                finish()
            }
            2 -> { // 注册引导进入 - 结束界面
                EventBus.getDefault().post(ChangeGestrueStatusEvent())
                finish()
            }
            3 -> { // 修改手势密码
                finish()
            }
        }
    }

}
