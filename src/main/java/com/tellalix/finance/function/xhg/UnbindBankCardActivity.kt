/*
 * Shows the unbind-bank-card screen, where the user can keep the card, unbind it, open password
 * management or go to repayment. Unbinding goes through a confirmation dialog whose callback opens
 * phone verification, passing on the card id and mobile number that this activity received in its
 * own intent. The repayment row posts an event and then closes the bank-related activity groups.
 */
package com.tellalix.finance.function.xhg

import android.util.Log
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.manager.ActivityManager
import com.tellalix.finance.R
import com.tellalix.finance.function.my.activity.ManagePasswordActivity
import com.tellalix.finance.widget.pa.UnbindBankCardDialog
import com.tellalix.model.event.MessageBeanEvent
import kotlinx.android.synthetic.main.activity_unbind_bank_card.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * This group name is the same one passed to finishGroup in the repayment handler.
 */
@ActivityGroupAnno(name = "BANK")
class UnbindBankCardActivity : BaseActivity(R.layout.activity_unbind_bank_card){
    override fun getPageName(): String = "解除银行卡绑定"

    override fun initView() {

        tv_toolbar.text = getPageName()
        iv_toolbar_back.onClick { finish() }
        tv_save_bind.onClick { finish() }
        tv_unbind.onClick {
            UnbindBankCardDialog.showDialog(fragmentManager,"","") {
                val id = intent.getIntExtra("bank_id", 0)
                Log.e("pp","=="+id)
                // If "bank_id" was not in the launching intent, 0 is sent; "mobile" is null if it
                // was missing.
                startActivity<NHGVerifyPhoneNumberActivity>("binding" to 1,"bank_id" to  intent.getIntExtra("bank_id", 0),"mobile" to intent.getStringExtra("mobile"))
            }
        }
        layout_psd.onClick { startActivity<ManagePasswordActivity>() }
        layout_repayment.onClick {
            // The event is posted before the groups and this activity are finished.
            EventBus.getDefault().post(MessageBeanEvent(1))
            ActivityManager.finishGroup("BANK")
            ActivityManager.finishGroup("BANKList")
            finish()
        }
    }
}
