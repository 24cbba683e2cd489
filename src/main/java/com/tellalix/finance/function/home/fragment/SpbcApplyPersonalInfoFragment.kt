/*
 * Collects a loan applicant's personal details on a form hosted by ApplyLoanSPBCActivity. Each
 * picker choice is written straight into the activity's applyLoanPSBCBean.loanerInfo, and its
 * display name is shown in the matching view. Option lists come from the activity's
 * applyLoanPSBCOsBean, which also feeds the marital-status and residence radio groups built at
 * runtime, so that bean must be loaded before initView runs. The next button checks the fields in
 * a fixed order, copies the text fields into loanerInfo and calls apply. apply branches on
 * StaticUserInfo.proxyType: type "1" passes through credit authorization, bank card and
 * auto-repayment checks before applyOrder, and type "2" submits at once.
 */
package com.tellalix.finance.function.home.fragment

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.google.gson.Gson
import com.tellalix.common.base.CommonFragment
import com.tellalix.common.manager.ActivityManager
import com.tellalix.common.network.request
import com.tellalix.common.utils.ScreenUtil
import com.tellalix.common.utils.StringUtils
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.activity.BankAutomaticAgreementActivity
import com.tellalix.finance.function.bank.activity.BankCardAddActivity
import com.tellalix.finance.function.home.activity.ApplyLoanSPBCActivity
import com.tellalix.finance.function.home.activity.CreditReportingSPBCActivity
import com.tellalix.finance.function.my.activity.ApplyingLoanDetailYcActivity
import com.tellalix.finance.function.my.bean.UpdateUserInfoEvent
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.EmojiInputFilter
import com.tellalix.finance.utils.SelectPopupWindowUtils
import com.tellalix.model.StaticUserInfo
import com.tellalix.model.event.AuthorizationAddressEvent
import com.tellalix.model.event.BankBindEvent
import kotlinx.android.synthetic.main.fragment_spbc_apply_personal.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class SpbcApplyPersonalInfoFragment : CommonFragment() {
    /**
     * The JVM getter is renamed so it does not clash with Fragment.getActivity(). initView fills
     * this property by casting the host, so reading it before initView throws
     * UninitializedPropertyAccessException.
     */
    @get:JvmName("getActivity_2")
    lateinit var activity: ApplyLoanSPBCActivity
    /**
     * Holds the view handed back by the credit-reporting callback in apply. bingdingBank and
     * authorizationAddress dereference it with !!, so those events must not arrive before apply
     * has set it.
     */
    var btn: TextView? = null
    /**
     * True only while the matched residence-ownership code is "Y" (set in ispptyLive). While it is
     * true, the owned-property address mirrors the residence address and its detail text.
     */
    var pptyType = false
    /**
     * Holds the display name of the chosen position level, not its code. At submit it is matched
     * against PSBC_POSITION_OPT to find the code.
     */
    var positionOpt = ""

    override fun getPageName(): String = getString(R.string.title_personal_info)

    override fun getLayoutId(): Int = R.layout.fragment_spbc_apply_personal

    override fun hasToolbar(): Boolean = false

    override fun initView(view: View?) {
        // Throws ClassCastException if the fragment is hosted by any other activity.
        activity = getActivity() as ApplyLoanSPBCActivity
        tv_education_level.onClick {
            // Each picker callback writes the code into loanerInfo and the codeName into the view.
            // The next button checks the view text rather than the bean, so both must be set
            // together.
            activity.getOptionPicker(PickerDictionary.PSBC_DEGREE) {
                activity.applyLoanPSBCBean?.loanerInfo?.education = it.code
                tv_education_level.setText(it.codeName)
            }
        }
        tv_household_register.onClick {
            // Asks for a three-level choice, but household registration keeps only province and
            // city, and area and areaCode are cleared to empty strings.
            activity.getOptionPicker(PickerDictionary.PSBC_registered_living, 3) { provinces, cities, areas ->
                val householdAddress = provinces?.codeName + cities?.codeName
                println("=========" + householdAddress)
                activity.applyLoanPSBCBean?.loanerInfo?.apply {
                    area = ""
                    areaCode = ""

                    // The stored name is whatever the activity's getOptionRValue derives from the
                    // chosen code and its children list. A null level passes an empty code and an
                    // empty list.
                    pegProvince =
                            activity.getOptionRValue(provinces?.code ?: "", provinces?.children ?: emptyList())
                    pegCity = activity.getOptionRValue(cities?.code ?: "", cities?.children ?: emptyList())
                    pegProvinceCode = provinces?.code ?: ""
                    pegCityCode = cities?.code ?: ""
                }
                tv_household_register.setText(householdAddress)
            }
        }
        tv_residence_address.onClick {
            activity.getOptionPicker(PickerDictionary.PSBC_registered_living, 3) { provinces, cities, areas ->
                val liveHouseAddress = provinces?.codeName + cities?.codeName + areas?.codeName
                println("=========" + liveHouseAddress)
                activity.applyLoanPSBCBean?.loanerInfo?.apply {
                    liveHouseProvince =
                            activity.getOptionRValue(provinces?.code ?: "", provinces?.children ?: emptyList())
                    liveHouseCity = activity.getOptionRValue(cities?.code ?: "", cities?.children ?: emptyList())
                    liveHouseArea = activity.getOptionRValue(areas?.code ?: "", areas?.children ?: emptyList())
                    liveHouseProvinceCode = provinces?.code ?: ""
                    liveHouseCityCode = cities?.code ?: ""
                    liveHouseAreaCode = areas?.code ?: ""
                    println("========$liveHouseAddress===${provinces?.codeName}===$liveHouseProvinceCode")
                }
                tv_residence_address.setText(liveHouseAddress)
                // With ownership "Y", a new residence pick is copied into the locked
                // owned-property fields right away, so both addresses stay equal.
                if (pptyType) {
                    tv_residence_have_address.text = liveHouseAddress
                    et_residence_have_address_detail.text = et_residence_address_detail.text
                }
            }
        }
        tv_residence_have_address.onClick {
            // The owned-property picker opens only for code "N". For "Y" and "NO" the radio-group
            // listener below disables this view and fills or clears it.
            if (pptyLiveCode == "N") {
                activity.getOptionPicker(PickerDictionary.PSBC_registered_living, 3) { provinces, cities, areas ->
                    val pptyAddress = provinces?.codeName + cities?.codeName + areas?.codeName
                    println("=========" + pptyAddress)
                    activity.applyLoanPSBCBean?.loanerInfo?.apply {
                        pptyProvince =
                                activity.getOptionRValue(provinces?.code ?: "", provinces?.children ?: emptyList())
                        pptyCity = activity.getOptionRValue(cities?.code ?: "", cities?.children ?: emptyList())
                        pptyArea = activity.getOptionRValue(areas?.code ?: "", areas?.children ?: emptyList())
                        pptyProvinceCode = provinces?.code ?: ""
                        pptyCityCode = cities?.code ?: ""
                        pptyAreaCode = areas?.code ?: ""
                    }
                    tv_residence_have_address.setText(pptyAddress)
                }
            }
        }
        // Only afterTextChanged does work: while pptyType is true, each edit to the residence
        // detail is mirrored into the owned-property detail.
        et_residence_address_detail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (pptyType) {
                    et_residence_have_address_detail.setText(s)
                }
            }
        })
        // The radio buttons are built before the listeners below are attached. Each button's id is
        // its index in the option list.
        addMarriage()
        adddResidence()

        tv_residence_situation.onClick {
            activity.getOptionPicker(PickerDictionary.PSBC_RESIDENCE_STATUS) {
                activity.applyLoanPSBCBean?.loanerInfo?.apply {
                    liveHouseType = it.code
                    tv_residence_situation.setText(it.codeName)
                }
            }
        }
        tv_industry.onClick {
            activity.getOptionPicker(PickerDictionary.INDUSTRYSPBC_OPTIONS2) { industryOption, workOption ->
                activity.applyLoanPSBCBean?.loanerInfo?.apply {
                    jobIndustry = industryOption.code
                    jobWork = workOption.code
                    tv_industry.setText(industryOption?.codeName + "-" + workOption?.codeName)
                }
            }
        }
        tv_occupation.onClick {
            activity.getOptionPicker(PickerDictionary.PSBC_POSITION_OPTION, 2) { one, two ->
                activity.applyLoanPSBCBean?.loanerInfo?.apply {
                    this@SpbcApplyPersonalInfoFragment.positionOpt = one.codeName
                    positionLevel = one?.code
                    occupation = two.code
                    companyAddrProvince = one?.code
                    tv_occupation.setText(one?.codeName + "-" + two?.codeName)
                }
            }
        }
        // Reads the text of the checked button and stores the code of the PSBC_MARITAL_STATUS
        // entry whose codeName equals it. If no entry matches, maritalStatus keeps its earlier
        // value; if several match, the last one wins.
        rg_is_marriage.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                var marriage = ""
                for (i in 0 until group!!.childCount) {
                    val rb = group.getChildAt(i) as RadioButton
                    if (rb.isChecked) {
                        marriage = rb.text.toString()
                    }
                }

                activity.applyLoanPSBCOsBean!!.PSBC_MARITAL_STATUS!!.filter { it.codeName == marriage }.forEach {
                    activity.applyLoanPSBCBean?.loanerInfo?.maritalStatus = it.code
                }
            }
        })
        // ispptyLive runs first, so the branches below read the fresh pptyLiveCode and pptyType.
        // "Y" copies the residence address and locks the fields. "NO" locks them and clears the
        // view and the bean's ppty region. "N" unlocks them for a separate pick. Any other code
        // leaves the views as they are.
        rg_is_residence_have.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                ispptyLive()
                if (pptyType) {
                    // Copies the residence address only when one has been chosen; otherwise the
                    // owned-property view keeps its current text.
                    if (!tv_residence_address.text.isNullOrEmpty()) {
                        tv_residence_have_address.gravity = Gravity.LEFT
                        tv_residence_have_address.text = tv_residence_address.text
                    }
                    et_residence_have_address_detail.text = et_residence_address_detail.text
                    tv_residence_have_address.isEnabled = false
                    et_residence_have_address_detail.isEnabled = false
                } else {
                    when (pptyLiveCode) {
                        "NO" -> {
                            tv_residence_have_address.isEnabled = false
                            et_residence_have_address_detail.isEnabled = false
                            tv_residence_have_address.gravity = Gravity.LEFT
                            tv_residence_have_address.text = ""
                            et_residence_have_address_detail.setText("")
                            activity.applyLoanPSBCBean?.loanerInfo?.apply {
                                pptyProvince = ""
                                pptyCity = ""
                                pptyArea = ""
                                pptyProvinceCode = ""
                                pptyCityCode = ""
                                pptyAreaCode = ""
                            }
                        }
                        "N" -> {
                            tv_residence_have_address.isEnabled = true
                            et_residence_have_address_detail.isEnabled = true
                        }
                    }
                }
            }
        })
        // Assigning the array replaces any input filters set in the layout for this field, such as
        // a length limit.
        et_residence_address_detail.filters = arrayOf(EmojiInputFilter())
        tv_link_name1_reation.onClick {
            activity.getOptionPicker(PickerDictionary.PSBC_CONTACT_RELATION_LIST) {
                activity.applyLoanPSBCBean?.loanerInfo?.contactSRel = it.code
                tv_link_name1_reation.setText(it.codeName)
            }
        }
        tv_link_name2_reation.onClick {
            activity.getOptionPicker(PickerDictionary.PSBC_CONTACT_RELATION_LIST) {
                activity.applyLoanPSBCBean?.loanerInfo?.contactSRel2 = it.code
                tv_link_name2_reation.setText(it.codeName)
            }
        }
        // Checks run top to bottom, and the first failure shows a toast and stops. The user
        // therefore sees one message at a time, in this order.
        tv_next.onClick {
            // Marital status is checked on the bean because the radio group has no text to test.
            if (activity.applyLoanPSBCBean?.loanerInfo?.maritalStatus.isNullOrEmpty()) {
                toast("请选择${getString(R.string.marriage_info)}")
                return@onClick
            }
            if (tv_education_level.text.isNullOrEmpty()) {
                toast("请选择${getString(R.string.education_level)}")
                return@onClick
            }
            if (getApplyText(et_link_people_name).isEmpty()) {
                toast("请输入${getString(R.string.link_people_name1)}")
                return@onClick
            }
            // Names are stripped of spaces through getApplyText, but the phone is checked and
            // later stored exactly as typed.
            if (!StringUtils.isCellPhoneNo(et_link_people_phone.text.toString())) {
                toast("请输入正确${getString(R.string.link_people_phone1)}")
                return@onClick
            }
            if (tv_link_name1_reation.text.isNullOrEmpty()) {
                toast("请选择${getString(R.string.link_people_name1_reation)}")
                return@onClick
            }
            // checkContact2 shows its own toast, so nothing is shown here.
            if (!checkContact2()) {
                return@onClick
            }
            if (tv_household_register.text.isNullOrEmpty()) {
                toast("请选择${getString(R.string.household_register)}")
                return@onClick
            }
            if (tv_residence_situation.text.isNullOrEmpty()) {
                toast("请选择${getString(R.string.residence_situation)}")
                return@onClick
            }
            if (tv_residence_address.text.toString().isEmpty()) {
                toast("请选择${getString(R.string.residence_address)}")
                return@onClick
            }
            if (et_residence_address_detail.text.toString().isEmpty()) {
                toast("请输入详细地址")
                return@onClick
            }
            // Stays empty until a radio button is checked and its text matches a PSBC_REG_LIVE
            // entry.
            if (pptyLiveCode.isEmpty()) {
                toast("请选择${getString(R.string.residence_have_address)}")
                return@onClick
            }
            // A separate owned-property address and detail are required only for code "N".
            if (pptyLiveCode == "N") {
                if (tv_residence_have_address.text.isNullOrEmpty()) {
                    toast("请选择${getString(R.string.residence_have_address)}")
                    return@onClick
                }
                if (et_residence_have_address_detail.text.isNullOrEmpty()) {
                    toast("请输入自有房详细地址")
                    return@onClick
                }
            }
            if (tv_industry.text.isNullOrEmpty()) {
                toast("请选择${getString(R.string.industry)}")
                return@onClick
            }
            if (tv_occupation.text.isNullOrEmpty()) {
                toast("请选择${getString(R.string.occupation)}")
                return@onClick
            }
            // Throws NullPointerException if the activity has no loan bean.
            val loanBean = activity.applyLoanPSBCBean!!
            loanBean.loanerInfo.liveHouseAddr = et_residence_address_detail.text.toString()
            // Only "N" takes its own detail text. For "Y" and "NO", pptyAddr repeats the residence
            // detail; for example, code "NO" with residence detail typed as "Room 5" stores "Room
            // 5" in both fields.
            loanBean.loanerInfo.pptyAddr = if (pptyLiveCode == "N") {
                et_residence_have_address_detail.text.toString()
            } else {
                et_residence_address_detail.text.toString()
            }

            loanBean.loanerInfo.pptyLive = pptyLiveCode

            // Clears the owned-property region again at submit, so "NO" never carries regions
            // picked while "N" was selected.
            if (pptyLiveCode == "NO") {
                loanBean.loanerInfo.pptyProvince = ""
                loanBean.loanerInfo.pptyCity = ""
                loanBean.loanerInfo.pptyArea = ""
                loanBean.loanerInfo.pptyProvinceCode = ""
                loanBean.loanerInfo.pptyCityCode = ""
                loanBean.loanerInfo.pptyAreaCode = ""
            }
            // For "Y" the owned-property picker was never opened, so the region names and codes
            // are copied from the residence fields.
            if (pptyLiveCode == "Y") {
                loanBean.loanerInfo.pptyProvince = loanBean.loanerInfo.liveHouseProvince
                loanBean.loanerInfo.pptyCity = loanBean.loanerInfo.liveHouseCity
                loanBean.loanerInfo.pptyArea = loanBean.loanerInfo.liveHouseArea
                loanBean.loanerInfo.pptyProvinceCode = loanBean.loanerInfo.liveHouseProvinceCode
                loanBean.loanerInfo.pptyCityCode = loanBean.loanerInfo.liveHouseCityCode
                loanBean.loanerInfo.pptyAreaCode = loanBean.loanerInfo.liveHouseAreaCode
            }

            // Turns the saved position display name back into a code. If nothing matches,
            // loanerInfo.positionOpt keeps its previous value.
            activity.applyLoanPSBCOsBean!!.PSBC_POSITION_OPT!!.filter { it.codeName == positionOpt }.forEach {
                loanBean.loanerInfo.positionOpt = it.code
            }
            // Contact names are stored without spaces; phone numbers are stored as typed.
            loanBean.loanerInfo.contactName = getApplyText(et_link_people_name)
            loanBean.loanerInfo.contactCell = et_link_people_phone.text.toString()
            loanBean.loanerInfo.contactName2 = getApplyText(et_link_people_name2)
            loanBean.loanerInfo.contactCell2 = et_link_people_phone2.text.toString()
            Log.e("000", "888=22=" + Gson().toJson(activity.applyLoanPSBCBean))
            apply()
        }
    }

    /**
     * 申请操作
     */
    fun apply() {
        // Comparing toString() results lets both a numeric 1 and the string "1" select the
        // authorization path. Any value other than "1" or "2" only shows a toast.
        if (StaticUserInfo.proxyType.toString() == "1") {
            // The callback gets a verification code, an authorization address and a TextView. The
            // view is kept in btn so the event handlers can resume the flow, and then the bank
            // card check starts.
            CreditReportingSPBCActivity.startActivity(activity) { verificationCode, authorizationAddress, textview ->
                btn = textview
                activity.applyLoanPSBCBean!!.verificationCode = verificationCode
                activity.applyLoanPSBCBean!!.loanerInfo.authorizationAddress = authorizationAddress
                getCardList(textview)
            }
        } else if (StaticUserInfo.proxyType.toString() == "2") {
            applyOrderNezha()
        } else {
            toast("请重新绑定客户经理")
        }
    }

    /**
     * Runs on the main thread when a BankBindEvent is posted to a registered subscriber, and
     * restarts the card check with the saved view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bingdingBank(event: BankBindEvent) {
        getCardList(btn!!)
    }

    /**
     * An AuthorizationAddressEvent goes straight to submission with the saved view, skipping the
     * card and auto-repayment checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun authorizationAddress(event: AuthorizationAddressEvent) {
        applyOrder(btn!!)
    }

    /**
     * Shows a loading dialog and then asks for the user's card list. A non-empty list moves on to
     * autoRepayment; a null or empty list opens BankCardAddActivity with type 1, and the flow can
     * continue in bingdingBank.
     */
    private fun getCardList(btn: TextView) {
        LoadingDialog.showLoadingDialog(activity)
        Api.cardList(StaticUserInfo.userId.toString(), 1).request(this, {
            if (!it.isNullOrEmpty()) {
                autoRepayment(btn)
            } else {
                activity.startActivity<BankCardAddActivity>("bundle_add_card_type" to 1)
            }
        })
    }

    /**
     * Submits only when auto repayment is enabled; otherwise opens the agreement screen. A null
     * response does nothing.
     */
    private fun autoRepayment(btn: TextView) {
        Api.autoRepayment().request(this, {
            if (it != null) {
                if (it.isAutoRepayment) {
                    applyOrder(btn)
                } else {
                    activity.startActivity<BankAutomaticAgreementActivity>()
                }
            }
        })
    }

    /**
     * 申请
     */
    fun applyOrder(btn: TextView) {
        // Both callbacks make btn clickable again. A non-null result shows a toast, posts
        // UpdateUserInfoEvent, finishes the "CREATE_BUSINESS" activity group and opens the detail
        // screen with the result as "loanId". A null result only re-enables the button.
        val loanBean = activity.applyLoanPSBCBean!!
        Api.psbcApplyOrder(loanBean).request(this, {
            btn.setClickable(true)
            if (it != null) {
                toast("提交成功")
                EventBus.getDefault().post(UpdateUserInfoEvent())
                ActivityManager.finishGroup("CREATE_BUSINESS")
                activity.startActivity<ApplyingLoanDetailYcActivity>("loanId" to it)
            }
        }, {
            btn.setClickable(true)
            toast(it.message ?: "申请失败")
        })
    }

    /**
     * Same submission and success handling as applyOrder, but no view is re-enabled; this is used
     * for proxy type "2".
     */
    fun applyOrderNezha() {
        val loanBean = activity.applyLoanPSBCBean!!
        Api.psbcApplyOrder(loanBean).request(this, {
            if (it != null) {
                toast("提交成功")
                EventBus.getDefault().post(UpdateUserInfoEvent())
                ActivityManager.finishGroup("CREATE_BUSINESS")
                activity.startActivity<ApplyingLoanDetailYcActivity>("loanId" to it)
            }
        }, {
            toast(it.message ?: "申请失败")
        })
    }

    /**
     * Removes only ASCII spaces, so "Li Ming " becomes "LiMing", while tabs and full-width spaces
     * remain.
     */
    fun getApplyText(textView: TextView): String {
        return when {
            textView.text.toString().isEmpty() -> ""
            else -> textView.text.toString().replace(" ", "")
        }
    }

    /**
     * The second contact is optional: if the name, phone and relation are all empty, it passes.
     * Once any one of them is filled, it needs a name, a valid phone, a name and phone that differ
     * from contact one, and a relation. For example, choosing only a relation fails at the name
     * check.
     */
    fun checkContact2(): Boolean {
        if (getApplyText(et_link_people_name2).isEmpty() && et_link_people_phone2.text.toString().isEmpty() && tv_link_name2_reation.text.isNullOrEmpty()) {
            return true
        }
        if (getApplyText(et_link_people_name2).isEmpty()) {
            toast("请输入${getString(R.string.link_people_name2)}")
            return false
        }
        if (!StringUtils.isCellPhoneNo(et_link_people_phone2.text.toString())) {
            toast("请输入正确${getString(R.string.link_people_phone2)}")
            return false
        }
        Log.e("pp", "${et_link_people_name.text.toString()}==${et_link_people_name2.text.toString()}")
        // Names are compared after space removal, so "Li Ming" and "LiMing" count as the same.
        if (getApplyText(et_link_people_name) == getApplyText(et_link_people_name2)) {
            toast("联系人一与联系人二的姓名不能相同")
            return false
        }

        Log.e("pp", "${et_link_people_phone.text.toString()}==${et_link_people_phone2.text.toString()}")
        // Phones are compared exactly as typed.
        if (et_link_people_phone.text.toString() == et_link_people_phone2.text.toString()) {
            toast("联系人一与联系人二的手机号不能相同")
            return false
        }
        if (tv_link_name2_reation.text.isNullOrEmpty()) {
            toast("请选择${getString(R.string.link_people_name2_reation)}")
            return false
        }
        return true
    }

    /**
     * pptyLive holds the checked residence button's text and pptyLiveCode its matched code. Both
     * keep their last values when a later check matches nothing.
     */
    var pptyLive = ""
    var pptyLiveCode = ""
    var marriageCode = ""

    /**
     * Inflates one RadioButton per marital-status entry, with ids 0 to n-1 and codeName as text.
     * The text is what the check listener matches back to a code. Inflating with a null root is
     * why layout params are supplied explicitly.
     */
    fun addMarriage() {
        activity.applyLoanPSBCOsBean!!.PSBC_MARITAL_STATUS!!.forEachIndexed { index, it ->
            val rdbtn = LayoutInflater.from(activity)
                    .inflate(R.layout.item_rg_radiobutton, null) as RadioButton
            rdbtn.id = index//设置ID为索引值
            rdbtn.text = it.codeName//文本为类别名称
            val params = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT)
            resources.getDimension(R.dimen.dp_26)
            //初始化RadioButton的边界
            //设置上下间距
            params.setMargins(ScreenUtil.dp2px(7), ScreenUtil.dp2px(5), 0, ScreenUtil.dp2px(5))
            //设置给RadioGroup
            rg_is_marriage.addView(rdbtn, index, params)
        }
    }

    /**
     * If several buttons report checked, the last one wins. pptyLiveCode changes only when an
     * entry matches, and `it.code!!` throws if the matched entry has no code.
     */
    fun ispptyLive() {
        for (i in 0 until rg_is_residence_have.childCount) {
            val rb = rg_is_residence_have.getChildAt(i) as RadioButton
            if (rb.isChecked) {
                pptyLive = rb.text.toString()
            }
        }
        activity.applyLoanPSBCOsBean!!.PSBC_REG_LIVE!!.filter { it.codeName == pptyLive }.forEach {
            pptyLiveCode = it.code!!
        }
        pptyType = pptyLiveCode == "Y"
    }

    /**
     * Builds the residence-ownership buttons the same way as addMarriage, with a left margin only.
     * Ids restart at 0 in this group.
     */
    fun adddResidence() {
        activity.applyLoanPSBCOsBean!!.PSBC_REG_LIVE!!.forEachIndexed { index, it ->
            val rdbtn = LayoutInflater.from(activity)
                    .inflate(R.layout.item_rg_radiobutton, null) as RadioButton
            rdbtn.id = index//设置ID为索引值
            rdbtn.text = it.codeName//文本为类别名称
            val params = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT)
            resources.getDimension(R.dimen.dp_26)
            //初始化RadioButton的边界
            params.setMargins(ScreenUtil.dp2px(7), 0, 0, 0)

            //设置给RadioGroup
            rg_is_residence_have.addView(rdbtn, index, params)
        }
    }


    /*** 学历 */
    private fun showEducationLevelPopup() {
        // The choice is written to educationLevel, a different field from the education set by the
        // tv_education_level picker. The popup is anchored at the household-register view.
        val window = SelectPopupWindowUtils.showEducationLevelPopupWindow(
            context!!,
            activity.applyLoanPSBCOsBean?.PSBC_EDUCATION_LEVEL!!,
            { item ->
                view!!.findViewById<TextView>(R.id.tv_education_level).text = item.codeName
                activity.applyLoanPSBCBean!!.loanerInfo.educationLevel = item.code
            })
        window.showPop(view!!.findViewById<TextView>(R.id.tv_household_register))
    }

    /*** 联系人关系1 */
    private fun showLinkReationPopup1() {
        // `it.code!!.toInt()` throws NumberFormatException for a non-numeric code, and
        // NullPointerException for a missing one.
        val window = SelectPopupWindowUtils.linkReation(
            requireContext(),
            activity.applyLoanPSBCOsBean?.PSBC_CONTACT_RELATION_TYPE!!,
            {
                view!!.findViewById<TextView>(R.id.tv_link_name1_reation).text = it.codeName ?: ""
                activity.applyLoanPSBCBean!!.loanerInfo.apply { contactShip = it.code!!.toInt() }
            })
        window.showPop(view!!.findViewById<TextView>(R.id.tv_link_name1_reation))
    }

    /*** 联系人关系2 */
    private fun showLinkReationPopup2() {
        // Same as showLinkReationPopup1, but it writes contactShip2 and the second relation view.
        val window = SelectPopupWindowUtils.linkReation(
            requireContext(),
            activity.applyLoanPSBCOsBean?.PSBC_CONTACT_RELATION_TYPE!!,
            {
                view!!.findViewById<TextView>(R.id.tv_link_name2_reation).text = it.codeName ?: ""
                activity.applyLoanPSBCBean!!.loanerInfo.apply { contactShip2 = it.code!!.toInt() }
            })
        window.showPop(view!!.findViewById<TextView>(R.id.tv_link_name2_reation))
    }

    /*** 户籍所在城市 */
    private fun showCityPopup() {
        // data[0] is taken as the province and data[1] as the city. The view shows only the city
        // name, and a list shorter than two entries throws IndexOutOfBoundsException.
        val window = SelectPopupWindowUtils.showCityPopupWindow(
            activity!!,
            activity,
            { data ->
                view!!.findViewById<TextView>(R.id.tv_household_register).text = data[1].name
                activity.applyLoanPSBCBean?.loanerInfo?.let {
                    it.pegProvince = data[0].name
                    it.pegCity = data[1].name
                    it.pegCityCode = data[1].id.toString()
                    it.pegProvinceCode = data[0].id.toString()
                }
            })
        window.showPop(view!!.findViewById<TextView>(R.id.tv_household_register))
    }
}
