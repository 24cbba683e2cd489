/*
 * Edits a phone number prefilled from the "mobile" extra, requests a verification code for it and,
 * on success, opens VerifyPhoneNumberActivity with the same number; a text watcher shows or hides
 * the clear icon that empties the field.
 */
package com.tellalix.finance.function.my.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.StringUtils
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.CheckUtil
import com.tellalix.finance.utils.MD5Util
import kotlinx.android.synthetic.main.activity_modify_mobile.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

@ActivityGroupAnno(name = "Setting")
class ModifyMobileActivity : BaseActivity(R.layout.activity_modify_mobile) {

    override fun getPageName() = "修改手机"

    override fun initView() {
        tv_toolbar.text = getPageName()
        iv_toolbar_back.onClick {
            finish()
        }
        // A missing extra gives null, which shows as an empty field.
        et_input_mobile.setText(intent.getStringExtra("mobile"))
        //确认修改
        tv_exchange.onClick {
            val mobile = et_input_mobile.text.toString()
            try {
                // Runs before the loading dialog; any exception thrown in this block is caught and
                // ignored, so every line after the throwing one is skipped.
                CheckUtil.checkTrue(!StringUtils.isCellPhoneNo(mobile), "请正确输入手机号码")
                LoadingDialog.showLoadingDialog(this@ModifyMobileActivity)
                // The number and 6 go both to getCode and to the signature, so changing one call
                // means changing the other.
                Api.getCode(mobile, 6, MD5Util.sign(mobile, 6))
                        .request(this@ModifyMobileActivity, {
                            startActivity<VerifyPhoneNumberActivity>("mobile" to mobile)
                        }, {
                            ToastUtils.showShort(it.message)
                        })
            } catch (e: Exception) {
            }
        }
        //清除手机号码
        et_input_mobile.addTextChangedListener(object : TextWatcher {
            // Registered after the prefill, so the icon keeps its layout visibility until the
            // first edit; INVISIBLE keeps its space in the layout.
            override fun afterTextChanged(s: Editable?) {
                iv_et_clear.visibility = if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        iv_et_clear.onClick {
            et_input_mobile.setText("")
        }
        // Puts the cursor after the prefilled number.
        et_input_mobile.setSelection(et_input_mobile.text.length)
    }


}
