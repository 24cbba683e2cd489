/*
 * Binds loan records into item_my_order rows, choosing a branch by the runtime subtype of
 * MyLoanBean.Empty: applying loans or loans in use. Each branch sets the bank icon width, channel
 * name, car model, status badge and time. In both branches, loanChannel 12 widens the icon to
 * 100dp and hides the status badge.
 */
package com.tellalix.finance.function.home.adapter

import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.common.utils.ScreenUtil
import com.tellalix.common.utils.exts.loadImage
import com.tellalix.finance.R
import com.tellalix.finance.function.my.bean.MyLoanBean
import kotlinx.android.synthetic.main.item_my_order.view.*

class OrderAdapter : BaseQuickAdapter<MyLoanBean.Empty, BaseViewHolder>(R.layout.item_my_order,emptyList()){
    override fun convert(helper: BaseViewHolder, item: MyLoanBean.Empty) {
        helper.let {
            val itemView = it.itemView
            // Only ApplyingLoanVOSBean and UseingLoanVOSBean are bound; an item of any other Empty
            // subtype leaves the row's views as the last bound item left them.
            if(item is MyLoanBean.ApplyingLoanVOSBean){
                if (item.chexzId.isNullOrEmpty()){
                    // Icon width follows loanChannel: 12 gives 100dp, any other value gives 25dp,
                    // converted to pixels by ScreenUtil.dp2px.
                    if(item.loanChannel == 12){

                        // Writing layoutParams back, rather than only changing the object, makes
                        // the view request a new layout with the new width.
                        var layoutParams = itemView.iv_bank_icon.layoutParams
                        layoutParams.width = ScreenUtil.dp2px(100)
                        itemView.iv_bank_icon.layoutParams = layoutParams
                    }else{
                        var layoutParams = itemView.iv_bank_icon.layoutParams
                        layoutParams.width = ScreenUtil.dp2px(25)
                        itemView.iv_bank_icon.layoutParams = layoutParams
                    }
                    itemView.iv_bank_icon.loadImage(itemView.context, item.channelLogo)
                    itemView.iv_bank_icon.visibility = View.VISIBLE
                    itemView.tv_channelName.text = item.channelName
                    itemView.tv_car_station_loan.visibility = View.GONE
                }else{
                    // Rows with a chexzId show the car-station name and tag. INVISIBLE keeps the
                    // icon's space in the layout, where GONE would collapse it.
                    itemView.tv_channelName.text = mContext.resources.getString(R.string.car_station)
                    itemView.iv_bank_icon.visibility = View.INVISIBLE
                    itemView.tv_car_station_loan.visibility = View.VISIBLE
                }
                // A null carModel falls back to a fixed placeholder text.
                itemView.tv_title.text = item.carModel ?: "具体车型待确认"
                if(item.loanChannel == 12){
                    itemView.tv_loan_status.visibility = View.GONE
                }else{
                    itemView.tv_loan_status.visibility = View.VISIBLE
                    // For text colour, stepNode 1 or 701 is always blue c_4680FA; otherwise
                    // nodeState 2 gives red c_FF2A32. For example, stepNode 5 with nodeState 2 is
                    // red, and stepNode 5 with nodeState 1 is blue.
                    itemView.tv_loan_status.setTextColor(
                        if (item.stepNode == 1 || item.stepNode == 701) {
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.c_4680FA
                            )
                        } else {
                            if(item.nodeState == 2) ContextCompat.getColor(
                                itemView.context,
                                R.color.c_FF2A32
                            ) else ContextCompat.getColor(itemView.context, R.color.c_4680FA)
                        }
                    )
                    // The background is picked from loanAuditStatus rather than stepNode, with the
                    // same nodeState 2 fallback. So stepNode 1, loanAuditStatus 3 and nodeState 2
                    // give blue text on shape_1aff2a32_r1.
                    itemView.tv_loan_status.setBackgroundResource(
                        if (item.loanAuditStatus == 1 || item.loanAuditStatus == 701) {
                            R.drawable.shape_sd_4680fa_rd_1
                        } else {
                            if(item.nodeState == 2) R.drawable.shape_1aff2a32_r1 else R.drawable.shape_sd_4680fa_rd_1
                        }
                    )
                    itemView.tv_loan_status.text = item.stepNodeName?:""
                    // This overrides the VISIBLE set above: a null or empty stepNodeName leaves
                    // the badge INVISIBLE while keeping its space.
                    itemView.tv_loan_status.visibility = if (item.stepNodeName.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                }
                val loanSteps = item.loanStepVOs
                if (!loanSteps.isNullOrEmpty() && loanSteps.isNotEmpty()) {
                    val withNodeEx = loanSteps.lastOrNull { bean -> bean.isFinish == 1 }
                }
                // updateTime is shown when present; a null or empty value falls back to
                // createTime, which may itself be null.
                itemView.tv_time.text = if (item.updateTime.isNullOrEmpty()) item.createTime else item.updateTime
            }else if(item is  MyLoanBean.UseingLoanVOSBean){
                itemView.iv_bank_icon.visibility = View.VISIBLE
                itemView.tv_car_station_loan.visibility = View.GONE
                Glide.with(mContext).load(item.channelLogo).fitCenter().into(itemView.iv_bank_icon)
                itemView.tv_channelName.text = item.channelName
                itemView.tv_title.text = item.carModel ?: "具体车型待确认"
                if (item.loanChannel == 12) {
                    var layoutParams = itemView.iv_bank_icon.layoutParams
                    layoutParams.width = ScreenUtil.dp2px(100)
                    itemView.iv_bank_icon.layoutParams = layoutParams
                }else{
                    var layoutParams = itemView.iv_bank_icon.layoutParams
                    layoutParams.width = ScreenUtil.dp2px(25)
                    itemView.iv_bank_icon.layoutParams = layoutParams
                }
                itemView.iv_bank_icon.loadImage(itemView.context, item.channelLogo)
                if(item.loanChannel == 12){
                    itemView.tv_loan_status.visibility = View.GONE
                }else{
                    itemView.tv_loan_status.visibility = View.VISIBLE
                    itemView.tv_loan_status.setTextColor( ContextCompat.getColor(itemView.context, R.color.c_57BE25))
                    itemView.tv_loan_status.setBackgroundResource( R.drawable.shape_1a57be25_r1)
                    itemView.tv_loan_status.visibility = View.VISIBLE
                    itemView.tv_loan_status.text = item.stepNodeName
                }
                itemView.tv_time.text = if (item.updateTime.isNullOrEmpty()) item.createTime else item.updateTime
            }
        }
    }
}
