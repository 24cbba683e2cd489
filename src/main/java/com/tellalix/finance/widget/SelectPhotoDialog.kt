/*
 * Shows a bottom-sheet dialog with two options, shoot and album, plus cancel; each option forwards
 * to a CallBack and then dismisses. showDialog first requests camera and external-storage write
 * permissions. Only when they are granted is the fragment shown and the callback stored; otherwise
 * a toast asks the user to set those permissions. Non-empty constructor strings replace the
 * layout's default labels for the two options. onStart restyles the dialog window to sit at the
 * bottom at full width, with a transparent background and its own animation.
 */
package com.tellalix.finance.widget

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import com.yanzhenjie.permission.AndPermission
import org.jetbrains.anko.sdk25.coroutines.onClick

class SelectPhotoDialog(var shoot: String? = null, var album: String? = null) : DialogFragment() {

    /**
     * Null until showDialog's grant branch assigns it; the handlers use ?., so a tap with no
     * callback only dismisses.
     */
    private var callback: CallBack? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.dialog_select_photo, container, false)

        v.findViewById<TextView>(R.id.tv_shoot).onClick {
            callback?.shoot()
            dismiss()
        }
        v.findViewById<TextView>(R.id.tv_album).onClick {
            callback?.album()
            dismiss()
        }

        // A null or empty label keeps the layout's default text.
        if (!shoot.isNullOrEmpty()) {
            v.findViewById<TextView>(R.id.tv_shoot).text = shoot
        }

        if (!album.isNullOrEmpty()) {
            v.findViewById<TextView>(R.id.tv_album).text = album
        }

        // 取消按钮
        v.findViewById<TextView>(R.id.tv_cancel).onClick {
            dismiss()
        }
        return v
    }

    override fun onStart() {
        super.onStart()
        // 自定义对话框的位置、大小和进出动画
        dialog?.window?.let {

            it.setBackgroundDrawableResource(R.color.transparent)
            val wlp = it.attributes
            wlp.gravity = Gravity.BOTTOM
            wlp.windowAnimations = R.style.ios_dialog_bottom

            // Spans the screen width and is only as tall as its rows.
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = wlp
        }
    }

    interface CallBack {
        fun shoot()
        fun album()
    }

    fun showDialog(activity: Activity, transaction: FragmentTransaction, tag: String?, callback: CallBack) {
        AndPermission
                .with(activity)
                .permission(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .onGranted {
                    // Showing happens only inside the grant branch, so if permission is denied the
                    // dialog never appears and no callback is kept.
                    super.show(transaction, tag)
                    this.callback = callback
                }
                .onDenied {
                    ToastUtil.toast(activity, "请设置拍照和访问相册权限")
                }
                .start()
    }

}
