/*
 * Validates the loan application form when the next-step button is clicked, then copies the inputs
 * into the host activity's applyLoanBean and submits it. Checks run in a fixed order, and the
 * first failure shows a toast and returns, so at most one message appears per click. Only after
 * every check passes does it write to the bean, rebuild lenderVOs, disable tv_next and either open
 * CreditReportingSPBCActivity or call fragment.updateApplyLoan. Data is shared through
 * fragment.view, fragment.vin and fields on fragment.activity: applyLoanBean, spouseLVOB,
 * warrantorLVOB, inwarrantorLVOB and cOsBean.
 */
package com.tellalix.finance.function.home.fragment

import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.StringUtils
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.CreditReportingSPBCActivity
import com.tellalix.finance.utils.ApplyLoanUtils
import com.tellalix.model.StaticUserInfo

import kotlinx.coroutines.experimental.CoroutineScope

/**
 * 下一步按钮
 */
class ApplyInfoNextStepClick(val fragment: ApplyInfoFragment) : ((CoroutineScope, View?) -> Unit) {
    /**
     * Neither scope nor clickedView is read. Every lookup uses fragment.view!!, so this must only
     * run while the fragment's view exists, or it throws.
     */
    override fun invoke(scope: CoroutineScope, clickedView: View?) {
        val text = fragment.view!!.findViewById<EditText>(R.id.et_amount).text.toString()
        val income = fragment.view!!.findViewById<EditText>(R.id.et_income).text.toString()
        // toIntOrNull turns non-numeric or out-of-range text into 0, which then fails the minimum.
        // Example: "19999" fails on value, "020000" fails on the leading zero, and "20000" passes.
        if (text.isEmpty() || text.startsWith("0") || (text.toIntOrNull() ?: 0) < 20000) {
            fragment.getActivity()?.let { ToastUtil.toast(it, "分期金额须大于20000") }
            return
        }
        if (!StringUtils.isCellPhoneNo(fragment.view!!.findViewById<EditText>(R.id.tv_phone).text.toString())) {
            ToastUtils.showShort("请输入主申请人手机号")
            return
        }
        if (!StringUtils.inconme(income)) {
            fragment.getActivity()?.let { ToastUtil.toast(it, "月收入金额输入最低1000，100的倍数") }
            return
        }

        // Selector fields are TextViews filled by pickers elsewhere, so empty text means nothing
        // has been chosen yet.
        if (fragment.view!!.findViewById<TextView>(R.id.tv_worker_years).text.isNullOrEmpty()) {
            ToastUtil.toast(fragment.activity, "请选择工作年限")
            return
        }
        if (fragment.view!!.findViewById<EditText>(R.id.et_unit_name).text.toString().isNullOrEmpty()) {
            ToastUtil.toast(fragment.activity, "请输入主申请人单位名称")
            return
        }
        if (fragment.view!!.findViewById<TextView>(R.id.tv_unit_address).text.toString()
                .isNullOrEmpty()
        ) {
            ToastUtil.toast(fragment.activity, "请选择单位地址")
            return
        }
        if (fragment.view!!.findViewById<EditText>(R.id.et_unit_address_detail).text.toString()
                .isNullOrEmpty()
        ) {
            ToastUtil.toast(fragment.activity, "请输入单位详细地址")
            return
        }
        if (fragment.view!!.findViewById<TextView>(R.id.tv_education_level).text.isNullOrEmpty()) {
            ToastUtil.toast(fragment.activity, "请选择教育程度")
            return
        }
        // These three choices are stored on applyLoanBean rather than in the view. If
        // applyLoanBean itself is null, the safe call yields null and the same toast is shown.
        if (fragment.activity.applyLoanBean?.autochthon == null) {
            ToastUtil.toast(fragment.activity, "请选择是否为本地人")
            return
        }
        if (fragment.activity.applyLoanBean?.driverLicenseFlag == null) {
            ToastUtil.toast(fragment.activity, "请选择是否有驾驶证")
            return
        }
        if (fragment.activity.applyLoanBean?.carType == null) {
            ToastUtil.toast(fragment.activity, "请选择车辆类型")
            return
        }
        if (fragment.view!!.findViewById<EditText>(R.id.et_car_vin).text.toString().isNullOrEmpty()) {
            ToastUtil.toast(fragment.activity, "请输入车架号")
            return
        }
        // The VIN must be exactly 17 characters. For example, a 16- or 18-character entry stops
        // here.
        if (fragment.view!!.findViewById<EditText>(R.id.et_car_vin).text.toString().length != 17) {
            ToastUtil.toast(fragment.activity, "车架号格式不正确，请输入正确车架号")
            return
        }
        // fragment.vin is checked only after the 17-character length check and shows the same message, so
        // both failures look identical to the user.
        if (!fragment.vin) {
            ToastUtil.toast(fragment.activity, "车架号格式不正确，请输入正确车架号")
            return
        }
        if (fragment.view!!.findViewById<EditText>(R.id.et_car_model).text.toString().isNullOrEmpty()) {
            ToastUtil.toast(fragment.activity, "请输入车型")
            return
        }
        //是否帮人代购
        if (fragment.view!!.findViewById<TextView>(R.id.tv_daigou).text.isEmpty()) {
            ToastUtil.toast(fragment.activity, "请选择是否帮人代购")
            return
        } else if (fragment.view!!.findViewById<TextView>(R.id.tv_daigou).text.toString() != "否") {
            if (fragment.view!!.findViewById<EditText>(R.id.et_input_name).text.isEmpty()) {
                ToastUtil.toast(fragment.activity, "请输入实际用车人信息")
                return
            }
            if (fragment.view!!.findViewById<EditText>(R.id.et_input_id).text.isEmpty()) {
                ToastUtil.toast(fragment.activity, "请输入实际用车人信息")
                return
            }
        }
        // The ID-length check depends on whether ll_is_daigou is visible, not on tv_daigou's text,
        // so it only runs when that section is shown.
        val isDaigou =
            fragment.view!!.findViewById<LinearLayout>(R.id.ll_is_daigou).visibility == View.VISIBLE
        if (isDaigou) {
            // Only lengths 15 and 18 are accepted. For example, a 16-character ID fails.
            if (15 != fragment.view!!.findViewById<EditText>(R.id.et_input_id).text.toString().length &&
                18 != fragment.view!!.findViewById<EditText>(R.id.et_input_id).text.toString().length
            ) {
                ToastUtil.toast(fragment.activity, "请输入正确的身份证号码")
                return
            }
        }
        if (fragment.activity.applyLoanBean?.maritalStatus == null) {
            ToastUtil.toast(fragment.activity, "请选择婚姻状况")
            return
        }
        // The contact name is read through fragment.getApplyText, and its error texts come from
        // string resources.
        val reltName = fragment.getApplyText(fragment.view!!.findViewById<EditText>(R.id.et_reltname))
        if (reltName.isNullOrEmpty()) {
            ToastUtil.toast(fragment.activity, fragment.getString(R.string.reltname))
            return
        }
        val reltMobile = fragment.view!!.findViewById<EditText>(R.id.et_reltmobl).text.toString()
        if (reltMobile.isNullOrEmpty()) {
            ToastUtil.toast(fragment.activity, fragment.getString(R.string.reltmobile))
            return
        }
        // The contact mobile must be 11 characters long and also pass StringUtils.isCellPhoneNo.
        // For example, a 10-digit number fails on length alone.
        if (fragment.view!!.findViewById<EditText>(R.id.et_reltmobl).text.toString().length != 11
            || !StringUtils.isCellPhoneNo(fragment.view!!.findViewById<EditText>(R.id.et_reltmobl).text.toString())
        ) {
            ToastUtil.toast(fragment.activity, "请输入正确联系人手机号")
            return
        }
        val reltship = fragment.view!!.findViewById<TextView>(R.id.tv_reltship).text.toString()
        if (reltship.isNullOrEmpty()) {
            ToastUtil.toast(fragment.activity, fragment.getString(R.string.reltship))
            return
        }
        // When maritalStatus equals 2, a spouse record (spouseLVOB) must already exist before
        // submitting.
        if (fragment.activity.applyLoanBean?.maritalStatus != null && fragment.activity.applyLoanBean?.maritalStatus == 2 && fragment.activity.spouseLVOB == null) {
            ToastUtil.toast(fragment.activity, "请填写配偶信息")
            return
        }

        // Inside apply, findViewById searches the activity, not fragment.view. Any exception
        // thrown while filling the bean, such as from Integer.parseInt, is caught below.
        fragment.activity.apply {
            try {
                applyLoanBean?.run {
                    // The amount text was already checked as an integer of at least 20000, and it
                    // is re-read here through ApplyLoanUtils.getContent.
                    intentAmount =
                        Integer.parseInt(
                            ApplyLoanUtils.getContent(
                                fragment.activity,
                                findViewById<EditText>(R.id.et_amount),
                                "请输入分期金额"
                            )
                        )
                    // The loan term is fixed at 36 and businessChannel at 0, whatever the form
                    // shows.
                    loanMonth = 36
                    phone = findViewById<EditText>(R.id.tv_phone).text.toString()
                    businessChannel = 0

                    // Only the typed detail address goes into custCompanyAddr. The text of
                    // tv_unit_address is not copied.
                    custCompanyAddr =
                        findViewById<EditText>(R.id.et_unit_address_detail).text.toString()
                    custIncome = Integer.parseInt(
                        ApplyLoanUtils.getContent(
                            fragment.activity,
                            findViewById<EditText>(R.id.et_income),
                            "请输入月收入"
                        )
                    )
                    custCompanyName = ApplyLoanUtils.getContent(
                        fragment.activity,
                        findViewById<EditText>(R.id.et_unit_name),
                        "请输入主申请人单位名称"
                    )
                    intentionCarModel =
                        findViewById<EditText>(R.id.et_car_model).text.toString()
                    // An existing carModelId is kept. StaticUserInfo.carModelId is used only when
                    // the field is null or empty.
                    if (carModelId.isNullOrEmpty()) {
                        carModelId = StaticUserInfo.carModelId.toString()
                    }
                    val daigou = ApplyLoanUtils.getContent(
                        fragment.activity,
                        findViewById<TextView>(R.id.tv_daigou),
                        "请选择是否帮人代购"
                    )

                    // Maps the shown tv_daigou label to its code by matching codeName in
                    // ICBC_IS_BUY. If several entries match, the last one wins. If none match, or
                    // cOsBean is null, replaceBuyFlag keeps its previous value.
                    cOsBean?.ICBC_IS_BUY?.filter { t -> t.codeName == daigou }?.forEach {
                        applyLoanBean?.replaceBuyFlag = it.code?.toInt()
                    }

                    // When the section is visible, empty inputs are stored as null. When it is
                    // hidden, both fields are cleared so earlier values are not sent.
                    if (findViewById<LinearLayout>(R.id.ll_is_daigou).visibility == View.VISIBLE) {
                        actualCarUserCredential = if (findViewById<EditText>(R.id.et_input_id).text.toString()
                                .isEmpty()
                        ) null else findViewById<EditText>(R.id.et_input_id).text.toString()
                        actualCarUserName = if (findViewById<EditText>(R.id.et_input_name).text.toString()
                                .isEmpty()
                        ) null else findViewById<EditText>(R.id.et_input_name).text.toString()
                    } else {
                        actualCarUserCredential = null
                        actualCarUserName = null
                    }
                    vin = findViewById<EditText>(R.id.et_car_vin).text.toString()
                    reltname1 = fragment.getApplyText(findViewById<EditText>(R.id.et_reltname))
                    reltmobl1 = findViewById<EditText>(R.id.et_reltmobl).text.toString()
                    // 新建申请时带上当前用户与业务员信息
                    if (loanId == 0) {
                        // The proxy values default to an empty string when absent from the
                        // SP_COOKIE preferences.
                        val userIdValue =
                            PreUtil("SP_COOKIE").getValue("user_id", String::class, null) as String?
                        userId = Integer.parseInt(userIdValue ?: "")
                        salerName =
                            PreUtil("SP_COOKIE").getValue("proxyName", String::class, "") as String?
                        salerMobile =
                            PreUtil("SP_COOKIE").getValue("proxyPhone", String::class, "") as String?
                        salesId =
                            PreUtil("SP_COOKIE").getValue("proxyId", String::class, "") as String?
                    }
                    os = "Android"
                    // lenderVOs is rebuilt on every submit in the order spouse, warrantor, then
                    // the inwarrantor list, so repeated clicks do not duplicate entries.
                    lenderVOs.clear()
                    spouseLVOB?.run { lenderVOs.add(this) }
                    warrantorLVOB?.run { lenderVOs.add(this) }
                    if (inwarrantorLVOB?.size != 0) {
                        lenderVOs.addAll(inwarrantorLVOB)
                    }
                    // The button is disabled before navigating or submitting, which blocks a
                    // second tap. In this code it is re-enabled only by the catch block.
                    findViewById<TextView>(R.id.tv_next).isClickable = false
                    Log.d("pp", "submit loanId=" + fragment.activity?.applyLoanBean?.loanId)
                    // New applications, and those without an authorizationAddress, go through
                    // CreditReportingSPBCActivity first, whose callback submits a new application
                    // (applyOrder) or updates the existing one. Otherwise the update is sent directly.
                    if (fragment.activity?.applyLoanBean?.loanId == 0 || fragment.activity?.applyLoanBean?.authorizationAddress.isNullOrEmpty())
                        // The callback checks loanId again when it fires: 0 creates an order from
                        // the returned values, and any other value updates the existing loan.
                        CreditReportingSPBCActivity.startActivity(fragment.activity) { code, address, btn ->
                            if (loanId == 0) fragment.applyOrder(code, address, btn) else fragment.updateApplyLoan()
                        }
                    else fragment.updateApplyLoan()
                }
            } catch (e: Exception) {
                // Re-enabling tv_next lets the user correct the input and try again after a
                // failure while filling the bean.
                e.printStackTrace()
                findViewById<TextView>(R.id.tv_next).isClickable = true
            }
        }
    }
}
