/*
 * Shows a bottom popup with two fixed text options and passes the chosen name to the callback. It
 * is built the same way as SelectPopupWindow, but with a fixed height of 40% of the display. A tap
 * marks only that entry, rebinds the rows, reports the name and closes. showPop dims the Activity
 * window and dismiss restores it.
 */
package com.tellalix.finance.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.finance.R
import com.tellalix.model.BaseBean

import kotlinx.android.synthetic.main.popupwindow_select.view.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.windowManager

class SelectSexPopupWindow(private var context: Context, popTitle:String, private var callback: ((os: String?) -> Unit)) :
    PopupWindow(context) {
    /**
     * Each entry holds its display text and a selection flag. isIsSelect starts false, so no row
     * is checked on first display.
     */
    class SexBean(var name: String, var isIsSelect: Boolean = false) : BaseBean()

    /**
     * Reassigning list after construction does not change the rows shown, because init has already
     * handed the original list to the adapter. The click handler, however, reads list by index.
     */
    var list = listOf(SexBean("男"), SexBean("女"))

    private var adapter: BaseQuickAdapter<SexBean, BaseViewHolder>? = null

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
        setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    this.context,
                    R.color.transparent
                )
            )
        )
        width = WindowManager.LayoutParams.MATCH_PARENT//自动全屏显示
        var wm = context.windowManager
        // On a 1920 px tall display this gives 1920 * 0.4 = 768 px.
        var height = wm.defaultDisplay.height*0.4
        setHeight(height.toInt())
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Log.e("pp","===")
        initAdapter()
    }

    private fun initAdapter() {
        adapter = object : BaseQuickAdapter<SexBean, BaseViewHolder>(R.layout.item_pop_select, list) {
            override fun convert(helper: BaseViewHolder, item: SexBean) {
                helper.setText(R.id.item_pop_address,item.name)
                Log.e("pp","==="+item.isIsSelect)
                helper.setVisible(R.id.item_pop_select,item.isIsSelect)
                helper.setTextColor(R.id.item_pop_address,context.resources.getColor(if(item.isIsSelect) R.color.c_1999f0 else R.color.c_333333))
            }
        }
        // Clears every flag except the tapped index. notifyDataSetChanged then rebinds the rows,
        // so the check mark follows the new selection when the popup is shown again.
        adapter!!.setOnItemClickListener { baseQuickAdapter, view, i ->
            adapter?.data?.forEachIndexed { index, sexBean ->
                sexBean.isIsSelect = index==i
                Log.e("pp","==="+sexBean.isIsSelect+"==="+i)
            }
            // The name is read from list rather than from the adapter data. Both refer to the same
            // entries as long as list has not been reassigned.
            list[i].name?.let { callback(it) }
            adapter?.notifyDataSetChanged()
            dismiss()
        }
        contentView.pop_select_rv.adapter = adapter
    }



    fun showPop(view: View) {
        try {
            // The window is dimmed first. The catch resets alpha to 1 if the cast or
            // showAtLocation fails.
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
        // The close button and item taps both call this method, so the window regains full opacity
        // either way.
        val activity = context as Activity
        val params = activity.window.attributes
        params.alpha = 1f
        activity.window.attributes = params
        super.dismiss()
    }
}
