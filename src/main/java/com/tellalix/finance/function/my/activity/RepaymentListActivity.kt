/*
 * Builds 36 sample repayment instalments in memory and shows them in rv_repayment through an
 * anonymous BaseQuickAdapter. initView fills list first, then hands it to the adapter. The click
 * listener reuses that same list, sending it whole with the tapped position to
 * RepaymentDetailActivity.
 */
package com.tellalix.finance.function.my.activity

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.common.base.BaseActivity
import com.tellalix.finance.R
import com.tellalix.finance.function.my.bean.RepayMentBean
import kotlinx.android.synthetic.main.activity_repayment_list.*
import org.jetbrains.anko.setTextColorResource
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import java.util.Random

class RepaymentListActivity : BaseActivity(R.layout.activity_repayment_list) {


    val list = ArrayList<RepayMentBean>()
    /**
     * Each row's status is picked from these four labels by a fresh Random, so rows differ between
     * launches; only "已逾期" gets the c_FF0C0C colour.
     */
    val strs = arrayOf("已还清", "未出账", "已逾期", "清除逾期")
    override fun getPageName(): String {
        return "还款详情"
    }

    override fun initView() {
        iv_toolbar_back.onClick { finish() }

        // Dates advance one month per item: item 12 is 2016-12, item 13 becomes 2017-01 and item
        // 36 ends at 2018-12.
        var year = 2016
        var month = 1
        for (item in 1..36) {
            val status = strs[kotlin.math.abs(Random().nextInt()) % 4]
            // Every bean gets the same constants 36 and 2775.34 and a date on the 15th; "%02d"
            // pads the month, e.g. 3 to 03.
            list.add(
                RepayMentBean(
                    36,
                    item,
                    2775.34,
                    status,
                    "还款日 ${year}-${"%02d".format(month)}-15"
                )
            )
            if (item % 12 == 0) {
                // incremented below, so the next year starts at month 1
                month = 0
                year++
            }
            month++
        }

        val adapter = object : BaseQuickAdapter<RepayMentBean, BaseViewHolder>(R.layout.item_repayment_detail, list) {
            override fun convert(helper: BaseViewHolder, item: RepayMentBean) {
                helper.itemView.findViewById<TextView>(R.id.tv_number).text = item.number.toString()
                helper.itemView.findViewById<TextView>(R.id.tv_count).text = "/${item.count}期"
                helper.itemView.findViewById<TextView>(R.id.tv_money).text = item.money.toString()
                helper.itemView.findViewById<TextView>(R.id.tv_status).text = item.status
                helper.itemView.findViewById<TextView>(R.id.tv_time).text = item.time
                helper.itemView.findViewById<TextView>(R.id.tv_status)
                    .setTextColorResource(if ("已逾期" == item.status) R.color.c_FF0C0C else R.color.c_080F44)
            }
        }
        rv_repayment.adapter = adapter
        // The position indexes the same list sent as "data", so the detail screen can pick the
        // tapped instalment from it.
        adapter.setOnItemClickListener { adapter, view, position ->
            startActivity<RepaymentDetailActivity>("data" to list, "position" to position)
        }
    }

}
