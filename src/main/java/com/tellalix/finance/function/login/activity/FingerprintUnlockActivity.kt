/*
 * Locks the screen behind fingerprint verification. On start it shows today's month and day, tints
 * the status bar, loads a tip text and opens the fingerprint dialog at once. The user can reopen
 * the dialog or switch to LoginActivity with a loginType extra. Back presses are swallowed, and an
 * InvalidTokenEvent handled on the main thread logs the user out.
 */
package com.tellalix.finance.function.login.activity

import com.gyf.barlibrary.ImmersionBar
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.event.InvalidTokenEvent
import com.tellalix.common.network.request
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.MainActivity
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.UserInfoUtil
import com.tellalix.finance.widget.FingerprintDialog
import kotlinx.android.synthetic.main.activity_fingerprint_login.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class FingerprintUnlockActivity : BaseActivity(R.layout.activity_fingerprint_login) {

    override fun initView() {
        tv_code_login.onClick {
            startActivity<LoginActivity>("loginType" to 2)
        }
        tv_pwd_login.onClick {
            startActivity<LoginActivity>("loginType" to 3)
        }
        iv_verificate.onClick {
            showDialog()
        }
        // MMM with an English locale gives the abbreviated month, so March shows "Mar" on any
        // device; the day field shows the bare number, such as 7.
        val sdf = SimpleDateFormat("MMM", Locale.ENGLISH)
        tv_month.text = sdf.format(Date())
        tv_current_time.text = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString()
        ImmersionBar.with(this).apply {
            statusBarDarkFont(false)
            statusBarColor(R.color.c_4680FA)
            init()
        }
        // A safe call writes the tip, so a null tv_node simply drops the text.
        request(Api.tips, this) {
            tv_node?.text = it
        }
        // The dialog opens without waiting for a tap on iv_verificate.
        showDialog()
    }

    /**
     * 显示指纹对话框
     */
    private fun showDialog() {
        val identifyDialog = FingerprintDialog
            .newInstance(
                this,
                object : FingerprintDialog.IdentifyListener() {
                    override fun onSucceed() {
                        super.onSucceed()
                        // Only an enterType of 1 adds the toast and MainActivity; a missing extra
                        // reads as -1, and the activity finishes either way.
                        if (intent.getIntExtra("enterType", -1) == 1) {
                            ToastUtil.toast(this@FingerprintUnlockActivity, "验证成功")
                            startActivity<MainActivity>()
                            finish()
                        }
                        finish()
                    }
                })
        identifyDialog.show(fragmentManager, "dialog")
    }

    override fun onBackPressed() {
        ///不允许返回
    }

    override fun getPageName(): String {
        return getString(R.string.fingerprint_login)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tokenInvalid(event: InvalidTokenEvent) {
        UserInfoUtil.exitLogin(this)
    }
}
