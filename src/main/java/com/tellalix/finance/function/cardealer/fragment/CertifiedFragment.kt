/*
 * Loads one car shop record by id, shows it in an editable form, checks the inputs and copies them
 * back into the record, then sends it as an update. initView reads the shop id, binds the host
 * ApproveCarDealerActivity, and starts the protocol and shop requests. The host's mForm holds the
 * picked address, images and protocol URL. mBean is filled by getCarShop and changed by
 * checkMustInfo. submit must only run after checkMustInfo returns true, because it reads mBean
 * with a non-null assertion.
 */
package com.tellalix.finance.function.cardealer.fragment

import android.content.Intent
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.tellalix.common.base.BaseFragment
import com.tellalix.common.network.request
import com.tellalix.common.utils.StringUtils
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.cardealer.activity.ApproveCarDealerActivity
import com.tellalix.finance.function.cardealer.activity.MyQrCodeActivity
import com.tellalix.finance.function.cardealer.bean.CarShopVo
import com.tellalix.finance.function.cardealer.bean.QrCodeBean
import com.tellalix.finance.function.cardealer.event.UpdateCarShopEvent
import com.tellalix.finance.function.other.SparkWebActivity
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.NumSpaceTextWatcher

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

import java.util.regex.Pattern

class CertifiedFragment : BaseFragment() {

    /**
     * Set in initView by a plain cast, so hosting this fragment in any other activity throws
     * there.
     */
    var act: ApproveCarDealerActivity? = null
    /**
     * Stays 0 when the fragment has no arguments, and getInt also gives 0 when the "shop" key is
     * absent.
     */
    var mCarShopId: Int = 0
    /**
     * Null until the shop request returns a record; checkMustInfo creates an empty CarShopVo(0) if
     * it is still null.
     */
    private var mBean: CarShopVo? = null
    /**
     * Its id stays null until updateView runs, and the QR button checks that id before doing
     * anything.
     */
    var mQrCodeBean: QrCodeBean = QrCodeBean()

    override fun getLayoutId(): Int = R.layout.fragment_certified

    override fun getPageName(): String = "我是车商"

    override fun initView(view: View?) {
        if (arguments != null) {
            mCarShopId = arguments!!.getInt("shop")
        }
        // The cast must happen before the two requests, since both success callbacks dereference
        // act.
        act = activity as ApproveCarDealerActivity
        getcarShopProtocol()
        getCarShop()
        setListener()
    }


    private fun getcarShopProtocol() {
        // Asks for protocol type 13 and uses only the first entry of the returned list.
        request(Api.getProtocolAddr(13), this, {
            if (it != null) {
                // Kept in the host's form so checkMustInfo can copy it into mBean when the record
                // has no protocol yet.
                act!!.mForm.carShopProtocol = it[0].url
                // Example: a name of "服务协议" gives "本人已阅读并同意《服务协议》". "《" is at index 8, so the
                // clickable span below ends at 8 + 4 + 2 = 14, the full length, covering both
                // brackets.
                var ag = "本人已阅读并同意《" + it[0].name + "》"
                val sp = SpannableString(ag)
                val foregroundColorSpan = ForegroundColorSpan(resources.getColor(R.color.c_4680FA))
                // The colour span runs from "《" to the end, while the clickable span below is
                // sized from the name.
                sp.setSpan(foregroundColorSpan, sp.indexOf("《"), sp.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Opens the protocol URL in SparkWebActivity with the name as title and an
                        // isAppend flag of 1.
                        act!!.startActivity<SparkWebActivity>(
                            "key_url" to it[0].url,
                            "key_title" to it[0].name,
                            "isAppend" to 1)
                    }

                    // Keeps the link in the same blue as the colour span and turns off the default
                    // underline.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(act!!, R.color.c_4680FA)
                        ds.isUnderlineText = false // 设置是否带下划线
                    }
                }
                sp.setSpan(clickableSpan, sp.indexOf("《"), sp.indexOf("《") + it[0].name!!.length +2, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                val id_agress = requireView().findViewById<CheckBox>(R.id.id_agress)
                id_agress.text = sp
                // Without LinkMovementMethod, taps on the text would not reach the ClickableSpan's
                // onClick.
                requireView().findViewById<CheckBox>(R.id.id_agress).movementMethod=LinkMovementMethod.getInstance()
                // Starts checked, so the agreement check in checkMustInfo passes unless the user
                // unticks it.
                requireView().findViewById<CheckBox>(R.id.id_agress).isChecked = true } })

    }

    override fun isImmersionBarEnabled(): Boolean = false

    /**
     * Uses requireView, so it must be called only after the fragment's view exists, as initView
     * does.
     */
    private fun setListener() {

        requireView().findViewById<LinearLayout>(R.id.llBusinessLicense).setOnClickListener {
            // The second argument tells the host which image is being picked: 2 here for ivbl, 1
            // for ivPhoto.
            act?.selectPicture(requireView().findViewById(R.id.ivbl), 2)
        }

        requireView().findViewById<TextView>(R.id.tv_next).setOnClickListener {
            // checkMustInfo also writes the form values into mBean, which submit then sends.
            if (checkMustInfo())
                submit()
        }

        requireView().findViewById<TextView>(R.id.tvCompanyAddress).setOnClickListener {
            act?.selectAddress(requireView().findViewById(R.id.tvCompanyAddress))
        }

        requireView().findViewById<LinearLayout>(R.id.llUploadPhoto).setOnClickListener {
            act?.selectPicture(requireView().findViewById(R.id.ivPhoto), 1)
        }

        requireView().findViewById<LinearLayout>(R.id.llLookQrCode).setOnClickListener {
            // The button does nothing until updateView has copied a non-null id from the loaded
            // record.
            if (mQrCodeBean.id != null) {
                val code = mBean?.carShopCode
                val intent = Intent(context, MyQrCodeActivity::class.java)
                intent.putExtra("code", code)
                // The QR data is passed as a Gson JSON string, together with the shop code as a
                // separate extra.
                intent.putExtra("json", Gson().toJson(mQrCodeBean))
                startActivity(intent)
            }
        }

        //输入框限制
        requireView().findViewById<EditText>(R.id.etCompanyName).filters = arrayOf(InputFilter { source, start, end, _, _, _ ->            var fitter = false
            // matches() succeeds only when the whole inserted text matches one alternative, such
            // as one pasted symbol. Longer text is handled by the letter-or-digit test below.
            val emoji =
                "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]"
            val emojiFilter = Pattern.compile(emoji)
            if (emojiFilter.matcher(source.toString()).matches()) {
                fitter = true
            }
            // An empty source, as in a deletion, is passed through unchanged by the null return.
            if (source.isNotEmpty()) {
                // Every inserted character is tested. Returning "" drops the whole
                // insertion, and null keeps it unchanged.
                if (source.subSequence(start, end).any { !Character.isLetterOrDigit(it) } || fitter) {  //isLetterOrDigit方法即调用Character类的该方法
                    ""
                } else {
                    null
                }
            } else {
                null
            }

        })

        //银行卡号限制
        requireView().findViewById<EditText>(R.id.etBankCardNum).addTextChangedListener(
            NumSpaceTextWatcher(
                requireView().findViewById<EditText>(R.id.etBankCardNum),
                4
            )
        )
    }

    /**
     * On failure the error lambda is empty, so the form stays blank and mBean stays null.
     */
    private fun getCarShop() {
        request(Api.carShopInfo(mCarShopId), this, {
            if (it != null) {
                mBean = it
                updateView(it)
            }
        }) {}
    }

    /**
     * Fills the QR data and every form field from the loaded record. Images load through Glide,
     * tied to this fragment's lifecycle.
     */
    private fun updateView(bean: CarShopVo) {
        mQrCodeBean.id = bean.id
        mQrCodeBean.name = bean.contactsName
        mQrCodeBean.phone = bean.contactsMobile
        requireView().findViewById<TextView>(R.id.tvCarCode).text = bean.carShopCode  //车商ID
        requireView().findViewById<EditText>(R.id.etCompanyName).setText(bean.carShopName) //公司名称
        requireView().findViewById<TextView>(R.id.tvCompanyAddress).text =
            bean.province + bean.city + bean.area //公司地址
        requireView().findViewById<EditText>(R.id.etContactName).setText(bean.contactsName) //联系人姓名
        requireView().findViewById<EditText>(R.id.etContactPhone).setText(bean.contactsMobile) //联系人电话
        requireView().findViewById<EditText>(R.id.etContactWeChat).setText(bean.contactsWechat) //联系人微信
        requireView().findViewById<EditText>(R.id.etBankCardOwnerName).setText(bean.payee) //收款人姓名
        requireView().findViewById<EditText>(R.id.etBankCardNum).setText(bean.bankNumber)//银行账户
        requireView().findViewById<EditText>(R.id.etBankName).setText(bean.bankName) //开户银行
        requireView().findViewById<EditText>(R.id.etBindMobilNum).setText(bean.bankMobile)//开户手机号
        requireView().findViewById<EditText>(R.id.etCompanyAddressDetail).setText(bean.carShopAdr)//公司详细地址

        //营业执照图片
        Glide.with(this)
            .load(bean.businessCertificate)
            .into(requireView().findViewById(R.id.ivPhoto))

        // 二维执照
        Glide.with(this)
            .load(bean.businessLicense)
            .into(requireView().findViewById(R.id.ivbl))
    }

    /**
     * Strips spaces from the shown card number, e.g. "6222 0000 1111 2222 333" becomes
     * "6222000011112222333".
     */
    fun getBankNumber(): String {
        return requireView().findViewById<EditText>(R.id.etBankCardNum).text.toString().replace(" ", "")
    }

    /**
     * 检测所有必要信息
     */
    private fun checkMustInfo(): Boolean {
        // This local act shadows the field and is cast again from the current activity.
        val act = activity as ApproveCarDealerActivity
        if (mBean == null) mBean = CarShopVo(0)
        //公司地址
        if (!act.mForm.province.isNullOrBlank()) {
            mBean!!.province = act.mForm.province
            mBean!!.provinceId = act.mForm.provinceId
            mBean!!.city = act.mForm.city
            mBean!!.cityId = act.mForm.cityId
            mBean!!.area = act.mForm.area
            mBean!!.areaId = act.mForm.areaId
        }

        //公司名称
        if (requireView().findViewById<EditText>(R.id.etCompanyName).text.isNullOrBlank()) {
            context?.let { ToastUtil.toast(it, "请输入公司名称") }
            return false
        }
        else {
            mBean!!.carShopName = requireView().findViewById<EditText>(R.id.etCompanyName).text.toString()
        }
        //公司地址
        if (requireView().findViewById<TextView>(R.id.tvCompanyAddress).text.isNullOrBlank()) {
            context?.let { ToastUtil.toast(it, "请选择公司地址") }
            return false
        }
        //联系人姓名
        if (requireView().findViewById<EditText>(R.id.etContactName).text.isNullOrBlank()) {
            context?.let { ToastUtil.toast(it, "请输入联系人姓名") }
            return false
        } else {
            mBean!!.contactsName = requireView().findViewById<EditText>(R.id.etContactName).text.toString()
        }
        //联系人手机（手机号格式）
        if (requireView().findViewById<EditText>(R.id.etContactPhone).text.isNullOrBlank()) {
            context?.let { ToastUtil.toast(it, "请输入联系人手机") }
            return false
        } else if (!StringUtils.isCellPhoneNo(
                requireView().findViewById<EditText>(R.id.etContactPhone).text.toString()
            )
        ) {
            context?.let { ToastUtil.toast(it, "请输入正确联系人手机") }
            return false
        } else {
            mBean!!.contactsMobile = requireView().findViewById<EditText>(R.id.etContactPhone).text.toString()
        }

        // WeChat is optional and is copied even when blank.
        if (requireView().findViewById<EditText>(R.id.etContactWeChat).text != null) {
            mBean!!.contactsWechat = requireView().findViewById<EditText>(R.id.etContactWeChat).text.toString()
        }
        //营业执照照片
        if (act.mForm.businessCertificate != null) {
            mBean!!.businessCertificate = act.mForm.businessCertificate
        }
        //收款人姓名
        if (requireView().findViewById<EditText>(R.id.etBankCardOwnerName).text.isNullOrBlank()) {
            context?.let { ToastUtil.toast(it, "请输入收款人姓名") }
            return false
        } else {
            mBean!!.payee = requireView().findViewById<EditText>(R.id.etBankCardOwnerName).text.toString()
        }
        //银行账号
        if (requireView().findViewById<EditText>(R.id.etBankCardNum).text.isNullOrBlank()) {
            context?.let { ToastUtil.toast(it, "请输入银行账号") }
            return false
        } else if (requireView().findViewById<EditText>(R.id.etBankCardNum).text.length < 19) {
            context?.let { ToastUtil.toast(it, "请输入正确银行账号") }
            return false
        } else {
            mBean!!.bankNumber = getBankNumber()
        }
        //开户银行
        if (requireView().findViewById<EditText>(R.id.etBankName).text.isNullOrBlank()) {
            context?.let { ToastUtil.toast(it, "请输入开户银行") }
            return false
        } else {
            mBean!!.bankName = requireView().findViewById<EditText>(R.id.etBankName).text.toString()
        }
        //开户手机号（手机号格式）
        if (requireView().findViewById<EditText>(R.id.etBindMobilNum).text.isNullOrBlank()) {
            context?.let { ToastUtil.toast(it, "请输入预留手机号") }
            return false
        } else if (!StringUtils.isCellPhoneNo(
                requireView().findViewById<EditText>(R.id.etBindMobilNum).text.toString()
            )
        ) {
            context?.let { ToastUtil.toast(it, "请输入正确预留手机号") }
            return false
        } else {
            mBean!!.bankMobile =
                requireView().findViewById<EditText>(R.id.etBindMobilNum).text.toString()
        }
        //详细地址
        if (!requireView().findViewById<EditText>(R.id.etCompanyAddressDetail).text.isNullOrBlank()) {
            mBean!!.carShopAdr = requireView().findViewById<EditText>(R.id.etCompanyAddressDetail).text.toString()
        }

        //二维执照
        if (!act.mForm.businessLicense.isNullOrEmpty()) {
            mBean!!.businessLicense = act.mForm.businessLicense
        }


        //协议
        if (mBean!!.carShopProtocol.isNullOrEmpty()) mBean!!.carShopProtocol = act.mForm.carShopProtocol

        // Checked last, after the fields above are written into mBean, so a false result here
        // still leaves mBean partly updated.
        if (!requireView().findViewById<CheckBox>(R.id.id_agress).isChecked) {
            context?.let { ToastUtil.toast(it, "请同意服务协议") }
            return false
        }
        return true


    }


    /**
     * Sends the whole mBean. On success it toasts, finishes the host, and posts
     * UpdateCarShopEvent; on failure it toasts the error message.
     */
    private fun submit() {
        request(
            Api.updateCarShop(mBean!!), this,
            {
                context?.let { ToastUtil.toast(it, "提交成功") }
                activity?.finish()
                // Still runs after finish(), because finish() only schedules the activity's close.
                EventBus.getDefault().post(UpdateCarShopEvent())
            }) { error -> context?.let { ToastUtil.toast(it, error.message) } }
    }


}
