/*
 * Bottom-anchored dialog that takes an eight-digit salesman code, looks it up through
 * Api.queryProxyInfoByCode and hands the found SalesmanInfoBean to the caller. show stores the
 * callback that a later lookup invokes. onCreateView wires the close button, clears the error line
 * while the code is edited, and runs the request once the code is complete, storing proxyType in
 * StaticUserInfo. A blank proxyId or a failed request both leave the dialog open with the
 * not-found message in tv_error; only a found proxy reaches the callback and dismisses. onStart
 * styles the window each time the dialog becomes visible.
 */
package com.tellalix.finance.widget

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.android.tools.build.jetifier.core.utils.Log
import com.tellalix.common.network.request
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.ScanQRCodeActivity
import com.tellalix.finance.function.home.bean.SalesmanInfoBean
import com.tellalix.finance.network.Api
import com.tellalix.model.StaticUserInfo

import org.jetbrains.anko.sdk25.coroutines.onClick

class SalesmanCodeDialog : DialogFragment() {


    /**
     * Set by show and null until then; if it is still null, a successful lookup just dismisses.
     */
    private var callback: ((SalesmanInfoBean) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.dialog_input_salesman_code, container, false)
        val closeView = v.findViewById<ImageView>(R.id.iv_close)
        closeView.onClick { dismiss() }
        val codeView1 = v.findViewById<VerificationCodeView>(R.id.vcv_code)
        codeView1.setOnCodeChangeListener( object : VerificationCodeView.OnCodeChangeListener {
            override fun onChange(s: CharSequence?) {
                // Any edit that leaves the code short of eight characters clears an earlier error,
                // e.g. deleting one digit after a failed lookup.
                if (v.findViewById<VerificationCodeView>(R.id.vcv_code).code.length != 8) v.findViewById<TextView>(R.id.tv_error).setText("")
            }
        })

        val codeView2 = v.findViewById<VerificationCodeView>(R.id.vcv_code)
        codeView2.setOnCodeFinishListener( object : VerificationCodeView.OnCodeFinishListener{
            override fun onComplete(content: String?) {
                content?.let {
                    // The code is sent as an Int, and the host activity must be a
                    // ScanQRCodeActivity or the cast throws.
                    Api.queryProxyInfoByCode(content.toInt()).request(activity as ScanQRCodeActivity,
                        { result ->
                            result?.let {
                                // proxyType is stored globally whenever a result arrives, even
                                // when proxyId is blank and the lookup counts as not found.
                                StaticUserInfo.proxyType = it.proxyType
                                Log.e("zzz",  it.proxyType.toString())
                            }
                            result?.let {
                                if(it.proxyId.isNullOrBlank()){
                                    v.findViewById<TextView>(R.id.tv_error).setText("没有此客户经理，请重新输入")
                                } else {
                                    callback?.invoke(it)
                                    dismiss()
                                }

                            }
                        }, {
                            v.findViewById<TextView>(R.id.tv_error).setText("没有此客户经理，请重新输入")
                        })
                }
            }

        })

        return v
    }



    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawableResource(R.color.transparent)
            this.attributes = this.attributes.apply {
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    fun show(manager: FragmentManager, tag: String?, callback: (SalesmanInfoBean) -> Unit) {
        super.show(manager, tag)
        this.callback = callback
    }

}
