/*
 * Shows a loan's steps as a vertical timeline and offers a customer service menu entry.
 * getIntentExtras reads the LoanDetailBean passed in the intent, then initView builds an inline
 * adapter and fills it from that bean's loanStepVOs, so the bean must be read before initView
 * runs. Each row shows the step name and time, a blue marker for finished steps, and connector
 * lines chosen by the row's position. The options menu opens a chat screen through IMUtils.
 */
package com.tellalix.finance.function.my.activity

import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.common.base.CommonActivity
import com.tellalix.finance.R
import com.tellalix.finance.function.my.bean.LoanDetailBean
import com.tellalix.model.util.IMUtils
import kotlinx.android.synthetic.main.activity_loan_progress.*
import kotlinx.android.synthetic.main.item_applying_detail.view.*

class LoanProgressActivity : CommonActivity(R.layout.activity_loan_progress) {
    override fun getPageName(): String {
        return "分期进度"
    }

    var loanDetailBean: LoanDetailBean? = null

    override fun getIntentExtras() {
        super.getIntentExtras()
        // The intent must carry "loanDetailBean"; if it is missing, the non-null cast throws.
        loanDetailBean =
            intent.getSerializableExtra("loanDetailBean") as LoanDetailBean
    }

    override fun initView() {
        val mAdapter = object :
            BaseQuickAdapter<LoanDetailBean.LoanStepVOsBean, BaseViewHolder>(
                R.layout.item_applying_detail,
                mutableListOf()
            ) {
            override fun convert(helper: BaseViewHolder?, item: LoanDetailBean.LoanStepVOsBean?) {
                helper?.itemView?.tv_step_name?.text = item?.stepName
                helper?.itemView?.tv_time?.text = item?.time


                // Only a step whose isFinish equals 1 gets the blue marker.
                if (item?.isFinish == 1) {
                    helper?.itemView?.iv_status?.setImageResource(R.drawable.loan_progress_blue)
                }
                // The first and last steps hide the connecting line on their outer side
                if (helper?.adapterPosition == 0) {
                    helper.itemView.tv_line_top.visibility = View.INVISIBLE
                } else {
                    helper?.itemView?.tv_line_top?.visibility = View.VISIBLE
                }

                if (helper?.adapterPosition == data.size - 1) {
                    helper.itemView.tv_line_bottom.visibility = View.INVISIBLE
                } else {
                    helper?.itemView?.tv_line_bottom?.visibility = View.VISIBLE
                }


            }
        }

        // The adapter starts with an empty list and takes the step list here, before it is
        // attached to the RecyclerView.
        mAdapter.setNewData(loanDetailBean?.loanStepVOs)

        rv_loan_detail.adapter = mAdapter

    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The menu_customerservice menu supplies the menu_customer_service item that
        // onOptionsItemSelected handles.
        menuInflater.inflate(R.menu.menu_customerservice, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_customer_service -> {
                // Other item ids fall through unhandled, and the superclass result is returned in
                // every case.
                IMUtils.goChatActivity(this)
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
