/*
 * Collects a loan applicant's income, employer, address, marital, licence and contact details on
 * one form. It then hands them, packed into an ApplyLoanNHGBean, to CreditReportingNHGActivity.
 * Intent extras are read first and may supply both the bean and the dictionary of coded options;
 * when the dictionary is absent it is fetched from the server before the marital and licence radio
 * buttons are built. Each picker or radio group writes its chosen code into loanBean as the user
 * goes, while free-text fields are copied in only when the next button passes its checks. The
 * radio groups map a selection back to a code by matching the button's label against the
 * dictionary's codeName.
 */
package com.tellalix.finance.function.xhg

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.RadioButton
import android.widget.RadioGroup
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.CommonActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.ScreenUtil
import com.tellalix.common.utils.StringUtils
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.utils.exts.showToast
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.xhg.bean.ApplyLoanNHGBean
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.EmojiInputFilter
import com.tellalix.finance.utils.SelectPopupWindowUtils
import com.tellalix.finance.widget.IncomeNoticeDialog
import com.tellalix.model.ApplyLoanPSBCOsBean
import com.tellalix.model.StaticUserInfo
import kotlinx.android.synthetic.main.activity_applyloan_nhg.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * Screen in the loan-creation flow whose layout views are reached through synthetic properties.
 */
@ActivityGroupAnno(name = "CREATE_BUSINESS")
class ApplyLoanNHGActivity : CommonActivity(R.layout.activity_applyloan_nhg) {
    /**
     * Dictionary of selectable options for marital status, driver licence, industry and
     * relationship. It is null until it arrives through the intent or from psbDict, and the
     * industry and relationship pickers do nothing while it is null.
     */
    var applyLoanPSBCOsBean: ApplyLoanPSBCOsBean? = null
    /**
     * Bean being filled for the next step. It is taken from the intent when present and otherwise
     * created in initView, so it must only be read after initView has run.
     */
    lateinit var loanBean: ApplyLoanNHGBean
    override fun getPageName(): String = "申请信息"

    /**
     * Both extras are optional; a missing one leaves its field null or uninitialised, and initView
     * handles either case.
     */
    override fun getIntentExtras() {
        super.getIntentExtras()
        intent.getSerializableExtra("applyLoanPSBCOsBean")?.apply {
            applyLoanPSBCOsBean = this as ApplyLoanPSBCOsBean
        }
        intent.getSerializableExtra("applyLoanBean")?.apply {
            loanBean = this as ApplyLoanNHGBean
        }
    }

    override fun initView() {
        // When no bean came through the intent, a new one is created and the applicant's real name
        // and card ID are fetched for it using the stored user id, sending an empty id when none
        // is stored.
        if (!::loanBean.isInitialized) {
            loanBean = ApplyLoanNHGBean()
            val userId = PreUtil("SP_COOKIE").getValue("user_id", String::class, null) as String?
            Api.realName(userId ?: "").request(this, {
                it?.let { bean ->
                    if (bean.status == Api.OK) {
                        bean.data?.let {
                            loanBean!!.name = it.name
                            loanBean!!.cardId = it.cardId
                        }
                    }
                }
            }) {
                // A failed request closes the screen and then toasts the error message.
                finish()
                ToastUtil.toast(mContext, it.message)
            }
        }
        // The phone number prefers the in-memory user info and falls back to the mobile saved in
        // preferences.
        tv_phone.setText(StaticUserInfo.mobile
            ?: PreUtil("SP_COOKIE").getValue("mobile", String::class, null) as String?)
        // Radio buttons can only be built once the dictionary exists, so without an intent copy it
        // is loaded for channel 8 and the buttons are added in the callback.
        if (applyLoanPSBCOsBean == null) {
            psbDict(8)
        } else {
            addMarriage()
            addDriver()
        }
        iv_clear.onClick {
            et_amount.setText("")
        }
        // Each time the income field gains focus a notice dialog is shown; its callback waits 100
        // ms, then refocuses the field and opens the soft keyboard.
        et_income.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                IncomeNoticeDialog {
                    et_income.postDelayed({
                        et_income.requestFocus()
                        (mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                            .showSoftInput(et_income, 0)
                    }, 100)
                }.show(supportFragmentManager.beginTransaction(), "")
            }
        }
        // The checked button's label is kept in marriage, which the next button checks. Every
        // dictionary entry with that same codeName writes its code to maritalStatus, so with
        // duplicate labels the last one wins; the lookup goes by label rather than checkedId.
        rg_is_marriage.setOnCheckedChangeListener { group, checkedId ->
            val childCount = group.childCount
            for (i in 0 until childCount) {
                val rb = group.getChildAt(i) as RadioButton
                if (rb.isChecked) {
                    marriage = rb.text.toString()
                }
            }
            applyLoanPSBCOsBean!!.newhope_marital_status!!.filter {
                it.codeName == marriage
            }.forEach {
                loanBean?.apply {
                    maritalStatus = it.code
                }
            }
        }
        tv_unit_address.onClick {
            SelectPopupWindowUtils.showAddressPopupWindow(this@ApplyLoanNHGActivity, this@ApplyLoanNHGActivity, { list ->
                tv_unit_address.gravity = Gravity.LEFT
                // Expects the picker to return at least province, city and area in that order;
                // names are joined with a trailing space, so A, B, C gives "A B C ".
                val buffer = StringBuffer()
                list.forEach {
                    buffer.append(it.name).append(" ")
                }
                tv_unit_address.text = buffer.toString()
                // Stores both the ids, converted to strings, and the names of the first three
                // levels as the employer address.
                loanBean?.apply {
                    custCompanyProvinceCode = list[0].id.toString()
                    custCompanyCityCode = list[1].id.toString()
                    custCompanyAreaCode = list[2].id.toString()
                    custCompanyProvince = list[0].name
                    custCompanyCity = list[1].name
                    custCompanyArea = list[2].name
                }
            }).showPop(tv_unit_address)
        }
        // Works like the employer address picker but fills the live-house fields.
        tv_residential_address.onClick {
            SelectPopupWindowUtils.showAddressPopupWindow(this@ApplyLoanNHGActivity, this@ApplyLoanNHGActivity, {
                tv_residential_address.gravity = Gravity.LEFT
                val buffer = StringBuffer()
                it.forEach {
                    buffer.append(it.name).append(" ")
                }
                tv_residential_address.text = buffer.toString()
                loanBean?.apply {
                    liveHouseProvinceCode = it[0].id.toString()
                    liveHouseCityCode = it[1].id.toString()
                    liveHouseAreaCode = it[2].id.toString()
                    liveHouseProvince = it[0].name
                    liveHouseCity = it[1].name
                    liveHouseArea = it[2].name
                }
            }).showPop(tv_unit_address)
        }
        // Does nothing until the dictionary has loaded; the chosen entry's label is shown and its
        // code saved as industry.
        tv_industry.onClick {
            applyLoanPSBCOsBean?.let {
                SelectPopupWindowUtils.showIndustryPopupWindow(this@ApplyLoanNHGActivity, it.newhope_industry!!, {
                    tv_industry.text = it.codeName
                    loanBean?.apply {
                        industry = it.code
                    }
                }).showPop(tv_unit_address)
            }
        }

        // Like the marital group, but the label is kept only locally. The stored driverLicenseFlag
        // is what the next button checks, and it stays unset if the dictionary is null or no entry
        // matches the label.
        rg_has_driver.setOnCheckedChangeListener { group, checkedId ->
            var text: String? = null
            val childCount = group.childCount
            for (i in 0 until childCount) {
                val rb = group.getChildAt(i) as RadioButton
                if (rb.isChecked) {
                    text = rb.text.toString()
                }
            }
            applyLoanPSBCOsBean?.let {
                it.newhope_driver_license?.filter {
                    it.codeName == text
                }?.forEach {
                    loanBean?.apply {
                        driverLicenseFlag = it.code
                    }
                }
            }
        }
        // Relationship to the contact person, chosen from the dictionary; the label is shown and
        // the code saved as contactRel.
        tv_link_people.onClick {
            applyLoanPSBCOsBean?.let {
                SelectPopupWindowUtils.showLink(this@ApplyLoanNHGActivity, it.newhope_reltship!!, {
                    tv_link_people.text = it!!.codeName
                    loanBean?.apply {
                        contactRel = it.code
                    }
                }).showPop(tv_link_people)
            }
        }

        // setFilters replaces any filters already on these fields with the emoji filter alone.
        et_unit_name.setFilters(arrayOf(EmojiInputFilter()))
        et_unit_address_detail.setFilters(arrayOf(EmojiInputFilter()))
        et_residential_address_detail.setFilters(arrayOf(EmojiInputFilter()))
        tv_link_people_name.setFilters(arrayOf(EmojiInputFilter()))

        // Checks run in screen order and stop at the first failure with a toast, so only one
        // message shows per tap; nothing is written to loanBean until all of them pass.
        tv_next.onClick {
            val moneyStr = et_amount.text.toString()
            if (moneyStr.isEmpty()) {
                showToast("请输入${resources.getString(R.string.amout)}")
                return@onClick
            }
            val tvincome = et_income.text.toString()
            // Any value starting with 0 is refused, so "0", "05" and "0.5" all fail while "500"
            // passes.
            if (tvincome.isEmpty() || tvincome.startsWith("0")) {
                showToast("月收入须大于0")
                return@onClick
            }
            if (!StringUtils.isCellPhoneNo(tv_phone.text.toString())) {
                showToast("请输入主贷人手机号")
                return@onClick
            }
            val unitNameStr = et_unit_name.text.toString()
            if (unitNameStr.isEmpty()) {
                showToast("请输入${resources.getString(R.string.unit_name)}")
                return@onClick
            }
            val unitAddressStr = tv_unit_address.text.toString()
            if (unitAddressStr.isEmpty()) {
                showToast("请选择${resources.getString(R.string.unit_address)}")
                return@onClick
            }
            // Licence and marital choices are checked through the state the radio listeners saved,
            // not through the radio views themselves.
            if (loanBean?.driverLicenseFlag.isNullOrEmpty()) {
                showToast("请选择是否有驾驶证")
                return@onClick
            }
            if (marriage.isNullOrEmpty()) {
                showToast("请选择${resources.getString(R.string.marriage_info)}")
                return@onClick
            }
            val residentialStr = tv_residential_address.text.toString()
            if (residentialStr.isEmpty()) {
                showToast("请选择${resources.getString(R.string.residential_address)}")
                return@onClick
            }
            val residentialDetailStr = et_residential_address_detail.text.toString()
            if (residentialDetailStr.isEmpty()) {
                showToast("请输入${resources.getString(R.string.residential_address)}")
                return@onClick
            }
            val industry = tv_industry.text.toString()
            if (industry.isEmpty()) {
                showToast("请选择${resources.getString(R.string.industry)}")
                return@onClick
            }
            val linkPeople = tv_link_people.text.toString()
            if (linkPeople.isEmpty()) {
                showToast("请选择${resources.getString(R.string.link_people)}")
                return@onClick
            }
            val linkPeopleStr = tv_link_people_name.text.toString()
            if (linkPeopleStr.isEmpty()) {
                showToast("请输入${resources.getString(R.string.link_people_name)}")
                return@onClick
            }
            val linkPhoneStr = tv_link_people_phone.text.toString()
            if (linkPhoneStr.isEmpty()) {
                showToast("请输入${resources.getString(R.string.link_people_phone)}")
                return@onClick
            }
            if (!StringUtils.isCellPhoneNo(tv_link_people_phone.text.toString())) {
                showToast("请输入正确的${resources.getString(R.string.link_people_phone)}")
                return@onClick
            }
            // Free-text values are copied in only at this point, overwriting whatever a bean
            // received through the intent already held.
            loanBean?.apply {
                custIncome = tvincome
                // The amount is parsed as a whole number, so "80000" becomes 80000.
                intentAmount = et_amount.text.toString().toInt()
                custCompany = et_unit_name.text.toString()
                custCompanyAddress = et_unit_address_detail.text.toString()
                liveHouseAddr = et_residential_address_detail.text.toString()
                intentionCarModel = StaticUserInfo.intentCar
                phone = tv_phone.text.toString()
                contactName = tv_link_people_name.text.toString()
                contactCell = tv_link_people_phone.text.toString()
                // User and agent details come from the same SP_COOKIE preferences used in the
                // earlier lookups.
                userId = (PreUtil("SP_COOKIE").getValue("user_id", String::class, null) as String? ?: "").toInt()

                proxyId = (PreUtil("SP_COOKIE").getValue("proxyId", String::class, null) as String?)!!.toInt()
                proxyName = PreUtil("SP_COOKIE").getValue("proxyName", String::class, null) as String?
                proxyPhone = PreUtil("SP_COOKIE").getValue("proxyPhone", String::class, null) as String?
            }
            // The filled bean travels to the credit-reporting screen under the applyLoanBean key,
            // the same key getIntentExtras reads.
            startActivity<CreditReportingNHGActivity>("applyLoanBean" to loanBean)
        }
    }

    /**
     * Label of the checked marital button; it stays null until the user picks one, which blocks
     * the next button.
     */
    var marriage: String? = null
    /**
     * Adds one radio button per licence entry, with its id equal to its list position and its
     * label taken from codeName. Each is inserted at that position with 7 dp left and 5 dp top and
     * bottom margins, and the dictionary must already be loaded.
     */
    fun addDriver() {
        applyLoanPSBCOsBean!!.newhope_driver_license!!.forEachIndexed { index, psbcOsBean ->
            val rdbtn = LayoutInflater.from(mContext).inflate(R.layout.item_rg_radiobutton, null) as RadioButton
            //assign an id for the RadioButton object
            rdbtn.id = index
            rdbtn.text = psbcOsBean.codeName
            val rdparams = RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
            )
            rdparams.setMargins(ScreenUtil.dp2px(7), ScreenUtil.dp2px(5), 0, ScreenUtil.dp2px(5))
            rg_has_driver.addView(rdbtn, index, rdparams)
        }
    }

    /**
     * Uses the same construction as addDriver for the marital group; because the listener maps
     * selections back by label, a label shared by two entries resolves to the last matching code.
     */
    fun addMarriage() {
        applyLoanPSBCOsBean!!.newhope_marital_status!!.forEachIndexed { index, psbcOsBean ->
            val rdbtn = LayoutInflater.from(mContext).inflate(R.layout.item_rg_radiobutton, null) as RadioButton
            //assign an id for the RadioButton object
            rdbtn.id = index
            rdbtn.text = psbcOsBean.codeName
            val rdparams = RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
            )
            rdparams.setMargins(ScreenUtil.dp2px(7), ScreenUtil.dp2px(5), 0, ScreenUtil.dp2px(5))
            rg_is_marriage.addView(rdbtn, index, rdparams)
        }
    }

    /**
     * Shows a loading dialog, requests the option dictionary for the given channel, and on success
     * stores it and builds both radio groups. On failure it only toasts the error and leaves the
     * dictionary null, so the dictionary-based pickers stay inactive.
     */
    fun psbDict(channel: Int) {
        LoadingDialog.showLoadingDialog(this)
        Api.dict(channel).request(this, {
            applyLoanPSBCOsBean = it
            addMarriage()
            addDriver()
        }) {
            ToastUtil.toast(this, it.message)
        }
    }
}
