/*
 * Binds after-sales order rows to a RecyclerView, one row per OrderListDto in the list passed in.
 * Each bind sets spacing by position, fills image, name and price, shows either a marker icon or
 * the status text depending on the status code, and wires two taps. Tapping the row opens
 * OrderDetailActivity with the order id, and the operate button opens a confirm dialog that places
 * a phone call. The list is read directly, so changes show only after the caller notifies the
 * adapter.
 */
package com.elnoria.hschefu.shop.activity.order.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.activity.order.activity.OrderDetailActivity
import com.elnoria.hschefu.shop.api.dto.OrderListDto
import com.elnoria.hschefu.shop.util.DensityUtils
import com.elnoria.hschefu.shop.util.ImageUtil
import com.elnoria.hschefu.shop.util.MathUtil
import com.elnoria.hschefu.shop.util.StringUtils
import com.elnoria.hschefu.shop.util.SystemUtil
import com.elnoria.hschefu.shop.widget.IOSTextDialog

import org.jetbrains.anko.onClick

class AftermarketAdapter(context: Context, list: ArrayList<OrderListDto>) :
    RecyclerView.Adapter<AftermarketAdapter.ViewHolder>() {

    /**
     * Used for inflation, dp conversion, image loading and starting activities; the dialog's call
     * action also casts it to Activity.
     */
    val context: Context = context

    val list: ArrayList<OrderListDto> = list

    interface OnItemClickListener {
        fun onItemClick()
    }

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = list.size

    /**
     * Example: with five items, row 0 gets 10dp top and 5dp bottom, rows 1 to 3 get 5dp on each
     * side, and row 4 gets 5dp top and 10dp bottom; a one-item list takes only the first branch.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val layoutParams = holder.view.layoutParams as RecyclerView.LayoutParams
        if (position == 0)//第一个item
        {
            layoutParams.topMargin = DensityUtils.dip2px(context, 10f)
            layoutParams.bottomMargin = DensityUtils.dip2px(context, 5f)
        } else if (position == list.size - 1)//最后一个item
        {
            layoutParams.topMargin = DensityUtils.dip2px(context, 5f)
            layoutParams.bottomMargin = DensityUtils.dip2px(context, 10f)
        } else {
            layoutParams.topMargin = DensityUtils.dip2px(context, 5f)
            layoutParams.bottomMargin = DensityUtils.dip2px(context, 5f)
        }
        val orderListVo = list.get(position)
        ImageUtil.loadImaForC(context, orderListVo.carImg, holder.iv_carPic)
        holder.tv_carName.text = orderListVo.carName
        // markPrice is divided by 100 and formatted by StringUtils.formatPrice before the unit
        // suffix is appended.
        holder.tv_price.text = "售价:" + StringUtils.formatPrice(MathUtil.dividedBy100(orderListVo.markPrice))+"万"
        // Reset on every bind because rows are recycled; this list never shows the pay block.
        holder.ll_payInfo.visibility = View.GONE
        // Codes 11, 12 and 13 show the marker image and keep the status text's space with
        // INVISIBLE; any other code shows statuName. Both branches set both views so a recycled
        // row carries nothing over.
        if (orderListVo.statu == 13 || orderListVo.statu == 12 || orderListVo.statu == 11) {
            holder.iv_deal.visibility = View.VISIBLE
            holder.tv_status.visibility = View.INVISIBLE
        } else {
            holder.iv_deal.visibility = View.GONE
            holder.tv_status.visibility = View.VISIBLE
            holder.tv_status.text = orderListVo.statuName
        }
        // A new listener is set on each bind and captures this row's order, so a recycled view
        // opens the order it currently shows.
        holder.view.onClick {
            context.startActivity(
                Intent(context, OrderDetailActivity::class.java)
                    .putExtra("orderId", orderListVo.id)
            )
        }

        holder.tv_operate.text = "申请售后"
        // The confirm action casts context to Activity; a non-Activity context throws
        // ClassCastException only when confirm is tapped.
        holder.tv_operate.onClick {
            IOSTextDialog.Builder(context)
                .setCancelText("取消")
                .setConfirmText("呼叫")
                .setContentText("拨打 400-000-0000")
                .setConfirmListener { SystemUtil.callPhone(context as Activity) }
                .create()
                .show()
        }

    }

    /**
     * Looks up each child view once per inflated row, so binds avoid repeated findViewById calls.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val iv_carPic: ImageView = view.findViewById(R.id.iv_carPic) as ImageView//车辆图片
        val tv_carName: TextView = view.findViewById(R.id.tv_carName) as TextView//车辆名称
        val tv_price: TextView = view.findViewById(R.id.tv_price) as TextView//价格
        val tv_status: TextView = view.findViewById(R.id.tv_status) as TextView//状态
        val iv_deal: ImageView = view.findViewById(R.id.iv_deal) as ImageView//标记
        val ll_payInfo: LinearLayout = view.findViewById(R.id.ll_payInfo) as LinearLayout//该布局隐藏
        val tv_payInfo1: TextView = view.findViewById(R.id.tv_payInfo1) as TextView
        val tv_payInfo2: TextView = view.findViewById(R.id.tv_payInfo2) as TextView
        val tv_operate: TextView = view.findViewById(R.id.tv_operate) as TextView//操作
    }

    /**
     * Inflates against parent with attachToRoot false so the row gets RecyclerView.LayoutParams,
     * which onBindViewHolder casts to set its margins.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder = ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_aftermarket_rlv, parent, false))

}
