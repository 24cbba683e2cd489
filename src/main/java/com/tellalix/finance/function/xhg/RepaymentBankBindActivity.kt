/*
 * Screen that shows the bank card already stored for lrId, lets the user request a verification
 * code, and then confirms the binding. On start it loads the card data and the protocol links in
 * parallel. The card and phone fields are locked and filled from the server. The code button sends
 * the loaded bankCardId and phone. The next button checks each field and the agreement box before
 * calling binding. Success and failure both show a dialog, then after a countdown dismiss it, post
 * BankSucess and finish the activity.
 */
package com.tellalix.finance.function.xhg

import android.app.DialogFragment
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.CommonActivity
import com.tellalix.common.network.request
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.other.SparkWebActivity
import com.tellalix.finance.function.pa.model.BankSucess
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.TimeUtils
import com.tellalix.finance.widget.pa.BindBackCardDialog
import kotlinx.android.synthetic.main.activity_elements_nhg.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 还款银行卡绑定页
 */
@ActivityGroupAnno(name = "bankbing")
class RepaymentBankBindActivity : CommonActivity(R.layout.activity_elements_nhg) {
    /**
     * Set from the loaded card's id; stays 0 until getNewHopeBankBining returns data, and
     * preBankCardBinding sends whatever value it holds at click time.
     */
    var bankCardId = 0
    var lrId = 0;
    /**
     * Kept so the countdown's completion can dismiss the result dialog shown by showDialog.
     */
    var dialog: DialogFragment? = null
    var tooltitle: String? = null

    var userId: String? = null

    /**
     * Uses the default title when no "title" extra was passed.
     */
    override fun getPageName(): String = tooltitle ?: "还款银行卡绑定"

    override fun getIntentExtras() {
        super.getIntentExtras()
        tooltitle = intent.getStringExtra("title")
        // Defaults to 0 when the extra is missing; every request on this screen passes this value.
        lrId = intent.getIntExtra("lrId", 0)
        userId = intent.getStringExtra("extUserId")
    }

    override fun initView() {
        getNewHopeBankBining()

        getProtocolAddr()
        tv_get_code.onClick {
            preBankCardBinding()
        }
        tv_next.onClick {
            // Checks run top to bottom and return at the first failure, so each tap shows at most
            // one toast.
            val principal_Lender_name = tv_principal_Lender_name.text.toString()
            if (principal_Lender_name.isEmpty()) {
                toast(resources.getString(R.string.principal_Lender_name) + "不能为空")
                return@onClick
            }
            val idcard = tv_id_card.text.toString()
            if (idcard.isEmpty()) {
                toast(resources.getString(R.string.id_card) + "不能为空")
                return@onClick
            }
            val bankCard = et_bankCard.text.toString()
            if (bankCard.isEmpty()) {
                toast("请输入" + resources.getString(R.string.bankCard))
                return@onClick
            }


            val bankPhone = et_bankPhone.text.toString()
            if (bankPhone.isEmpty()) {
                toast("请输入" + resources.getString(R.string.bankPhone))
                return@onClick
            }
            //验证码
            val imageCode = et_code.text.toString()
            if (imageCode.isEmpty()) {
                toast("请输入" + resources.getString(R.string.image_code))
                return@onClick
            }
            // The code alone is not enough; the agreement box must also be ticked.
            if (!cbAgreeAgreement.isChecked) {
                toast("请同意协议")
                return@onClick
            }
            binding()
        }
    }

    private fun binding() {
        // Sends lrId, the typed code and userId. Both outcomes lead to the same countdown and page
        // close; only the dialog text differs.
        request(Api.bindCardConfirm(lrId, et_code.text.toString(), userId), this, {
            showDialog("签署成功")
            countDown()
        }, {
            showDialog("签署失败，请重新添加")
            countDown()
        })
    }

    private fun showDialog(content: String) {
        dialog = BindBackCardDialog.showDialog(fragmentManager, content, "") {

        }
    }

    private fun countDown() {
        val countDownTime: Long = 5;
        // Passes 5, 0 and 1 to TimeUtils.countdown. onNext ignores every tick, so only onComplete
        // has an effect.
        TimeUtils.countdown(countDownTime, 0, 1) {
            object : TimeUtils.CountDownCallBack {
                override fun onNext(time: Long) {
                }

                /**
                 * Dismisses the dialog first, then notifies EventBus subscribers, then closes this
                 * screen.
                 */
                override fun onComplete() {
                    dialog?.dismiss()
                    EventBus.getDefault().post(BankSucess())
                    this@RepaymentBankBindActivity.finish()
                }
            }
        }
    }

    /**
     * 加载已绑定的银行卡信息
     */
    private fun getNewHopeBankBining() {
        // Locked because the card number and phone come from the loaded record, not from user
        // input.
        et_bankCard.isEnabled = false
        et_bankPhone.isEnabled = false
        LoadingDialog.showLoadingDialog(this)
        request(Api.getNewHopeBankBining(lrId), this, { result ->
            result?.let {
                tv_principal_Lender_name.text = it.name
                tv_id_card.text = it.idCard
                et_bankCard.setText(it.bankCard)
                et_bankPhone.setText(it.mobile)
                bankCardId = it.id
            }
        })
    }


    private fun preBankCardBinding() {
        LoadingDialog.showLoadingDialog(this)
        request(Api.preBankCardBinding(lrId, bankCardId, et_bankPhone.text.toString(), userId), this, {

        })
    }


    private fun getProtocolAddr() {
        // The click handlers are attached only inside the success callback, so these links do
        // nothing from this code until the list arrives. Entries 0, 1 and 2 map to the three links
        // in order.
        request(Api.getProtocolAddr(82), this, { protocols ->
            tvBindCardAgreement.onClick {
                val url = protocols!![0].url!!
                val name = protocols[0].name!!
                startProtocol(url, name)
            }
            tv_agreecardview.onClick {
                val url = protocols!![1].url!!
                val name = protocols[1].name!!
                startProtocol(url, name)
            }

            tv_agreeOther.onClick {
                val url = protocols!![2].url!!
                val name = protocols[2].name!!
                startProtocol(url, name)
            }
        })
    }

    internal fun startProtocol(url: String, title: String) {
        // Opens the web page with the url and title as extras, plus isAppend set to 1.
        startActivity<SparkWebActivity>("key_url" to url, "key_title" to title, "isAppend" to 1)
    }
}
