/*
 * Shows a car dealer application that was refused, fills the form from the server record, lets the
 * user edit it and sends it back for review. initView reads the shop id, loads the agreement link
 * and the shop record, and then wires the listeners. The host ApproveCarDealerActivity is shared
 * state: its mForm holds the chosen address, the uploaded picture URLs and the agreement URL.
 * checkMustInfo validates the inputs and copies them into mBean, and submit sends mBean only after
 * that check passes.
 */
package com.tellalix.finance.function.cardealer.fragment

import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.tellalix.common.base.BaseFragment
import com.tellalix.common.network.request
import com.tellalix.common.utils.StringUtils
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.cardealer.activity.ApproveCarDealerActivity
import com.tellalix.finance.function.cardealer.bean.CarShopVo
import com.tellalix.finance.function.cardealer.event.UpdateCarShopEvent
import com.tellalix.finance.function.other.SparkWebActivity
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.NumSpaceTextWatcher

import kotlinx.android.synthetic.main.fragment_refuse_review.view.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

import java.util.regex.Pattern

class RefuseReviewFragment : BaseFragment() {
    override fun getPageName(): String {
        return "我是车商"
    }

    /**
     * Stays 0 when there are no arguments, and Bundle.getInt also returns 0 when the "shop" key is
     * absent.
     */
    var mCarShopId = 0
    /**
     * Holds the fetched record and is later the object that gets submitted; checkMustInfo creates
     * an empty one if the fetch has not returned yet.
     */
    private var mBean: CarShopVo? = null
    /**
     * Assigned only in setListener, yet the agreement callback and the span click dereference it
     * with !!, so they must not run before setListener.
     */
    var act: ApproveCarDealerActivity? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_refuse_review
    }

    override fun initView(view: View?) {
        arguments?.let {
            mCarShopId = it.getInt("shop")
        }
        // Both requests are started before setListener runs, so their callbacks rely on the
        // listeners and act being set by the time they fire.
        getcarShopProtocol()
        getCarShop()
        setListener()
    }

    private fun getcarShopProtocol() {
        request(Api.getProtocolAddr(13),
            this,
            { list ->
                list?.let {
                    // Only the first returned entry is used, both for the link and for the stored
                    // URL that checkMustInfo falls back to.
                    act!!.mForm.carShopProtocol = list.get(0).url
                    val ag = "本人已阅读并同意《${list.get(0).name}》"
                    val sp = SpannableString(ag)
                    val foregroundColorSpan = ForegroundColorSpan(resources.getColor(R.color.c_4680FA))
                    // Colours from the opening bracket to the end of the text, which covers the
                    // bracketed name.
                    sp.setSpan(
                        foregroundColorSpan, sp.indexOf("《"), sp.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    val clickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            act!!.startActivity<SparkWebActivity>("key_url" to list[0].url, "key_title" to list[0].name, "isAppend" to 1)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ContextCompat.getColor(act!!, R.color.c_4680FA)
                            ds.isUnderlineText = false
                        }
                    }
                    // The end index is start + name length + 2 for the two brackets, which equals
                    // the text length. For a name "AB" the text has 12 characters: start 8, end
                    // 8+2+2 = 12.
                    sp.setSpan(
                        clickableSpan,
                        sp.indexOf("《"),
                        sp.indexOf(
                            "《"
                        ) + list[0].name!!.length + 2,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )

                    requireView().findViewById<CheckBox>(R.id.id_agress).text = sp
                    // LinkMovementMethod is what makes the ClickableSpan respond to taps inside
                    // the CheckBox text.
                    requireView().findViewById<CheckBox>(R.id.id_agress).movementMethod =
                        LinkMovementMethod.getInstance()
                    // The agreement starts out ticked as soon as its text arrives, so
                    // checkMustInfo passes that step unless the user unticks it.
                    requireView().findViewById<CheckBox>(R.id.id_agress).isChecked = true
                }
            })
    }

    private fun setListener() {
        act = (activity as ApproveCarDealerActivity)
        requireView().findViewById<LinearLayout>(R.id.llBusinessLicense)
            .setOnClickListener { act?.selectPicture(requireView().ivbl, 2) }
        requireView().ivCloseHint.setOnClickListener {
            requireView().llHint.visibility = View.GONE
        }
        requireView().tv_next.setOnClickListener {
            if (checkMustInfo()) {
                submit()
            }
        }
        // The activity stores the chosen address in mForm, and checkMustInfo later reads it from
        // there.
        requireView().tvCompanyAddress.setOnClickListener {
            act!!.selectAddress(requireView().tvCompanyAddress)
        }
        requireView().findViewById<LinearLayout>(R.id.llUploadPhoto)
            .setOnClickListener { act!!.selectPicture(requireView().ivPhoto, 1) }
        // Rejects emoji and any input that is not all letters or digits
        requireView().etCompanyName.filters = kotlin.arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            val isSpecial = Pattern.matches("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]", source.toString())
            if (source.isNotEmpty()) {
                // Every character of the incoming chunk is tested; returning "" drops the
                // whole chunk, while null keeps it as typed. Chinese characters pass, since
                // isLetterOrDigit accepts them.
                return@InputFilter if (source.subSequence(start, end).any { !Character.isLetterOrDigit(it) } || isSpecial) {
                    ""
                } else {
                    null
                }
            }
            // An empty source arrives on deletions, and null lets them through unchanged.
            return@InputFilter null
        })
        // The watcher may put grouping spaces into the field, which is why getBankNumber removes
        // spaces before the number is stored.
        requireView().etBankCardNum.addTextChangedListener(NumSpaceTextWatcher(requireView().etBankCardNum,4))
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    private fun getCarShop() {
        request(Api.carShopInfo(mCarShopId),
            this,
            { bean ->
                bean?.let {
                    // Kept so that checkMustInfo edits the fetched record, and fields the form
                    // does not touch keep their server values.
                    mBean = it
                    updateView(it)
                }
            },
            {})
    }

    private fun updateView(bean: CarShopVo) {
        requireView().findViewById<TextView>(R.id.tvRefuseReason).text = bean.reviewDescription
        requireView().etCompanyName.setText(bean.carShopName)
        // This field is not editable here, so it only changes when selectAddress writes to it;
        // checkMustInfo only checks that it is not blank.
        requireView().findViewById<TextView>(R.id.tvCompanyAddress).text = "${bean.province}${bean.city}${bean.area}"
        requireView().etContactName.setText(bean.contactsName)
        requireView().etContactPhone.setText(bean.contactsMobile)
        requireView().etContactWeChat.setText(bean.contactsWechat)
        requireView().etBankCardOwnerName.setText(bean.payee)
        requireView().etBankCardNum.setText(bean.bankNumber)
        requireView().etBankName.setText(bean.bankName)
        requireView().etBindMobilNum.setText(bean.bankMobile)
        requireView().etCompanyAddressDetail.setText(bean.carShopAdr)
        Glide.with(this)
            .load(bean.businessCertificate).into(requireView().ivPhoto)
        Glide.with(this)
            .load(bean.businessLicense).into(requireView().ivbl)
    }

    /**
     * Strips every space, so a displayed "6222 0000" becomes "62220000".
     */
    fun getBankNumber(): String {
        return requireView().etBankCardNum.text.toString().replace(" ", "")
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns false. Fields
     * that passed before the failure have already been written into mBean.
     */
    private fun checkMustInfo(): Boolean {
        // This local shadows the act field, so this method works even if setListener has not run.
        val act = activity as ApproveCarDealerActivity
        if (mBean == null) {
            mBean = CarShopVo(0)
        }
        // The address is copied only after the user has picked one; otherwise the fetched
        // province, city and area stay as they are.
        if (!(act.mForm.province.isNullOrBlank())) {
            mBean?.let { _bean ->
                _bean.province = act.mForm.province
                _bean.provinceId = act.mForm.provinceId

                _bean.city = act.mForm.city
                _bean.cityId = act.mForm.cityId

                _bean.area = act.mForm.area
                _bean.areaId = act.mForm.areaId
            }
        }

        if (requireView().etCompanyName.text.isNullOrBlank()) {
            context?.let { ToastUtil.toast(it, "请输入公司名称") }
            return false
        } else {
            mBean!!.carShopName = requireView().etCompanyName.text.toString()
        }
        if (requireView().findViewById<TextView>(R.id.tvCompanyAddress).text.isNullOrBlank()) {
            context?.let { ToastUtil.toast(it, "请选择公司地址") }
            return false
        }
        if (requireView().etContactName.text.isNullOrBlank()) {
            context?.let { ToastUtil.toast(it, "请输入联系人姓名") }
            return false
        } else {
            mBean!!.contactsName = requireView().etContactName.text.toString()
        }
        if (requireView().etContactPhone.text.isNullOrBlank()) {
            context?.let { ToastUtil.toast(it, "请输入联系人手机") }
            return false
        } else {
            if (!StringUtils.isCellPhoneNo(requireView().etContactPhone.text.toString())) {
                context?.let { ToastUtil.toast(it, "请输入正确联系人手机") }
                return false
            }
            mBean!!.contactsMobile = requireView().etContactPhone.text.toString()
        }
        // WeChat is optional, so any text, even blank, is copied.
        if (requireView().etContactWeChat.text != null) {
            mBean!!.contactsWechat = requireView().etContactWeChat.text.toString()
        }

        // The business certificate and the business license are replaced only when a new upload
        // set them in mForm.
        if (act.mForm.businessCertificate != null) {
            mBean!!.businessCertificate = act.mForm.businessCertificate
        }
        if (requireView().etBankCardOwnerName.text.isNullOrBlank()) {
            context?.let { ToastUtil.toast(it, "请输入收款人姓名") }
            return false
        } else {
            mBean!!.payee = requireView().etBankCardOwnerName.text.toString()
        }
        if (requireView().etBankCardNum.text.isNullOrBlank()) {
            context?.let { ToastUtil.toast(it, "请输入银行账号") }
            return false
        } else {
            // This length is measured on the displayed text, spaces included, while the stored
            // number has its spaces removed.
            if (requireView().etBankCardNum.text.length < 19) {
                context?.let { ToastUtil.toast(it, "请输入正确银行账号") }
                return false
            }
            mBean!!.bankNumber = this.getBankNumber()
        }
        if (requireView().etBankName.text.isNullOrBlank()) {
            context?.let { ToastUtil.toast(it, "请输入开户银行") }
            return false
        } else {
            mBean!!.bankName = requireView().etBankName.text.toString()
        }

        if (requireView().etBindMobilNum.text.isNullOrBlank()) {
            context?.let { ToastUtil.toast(it, "请输入预留手机号") }
            return false
        } else {
            if (!StringUtils.isCellPhoneNo(requireView().etBindMobilNum.text.toString())) {
                context?.let { ToastUtil.toast(it, "请输入正确预留手机号") }
                return false
            }
            mBean!!.bankMobile = requireView().etBindMobilNum.text.toString()
        }

        // The detail address is optional; a blank field leaves the fetched value as it is.
        if (!requireView().etCompanyAddressDetail.text.isNullOrBlank()) {
            mBean!!.carShopAdr = requireView().etCompanyAddressDetail.text.toString()
        }
        if (!requireView().id_agress.isChecked){
            context?.let { ToastUtil.toast(it, "请同意服务协议") }
            return false
        }

        if (!act.mForm.businessLicense.isNullOrEmpty()) {
            mBean!!.businessLicense = act.mForm.businessLicense
        }
        // A protocol URL already on the record is kept, and the one loaded by getcarShopProtocol
        // is used only when the record has none.
        val carShopProtocol= mBean!!.carShopProtocol
        if(carShopProtocol.isNullOrEmpty()){
            mBean!!.carShopProtocol = act.mForm.carShopProtocol
        }
        return true
    }

    private fun submit() {
        // mBean is not null here, because checkMustInfo creates it and returned true before this
        // call.
        request(Api.updateRefuseCarShop(mBean!!),
            this,
            {
                context?.let { ToastUtil.toast(it, "提交成功") }
                // On success the screen closes and an UpdateCarShopEvent is posted. On failure the
                // screen stays open and the error message is shown.
                activity?.finish()
                EventBus.getDefault().post(UpdateCarShopEvent())
            },
            {
                context?.let { it1 -> ToastUtil.toast(it1, it.message) }
            })
    }
}
