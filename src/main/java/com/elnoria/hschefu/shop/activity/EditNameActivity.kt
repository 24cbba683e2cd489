/*
 * Screen for changing the user's nickname. Each edit of the name field re-runs checkName, which
 * weighs the characters and turns the commit button on or off and swaps its background. Tapping
 * the enabled button sends the text through ApiService.updateNickname. Success returns RESULT_OK
 * to the caller and closes the screen, while failure toasts the server's first message. The button
 * starts unclickable, so nothing is sent until a valid name has been typed.
 */
package com.elnoria.hschefu.shop.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.api.remote.ApiService
import com.elnoria.hschefu.shop.api.remote.BaseCallBack
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.bean.Resps
import com.elnoria.hschefu.shop.util.StringUtils
import com.elnoria.hschefu.shop.widget.customtoast.CustomToast

/***
 * 修改名称
 */
class EditNameActivity : BaseActivity() {

    override fun getLayoutResource(): Int {
        return R.layout.activity_edit_name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        findViewById<Button>(R.id.btnRight).visibility = View.GONE

        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.title_label).text = "更改用户名"
        // The text is read when the button is tapped, not when it was last checked. On success the
        // caller receives RESULT_OK as its signal that the nickname changed. On failure the screen
        // stays open and the first entry of response.header.msg is shown.
        findViewById<Button>(R.id.commit_button).setOnClickListener {
            ApiService.getInstance().updateNickname(findViewById<EditText>(R.id.name_edit).text.toString())
                    .enqueue(object : BaseCallBack<Resps<Any>>() {
                        override fun onSuccess(response: Resps<Any>) {
                            super.onSuccess(response)
                            setResult(RESULT_OK)
                            this@EditNameActivity.finish()
                        }

                        override fun onFailed(response: Resps<Any>) {
                            CustomToast.Tsuccess(this@EditNameActivity, response.header.msg[0].toString())
                        }
                    })
        }
        // This must come after setOnClickListener, because registering a click listener makes an
        // Android view clickable again. The button stays off until afterTextChanged finds a valid
        // name.
        findViewById<Button>(R.id.commit_button).isClickable = false

        findViewById<EditText>(R.id.name_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // This runs on every change, so an invalid character or an overlong name shows its
                // toast again on each keystroke for as long as it remains.
                if (checkName(s.toString())) {
                    findViewById<Button>(R.id.commit_button).isClickable = true
                    findViewById<Button>(R.id.commit_button).setBackgroundResource(R.drawable.bg_edit_name_button_commit)
                } else {
                    findViewById<Button>(R.id.commit_button).isClickable = false
                    findViewById<Button>(R.id.commit_button).setBackgroundResource(R.drawable.bg_edit_name_button)
                }
            }
        })

    }

    /**
     * Weighs each character: isChinese matches count 2, isNumberAbc or isSymbol matches count 1,
     * and any other character shows a toast and rejects the name at once. A total from 2 to 16
     * passes. For example, two isChinese characters plus "ab" give 2+2+1+1 = 6 and pass. Nine
     * isChinese characters give 18 and fail with the length toast. An empty name totals 0 and
     * fails without a toast.
     */
    fun checkName(name: String): Boolean {
        var num = 0
        for (i in 0 until name.length) {
            var c = name[i]
            num += if (StringUtils.isChinese(c.toString())) {
                2
            } else if (StringUtils.isNumberAbc(c.toString())) {
                1
            } else if (StringUtils.isSymbol(c.toString())) {
                1
            } else {
                CustomToast.Tsuccess(this@EditNameActivity, "姓名不符合规则")
                return false
            }
        }
        return when {
            num > 16 -> {
                CustomToast.Tsuccess(this@EditNameActivity, "用户名长度超出限制，最大为8个中文字符或16个英文字符")
                false
            }
            num >= 2 -> {
                true
            }
            else -> {
                // A total of 1 can only be one weight-1 character, so the whole name is that
                // character and isSymbol is checked on it directly.
                if (num == 1) {
                    !StringUtils.isSymbol(name)//有一个字符的时候可以是字符类型或者是数字
                } else {
                    false
                }
            }
        }
    }

}
