/*
 * Shows a bottom popup listing PSBCOsBean options and passes the tapped one to the callback. The
 * init block inflates the layout, sets the title, and sizes the popup to full width and a share of
 * the display height. It then binds the list to a single-choice adapter. showPop dims the host
 * Activity's window before showing, and the overridden dismiss undims it.
 */
package com.tellalix.finance.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.finance.R
import com.tellalix.model.ApplyLoanPSBCOsBean

import kotlinx.android.synthetic.main.popupwindow_select.view.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.windowManager

/**
 * Bottom popup listing the given options. The callback receives the tapped item, and heightRatio
 * sets the popup height as a fraction of the display height.
 */
class SelectPopupWindow(private var list: List<ApplyLoanPSBCOsBean.PSBCOsBean>, private var context: Context, popTitle:String,heightRatio:Float,private var callback: ((os: ApplyLoanPSBCOsBean.PSBCOsBean) -> Unit)) :
    PopupWindow(context) {

    /**
     * Assigned by initAdapter at the end of init, so it is set before any item click can arrive.
     */
    private var adapter: BaseQuickAdapter<ApplyLoanPSBCOsBean.PSBCOsBean, BaseViewHolder>? = null

    init {
        animationStyle = R.style.select_address_animation
        contentView = LayoutInflater.from(this.context).inflate(
            R.layout.popupwindow_select,
            null
        )
        contentView.select_address_close_title.text = popTitle
        contentView.select_address_close.onClick {
            dismiss()
        }
        isOutsideTouchable = true
        // Outside touches need a background drawable to close the popup on older platform
        // versions; a transparent one keeps the layout's own look.
        setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    this.context,
                    R.color.transparent
                )
            )
        )
        width = WindowManager.LayoutParams.MATCH_PARENT//自动全屏显示
        // 0 means the default of 80% of the screen height
        if(heightRatio==0F){
            var wm = context.windowManager
            // With the default ratio, a 1920 px tall display gives 1920 * 0.8 = 1536 px.
            var height = wm.defaultDisplay.height*0.8
            setHeight(height.toInt())
        }else{
            var wm = context.windowManager
            // For example, heightRatio 0.5 on a 1920 px tall display gives a height of 960 px.
            setHeight((wm.defaultDisplay.height*heightRatio).toInt())
        }
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initAdapter()
    }

    private fun initAdapter() {
        adapter = object : BaseQuickAdapter<ApplyLoanPSBCOsBean.PSBCOsBean, BaseViewHolder>(R.layout.item_pop_select,list
        ) {
            override fun convert(helper: BaseViewHolder, item: ApplyLoanPSBCOsBean.PSBCOsBean) {
                helper.setText(R.id.item_pop_address,item.codeName)
                // The check mark and the blue text colour depend only on isIsSelect, so each row's
                // look comes from the flags the click handler writes.
                helper.setVisible(R.id.item_pop_select,item.isIsSelect)
                helper.setTextColor(R.id.item_pop_address,context.resources.getColor(if(item.isIsSelect) R.color.c_1999f0 else R.color.c_333333))
            }
        }
        // A tap clears the flag on every item except the tapped position, which gives single
        // selection. The caller then gets that item and the popup closes.
        adapter!!.setOnItemClickListener { baseQuickAdapter, view, i ->
            adapter!!.data.indices.forEach { adapter!!.data[it].isIsSelect = it==i }
            adapter!!.data[i]?.let { callback(it) }
            dismiss()
        }
        contentView.pop_select_rv.adapter = adapter
    }



    fun showPop(view: View) {
        try {
            // The window is dimmed before showing so the popup appears over a darkened screen. If
            // the cast or showAtLocation throws, the catch sets alpha back to 1 so the window is
            // not left dim.
            val activity = context as Activity
            val params = activity.window.attributes
            params.alpha = 0.2f
            activity.window.attributes = params
            showAtLocation(view, Gravity.BOTTOM, 0, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            (context as? Activity)?.window?.let { w ->
                val lp = w.attributes
                lp.alpha = 1.0f
                w.attributes = lp
            }
        }

    }

    override fun dismiss() {
        // Both the close button and item taps go through this method, so either way the window
        // regains full opacity before the popup closes.
        val activity = context as Activity
        val params = activity.window.attributes
        params.alpha = 1f
        activity.window.attributes = params
        super.dismiss()
    }
}
