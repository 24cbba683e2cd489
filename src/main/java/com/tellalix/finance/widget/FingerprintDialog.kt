/*
 * Shows a bottom-anchored fingerprint prompt whose identification session is started by
 * newInstance before the dialog is ever shown. The companion object holds the last created dialog,
 * the FingerprintIdentify instance and the cancel callback in static fields, so newInstance must
 * run before any other member touches them, and only the most recent dialog is tracked.
 * IdentifyListener subclasses dismiss that tracked dialog on success or on final failure. Every
 * dismissal passes through onDismiss, which cancels the running identification.
 */
package com.tellalix.finance.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DialogFragment
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.tellalix.finance.R
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk25.coroutines.onClick

class FingerprintDialog : DialogFragment() {
    companion object {
        lateinit var framgment: FingerprintDialog
        lateinit var mFingerprintIdentify: FingerprintIdentify
        lateinit var cancle: () -> Unit
        fun newInstance(
            context: Activity,
            identifyCallback: IdentifyListener,
            cancle: () -> Unit = {}
        ): FingerprintDialog {
            this.cancle = cancle
            framgment = FingerprintDialog()
            // A new FingerprintIdentify replaces any earlier one, so only the latest session can
            // be cancelled from onDismiss.
            mFingerprintIdentify = FingerprintIdentify(context)
            mFingerprintIdentify.init()
            // Identification begins here, before the fragment is shown, so listener callbacks may
            // arrive before its view or dialog exists.
            mFingerprintIdentify.startIdentify(4, identifyCallback)
            return framgment
        }

    }

    override fun onStart() {
        super.onStart()
        // Full width, pinned to the bottom, with the default window background removed so only the
        // layout's own drawing shows.
        dialog.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(null)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_fingerprint, container, false)!!


    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cancel text dismisses first, then runs the statically stored cancel callback, which
        // defaults to doing nothing.
        view.find<TextView>(R.id.tv_cancel).onClick {
            dismiss()
            cancle()
        }
        // Consume every key so the dialog cannot be closed with the back key
        dialog.setOnKeyListener { _, _, _ -> true }

    }

    /**
     * Cancelling here covers every way the dialog closes, including success and failure paths.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        mFingerprintIdentify.cancelIdentify()
        super.onDismiss(dialog)
    }

    /**
     * Subclasses that override onSucceed or onFailed must call super to keep the automatic
     * dismissal.
     */
    abstract class IdentifyListener : BaseFingerprint.IdentifyListener {
        override fun onSucceed() {
            framgment.dismiss()
        }

        override fun onStartFailedByDeviceLocked() {
            ToastUtils.showShort("指纹已被锁定，请稍后重试")
        }

        override fun onNotMatch(availableTimes: Int) {
            ToastUtils.showShort("验证失败，您还有${availableTimes}次机会")
        }

        override fun onFailed(isDeviceLocked: Boolean) {
            ToastUtils.showShort("验证失败指纹暂被锁定")
            // Checks isShowing before dismissing, so a failure reported after the dialog has
            // already closed does nothing.
            framgment.dialog.apply {
                if (isShowing)
                    framgment.dialog.dismiss()
            }

        }

    }
}
