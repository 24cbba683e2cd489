/*
 * Collects the number of a bank card to bind, asks the server for its card type, and shows the
 * agreement section only for an accepted credit card. Three paths start the lookup: the keyboard
 * Done action, the layout listener noticing the soft keyboard close, and an OCR camera result. All
 * of them go through getCardType, which sets or clears bankCardBean, iscreditCard, tv_bank_type,
 * layout_agree and id_agress together. initView also requests the real-name record to fill the
 * greeting and the masked id card line.
 */
package com.tellalix.finance.function.bank.activity

import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import com.alibaba.android.arouter.facade.annotation.Route
import com.cc.ocr.yunmai.OcrUtils
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.CommonActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.NumSpaceTextWatcher
import com.tellalix.finance.widget.pa.BindBackCardDialog
import com.tellalix.finance.widget.pa.UnbindBankCardDialog
import com.tellalix.model.BankCardBean
import com.tellalix.model.CommonBean
import com.tellalix.model.util.IMUtils
import kotlinx.android.synthetic.main.activity_bank_card_add.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

@ActivityGroupAnno(name = "group_bindingCard")
@Route(path = "/bank/bankAdd")
class BankCardAddActivity : CommonActivity(R.layout.activity_bank_card_add) {

    /**
     * Holds the last accepted lookup result, and is reset to null whenever a lookup fails, returns
     * nothing or is rejected.
     */
    var bankCardBean: BankCardBean? = null//银行卡信息
    /**
     * Comes from the intent extra "bundle_add_card_type", or 0 when that extra is absent.
     */
    var add_card_type = 0//添加银行卡的类型
    var user_name: String? = null
    var idcard: String? = null
    var iscreditCard = false//是否是信用卡
    /**
     * Zero means no baseline has been measured yet, so the first layout pass only records the gap.
     */
    var oldHeight = 0//上次记录的屏幕与可见区域的高度差

    /**
     * 获取银行卡编码
     */
    fun getBankNumber() = et_bank_number.text.toString().replace(" ", "")

    override fun getPageName() = "添加银行卡"

    override fun getIntentExtras() {
        super.getIntentExtras()
        add_card_type = intent.getIntExtra("bundle_add_card_type", 0)
    }

    override fun initView() {
        iv_question.onClick {
            //持卡人说明
            BindBackCardDialog.showDialog(fragmentManager, "持卡人说明", "为了保护账户资金安全，只能绑定认证用户本人的银行卡。") {
            }
        }

        iv_phone_question.onClick {
            //手机号说明
            UnbindBankCardDialog.showDialog(fragmentManager, "手机号说明", "银行预留手机号是你在办理该银行卡时所填写的手机号\n没有预留、手机号码忘记或者已停用，可联系银行客服更新处理") {
            }
        }


        // Done starts a type lookup and returns true to consume the event; any other action
        // returns false and keeps its default handling.
        et_bank_number.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                getCardType()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        // getBankNumber strips spaces from this field, so the number sent to the server contains
        // no spaces.
        et_bank_number.addTextChangedListener(NumSpaceTextWatcher(et_bank_number, 4))
        et_bank_number.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Treats a gap of more than a quarter of the root height as an open keyboard. For example,
        // with a root height of 2000 and a visible bottom of 1200, the gap is 800 and more than
        // 500, so the keyboard counts as shown. When the bottom returns to 2000, the gap is 0,
        // which differs from 800, so the keyboard counts as closed.
        tv_next.viewTreeObserver.addOnGlobalLayoutListener() {
            val r: Rect = Rect()
            tv_next.getWindowVisibleDisplayFrame(r)
            val screenHeight: Int = tv_next.getRootView().getHeight()
            val heightDifference: Int = (screenHeight - r.bottom)
            if (oldHeight == 0) {
                oldHeight = heightDifference
                return@addOnGlobalLayoutListener
            }
            if (heightDifference > (screenHeight / 4)) {
                oldHeight = heightDifference
            } else {
                //键盘隐藏
                if (oldHeight != heightDifference) {
                    oldHeight = heightDifference
                    // An empty field sends no request, though the new gap is still stored.
                    if (et_bank_number.text.toString().isNotEmpty()) {
                        getBankNumber()
                        getCardType()
                    }
                }
            }
        }

        tv_bank_support.onClick { startActivity<BankSupportActivity>() }

        //ocr
        iv_camera.onClick {
            //ocr识别银行卡
            OcrUtils.openCamera(this@BankCardAddActivity)
        }

        tv_next.onClick {
            nextStep(this@BankCardAddActivity)
        }

        //查询用户信息
        val userId = PreUtil("SP_COOKIE").getValue("user_id", String::class, null) as String?
        request(Api.hasRealName(userId?.toLong() ?: -1L), this) {
            if (it != null && it.status == Api.OK) {
                // Falls back to a greeting when the name is null or empty, so user_name is never
                // null below.
                user_name = if (it.data?.name.isNullOrEmpty()) "您好！" else it.data?.name
                val sp = SpannableString("请添加 $user_name 的银行卡")
                val color = ForegroundColorSpan(resources.getColor(R.color.c_4680FA))
                // Offset 4 is the length of the prefix before the name, which is three characters
                // and a space. For the name "张三", the colour covers characters 4 to 6.
                sp.setSpan(color, 4, user_name!!.length + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_user_hint.text = sp
                idcard = it.data?.cardId
                // The resource format receives only the first and last characters of the id
                // number.
                et_id_card.text = resources.getString(R.string.id_card_hint, idcard?.substring(0, 1), idcard?.substring(idcard!!.length - 1))
            }
        }
    }

    /**
     * 查询银行卡类型
     */
    private fun getCardType(cardNo: String = getBankNumber()) {
        // Builds the success callback, in which a null body is handled exactly like a failure.
        fun getCardTypeSuccess(context: BankCardAddActivity): (BankCardBean?) -> Unit = {
            it.let { it ->
                when (if (it != null) Api.OK else null) {
                    Api.OK -> {
                        bankCardBean = it
                        tv_bank_type.text = bankCardBean!!.cardTypes.value
                        iscreditCard = bankCardBean?.isCreditCard() ?: false

                        // A card is rejected when checkType contains "1" but not "2" and the type
                        // is debit or saving. For example, "1" with DebitCard is cleared, while
                        // "1,2" is kept.
                        if (bankCardBean?.checkType?.contains("1") == true && bankCardBean?.checkType?.contains("2") == false && (bankCardBean?.cardTypes == BankCardBean.CardType.DebitCard || bankCardBean?.cardTypes == BankCardBean.CardType.SavingCard)) {
                            iscreditCard = false
                            bankCardBean = null
                            tv_bank_type.text = ""
                            layout_agree.visibility = View.GONE
                            id_agress.isChecked = false
                        } else {
                            // The agreement section is shown only for credit cards.
                            if (bankCardBean!!.isCreditCard()) {
                                layout_agree.visibility = View.VISIBLE
                            } else {
                                layout_agree.visibility = View.GONE
                            }
                        }
                    }
                    else -> {
                        bankCardBean = null
                        iscreditCard = false
                        tv_bank_type.text = ""
                        layout_agree.visibility = View.GONE
                        id_agress.isChecked = false
                    }
                }
            }
        }

        // The error branch clears the same state as a null result, so a failed lookup never leaves
        // an earlier card's type on screen.
        request(Api.getCardType(cardNo), this, getCardTypeSuccess(this)) {
            bankCardBean = null
            iscreditCard = false
            tv_bank_type.text = ""
            layout_agree.visibility = View.GONE
            id_agress.isChecked = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Nothing is passed to the OCR handler when the result has no data.
        if (null != data) {
            OcrUtils.bankOnActivityResult(this, requestCode, resultCode, data, {
                if (null != it) {
                    et_bank_number.setText(it.Num)
                    // The lookup uses the recognised number directly rather than reading it back
                    // from the field.
                    getCardType(it.Num!!)
                }
            })
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_customerservice, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The customer service item opens the chat screen, and the call still falls through to the
        // default handling.
        if (item.itemId == R.id.menu_customer_service) {
            IMUtils.goChatActivity(this)
        }
        return super.onOptionsItemSelected(item)
    }
}
