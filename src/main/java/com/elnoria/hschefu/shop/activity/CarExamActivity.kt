/*
 * Shows a report screen with a fixed toolbar title and a back arrow that performs back navigation,
 * and hides the right toolbar button; getLayoutResource supplies act_carexam as the screen's
 * layout.
 */
package com.elnoria.hschefu.shop.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.base.BaseActivity

class CarExamActivity : BaseActivity() {
    override fun getLayoutResource(): Int = R.layout.act_carexam

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.title_label).text = "检测报告"
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        findViewById<Button>(R.id.btnRight).visibility = View.INVISIBLE
    }
}
