/*
 * Shows a list of order entries in a RecyclerView, each row with a car image, name, price and
 * status name. onCreateViewHolder inflates a row and its ViewHolder looks up the row's child views
 * once. onBindViewHolder then fills those views from the list entry at that position, sets the
 * row's vertical margins, and makes a tap open OrderDetailActivity with the entry's id under the
 * "orderId" extra.
 */
package com.elnoria.hschefu.shop.activity.order.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.activity.order.activity.OrderDetailActivity
import com.elnoria.hschefu.shop.api.dto.OrderListDto
import com.elnoria.hschefu.shop.util.DensityUtils
import com.elnoria.hschefu.shop.util.ImageUtil
import com.elnoria.hschefu.shop.util.MathUtil
import com.elnoria.hschefu.shop.util.StringUtils
import org.jetbrains.anko.onClick

/**
 * 订单列表适配器
 */
class LoanApprovalAdapter(val context: Context, val list: ArrayList<OrderListDto>) : RecyclerView.Adapter<LoanApprovalAdapter.ViewHolder>() {

    //定义OnItemClickListener
    interface OnItemClickListener {
        fun onItemClick()
    }

    private var listener: OnItemClickListener? = null

    //set方法暴露出去，让外部来设置监听
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = list.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val layoutParams = holder.view.layoutParams as RecyclerView.LayoutParams
        // The first row gets 10dp above and the last row 10dp below; every other edge gets 5dp, so
        // two neighbouring rows are 10dp apart. With a single item, position 0 takes the first
        // branch, so its bottom margin is only 5dp.
        if (position == 0) {
            layoutParams.topMargin = DensityUtils.dip2px(context, 10f)
            layoutParams.bottomMargin = DensityUtils.dip2px(context, 5f)
        } else if (position == list.size - 1) {
            layoutParams.topMargin = DensityUtils.dip2px(context, 5f)
            layoutParams.bottomMargin = DensityUtils.dip2px(context, 10f)
        } else {
            layoutParams.topMargin = DensityUtils.dip2px(context, 5f)
            layoutParams.bottomMargin = DensityUtils.dip2px(context, 5f)
        }
        val orderListVo = list[position]
        ImageUtil.loadImaForC(context, orderListVo.carImg, holder.iv_carPic)
        holder.tv_carName.text = orderListVo.carName
        // markPrice goes through MathUtil.dividedBy100 before StringUtils.formatPrice, and the
        // label and suffix are fixed text.
        holder.tv_price.text = "售价:" + StringUtils.formatPrice(MathUtil.dividedBy100(orderListVo.markPrice)) + "万"
        holder.tv_status.text = orderListVo.statuName
        // The click handler is replaced on every bind, so a recycled row opens the entry it
        // currently shows.
        holder.view.onClick {
            // 跳订单详情
            context.startActivity(Intent(context, OrderDetailActivity::class.java).putExtra("orderId", orderListVo.id))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): LoanApprovalAdapter.ViewHolder {
        // Passing parent with attachToRoot false gives the row RecyclerView.LayoutParams, which
        // onBindViewHolder relies on when it casts them.
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_loan_approval_rlv, parent, false))
    }

    /**
     * The view references are looked up once per inflated row, so binding does not search the view
     * hierarchy again.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val iv_carPic: ImageView = view.findViewById(R.id.iv_carPic) as ImageView
        val tv_carName: TextView = view.findViewById(R.id.tv_carName) as TextView
        val tv_price: TextView = view.findViewById(R.id.tv_price) as TextView
        val tv_status: TextView = view.findViewById(R.id.tv_status) as TextView
        val iv_deal: ImageView = view.findViewById(R.id.iv_deal) as ImageView

    }
}
