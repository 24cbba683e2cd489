/*
 * Shows the outcome of an identity verification submission. onCreate reads the "result" extra and
 * then initView sets the image, message and title. It picks the success or failure version of each
 * by whether the value equals "S". The toolbar back arrow and backToCenter both go to MainActivity
 * with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.elnoria.hschefu.shop.core.sendcard

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.R.id as ViewIds
import com.elnoria.hschefu.shop.activity.MainActivity
import com.elnoria.hschefu.shop.base.BaseActivity

class SendResultActivity : BaseActivity() {
    /**
     * The default "S" means that a missing extra is shown as a success.
     */
    private var ret = "S"

    override fun getLayoutResource(): Int {
        return R.layout.activity_send_result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The elvis operator keeps the "S" default when the "result" extra is absent.
        ret = intent.getStringExtra("result") ?: ret
        initView()
    }

    private fun initView() {
        findViewById<Button>(ViewIds.btnRight).visibility = View.GONE

        findViewById<ImageView>(ViewIds.toolbar_back).setOnClickListener {
            // If MainActivity is already in the task, CLEAR_TOP finishes the activities above it
            // and returns there, instead of stacking a new copy.
            startActivity(Intent(this@SendResultActivity, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }

        // Only the exact value "S" counts as success; any other value, for example "F", shows the
        // failure image, message and title.
        if ("S" == ret) {
            findViewById<ImageView>(ViewIds.result_image).setImageResource(R.mipmap.card_success_img)
            findViewById<TextView>(ViewIds.result_message).text = resources.getString(R.string.result_success)
            findViewById<TextView>(ViewIds.title_label).text = "身份验证提交成功"
        } else {
            findViewById<ImageView>(ViewIds.result_image).setImageResource(R.mipmap.card_failed_img1)
            findViewById<TextView>(ViewIds.result_message).text = resources.getString(R.string.result_failed)
            findViewById<TextView>(ViewIds.title_label).text = "身份验证提交失败"
        }
    }

    /**
     * Does the same navigation as the toolbar back arrow; the View parameter lets a layout onClick
     * attribute call it.
     */
    fun backToCenter(view: View) {
        startActivity(Intent(this@SendResultActivity, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }
}
