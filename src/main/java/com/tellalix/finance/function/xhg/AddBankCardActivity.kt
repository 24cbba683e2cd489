/*
 * Collects the details needed to bind a debit card and passes them on to
 * NHGVerifyPhoneNumberActivity. On start it asks the server for the user's real-name record, which
 * fills a highlighted greeting and a masked ID number. It then keeps the bank type field in step
 * with the card number as it is typed, and it can fill the card number through camera OCR, whose
 * result arrives in onActivityResult. The Next button reads user_name, which only the real-name
 * callback sets, so it stays null if that request has not succeeded.
 */
package com.tellalix.finance.function.xhg

import android.Manifest
import android.content.Intent
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.cc.ocr.yunmai.OcrUtils
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.BankCardInfoBeanUtil
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.StringUtils
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import com.tellalix.finance.network.Api
import com.tellalix.finance.widget.pa.UnbindBankCardDialog

import com.yanzhenjie.permission.AndPermission

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

@ActivityGroupAnno(name = "BANK")
class AddBankCardActivity : BaseActivity(R.layout.activity_add_bank_card) {

    //添加用户真实姓名
    var user_name: String? = null

    //根据卡号获取的银行名称
    var bankName: String? = null

    /**
     * Shared lookup helper that the card-number watcher calls on every edit to turn the typed
     * number into a bank name.
     */
    var bankCardInfoBeanUtil = BankCardInfoBeanUtil.getInstance()

    /**
     * 获取页面名称
     */
    override fun getPageName(): String = getString(R.string.add_save_card)

    /**
     * 判断是否实名认证
     * 已实名:获取用户真实姓名显示在头部提示,获取身份证号放至输入框.
     */
    override fun initView() {
        val tv_next = findViewById<TextView>(R.id.tv_next)
        val et_id_card = findViewById<TextView>(R.id.et_id_card)
        val et_bank_number = findViewById<EditText>(R.id.et_bank_number)
        val tv_bank_type = findViewById<EditText>(R.id.tv_bank_type)
        val et_bank_mobile = findViewById<EditText>(R.id.et_bank_mobile)

        findViewById<TextView>(R.id.tv_toolbar).text = getString(R.string.add_save_card)
        findViewById<ImageView>(R.id.iv_toolbar_back).onClick { finish() }
        // The user id is stored as a String in the "SP_COOKIE" preferences and converted to Long
        // here; if it is missing, -1 is sent instead.
        Api.hasRealName((PreUtil("SP_COOKIE").getValue("user_id", String::class, null) as String?)?.toLong() ?: -1)
            .request(this) {
                if (it != null && it.status == Api.OK) {
                    // If the record has no name, the greeting text is used in its place, so
                    // user_name is never null after a successful response.
                    user_name = it.data?.name ?: "您好！"
                    val sp = SpannableString("请添加 $user_name 的储蓄卡")
                    val colorSpan = ForegroundColorSpan(resources.getColor(R.color.c_4680FA))
                    // The span starts at 4 because the prefix "请添加 " is four characters, so it
                    // colours exactly the name; for a two-character name it covers indices 4 to 6.
                    sp.setSpan(colorSpan, 4, user_name!!.length + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    findViewById<TextView>(R.id.tv_user_hint).text = sp
                    //设置身份证号
                    et_id_card.text = StringUtils.idNumberEncode(it.data?.cardId)
                }
            }
        et_bank_number.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, including the setText from OCR, and only a non-empty
                // result overwrites the type field, so an unrecognised number leaves the earlier
                // bank name in place.
                bankName = bankCardInfoBeanUtil.getBankName(s.toString())
                if (!bankName.isNullOrEmpty()) {
                    tv_bank_type.setText(bankName)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        findViewById<ImageView>(R.id.iv_question).onClick {
            UnbindBankCardDialog.showDialog(
                fragmentManager,
                "持卡人说明",
                "为了保护账户资金安全，只能绑定认证用户本人的银行卡。"
            ) {

            }
        }
        //使用OCR识别
        findViewById<ImageView>(R.id.iv_camera).onClick {
            // OCR starts only after both camera and storage permissions are granted; if either is
            // refused, only a toast is shown.
            AndPermission.with(this@AddBankCardActivity)
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted {
                    OcrUtils.startOcrBank(this@AddBankCardActivity)
                }
                .onDenied {
                    ToastUtil.toast(this@AddBankCardActivity, "请设置拍照和访问相册权限")
                }.start()
        }
        // Fields are checked in screen order and the handler returns at the first empty or invalid
        // one, so only one toast appears per tap.
        tv_next.onClick {
            val identityCode = et_id_card.text.toString()
            if (identityCode.isEmpty()) {
                Toast.makeText(this@AddBankCardActivity, "身份证号码不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            val bankNumber = et_bank_number.text.toString()
            if (bankNumber.isEmpty()) {
                Toast.makeText(this@AddBankCardActivity, "请输入银行卡号", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            val cardName = tv_bank_type.text.toString()
            if (cardName.isEmpty()) {
                Toast.makeText(this@AddBankCardActivity, "银行卡类型不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            val cardMobilePhone = et_bank_mobile.text.toString()
            if (cardMobilePhone.isEmpty()) {
                Toast.makeText(this@AddBankCardActivity, "请输入银行预留手机号", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // The number must be exactly 11 characters and must also pass
            // StringUtils.isCellPhoneNo.
            if (cardMobilePhone.length != 11 || !StringUtils.isCellPhoneNo(cardMobilePhone)) {
                Toast.makeText(this@AddBankCardActivity, "请输入正确银行预留手机号", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // "binding" is always 0 here, and loanId is passed through from this activity's own
            // intent, defaulting to 0 when absent.
            startActivity<NHGVerifyPhoneNumberActivity>(
                "idCard" to identityCode,
                "bankCard" to bankNumber,
                "type" to cardName,
                "name" to user_name,
                "mobile" to cardMobilePhone,
                "binding" to 0,
                "loanId" to intent.getIntExtra("loanId", 0)
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only non-null results are handed to the OCR helper, and a recognised card number is
        // written into the input, which triggers the bank-name lookup above.
        if (data != null)
            OcrUtils.bankOnActivityResult(this, requestCode, resultCode, data) {
                if (it != null) findViewById<EditText>(R.id.et_bank_number).setText(it.Num)
            }
    }
}
