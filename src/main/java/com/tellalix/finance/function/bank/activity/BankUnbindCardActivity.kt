/*
 * Shows the unbind screen for one bank card and runs the unbind in two stages. Confirming the
 * dialog opens phone verification, passing along the card details from this screen's intent. The
 * unbind request runs only when a VerifyCodeEvent arrives with an order number. Either result
 * shows a dialog, and closing that dialog finishes this screen.
 */
package com.tellalix.finance.function.bank.activity

import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.CommonActivity
import com.tellalix.common.manager.ActivityManager
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.bean.VerifyCodeEvent
import com.tellalix.finance.function.my.activity.ManagePasswordActivity
import com.tellalix.finance.network.Api
import com.tellalix.finance.widget.pa.BindBackCardDialog
import com.tellalix.finance.widget.pa.UnbindBankCardDialog
import com.tellalix.model.event.BankBindEvent
import com.tellalix.model.util.IMUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 功能: 银行卡解绑
 */
@ActivityGroupAnno(name = "group_unbindingCard")
class BankUnbindCardActivity : CommonActivity(R.layout.activity_bank_unbind_card) {
    override fun getPageName(): String {
        return "解除银行卡绑定"
    }

    override fun initView() {


        findViewById<TextView>(R.id.tv_save_bind)
                .onClick {
                    finish()
                }

        findViewById<TextView>(R.id.tv_unbind).onClick {
            //提示用户确认，有结果再进行下一步

            UnbindBankCardDialog.showDialog(fragmentManager, "", "", "", "解除绑定") {
                // Forwards this screen's card number, card type (0 if missing) and reserved phone
                // number, with Bundle_verify set to 1.
                AnkoInternals.internalStartActivity(this@BankUnbindCardActivity, BankVerifyPhoneNumberActivity::class.java, arrayOf("Bundle_verify" to 1,
                        "bank_creditCardNo" to intent.getStringExtra("bank_creditCardNo"),
                        "bundle_bank_card_type" to intent.getIntExtra("bundle_bank_card_type", 0),
                        "mobile" to intent.getStringExtra("mobile") //银行预留手机号
                ))

            }
        }


        findViewById<RelativeLayout>(R.id.layout_psd).onClick {
            AnkoInternals.internalStartActivity(this@BankUnbindCardActivity, ManagePasswordActivity::class.java, arrayOf())
        }

        findViewById<RelativeLayout>(R.id.layout_repayment).onClick {
            IMUtils.goChatActivity(this@BankUnbindCardActivity)
        }
    }

    /**
     * Delivered on the main thread, so the dialogs in bankUnbound can use fragmentManager
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnbound(event: VerifyCodeEvent) {
        bankUnbound(event.blOrderNo)
    }


    /**
     * A null order number throws at the non-null assertion before any request is sent. A missing
     * user id is sent as an empty string.
     */
    private fun bankUnbound(blOrderNo: String?) {
        // 从 SP_COOKIE 中读取当前用户 id
        val userId = (if (java.util.Collection::class.java.isAssignableFrom(String::class.java)) {
            PreUtil("SP_COOKIE").getList<String>("user_id", object : TypeToken<String>() {}.type)
        } else {
            PreUtil("SP_COOKIE").getValue<String>("user_id", String::class, null)
        }) as String?

        Api.cardUnBind(blOrderNo!!,
                intent.getStringExtra("bank_creditCardNo"),
                intent.getIntExtra("bundle_bank_card_type", 0).toString(),
                userId ?: "").request(this@BankUnbindCardActivity, {
            BindBackCardDialog.showDialog(fragmentManager, "解绑成功", "") {
                // Posts BankBindEvent only after the success dialog is acknowledged, not when the
                // request returns.
                EventBus.getDefault().post(BankBindEvent())
                // Finishes every activity registered under the same group name as this class's
                // annotation, then this one.
                ActivityManager.finishGroup("group_unbindingCard")
                finish()
            }
        }, {
            // A null error message is shown as an empty string.
            BindBackCardDialog.showDialog(fragmentManager, "解绑失败", it.message
                    ?: "") {
                finish()
            }
        }


        )
    }

}
