/*
 * Shows unpaid orders in an expandable list, with one group per key of the map and one row per
 * order in that key's list. Group order and positions come from the map's iteration order, and
 * each lookup walks the keys with elementAt. Each child row shows car, price, amount due and time
 * left, opens the order detail screen on tap, and opens a payment dialog from its operate button.
 * Both that dialog and the click handlers need the context to be an Activity.
 */
package com.elnoria.hschefu.shop.activity.order.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.cardview.widget.CardView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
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
import com.elnoria.hschefu.shop.util.payment.PaymentBackup
import com.elnoria.hschefu.shop.widget.dialog.paymentdialog.PaymentDialog

/**
 * The map is read by position on every call and never copied, so changing it must be followed by a
 * data-set-changed notification or positions will point at the wrong orders.
 */
class UnpaidAdapter(val context: Context, val map: LinkedHashMap<String, ArrayList<OrderListDto>>):BaseExpandableListAdapter(){

    /**
     * Returns the position itself rather than the list of orders, so callers cannot get order data
     * through getGroup.
     */
    override fun getGroup(groupPosition: Int): Any {
        return groupPosition
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Ids are plain positions, which change when the map changes, so they are not reported as
     * stable.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * Reuses the recycled view and its holder when one is given, and inflates and tags a new one
     * otherwise.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View? {
        var view = convertView
        val viewHolder: GroupViewHolder?
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_unpaid_elv_group, parent, false)
            viewHolder = GroupViewHolder(view)
            view.tag = viewHolder
        }else {
            viewHolder = view!!.tag as GroupViewHolder?
        }
        if(viewHolder != null) {
            val layoutParams = viewHolder.tv_groupName.layoutParams as LinearLayout.LayoutParams
            // The margin object is shared with the recycled view, so the non-first branch must
            // reset it to 0 or a reused first-group view would keep its 15dp top gap.
            if(groupPosition == 0){
                layoutParams.topMargin = DensityUtils.dip2px(context, 15f)
            }else{
                layoutParams.topMargin = 0
            }
            // LinkedHashMap keeps insertion order, so group 0 is the first key inserted.
            viewHolder.tv_groupName.text = map.keys.elementAt(groupPosition)
        }
        return view
    }

    /**
     * The lookup is forced non-null, so a key mapped to null throws here.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return map[map.keys.elementAt(groupPosition)]?.size!!
    }

    /**
     * Returns the child position, not the order, just as getGroup does.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {

        return childPosition
    }

    override fun getGroupId(groupPosition: Int): Long {

        return groupPosition.toLong()
    }

    @SuppressLint("SetTextI18n")
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View? {
        var view = convertView
        var viewHolder : ChildViewHolder?
        if(convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_unpaid_elv, parent, false)
            viewHolder = ChildViewHolder(view)
            view.tag = viewHolder
        }else {
            viewHolder = view!!.tag as ChildViewHolder?
        }
        if(viewHolder != null) {
            // The order is fetched again on every bind because recycled views carry no order data.
            val list = map[map.keys.elementAt(groupPosition)] ?: throw NullPointerException()
            val orderListVo = list[childPosition]
            val layoutParams = viewHolder.cv_total.layoutParams as LinearLayout.LayoutParams
            // Every branch sets both margins because the views are recycled. A one-item list takes
            // this first branch, so its only row gets 7dp on top and 5dp below, not the 15dp
            // last-row bottom gap.
            if(childPosition == 0){
                layoutParams.topMargin = DensityUtils.dip2px(context, 7f)
                layoutParams.bottomMargin = DensityUtils.dip2px(context, 5f)
            }else if(childPosition == list.size - 1){
                layoutParams.bottomMargin = DensityUtils.dip2px(context, 15f)
                layoutParams.topMargin = DensityUtils.dip2px(context, 5f)
            }else{
                layoutParams.bottomMargin = DensityUtils.dip2px(context, 5f)
                layoutParams.topMargin = DensityUtils.dip2px(context, 5f)
            }

            ImageUtil.loadImaForC(context, orderListVo.carImg, viewHolder.iv_carPic)
            viewHolder.tv_carName.text = orderListVo.carName
            viewHolder.tv_price.text = "售价:${StringUtils.formatPrice(MathUtil.dividedBy100(orderListVo.markPrice))}万"
            viewHolder.ll_payInfo.visibility = View.VISIBLE
            // HTML markup colours the amount red inside the one TextView.
            val htmlStr = "需付款: <font color=\"#ff0000\">${MathUtil.dividedBy100(orderListVo.needPay)}元</font>"
            viewHolder.tv_payInfo1.text = Html.fromHtml(htmlStr)
            viewHolder.tv_payInfo2.visibility = View.GONE
            // The group key picks the operate label and the countdown field. The field is divided
            // by 60 and rounded up, so 90 gives 2 and 120 gives 2.
            when (map.keys.elementAt(groupPosition)){
                "定金待付"->{
                    viewHolder.tv_operate.text = "去付定金"
                    viewHolder.tv_status.text = "${Math.ceil(orderListVo.downEffectLeft / 60.0).toInt()}小时后过期"
                }
                "首付待付"->{
                    viewHolder.tv_operate.text = "去付首付"
                    viewHolder.tv_status.text = "${Math.ceil(orderListVo.firstEffectLeft / 60.0).toInt()}小时后过期"
                }
                "尾款结清"->{
                    viewHolder.tv_operate.text = "去付尾款"
                    viewHolder.tv_status.text = "${Math.ceil(orderListVo.leftEffectLeft / 60.0).toInt()}小时后过期"
                }
                else->{

                }
            }
            // The listeners are set again on every bind so they capture this row's order and not
            // the one the recycled view showed before.
            view!!.setOnClickListener {
                context.startActivity(Intent(context ,OrderDetailActivity::class.java).putExtra("orderId",orderListVo.id))
            }
            // Builds the payment info and the dialog summary from the order, stores them with
            // PaymentBackup, and then shows the dialog. Both steps cast the context to Activity
            // and throw if it is not one.
            viewHolder.tv_operate.setOnClickListener {
                // statu 1 pays the deposit, 5 the first payment, anything else the balance
                var paymentType = 1
                val paymentInfo = PaymentDialog.PaymentInfo()
                // A statu of 1 gives type 0, 5 keeps type 1, and any other value, such as 3, gives
                // type 2.
                if(orderListVo.statu == 1){
                    paymentType = 0
                }else if(orderListVo.statu != 5){
                    paymentType = 2
                }
                paymentInfo.orderNo = orderListVo.orderNo
                paymentInfo.paymentType = paymentType
                paymentInfo.totalPaymentAmount = orderListVo.needPay
                paymentInfo.sellerName = orderListVo.sellerName
                paymentInfo.orderId = orderListVo.id
                val dialogOrderDetailVo = PaymentDialog.DialogOrderDetailVo()
                dialogOrderDetailVo.seller = orderListVo.sellerName
                dialogOrderDetailVo.carName = orderListVo.carName
                dialogOrderDetailVo.dealPrice = "${StringUtils.formatPrice(MathUtil.dividedBy100(orderListVo.actualPrice))}万"
                // A payType of 0 gives the instalment label, and any other value gives the
                // full-payment label.
                dialogOrderDetailVo.buyMethod = if(orderListVo.payType == 0) "分期" else "全款"
                dialogOrderDetailVo.paymentAmount = "¥${MathUtil.dividedBy100(orderListVo.needPay)}"
                // Uses the same ceiling-of-sixtieths countdown as the row status. Only types 1 and
                // 2 fill paidAmount, so a deposit dialog leaves it unset.
                when(paymentType){
                    0->{
                        dialogOrderDetailVo.paymentType = "定金"
                        dialogOrderDetailVo.deadLine = "${Math.ceil(orderListVo.downEffectLeft / 60.0).toInt()}小时后过期"
                    }
                    1->{
                        dialogOrderDetailVo.paymentType = "首付"
                        dialogOrderDetailVo.deadLine = "${Math.ceil(orderListVo.firstEffectLeft / 60.0).toInt()}小时后过期"
                        dialogOrderDetailVo.paidAmount = "¥${MathUtil.dividedBy100(orderListVo.firstPay)}"
                    }
                    else->{
                        dialogOrderDetailVo.paymentType = "尾款"
                        dialogOrderDetailVo.deadLine = "${Math.ceil(orderListVo.leftEffectLeft / 60.0).toInt()}小时后过期"
                        dialogOrderDetailVo.paidAmount = "¥${MathUtil.dividedBy100(orderListVo.leftPay)}"
                    }
                }
                // The backup is saved before the dialog is built and shown.
                PaymentBackup.setBackup(context as Activity,paymentInfo, dialogOrderDetailVo)
                PaymentDialog.Builder(context as Activity)
                        .setPaymentInfo(paymentInfo)
                        .setOrderDetailVo(dialogOrderDetailVo)
                        .create()
                        .show()
            }
        }

        return view
    }

    /**
     * Child ids repeat across groups, because group 0 row 0 and group 1 row 0 both get 0.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    /**
     * Counts keys, so an empty map gives an empty list.
     */
    override fun getGroupCount(): Int {
        return map.keys.size
    }

    /**
     * Caches the group title view so rebinding skips findViewById.
     */
    inner class GroupViewHolder(view: View){
        var tv_groupName = view.findViewById(R.id.tv_groupName) as TextView
    }

    /**
     * Resolves every row view once at inflation. The casts throw if the layout's view types
     * differ.
     */
    inner class ChildViewHolder(view: View){
        val cv_total = view.findViewById(R.id.cv_total) as CardView
        val iv_carPic = view.findViewById(R.id.iv_carPic) as ImageView
        val tv_carName = view.findViewById(R.id.tv_carName) as TextView
        val tv_price = view.findViewById(R.id.tv_price) as TextView
        val tv_status = view.findViewById(R.id.tv_status) as TextView
        val iv_deal = view.findViewById(R.id.iv_deal) as ImageView
        val ll_payInfo = view.findViewById(R.id.ll_payInfo) as LinearLayout
        val tv_payInfo1 = view.findViewById(R.id.tv_payInfo1) as TextView
        val tv_payInfo2 = view.findViewById(R.id.tv_payInfo2) as TextView
        val tv_operate = view.findViewById(R.id.tv_operate) as TextView
    }
}
