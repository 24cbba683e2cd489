/*
 * After registration, offers a single confirm button that moves the user on to unlock setup and
 * closes the login flow. On confirm it checks for fingerprint support: a device with enrolled
 * fingerprints and detected hardware goes to the fingerprint unlock screen, and any other device
 * goes to the pattern password screen with enterType 1. It then dismisses itself and finishes the
 * activities grouped under LOGIN_ACTIVITY, as well as the host activity. onStart sets the width to
 * 80 percent of the screen and lets the height follow the content.
 */
package com.tellalix.finance.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.tellalix.common.manager.ActivityManager
import com.tellalix.finance.R
import com.tellalix.finance.function.login.activity.IsOpenFingerPrintUnlockActivity
import com.tellalix.finance.function.other.SettingPatternPswActivity
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class RegistSuccessDialog :DialogFragment(){

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_regist_success, container, false)!!
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = false //不可通过返回键取消

        //确认
        requireView().findViewById<TextView>(R.id.tv_confirm).apply {
            onClick {
                // FingerprintManager exists only from API 23, and the service lookup can return
                // null on a device without a fingerprint service, so both checks come before the
                // cast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        activity?.getSystemService(Context.FINGERPRINT_SERVICE) != null) {
                    var fm = getActivity()
                            ?.getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager
                    if (fm.hasEnrolledFingerprints() && fm.isHardwareDetected()) {
                        //有指纹
                        this@RegistSuccessDialog.context?.startActivity<IsOpenFingerPrintUnlockActivity>()
                    } else {
                        //没有指纹
                        this@RegistSuccessDialog.context?.startActivity<SettingPatternPswActivity>("enterType" to 1)
                    }
                } else {
                    //没有指纹
                    this@RegistSuccessDialog.context?.startActivity<SettingPatternPswActivity>("enterType" to 1)
                }
                dismiss()
                ActivityManager.finishGroup("LOGIN_ACTIVITY")
                activity?.finish()
            }
        }
    }


    //必要设置
    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        //设置宽高
        // 宽度设置为屏幕的0.8
        val dm = DisplayMetrics()
        window.windowManager?.defaultDisplay?.getMetrics(dm)
        val widthPixels = dm.widthPixels
        // For example, a 1080-pixel-wide screen gives a width of 864. If the window manager or
        // display is null, dm keeps a zero width, and so does the dialog.
        val width = (widthPixels * 0.8).toInt()
        // 高度设置为内容的自适应
        window.apply {
            setLayout(width,ViewGroup.LayoutParams.WRAP_CONTENT)
            // 透明背景
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
