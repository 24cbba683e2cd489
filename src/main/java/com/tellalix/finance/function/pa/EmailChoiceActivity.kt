/*
 * Shows a mail-provider picker where each tapped icon opens EmailLoginActivity with two intent
 * extras: an integer "email_type" and a domain "suffix". The back arrow closes the screen.
 */
package com.tellalix.finance.function.pa

import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.BaseActivity
import com.tellalix.finance.R
import kotlinx.android.synthetic.main.activity_email_choice.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

@ActivityGroupAnno(name = "EMAIL")
class EmailChoiceActivity : BaseActivity(R.layout.activity_email_choice) {
    override fun getPageName(): String = "选择邮箱"
    override fun initView() {
        iv_toolbar_back.onClick {
            finish()
        }
        // The toolbar title reuses getPageName, so the two stay in step.
        tv_toolbar.text = getPageName()

        // The five domain providers send codes 1 to 5, each paired with its fixed domain suffix.
        iv_qq.onClick {
            startActivity<EmailLoginActivity>("email_type" to 1, "suffix" to "@qq.com")
        }

        iv_163.onClick {
            startActivity<EmailLoginActivity>("email_type" to 2, "suffix" to "@163.com")
        }

        iv_126.onClick {
            startActivity<EmailLoginActivity>("email_type" to 3, "suffix" to "@126.com")
        }

        iv_139.onClick {
            startActivity<EmailLoginActivity>("email_type" to 4, "suffix" to "@139.com")
        }

        iv_sina.onClick {
            startActivity<EmailLoginActivity>("email_type" to 5, "suffix" to "@sina.com")
        }

        // Outlook (6) and the other-email option (0) both pass an empty suffix, so only the type
        // code tells them apart.
        iv_outlook.onClick {
            startActivity<EmailLoginActivity>("email_type" to 6, "suffix" to "")
        }

        tv_other_email.onClick {
            startActivity<EmailLoginActivity>("email_type" to 0, "suffix" to "")
        }
    }
}
