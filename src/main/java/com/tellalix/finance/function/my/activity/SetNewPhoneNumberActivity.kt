/*
 * Lets a user move their account to a new phone number in two steps: request a verification code
 * for the new number, then submit the number, the code and the stored user id. The get-code button
 * sends a signed code request and, only on success, starts a 60-second countdown that blocks
 * further taps. The complete button sends the change request; on success it closes every activity
 * in the "Setting" group and logs the user out. countDownDisposable links countDown to onDestroy
 * so a running timer stops with the screen.
 */
package com.tellalix.finance.function.my.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import com.blankj.utilcode.util.ToastUtils
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.manager.ActivityManager
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.StringUtils
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.MD5Util
import com.tellalix.finance.utils.UserInfoUtil

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_set_new_phone_number.*

import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * The group name matches the one passed to ActivityManager.finishGroup after a successful change,
 * so this screen closes along with the rest of that group.
 */
@ActivityGroupAnno(name = "Setting")
class SetNewPhoneNumberActivity : BaseActivity(R.layout.activity_set_new_phone_number){
    override fun getPageName(): String {
        return "安全验证"
    }

    override fun initView() {
        iv_toolbar_back.onClick {
            finish()
        }
        tv_toolbar.text = getPageName()

        tv_toolbar.text = getPageName()
        tv_get_code.onClick {
            val phoneNumber = et_new_mobile.text.toString()
            if (!StringUtils.isCellPhoneNo(phoneNumber)){
                ToastUtils.showShort("请正确输入手机号码")
                return@onClick
            }
            LoadingDialog.showLoadingDialog(this@SetNewPhoneNumberActivity)
            // The same phone number and type value 7 go into both the request and MD5Util.sign, so
            // changing one without the other gives a mismatched signature.
            request(Api.getCode(phoneNumber, 7, MD5Util.sign(phoneNumber,7)),
                this@SetNewPhoneNumberActivity,
                {
                    // The countdown starts only on success, so after a failed request the button
                    // stays clickable for an immediate retry.
                    countDown()
                },
                {
                    ToastUtils.showShort(it.message)
                }
            )
        }
        et_new_mobile.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // The clear icon shows only while the field has text; INVISIBLE keeps its layout
                // space, so the field does not shift.
                iv_clear_et.visibility = if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        iv_clear_et.onClick {
            et_new_mobile.setText("")
        }
        tv_complete.onClick {
            val mobile = et_new_mobile.text.toString()
            val code = et_input_code.text.toString()
            if (StringUtils.isCellPhoneNo(mobile) && code.isNotEmpty()){
                // The user id is read from the "SP_COOKIE" preference store; if it is null or
                // empty, the method returns before any loading dialog or request.
                val user_id = PreUtil.getValue<String>("user_id", null, "SP_COOKIE")
                if (user_id.isNullOrEmpty()){
                    Toast.makeText(this@SetNewPhoneNumberActivity,"userid 为空", Toast.LENGTH_SHORT).show()
                    return@onClick
                }
                LoadingDialog.showLoadingDialog(this@SetNewPhoneNumberActivity)
                request(Api.modifyMobile(mobile, PreUtil.getValue<String>("user_id", null, "SP_COOKIE")?.toInt(), code)
                , this@SetNewPhoneNumberActivity,
                    {
                        ToastUtil.toast(this@SetNewPhoneNumberActivity,"修改成功，请重新登录")
                        // The group is finished before logging out, so no settings screens stay on
                        // the back stack after the session ends.
                        ActivityManager.finishGroup("Setting")
                        UserInfoUtil.exitLogin(this@SetNewPhoneNumberActivity)
                    },
                    {
                        ToastUtils.showShort(it.message)
                    })
            }else{
                ToastUtils.showShort("请正确填写信息")
            }

        }
    }
    /**
     * Holds the subscription of the current countdown; each countDown call overwrites it.
     */
    private var countDownDisposable: Disposable? = null

    override fun onDestroy() {
        // Disposing before super.onDestroy stops later ticks from touching the views of a
        // destroyed activity.
        countDownDisposable?.dispose()
        super.onDestroy()
    }

    fun countDown(){
        val countDownTime = 60L
        // The interval fires at once and then every second; take(60) allows ticks t = 0 to 59, so
        // the label runs from "60s" (t = 0) down to "1s" (t = 59), then onComplete resets it.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(countDownTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        countDownDisposable = d
                        // The button is disabled at subscription, before the first tick, so no
                        // second request can start in between.
                        tv_get_code.isClickable = false
                    }

                    override fun onNext(t: Long) {
                        tv_get_code.text = (countDownTime - t).toString()+"s"

                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                        tv_get_code.isClickable = true
                        tv_get_code.text = getString(R.string.get_code)
                    }

                })
    }

}
