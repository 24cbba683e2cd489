/*
 * Shows a bottom-anchored popup that lists strings under a title with a close icon, and passes the
 * tapped string to the callback. The constructor inflates the layout, sizes the window from the
 * display height and builds the adapter. showPop dims the host Activity window to 0.2 alpha before
 * showing, and the overridden dismiss restores alpha 1, so the context must be an Activity. indext
 * holds the last tapped position and decides which row is drawn in the darker color.
 */
package com.tellalix.finance.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.finance.R
import kotlinx.android.synthetic.main.popupwindow_select.view.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.windowManager

/**
 * Description:列表选择弹窗
 */
class SelectWindow(private val list: List<String>, private var context: Context, popTitle: String, heightRatio: Float, private var callback: (String) -> Unit) : PopupWindow(context) {


    var adapter: BaseQuickAdapter<String, BaseViewHolder>? = null
    /**
     * Starts at 0, so the first row is highlighted the first time the list is drawn.
     */
    var indext: Int = 0


    init {
        //动画效果
        this.animationStyle = R.style.select_address_animation

        val inflater = LayoutInflater.from(context)
        // contentView must be set here, before initAdapter runs, because initAdapter looks up the
        // RecyclerView inside it.
        this.contentView = inflater.inflate(R.layout.popupwindow_select, null)

        //设置标题
        contentView.select_address_close_title.text = popTitle

        //设置关闭弹窗图标
        contentView.select_address_close.onClick {
            dismiss()
        }

        // A touch outside closes the popup through the overridden dismiss, which also undims the
        // Activity.
        this.isOutsideTouchable = true
        this.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent)))
        this.width = FrameLayout.LayoutParams.MATCH_PARENT
        // A zero heightRatio selects the default of 45% of display height; any other heightRatio is
        // used as the fraction directly. On a 2000px display, heightRatio = 0 gives 900px and
        // heightRatio = 0.6f gives 1200px.
        if (heightRatio == 0f) this.height = (context?.windowManager?.defaultDisplay!!.height * 0.45).toInt()
        else this.height = (context?.windowManager?.defaultDisplay!!.height * heightRatio).toInt()
        this.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        initAdapter()
    }

    private fun initAdapter() {
        adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pop_select, list) {
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.setText(R.id.item_pop_address, item)
                // The row at indext gets c_000000 and every other row gets c_333333.
                helper.setTextColor(R.id.item_pop_address, if (indext == helper.layoutPosition) context.resources.getColor(R.color.c_000000) else context.resources.getColor(R.color.c_333333))
            }

        }
        // Order: record the position, hand the string to the callback, then close the popup.
        adapter!!.setOnItemClickListener { _, _, position ->
            indext = position
            adapter!!.data[position]?.let { callback(it) }
            dismiss()
        }
        contentView.pop_select_rv.adapter = adapter
    }

    fun showPop(view: View) {

        try {
            val window = (context as Activity).window
            val attribute = window.attributes
            attribute.alpha = 0.2f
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
        // Restores full opacity before closing; the close icon, an item tap and an outside touch
        // all come through here.
        val window = (context as Activity).window
        val attribute = window.attributes
        attribute.alpha = 1f
        window.attributes = attribute

        super.dismiss()
    }
}
