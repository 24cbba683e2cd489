/*
 * Bottom popup that lists PSBCOsBean items in a three-column grid, lets the user pick one, and
 * reports the choice through the constructor callback when the confirm view is clicked. The flags
 * on the items in beanList are the shared selection state: the item click handler rewrites them
 * and convert colours each cell from them. showPop dims the host activity to alpha 0.2 before
 * showing, and dismiss restores full opacity, so context must be an Activity.
 */
package com.tellalix.finance.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.finance.R
import com.tellalix.model.ApplyLoanPSBCOsBean.PSBCOsBean

import org.jetbrains.anko.windowManager
import org.jetbrains.anko.sdk25.coroutines.onClick

class SelectColorPopupWindow(
    private val beanList: List<PSBCOsBean>,
    private val context: Context,
    popTitle: String,
    private val callback: (PSBCOsBean) -> Unit
) : PopupWindow(context) {

    /**
     * Built by initAdapter during init, so it is non-null by the time any click handler runs.
     */
    private var adapter : BaseQuickAdapter<PSBCOsBean, BaseViewHolder>?=null

    init {
        animationStyle = R.style.select_address_animation
        contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_select_colors, null)
        contentView.findViewById<TextView>(R.id.select_address_close_title).text=popTitle
        // Confirm closes the popup first, then calls callback once per selected item; with no
        // selection it is never called, and if beanList arrived with several flags set and nothing
        // was clicked, each of them is reported.
        contentView.findViewById<TextView>(R.id.tv_select_sure).onClick {
            dismiss()
            for (i in 0 until adapter!!.data.size) {
                if (adapter!!.data[i].isIsSelect){
                    callback(adapter!!.data[i])
                }
            }
        }

        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent)))
        width = ViewGroup.LayoutParams.MATCH_PARENT//设置popwindow的宽高属性
        // Half the display height, e.g. 960 px on a 1920 px display.
        height = (context.windowManager.defaultDisplay.height * 0.5).toInt()
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        initAdapter()

    }

    private fun initAdapter() {
        adapter =
            object : BaseQuickAdapter<PSBCOsBean, BaseViewHolder>(R.layout.popup_window_select_color, beanList) {
                override fun convert(helper: BaseViewHolder, item: PSBCOsBean) {
                    helper.itemView.findViewById<TextView>(R.id.tv_name).text = item.codeName

                    helper.itemView.findViewById<LinearLayout>(R.id.layout_bg).let {
                        // The selected cell's background is disabled and its name turns c_1999f0;
                        // every other cell stays enabled with c_131D35.
                        it.isEnabled = !item.isIsSelect
                    }
                    helper.itemView.findViewById<TextView>(R.id.tv_name).setTextColor(
                        if (item.isIsSelect) helper.itemView.context.resources.getColor(R.color.c_1999f0)
                        else helper.itemView.context.resources.getColor(R.color.c_131D35)
                    )

                }


            }
        // Single selection: only the clicked item stays selected
        adapter!!.setOnItemClickListener { _, _, position ->
            for (index in 0 until adapter!!.data.size) {
                // Clicking position 2 of four items leaves the flags false, false, true, false;
                // the full refresh below then recolours every cell.
                adapter!!.data[index].isIsSelect = index == position
            }

            adapter!!.notifyDataSetChanged()

        }
        contentView.findViewById<RecyclerView>(R.id.pop_select_rv).layoutManager =
            GridLayoutManager(context, 3)
        contentView.findViewById<RecyclerView>(R.id.pop_select_rv).adapter = adapter
    }

    fun showPop(view: View) {
        try {
            val window: Window = (context as Activity).window
            val attribute = window.attributes
            attribute.alpha = 0.2f //1.0完全不透明，0.0完全透明
            window.attributes = attribute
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
        // Runs for the confirm click and for outside touches alike, restoring alpha 1 before the
        // popup closes.
        val window: Window = (context as Activity).window
        val attribute = window.attributes
        attribute.alpha = 1f //1.0完全不透明，0.0完全透明
        window.attributes = attribute
        super.dismiss()
    }

}
