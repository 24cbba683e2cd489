/*
 * Shows whether automatic repayment is on and lets the user either switch it off or start signing
 * it. initView sends two requests: the repayment status goes to setView, which fills one of two
 * layouts, and the protocol documents become a clickable agreement line and are kept in list.
 * Signing runs through realName, which checks real-name status and then the card list before
 * opening the agreement screen or the card-add screen. A later AuthorizationAddressEvent shows a
 * success dialog whose callback closes the "group_automatic" activity group.
 */
package com.tellalix.finance.function.bank.activity

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.CommonActivity
import com.tellalix.common.manager.ActivityManager
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.common.widget.UnRealNameNoticeDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.other.SparkWebActivity
import com.tellalix.finance.function.xhg.bean.ProtocolAddrReqDTO
import com.tellalix.finance.network.Api
import com.tellalix.finance.widget.CloseServiceDialog
import com.tellalix.finance.widget.pa.BindBackCardDialog
import com.tellalix.model.AutoRepaymentBean
import com.tellalix.model.StaticUserInfo
import com.tellalix.model.event.AuthorizationAddressEvent
import com.tellalix.model.util.IMUtils
import kotlinx.android.synthetic.main.activity_bank_automation_repayment.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 自动还款
 */
@ActivityGroupAnno(name = "group_automatic")
class BankAutomaticRepaymentActivity : CommonActivity(R.layout.activity_bank_automation_repayment) {

    override fun getIntentExtras() {
    }

    private var dialog: UnRealNameNoticeDialog? = null

    /**
     * Protocol documents from getProtocolAddr(11), handed on to BankAutomaticAgreementActivity; it
     * stays null until that request returns a non-null list.
     */
    var list: List<ProtocolAddrReqDTO>? = null
    override fun getPageName(): String = "自动还款"

    override fun initView() {
        //查询是否有自动还款
        request(Api.autoRepayment(), this, {
            // setView runs only for a non-null response, so that is the only path that makes
            // layout_main visible.
            it?.let(::setView)
        }, {
        })
        request(Api.getProtocolAddr(11), this, {
            it?.let { bean ->
                list = bean
                // The text is "查看" followed by each name in 《》; for names A and B it reads
                // "查看《A》《B》".
                val stringBuffer = StringBuffer()
                stringBuffer.append("查看")
                bean.forEach {
                    stringBuffer.append("《")
                    stringBuffer.append(it.name)
                    stringBuffer.append("》")
                }
                val cardAgree = stringBuffer.toString()
                val sp = SpannableString(cardAgree)
                bean.forEach {
                    // Each span runs from the 《 before the name to the 》 after it: in "查看《A》《B》",
                    // B is found at 6, so the span covers 5 to 8, which is 《B》. indexOf gives the
                    // first match, so a name that also appears earlier in the text marks that
                    // earlier spot.
                    sp.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            startActivity<SparkWebActivity>(
                                "key_url" to "${it.url}",
                                "key_title" to it.name,
                                "isAppend" to 1
                            )
                        }

                        // Links use colour c_4680FA with no underline.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ContextCompat.getColor(
                                this@BankAutomaticRepaymentActivity,
                                R.color.c_4680FA
                            )
                            ds.isUnderlineText = false
                        }
                    }, cardAgree.indexOf(it.name!!) - 1, cardAgree.indexOf(it.name!!) + it.name!!.length + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
                tv_agree.text = sp
                // Without LinkMovementMethod, taps on the ClickableSpans would not reach onClick.
                tv_agree.movementMethod = LinkMovementMethod.getInstance()
            }
        })

    }

    private fun realName() {
        // The user id is read from the SP_COOKIE preferences, and -1 is sent when it is absent.
        // The card list below uses StaticUserInfo.userId instead.
        request(Api.hasRealName(PreUtil.getValue<String>("user_id", null, "SP_COOKIE")?.toLong() ?: -1L), this, {
            if (it?.status == Api.OK) {
                request(Api.cardList(StaticUserInfo.userId.toString(), 1), this, {
                    // If the user has any card, the agreement screen opens with the protocol list;
                    // otherwise they are sent to add a card first.
                    if (!it.isNullOrEmpty()) {
                        startActivity<BankAutomaticAgreementActivity>("bundle_bank_automatioc_repay" to list)
                    } else {
                        startActivity<BankCardAddActivity>()
                    }
                })
            } else {
                toast("请先去实名认证")
            }
        })
    }

    private fun setView(bean: AutoRepaymentBean) {
        layout_main.visibility = View.VISIBLE
        // When repayment is already on, the screen shows the prompt and open time. tv_next then
        // turns the service off after confirmation and closes the page when the request succeeds.
        if (bean.isAutoRepayment) {
            tv_top.text = resources.getString(R.string.automaticRepayment)
            tv_content.text = bean.prompt
            tv_time.text = bean.openTime
            layout_repayment_rule.visibility = View.GONE
            tv_next.onClick {
                CloseServiceDialog.showDialog(fragmentManager) {
                    LoadingDialog.showLoadingDialog(this@BankAutomaticRepaymentActivity)
                    request(Api.setAutoRepayment(1), this@BankAutomaticRepaymentActivity, {
                        finish()
                    })
                }
            }
        } else {
            // When repayment is off, the rule layout and bottom bar are shown, and tv_next reads
            // "sign" and starts the realName check.
            layout_repayment_rule.visibility = View.VISIBLE
            tv_top.text = resources.getString(R.string.automaticRepayment_no)
            tv_content.text = bean.prompt
            tv_content.visibility = View.GONE
            tv_next.visibility = View.VISIBLE
            layout_automaticRepayment.visibility = View.GONE
            layout_bottom.visibility = View.VISIBLE
            tv_next.text = getString(R.string.sign)
            tv_next.onClick {
                realName()
            }
        }
    }

    /**
     * Runs on the main thread whenever an AuthorizationAddressEvent is posted on EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun authorizationAddress(event: AuthorizationAddressEvent) {
        BindBackCardDialog.showDialog(fragmentManager, "签署成功", "") {
            // The group name matches this class's @ActivityGroupAnno, so this screen is part of
            // the group being finished.
            ActivityManager.finishGroup("group_automatic")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_customerservice, menu)
        return super.onCreateOptionsMenu(menu)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The customer-service menu item opens the chat screen; any other item goes straight
            // to the default handling.
            R.id.menu_customer_service -> IMUtils.goChatActivity(this)
        }
        return super.onOptionsItemSelected(item)
    }
}
