/*
 * Shows an about page: the toolbar title comes from getPageName, the back arrow finishes the
 * activity, and the version text is read from the installed package. The app name is filled in
 * later by the versionInfo request. The two text links open SparkWebActivity on pages under
 * EnvironmentHelper.webUrl.
 */
package com.tellalix.finance.function.my.activity

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.env.EnvironmentHelper
import com.tellalix.common.network.request
import com.tellalix.finance.R
import com.tellalix.finance.function.other.SparkWebActivity
import com.tellalix.finance.network.Api
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk25.coroutines.onClick

class AboutUsActivity : BaseActivity(R.layout.activity_about) {

    override fun getPageName(): String = getString(R.string.about)

    override fun initView() {
        val toolbarTitle = findViewById<TextView>(R.id.tv_toolbar)
        toolbarTitle.text = getPageName()
        val ivToolbarBack = findViewById<ImageView>(R.id.iv_toolbar_back)
        ivToolbarBack.onClick {
            finish()
        }
        val tvAppVersion = findViewById<TextView>(R.id.tv_app_version)
        tvAppVersion.text = AppUtils.getAppVersionName()
        // The callback runs only once the request returns, and a null result sets the name text to
        // null.
        Api.versionInfo().request(this) {
            findViewById<TextView>(R.id.tv_app_name).text = it?.appName
        }
        val agreement = findViewById<TextView>(R.id.tv_app_agreement)
        agreement.onClick {
            // The URL and page title go to SparkWebActivity as key_url and key_title extras; the
            // URL is webUrl followed by the page file name and a trailing "?".
            AnkoInternals.internalStartActivity(this@AboutUsActivity, SparkWebActivity::class.java,
                    arrayOf("key_url" to EnvironmentHelper.webUrl + "hscf-user-protocol.html?", "key_title" to "用户协议"))
        }
        val app = findViewById<TextView>(R.id.tv_app)
        app.onClick {
            AnkoInternals.internalStartActivity(this@AboutUsActivity, SparkWebActivity::class.java,
                    arrayOf("key_url" to EnvironmentHelper.webUrl + "hscf-user-private.html?", "key_title" to "隐私声明"))
        }
    }

}
