/*
 * Displays the email addresses bound to the current user and links to the screens for adding an
 * email or a bill. After initView sets up the list, getData fetches the bindings with the user id
 * stored in the "SP_COOKIE" preferences and puts the result into the adapter. An EmailEvent
 * delivered through EventBus runs getData again.
 */
package com.tellalix.finance.function.pa

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.pa.model.EmailBinding
import com.tellalix.finance.function.pa.model.EmailEvent
import com.tellalix.finance.network.Api
import kotlinx.android.synthetic.main.activity_my_bill.*
import kotlinx.android.synthetic.main.adpter_bill_item.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class MyBillActivity : BaseActivity(R.layout.activity_my_bill) {
    override fun getPageName() = "信用卡账单"

    override fun initView() {
        iv_toolbar_back.onClick { finish() }
        tv_toolbar.text = getPageName()

        // Each row shows only the email field of its EmailBinding.
        adapter = object : BaseQuickAdapter<EmailBinding, BaseViewHolder>(R.layout.adpter_bill_item) {
            override fun convert(helper: BaseViewHolder, item: EmailBinding) {
                with(helper.itemView) {
                    tv_bill_email.text = item.email
                }
            }
        }
        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = adapter
        // The position indexes adapter.data, so the list most recently passed to setNewData
        // decides which address is sent under the "email" key.
        adapter.setOnItemClickListener { _, view, position ->
            startActivity<EmailCompleteActivity>(
                "email" to adapter.data[position].email
            )
        }

        tv_add_email.onClick {
            startActivity<EmailChoiceActivity>()
        }
        tv_add_email_hint.onClick {
            startActivity<EmailChoiceActivity>()
        }

        tv_input_bill.onClick {
            startActivity<BillAddActivity>()
        }

        // This runs last because the request callback writes into the lateinit adapter assigned
        // above.
        getData()
    }


    /**
     * Reading this before initView assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: BaseQuickAdapter<EmailBinding, BaseViewHolder>

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun emailBind(event: EmailEvent) {
        getData()
    }

    private fun getData() {
        // The stored user id is read from the cookie preferences
        val userId = PreUtil("SP_COOKIE").getValue("user_id", String::class, null) as String?
        Api.getEmailBinding(userId!!).request(this) {
            tv_has_email.visibility = View.VISIBLE
            // setNewData replaces the whole list, so repeated reloads do not duplicate rows. The
            // label above is shown even when the returned list is empty.
            adapter.setNewData(it)

        }
    }
}
