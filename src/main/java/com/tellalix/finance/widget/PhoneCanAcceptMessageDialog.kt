/*
 * Confirmation dialog that asks whether the phone number passed in arguments under "mobile" can
 * receive text messages. Tapping the right button asks Api.getCode for a type 3 code signed with
 * MD5Util. If the reply reports success, it opens VerificationCodeActivity with the number;
 * otherwise it shows the message as a toast. Tapping the left button opens FindPwdActivity
 * instead. Either button closes the dialog, and it cannot be dismissed any other way.
 */
package com.tellalix.finance.widget

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.blankj.utilcode.util.ToastUtils
import com.tellalix.common.network.restful
import com.tellalix.finance.R
import com.tellalix.finance.function.login.activity.FindPwdActivity
import com.tellalix.finance.function.login.activity.VerificationCodeActivity
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.MD5Util

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class PhoneCanAcceptMessageDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_common, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Makes the window wrap the layout and turns off the default window background, so only
        // the layout's own shape shows.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.isCancelable = false

        // A missing argument gives the text "null", because toString on a nullable value returns
        // "null".
        val mobile = arguments?.getString("mobile").toString()
        requireView().findViewById<TextView>(R.id.tv_common_content).text = "你的手机 $mobile 现在能接收短信吗？"
        requireView().findViewById<TextView>(R.id.tv_right_view).onClick {
            // Blocks repeated taps while the request is in flight; both callbacks turn the button
            // back on.
            requireView().findViewById<TextView>(R.id.tv_right_view).isClickable = false
            Api.getCode(mobile, 3, MD5Util.sign(mobile, 3))
                    .restful(
                            {
                                this@PhoneCanAcceptMessageDialog.dismiss()
                                requireView().findViewById<TextView>(R.id.tv_right_view).isClickable = true
                                // Code 0, or code 1 with the message "验证码已发出" (code already sent),
                                // counts as success; any other reply, including one with a null
                                // code, shows its msg.
                                if (it.code != null && it.code == 0 || it.code != null && it.code == 1 && it.msg == "验证码已发出") {
                                    context?.startActivity<VerificationCodeActivity>(
                                            "mobile" to arguments?.getString("mobile")
                                    )
                                } else {
                                    ToastUtils.showShort(it.msg)
                                }
                            },
                            {
                                this@PhoneCanAcceptMessageDialog.dismiss()
                                requireView().findViewById<TextView>(R.id.tv_right_view).isClickable = true
                                // This is the failure path: the error's message is shown as a
                                // toast.
                                ToastUtils.showShort(it.message)
                            }
                    )
        }

        requireView().findViewById<TextView>(R.id.tv_left_view).onClick {
            this@PhoneCanAcceptMessageDialog.dismiss()
            context?.startActivity<FindPwdActivity>("mobile" to mobile)
        }
    }
}
