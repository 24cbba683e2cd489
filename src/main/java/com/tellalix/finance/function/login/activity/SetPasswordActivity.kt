/*
 * Lets a user type a new password, checks it, and sends it to the server, then saves the returned
 * user info and opens the main screen. The intent extra "enterType" picks the request: 1 sets an
 * initial password from the mobile number alone, and any other value sends an update that also
 * carries the "code" extra. Before either request, the password is hashed together with the mobile
 * number. An eye icon switches the field between masked and visible text, and one flag tracks
 * which mode is on.
 */
package com.tellalix.finance.function.login.activity

import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.Toast
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.MainActivity
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.CheckUtil
import com.tellalix.finance.utils.MD5Util
import com.tellalix.finance.utils.PasswordVerificationUtil
import com.tellalix.finance.utils.UserInfoUtil
import kotlinx.android.synthetic.main.activity_set_password.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 类描述:修改或设置密码
 */
class SetPasswordActivity : BaseActivity(R.layout.activity_set_password) {
    /**
     * Flipped by the eye icon on each tap; true means the field was last set to show its text.
     */
    private var plaintext = false
    override fun getPageName() = "设置密码"

    override fun initView() {
        set_pwd_back.onClick { finish() }
        tv_complete.onClick {
            try {
                // Any exception thrown in this block, here or in the calls below, ends the handler
                // through the empty catch at its end.
                val pwd = CheckUtil.etIsNotNull(et_input_pwd, "请输入密码")
                // When the password fails the combination check, the handler returns before the
                // loading dialog appears, so no request is sent.
                if (!PasswordVerificationUtil.isCombinationPwd(this@SetPasswordActivity, pwd)) {
                    return@onClick
                }
                LoadingDialog.showLoadingDialog(this@SetPasswordActivity)
                val mobile = intent.getStringExtra("mobile")
                // A missing extra reads as -1, so it takes the update path: for example enterType
                // 0 or no extra calls updatePwd, and only 1 calls initPassword.
                if (intent.getIntExtra("enterType", -1) != 1) {
                    request(Api.updatePwd(mobile, MD5Util.MD5(mobile, pwd), intent.getStringExtra("code")),
                        this@SetPasswordActivity,
                        {
                            ToastUtil.toast(this@SetPasswordActivity, "更新成功")
                            // finish() only asks for the activity to close, so the save and
                            // navigation calls below still run in this callback.
                            finish()
                            UserInfoUtil.saveUserInfo(it!!)
                            UserInfoUtil.saveOtherLoginInfo(it)
                            startActivity<MainActivity>()
                        },
                        {
                            Toast.makeText(this@SetPasswordActivity, it.message, Toast.LENGTH_SHORT).show()
                        })
                } else {
                    request(Api.initPassword(mobile, MD5Util.MD5(mobile, pwd)),
                        this@SetPasswordActivity,
                        {
                            ToastUtil.toast(this@SetPasswordActivity, "更新成功")
                            finish()
                            UserInfoUtil.saveUserInfo(it!!)
                            UserInfoUtil.saveOtherLoginInfo(it)
                            startActivity<MainActivity>()
                        },
                        {
                            ToastUtil.toast(this@SetPasswordActivity, it.message)
                        })
                }
            } catch (e: Exception) {
            }
        }
        iv_open_eye.onClick {
            plaintext = !plaintext
            if (plaintext) {
                iv_open_eye.setImageResource(R.drawable.ic_open_eye)
                et_input_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance() //设置密码可看见
            } else {
                iv_open_eye.setImageResource(R.drawable.ic_close_eye)
                et_input_pwd.transformationMethod = PasswordTransformationMethod.getInstance()    // 设置密码不可见
            }
        }
        et_input_pwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Runs after every edit and moves the caret to the end of the text, for example to
            // position 3 after typing "abc".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 设置光标到最后
                et_input_pwd.setSelection(s.toString().length)
            }
        })
    }
}
