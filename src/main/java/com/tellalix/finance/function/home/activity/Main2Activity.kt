/*
 * Reads the Uri that started this activity and shows its info query parameter in the text view, or
 * a fixed placeholder when there is no Uri or no such parameter.
 */
package com.tellalix.finance.function.home.activity

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tellalix.finance.R
import kotlinx.android.synthetic.main.activity_main2.*

/**
 * 显示启动链接中 info 参数的内容
 */

class Main2Activity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)

        val data: Uri? = intent.data
        val msg = data?.getQueryParameter("info") ?: "没有数据"

        tv_msg.text = msg
    }
}
