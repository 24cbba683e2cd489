/*
 * Shows the user's identity card record and offers to resubmit it after a rejection. onCreate sets
 * up the toolbar and hides the recommit button, then getInfoBean requests cardInfo from ApiService
 * asynchronously. On success the callback stores the data in bean, calls formatTime and runs
 * refreshInfo. refreshInfo fills the text fields and shows or hides the renzheng badge, the error
 * zone and the recommit button by certStatus. The recommit button opens SendCardActivity and
 * passes the current certStatus as the "state" extra.
 */
package com.elnoria.hschefu.shop.core.sendcard

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.R.id as ViewIds
import com.elnoria.hschefu.shop.api.remote.ApiService
import com.elnoria.hschefu.shop.api.remote.BaseCallBack
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.bean.Resps
import com.elnoria.hschefu.shop.bean.UserCardBean
import java.io.Serializable

class ShowCardMessageActivity : BaseActivity() {
    /**
     * Null until the request succeeds; both refreshInfo and the recommit click listener read it.
     */
    private var bean: UserCardBean? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_show_card_message
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView runs first so the recommit button is hidden and the toolbar is set before the
        // network callback can call refreshInfo.
        initView()
        getInfoBean()
    }

    private fun initView() {

        findViewById<ImageView>(ViewIds.toolbar_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(ViewIds.title_label).text = "身份认证"
        findViewById<Button>(ViewIds.btnRight).visibility = View.GONE

        // The button stays hidden unless refreshInfo finds certStatus equal to 2.
        findViewById<Button>(ViewIds.recommit_button).visibility = View.GONE
        // bean is read when the button is clicked, not when the listener is set. The cast selects
        // the Serializable overload of putExtra, and a null bean or certStatus puts a null extra.
        findViewById<Button>(ViewIds.recommit_button).setOnClickListener { startActivity(Intent(this@ShowCardMessageActivity, SendCardActivity::class.java).putExtra("state", bean?.certStatus as Serializable?)) }
    }

    fun getInfoBean() {
        ApiService.getInstance().cardInfo
            .enqueue(object : BaseCallBack<Resps<UserCardBean>>() {
                override fun onSuccess(response: Resps<UserCardBean>) {
                    super.onSuccess(response)
                    // response.data may be null; in that case refreshInfo leaves every view as it
                    // is, because all its work is guarded by bean != null.
                    bean = response.data
                    // formatTime is called before refreshInfo, so any changes it makes to bean are
                    // in place when the date fields are written.
                    bean?.formatTime()
                    refreshInfo()
                }

            })
    }

    private fun refreshInfo() {
        if (bean != null) {
            findViewById<TextView>(ViewIds.name_edit).text = bean?.name
            // A sex of 1 shows "男"; any other value, including null, shows "女".
            if (bean?.sex == 1) {
                findViewById<TextView>(ViewIds.sex_text).text = "男"
            } else {
                findViewById<TextView>(ViewIds.sex_text).text = "女"
            }
            findViewById<TextView>(ViewIds.nation_edit).text = bean?.nation
            findViewById<TextView>(ViewIds.birthday_text).text = bean?.birthday
            findViewById<TextView>(ViewIds.card_id_edit).text = bean?.certNo
            findViewById<TextView>(ViewIds.startday_text).text = bean?.validityStartDate
            findViewById<TextView>(ViewIds.endday_text).text = bean?.validityEndDate
            findViewById<TextView>(ViewIds.mechanism_edit).text = bean?.issuingAuthority
            findViewById<TextView>(ViewIds.address_edit).text = bean?.address

            // certStatus 1 shows the badge and hides the error zone. A value of 2 hides the badge
            // and shows the error zone with the reason. Any other value, for example 0 or null,
            // hides both.
            if (bean != null && bean?.certStatus == 1) {
                findViewById<ImageView>(ViewIds.renzheng).visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.error_zone).visibility = View.GONE
            } else if (bean != null && bean?.certStatus == 2) {
                findViewById<ImageView>(ViewIds.renzheng).visibility = View.GONE
                findViewById<RelativeLayout>(ViewIds.error_zone).visibility = View.VISIBLE
                // A null msg appears as the literal text "null", because a Kotlin string template
                // prints null that way.
                findViewById<TextView>(ViewIds.error_reason).text = "认证失败原因：${bean?.msg}"
            } else {
                findViewById<ImageView>(ViewIds.renzheng).visibility = View.GONE
                findViewById<RelativeLayout>(ViewIds.error_zone).visibility = View.GONE
            }

            // The recommit button appears only in the same case (2) in which the error zone is
            // shown.
            if (bean != null && bean?.certStatus == 2) {
                findViewById<Button>(ViewIds.recommit_button).visibility = View.VISIBLE
            } else {
                findViewById<Button>(ViewIds.recommit_button).visibility = View.GONE
            }
        }
    }
}
