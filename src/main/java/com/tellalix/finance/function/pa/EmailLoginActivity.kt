/*
 * Collects a mailbox account and password for one provider, checks them locally, then sends a
 * binding request for the stored user. The caller chooses the provider logo through the
 * "email_type" extra. It can also require an address fragment through the "suffix" extra. Once the
 * request callback runs, EmailCompleteActivity opens with the entered address.
 */
package com.tellalix.finance.function.pa

import android.widget.Toast
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.StringUtils
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.network.Api
import kotlinx.android.synthetic.main.activity_email_login.*
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

@ActivityGroupAnno(name = "EMAIL")
class EmailLoginActivity : BaseActivity(R.layout.activity_email_login) {
    override fun getPageName(): String {
        return "邮箱登录"
    }


    /**
     * Provider code from the intent; 0 or anything outside 1 to 6 leaves the layout's default
     * image.
     */
    var login_type: Int = 0
    /**
     * Null or empty means any well-formed address is accepted.
     */
    var suffix: String? = null
    override fun initView() {
        login_type = intent.getIntExtra("email_type",0)
        suffix = intent.getStringExtra("suffix")

        iv_toolbar_back.onClick {
            finish()
        }
        tv_toolbar.text = getPageName()

        when(login_type){
            1 -> iv_email_login.imageResource = R.drawable.email_qq
            2 -> iv_email_login.imageResource = R.drawable.email_163
            3 -> iv_email_login.imageResource = R.drawable.email_126
            4 -> iv_email_login.imageResource = R.drawable.email_139
            5 -> iv_email_login.imageResource = R.drawable.email_sina
            6 -> iv_email_login.imageResource = R.drawable.email_outlook
        }



        // Checks run in order, and the first failure shows a toast and stops the click: empty
        // account, bad format, missing suffix, empty password.
        tv_next.onClick {
            //用户输入的账号
            val user_email = et_email_accout.text.toString()

            if (user_email.isEmpty()) {
                Toast.makeText(this@EmailLoginActivity, "请输入账号", Toast.LENGTH_SHORT).show()
                return@onClick
            }

            if (!StringUtils.checkEmail(user_email)) {
                Toast.makeText(this@EmailLoginActivity, "请输入正确的账号", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            //用户输入的邮箱账号
            if (!suffix.isNullOrEmpty() && !user_email.contains(suffix!!)) {
                Toast.makeText(this@EmailLoginActivity, "请输入正确的账号", Toast.LENGTH_SHORT).show()
                return@onClick
            }

            //密码
            val user_psd = et_email_psd.text.toString()
            if (user_psd.isEmpty()) {
                Toast.makeText(this@EmailLoginActivity, "请输入密码", Toast.LENGTH_SHORT).show()
                return@onClick
            }

            LoadingDialog.showLoadingDialog(this@EmailLoginActivity)

            // The user id must already be saved under "user_id" in the "SP_COOKIE" preferences. If
            // it is absent, the !! throws.
            var userId = PreUtil.getValue<String>("user_id", null, "SP_COOKIE")!!
            request(Api.emailBinding(user_email, user_psd, userId), this@EmailLoginActivity){
                // The address is read again from the input field here, not taken from user_email.
                startActivity<EmailCompleteActivity>("email" to et_email_accout.text.toString())
            }
        }
    }

}
