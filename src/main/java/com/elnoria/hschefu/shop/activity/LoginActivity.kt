/*
 * Runs a phone-number and SMS-code login screen. Two text watchers set phoneState and codeState,
 * and checkLogin combines them to style the login button. The get-code button sends a captcha
 * request and then starts a countdown kept in AppManager. That countdown reports each tick to
 * listener, and because it outlives the activity, a reopened screen reattaches to a countdown
 * still running. login checks both inputs, shows a loading dialog and sends the phone, code and
 * ANDROID_ID; on success it saves the user, fires a second id request and finishes with RESULT_OK.
 */
package com.elnoria.hschefu.shop.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.api.remote.ApiService
import com.elnoria.hschefu.shop.api.remote.BaseCallBack
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.bean.Resps
import com.elnoria.hschefu.shop.bean.UserInfoBean
import com.elnoria.hschefu.shop.interfaces.CodeTimeListener
import com.elnoria.hschefu.shop.util.StringUtils
import com.elnoria.hschefu.shop.util.UserManager
import com.elnoria.hschefu.shop.widget.UploadingDialog
import com.elnoria.hschefu.shop.widget.customtoast.CustomToast

import retrofit2.Call

class LoginActivity : BaseActivity() {
    /**
     * True only when the phone field holds exactly 11 characters and no countdown is running;
     * checkLogin reads it together with codeState.
     */
    private var phoneState: Boolean = false
    /**
     * True when the code field holds exactly 6 characters; login checks the content itself.
     */
    private var codeState: Boolean = false
    override fun getLayoutResource() = R.layout.shop_activity_login
	/**
	 * Read from the "type" intent extra, default 0; the value 1 selects the back-text layout at
	 * the end of initView.
	 */
	private var type = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
		 // Must be set before initView, which branches on it.
		 type = intent.getIntExtra("type",0)
        initView()
    }

    /**
     * 初始化布局
     */
    @SuppressLint("HardwareIds")
    private fun initView() {
        findViewById<ImageView>(R.id.toolbar_back)!!.setOnClickListener { onBackPressed() }
        val titleText = findViewById<TextView>(R.id.title_label)
        titleText.text = "登录"
        findViewById<Button>(R.id.btnRight)!!.visibility = View.GONE
        //按钮状态
        findViewById<Button>(R.id.login_button)!!.isClickable = false
        // Inactive styling stays until checkLogin sees both flags true.
        findViewById<Button>(R.id.login_button)!!.setBackgroundResource(R.drawable.bg_edit_name_button)
        // Passes the raw field text; login validates both values again, so a press with bad input
        // only shows an error.
        findViewById<Button>(R.id.login_button)!!.setOnClickListener { login(findViewById<EditText>(R.id.user_name_edit)!!.text.toString(), findViewById<EditText>(R.id.code_edit)!!.text.toString()) }
        findViewById<EditText>(R.id.user_name_edit)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // && binds tighter than ||, so this is: empty, null, or starting with "1".
                // Example: "2" shows the error, while "" and "13" hide it; the full check is
                // StringUtils.isPhone at send and login time.
                if (s != null && s.isEmpty() || s == null || s.startsWith("1")) {
                    findViewById<TextView>(R.id.user_name_message)!!.visibility = View.INVISIBLE
                    findViewById<RelativeLayout>(R.id.user_name_zone)!!.setBackgroundResource(R.drawable.bg_edit_login)
                } else {
                    findViewById<TextView>(R.id.user_name_message)!!.visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.user_name_zone)!!.setBackgroundResource(R.drawable.bg_edit_login_error)
                }
                // Example: typing the 11th digit while codeTime is non-zero leaves get_code
                // disabled and sets phoneState false, so login stays inactive until the phone is
                // edited again after the countdown ends.
                if (s != null && s.length == 11 && AppManager.getInstance().codeTime == 0) {
                    phoneState = true
                    findViewById<TextView>(R.id.get_code)!!.isClickable = true
                    findViewById<TextView>(R.id.get_code)!!.setBackgroundResource(R.drawable.bg_edit_name_button_commit)
                } else {
                    phoneState = false
                    findViewById<TextView>(R.id.get_code)!!.isClickable = false
                    findViewById<TextView>(R.id.get_code)!!.setBackgroundResource(R.drawable.bg_edit_name_button)
                }
                // Re-evaluated after every phone edit, since phoneState may have changed.
                checkLogin()
            }
        })

        findViewById<EditText>(R.id.code_edit)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Only the length is checked here; StringUtils.isCode checks the content in login.
                codeState = s != null && s.length == 6
                checkLogin()
            }
        })

        // Opens the agreement screen without finishing this one.
        findViewById<TextView>(R.id.service_button)!!.setOnClickListener { startActivity(Intent(this@LoginActivity, AgreementActivity::class.java)) }

        // codeTime lives in the shared AppManager. A non-zero value means a countdown from an
        // earlier visit is still running, so the listener is reattached and the button stays
        // disabled.
        if (AppManager.getInstance().codeTime == 0) {
            findViewById<TextView>(R.id.get_code)!!.setText("获取验证码")
            findViewById<TextView>(R.id.get_code)!!.setBackgroundResource(R.drawable.bg_edit_name_button)
            findViewById<TextView>(R.id.get_code)!!.isClickable = false
        } else {
            AppManager.getInstance().startTimer(listener)
            findViewById<TextView>(R.id.get_code)!!.isClickable = false
        }
        //获取验证码
        findViewById<TextView>(R.id.get_code)!!.setOnClickListener {
            // The number is checked before any request, and an invalid one only marks the field
            // and returns.
            if (!StringUtils.isPhone(findViewById<EditText>(R.id.user_name_edit)!!.text
                            .toString())) {
                findViewById<TextView>(R.id.user_name_message)!!.visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.user_name_zone)!!.setBackgroundResource(R.drawable.bg_edit_login_error)
                CustomToast.Terror(this@LoginActivity,
                        "手机号码有误")
                return@setOnClickListener
            } else {
                findViewById<TextView>(R.id.user_name_message)!!.visibility = View.INVISIBLE
                findViewById<RelativeLayout>(R.id.user_name_zone)!!.setBackgroundResource(R.drawable.bg_edit_login)
            }
            // On success the countdown starts and the button stays disabled until listener sees
            // zero. Both failure paths re-enable it so the user can retry.
            ApiService.getInstance().sendCaptcha(findViewById<EditText>(R.id.user_name_edit)!!.text.toString()).enqueue(object : BaseCallBack<Resps<Any>>() {
                override fun onSuccess(response: Resps<Any>) {
                    AppManager.getInstance().startTimer(listener)
                    findViewById<TextView>(R.id.get_code)!!.isClickable = false
                    findViewById<TextView>(R.id.get_code)!!.setBackgroundResource(R.drawable.bg_edit_name_button)
                }

                // A server-reported failure shows the first header message. It goes through the
                // success-styled toast, and any exception from reading the message is swallowed.
                override fun onFailed(response: Resps<Any>) {
                    super.onFailed(response)
                    findViewById<TextView>(R.id.get_code)!!.isClickable = true
                    findViewById<TextView>(R.id.get_code)!!.setBackgroundResource(R.drawable.bg_edit_name_button_commit)
                    try {
                        CustomToast.Tsuccess(this@LoginActivity, response.header.msg[0])
                    } catch (e: Exception) {
                    }

                }

                // Reached on a transport failure, where no response body exists, so a fixed
                // network-error text is shown.
                override fun onFailure(call: Call<Resps<Any>>?, t: Throwable?) {
                    findViewById<TextView>(R.id.get_code)!!.isClickable = true
                    findViewById<TextView>(R.id.get_code)!!.setBackgroundResource(R.drawable.bg_edit_name_button_commit)
                    CustomToast.Terror(this@LoginActivity, "网络连接错误")
                }
            })
        }
        // type 1 replaces the toolbar arrow with a back-text link and hides msg_text; any other
        // value shows the arrow and the message.
        if (type == 1){
            findViewById<LinearLayout>(R.id.back_text).visibility= View.VISIBLE
            findViewById<TextView>(R.id.msg_text).visibility= View.GONE
            findViewById<LinearLayout>(R.id.back_text).setOnClickListener{
                onBackPressed()
            }
            findViewById<ImageView>(R.id.toolbar_back).visibility = View.GONE
        } else{
            findViewById<LinearLayout>(R.id.back_text).visibility= View.GONE
            findViewById<TextView>(R.id.msg_text).visibility= View.VISIBLE
            findViewById<ImageView>(R.id.toolbar_back).visibility = View.VISIBLE
        }
    }

    /**
     * 检验输入的登录信息是否正确
     */
    private fun checkLogin() {
        // Both flags are required, so any edit that clears either one makes the button inactive
        // again.
        if (codeState && phoneState) {
            findViewById<Button>(R.id.login_button)!!.isClickable = true
            findViewById<Button>(R.id.login_button)!!.setBackgroundResource(R.drawable.bg_edit_name_button_commit)
        } else {
            findViewById<Button>(R.id.login_button)!!.isClickable = false
            findViewById<Button>(R.id.login_button)!!.setBackgroundResource(R.drawable.bg_edit_name_button)
        }
    }

    /**
     * 计时器接口
     */
    var listener: CodeTimeListener = object : CodeTimeListener {
        // Receives the remaining seconds from the AppManager timer. Example: 42 gives "42s后重新获取";
        // at 0 the label and active styling return and the button becomes clickable again, without
        // touching phoneState.
        override fun onTimeChanged(time: Int) {
            if (time != 0) {
                findViewById<TextView>(R.id.get_code)!!.text = "${time}s后重新获取"
            } else {
                findViewById<TextView>(R.id.get_code)!!.setText("获取验证码")
                findViewById<TextView>(R.id.get_code)!!.setBackgroundResource(R.drawable.bg_edit_name_button_commit)
                findViewById<TextView>(R.id.get_code)!!.isClickable = true
            }
        }
    }

    /**
     * Created lazily and set back to null on dismiss, so each showUploading after a dismiss builds
     * a new dialog.
     */
    private var dialog: UploadingDialog? = null
    private fun showUploading() {
        if (dialog == null)
            dialog = UploadingDialog.Builder(this).create()
        dialog?.loadingStart()
        dialog?.show()
    }

    /**
     * The null check makes a second call a no-op when more than one callback dismisses.
     */
    private fun dismissUploding() {
        if (dialog != null) {
            dialog?.loadingComplete()
            dialog?.dismiss()
            dialog = null
        }
    }

    /**
     * Only drops the reference; the dialog is not dismissed here.
     */
    override fun finish() {
        dialog = null
        super.finish()
    }

    fun onService(view: View) {}

    /**
     * 登陆
     *
     * @param mobile
     * @param code
     */
    fun login(mobile: String, code: String) {
        // 判断手机号码是否输入正确
        if (!StringUtils.isPhone(mobile)) {
            findViewById<TextView>(R.id.user_name_message)!!.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.user_name_zone)!!.setBackgroundResource(R.drawable.bg_edit_login_error)
            CustomToast.Terror(this,
                    "手机号码有误")
            return
        } else {
            findViewById<TextView>(R.id.user_name_message)!!.visibility = View.INVISIBLE
            findViewById<RelativeLayout>(R.id.user_name_zone)!!.setBackgroundResource(R.drawable.bg_edit_login)
        }
        // Runs only after the phone passes, so at most one error toast appears per press.
        if (!StringUtils.isCode(code)) {
            findViewById<RelativeLayout>(R.id.code_zone)!!.setBackgroundResource(R.drawable.bg_edit_login_error)
            CustomToast.Terror(this,
                    "验证码有误")
            return
        } else {
            findViewById<RelativeLayout>(R.id.code_zone)!!.setBackgroundResource(R.drawable.bg_edit_login)
        }
        // The dialog is shown before the request and closed from onEnd or onFailure. ANDROID_ID is
        // read from Settings.System and sent as the device identifier.
        showUploading()
        val mCall = ApiService.getInstance().login(mobile, code,
                Settings.System.getString(contentResolver,
                        Settings.System.ANDROID_ID))
        mCall.enqueue(object : BaseCallBack<Resps<UserInfoBean>>() {
            override fun onSuccess(response: Resps<UserInfoBean>) {
                // lastLoginId is saved first. The enabled request then overwrites it with its
                // integer result, but finish runs at once without waiting for it.
                UserManager.getInstance().saveUser(response.data)
                UserManager.getInstance().saveId(response.data.lastLoginId)
                ApiService.getInstance().enabled(Settings.System.getString(contentResolver, Settings.System.ANDROID_ID)).enqueue(object : BaseCallBack<Resps<Int>>() {
                    override fun onSuccess(response: Resps<Int>) = UserManager.getInstance().saveId(response.data) })
                setResult(Activity.RESULT_OK)
                finish()
            }

            // A rejected login marks only the code field as wrong, then shows the first server
            // message.
            override fun onFailed(response: Resps<UserInfoBean>) {
                super.onFailed(response)
                checkCodeState(false)
                try {
                    CustomToast.Tsuccess(this@LoginActivity, response.header.msg[0])
                } catch (e: Exception) {
                }

            }

            // Closes the loading dialog when the call ends.
            override fun onEnd() {
                dismissUploding()
            }

            override fun onFailure(call: Call<Resps<UserInfoBean>>?, t: Throwable?) {
                dismissUploding()
            }
        })
    }

    /**
     * 验证码弹出正确与否
     *
     * @param state true 为正确
     */
    private fun checkCodeState(state: Boolean) {
        // Only the false branch is used in the code shown, from onFailed.
        if (state) {
            findViewById<RelativeLayout>(R.id.code_zone)!!.setBackgroundResource(R.drawable.bg_edit_login)
        } else {
            findViewById<RelativeLayout>(R.id.code_zone)!!.setBackgroundResource(R.drawable.bg_edit_login_error)
        }
    }
}
