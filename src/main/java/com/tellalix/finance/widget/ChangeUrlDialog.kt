/*
 * Shows a bottom sheet listing every Environment value, marks the one saved under the "changeUrl"
 * preference, and on a tap saves the chosen envPath and restarts the app. onCreateView builds the
 * list and its click handlers. onStart then turns the dialog window into a full-width bottom
 * sheet, which works there because the window exists by then.
 */
package com.tellalix.finance.widget

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.android.tools.build.jetifier.core.utils.Log
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.common.manager.ActivityManager
import com.tellalix.common.network.env.Environment
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.login.activity.SplashPageActivity
import com.tellalix.finance.utils.TimeUtils
import org.jetbrains.anko.sdk25.coroutines.onClick

class ChangeUrlDialog : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.layout_change_url, container, false)
        // The adapter data is Environment.values() in declaration order, so a row position maps
        // straight to one enum constant.
        var mAdapter = object : BaseQuickAdapter<Environment, BaseViewHolder>(
            R.layout.adapter_change_url_item,
            Environment.values().asList()
        ) {
            override fun convert(helper: BaseViewHolder, item: Environment) {
                helper.setText(R.id.tv_shoot, item.envPath)
                // The preference is read on every bind. When nothing is stored, the default makes
                // the DEV row show the check mark.
                helper.setVisible(
                    R.id.iv_checked,
                    item.envPath == PreUtil.getValue("changeUrl", Environment.DEV.envPath)
                )
            }
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            Log.e("env", mAdapter.data[position].envPath)
            // The choice is saved before the restart so the relaunched app reads the new
            // environment.
            PreUtil.setValue("changeUrl", mAdapter.data[position].envPath)
            // Kept before dismiss: the restart below runs after this fragment is detached.
            val host = requireActivity()
            dismiss()
            // Restart the app so the chosen environment takes effect
            TimeUtils.delayExecution({
                // The 100 ms delay runs this after dismiss(). It then finishes every tracked
                // activity and opens the splash screen through the saved host, and System.exit(0)
                // ends the process.
                ActivityManager.getAppManager().finishAllActivity()
                val intent = Intent(host, SplashPageActivity::class.java)
                host.startActivity(intent)
                System.exit(0)
            }, 100)
        }
        val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
        tvCancel.onClick {
            dismiss()
        }

        // The adapter is attached after both click handlers are wired.
        val rvChange = v.findViewById<RecyclerView>(R.id.rv_change)
        rvChange.adapter = mAdapter
        return v
    }


    override fun onStart() {
        super.onStart()
        // A local copy lets the compiler smart-cast the dialog to non-null after the check.
        val dialog = dialog
        if (null != dialog) {
            val window = dialog.window
            window?.setBackgroundDrawableResource(R.color.transparent)
            val wlp = window?.attributes
            wlp?.gravity = Gravity.BOTTOM
            wlp?.windowAnimations = R.style.ios_dialog_bottom
            wlp?.width = ViewGroup.LayoutParams.MATCH_PARENT
            wlp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // The edited attributes are only applied to the window when they are assigned back
            // here.
            window?.attributes = wlp
        }
    }
}
