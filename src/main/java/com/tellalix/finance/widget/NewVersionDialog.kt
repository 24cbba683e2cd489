/*
 * Shows an upgrade prompt as a dialog that lists a release's version and feature lines, read from
 * a serializable "bean" argument and an "isForceUpdate" flag. The companion's upgradeNow stores
 * the caller's callback in a companion-level field before showing the dialog, and the upgrade
 * button reads that field. onDestroy clears the field. The callback runs on the first upgrade tap
 * only, and later taps just show a toast. In forced mode the dialog stays open after that tap,
 * hides the decline button and cannot be cancelled.
 */
package com.tellalix.finance.widget

import android.app.DialogFragment
import android.app.FragmentManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import com.tellalix.model.CommonBean
import org.jetbrains.anko.sdk25.coroutines.onClick

class NewVersionDialog : DialogFragment() {

    companion object {
        var upgradeNow: (() -> Unit)? = null
        fun upgradeNow(fragmentManager: FragmentManager, bundle: Bundle, upgradeNow: (() -> Unit)?) {
            this.upgradeNow = upgradeNow
            val dialog = NewVersionDialog()
            dialog.arguments = bundle
            dialog.show(fragmentManager, "dialog")
        }
    }

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_new_version, container, false)
    }

    override
    fun onStart() {
        super.onStart()

        dialog?.window?.apply {
            val dm = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(dm)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // For a screen 1080 px wide this gives 864.0, which is truncated to 864 px; the height
            // wraps the content.
            val width = dm.widthPixels * 0.8
            setLayout(width.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Set by the first upgrade tap so that the callback cannot run twice while a forced dialog
     * stays visible.
     */
    private var hasStartDownload = false
    private var isForceUpdate = false
    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast is to a non-null type, so a missing "bean" argument throws here.
        val bean = arguments?.getSerializable("bean") as CommonBean
        isForceUpdate = arguments?.getBoolean("isForceUpdate") ?: false

        this.view!!.findViewById<TextView>(R.id.tv_current_version).text =
            "V${bean.appLatestVersion}"

        // Each string in versionFeature becomes one row, and a null list is passed through as
        // null.
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.item_new_version,
            bean.versionFeature?.toMutableList()
        ) {
            override
            fun convert(helper: BaseViewHolder?, item: String?) {
                helper?.setText(com.tellalix.estages.R.id.tv_name, item)
            }

        }
        this.view!!.findViewById<RecyclerView>(R.id.rv_new_version).adapter = adapter

        this.view!!.findViewById<TextView>(R.id.tv_upgrade).onClick {
            if (hasStartDownload.not()) {
                upgradeNow?.invoke()
                // A non-forced dialog closes right after starting the upgrade; a forced one stays
                // open, so the flag below is what blocks repeat taps.
                if (isForceUpdate.not()) {
                    dismiss()
                }
                hasStartDownload = true
            } else {
                ToastUtil.toast(view.context, "下载中，请稍等")
            }
        }

        this.view!!.findViewById<TextView>(R.id.tv_upgrade_no).onClick {
            dismiss()
        }

        if (isForceUpdate) {
            this.view!!.findViewById<TextView>(R.id.tv_upgrade_no).visibility = View.GONE
        }
        // Back presses and outside touches close the dialog only when the update is not forced.
        this.isCancelable = isForceUpdate.not()
    }

    override
    fun onDestroy() {
        super.onDestroy()
        upgradeNow = null
    }
}
