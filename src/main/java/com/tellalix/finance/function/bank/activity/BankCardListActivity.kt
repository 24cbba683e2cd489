/*
 * Shows the user's bank cards and lets them open one or add another. On start it loads the list
 * from Api.cardList into a BankCardAdapter, and it reloads the list whenever a BankBindEvent
 * arrives on the main thread. Tapping the add area first asks the server for real-name status. A
 * verified user goes straight to BankCardAddActivity with name and ID number filled in, while
 * others see a notice dialog that starts real-name authentication. onActivityResult passes every
 * activity result on to StartRealAuthenUtils, the helper that runs that authentication.
 */
package com.tellalix.finance.function.bank.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.tellalix.common.base.CommonActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.ScreenUtil
import com.tellalix.common.widget.UnRealNameNoticeDialog
import com.tellalix.common.widget.decoration.HorizontalDividerItemDecoration
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.adapter.BankCardAdapter
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.StartRealAuthenUtils
import com.tellalix.finance.utils.UserInfoUtil
import com.tellalix.model.BankCardBean
import com.tellalix.model.StaticUserInfo
import com.tellalix.model.event.BankBindEvent
import kotlinx.android.synthetic.main.activity_bank_card_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class BankCardListActivity : CommonActivity(R.layout.activity_bank_card_list) {
    override fun getPageName() = "我的银行卡"
    lateinit var adapter: BankCardAdapter
    var dialog: UnRealNameNoticeDialog? = null

    override fun initView() {
        // Fetches user info only when the cached user id is missing; the card list below loads
        // either way, using the id kept in preferences.
        if (StaticUserInfo.userId.isNullOrEmpty())
            UserInfoUtil.getUserInfo()

        adapter = BankCardAdapter()
        rv_credit_card.setHasFixedSize(true)
        // Spaces the cards 5dp apart with a transparent divider, so a gap shows instead of a line.
        rv_credit_card.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .size(ScreenUtil.dp2px(5))
                .color(resources.getColor(R.color.transparent))
                .build()
        )
        rv_credit_card.layoutManager = LinearLayoutManager(this)
        rv_credit_card.adapter = adapter
        layout_add.onClick { realName() }
        // Passes the tapped BankCardBean itself under the "bank" key to the detail screen.
        adapter.setOnItemClickListener { _, _, position ->
            startActivity<BankCardDetailActivity>("bank" to adapter.data[position])
        }
        getData()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bingdingBank(event: BankBindEvent) {
        getData()
    }

    @SuppressLint("CheckResult")
    private fun getData() {
        Api.cardList(PreUtil.getValue<String>("user_id", null, "SP_COOKIE")!!, 0)
            .request(this) { bankCards: List<BankCardBean>? ->
                adapter.setNewData(bankCards)
                // A null response and an empty list are treated alike: the empty-state view shows
                // and the add button takes the highlighted background.
                if (bankCards.isNullOrEmpty()) {
                    layout_no_data.visibility = View.VISIBLE
                    layout_add.setBackgroundResource(R.drawable.shape_sd_fae44c_rd_0)
                } else {
                    layout_add.setBackgroundResource(R.drawable.shape_f7f7f8_8dp)
                    layout_no_data.visibility = View.GONE
                }
            }
    }

    @SuppressLint("CheckResult")
    private fun realName() {
        // A missing stored user id is sent as -1 instead of skipping the request.
        Api.hasRealName(
            PreUtil.getValue<String>(
                "user_id",
                null,
                "SP_COOKIE"
            )?.toLong() ?: -1L
        ).request(this) {
            // Only an OK status counts as verified; a null response or any other status falls
            // through to the notice dialog.
            if (it != null && it.status == Api.OK) {
                startActivity<BankCardAddActivity>(
                    "userName" to it.data?.name, //姓名
                    "idCardNo" to it.data?.cardId //身份证号
                )
            } else {
                dialog = UnRealNameNoticeDialog()
                dialog?.confirmCallBack {
                    StartRealAuthenUtils.start(this) { isSuccess: Boolean ->
                        if (isSuccess) {
                            // After fresh authentication the add screen opens with no name or ID
                            // number passed in.
                            startActivity<BankCardAddActivity>()
                        }
                    }
                }
                dialog?.show(fragmentManager, "dialog")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        StartRealAuthenUtils.onActivityResult(requestCode, resultCode, data)

    }

}
