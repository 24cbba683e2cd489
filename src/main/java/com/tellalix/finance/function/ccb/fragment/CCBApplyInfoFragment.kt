/*
 * Collects the first page of the loan application: amount, term, driving-licence status and photo,
 * and marital status. Each value is written into the host activity's shared ccbApplyOrderVo. The
 * amount and marital status decide whether the layout_borrower and layout_warrantor sections
 * appear, and the data for those sections comes from sibling fragments reached through
 * ccbActivity. The next button checks each input in turn, adds the section beans to lenderVOs and
 * turns display names into codes. It then opens CreditReportingSPBCActivity, whose callback calls
 * applyOrder to submit the order. A photo chosen through PhotoSelectCallback reaches onChosePhoto
 * and is uploaded, and DriverUploadCallback stores the resulting path.
 */
package com.tellalix.finance.function.ccb.fragment

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.tellalix.common.base.CommonFragment
import com.tellalix.common.manager.ActivityManager
import com.tellalix.common.network.request
import com.tellalix.common.utils.OSSUtil
import com.tellalix.common.utils.ScreenUtil
import com.tellalix.common.utils.StringUtils
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.ccb.ApplyLoanCCBActivity
import com.tellalix.finance.function.my.activity.ApplyingLoanDetailYcActivity
import com.tellalix.finance.function.my.bean.UpdateUserInfoEvent
import com.tellalix.finance.network.Api
import com.tellalix.finance.function.home.activity.CreditReportingSPBCActivity
import com.tellalix.finance.utils.ApplyLoanUtils
import com.tellalix.finance.utils.SelectPopupWindowUtils
import com.tellalix.model.StaticUserInfo

import kotlinx.android.synthetic.main.fragment_applyloan_ccb.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class CCBApplyInfoFragment : CommonFragment() {
    /**
     * Assigned at the start of initView; the listeners, applyOrder and both callback classes all
     * read it, so using it before initView throws.
     */
    lateinit var ccbActivity: ApplyLoanCCBActivity
    override fun getPageName() = "申请信息"
    override fun getLayoutId() = R.layout.fragment_applyloan_ccb
    var imageType=1

    /**
     * Holds the text of the checked marital radio button; while it is empty, next refuses to
     * continue.
     */
    var marriage = ""
    override fun initView(rootView: View?) {
        ccbActivity = activity as ApplyLoanCCBActivity

        tv_warrantor_edit.onClick {
            ccbActivity.toFragment(1)
        }
        tv_borrower_edit.onClick {
            ccbActivity.toFragment(2)
        }
        // Adds one radio button per CCB_MARITAL_STATUS entry before the listeners that read the
        // group are attached.
        addMarriage()

        // Maps the checked button to driverLicenseFlag: rb_has_driver gives 1, rb_in_driver gives
        // 2, and anything else gives 0; the upload area is shown only for rb_has_driver.
        rg_has_driver.setOnCheckedChangeListener { radioGroup, id ->
            layout_upload_driver.visibility = if (id == com.elnoria.hschefu.shop.R.id.rb_has_driver) {
                View.VISIBLE
            } else
                View.GONE
            ccbActivity.ccbApplyOrderVo.applyInfo.driverLicenseFlag =if (id == com.elnoria.hschefu.shop.R.id.rb_has_driver){
                1}
            else if (id == com.elnoria.hschefu.shop.R.id.rb_in_driver){
                2
            }else
                0

            // Both rb_in_driver and rb_non_driver trigger this warning.
            if (id != com.elnoria.hschefu.shop.R.id.rb_has_driver) toast("无驾驶证将影响分期申请结果")
        }
        // Only shows layout_borrower and never hides it, and only for "已婚" with an amount above
        // 200000, e.g. 200001 shows it while 200000 does not; text that does not parse as an Int
        // counts as 0.
        et_amount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                if (marriage.isNotEmpty()) {
                    if (marriage == "已婚" && (p0.toString().toIntOrNull() ?: 0) > 200000) {
                        layout_borrower.visibility = View.VISIBLE
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
        image_upload_driver.onClick {
            // The callback field receives the chosen photo, which then goes through onChosePhoto
            // and the OSS upload.
            ApplyLoanUtils.getPhoto(ccbActivity,null,callback){
                imageType=it
            }
        }

        tv_apply_year.onClick {
            // The `!!` throws if the bean or its CCB_LOAN_YEAR list is null; only the display name
            // is stored here, and next maps it back to a code.
            val window = SelectPopupWindowUtils.showApplyYear(ccbActivity, (ccbActivity.applyLoanPSBCOsBean?.CCB_LOAN_YEAR)!!) {
                tv_apply_year.text = it.codeName
            }
            window.showPop(tv_apply_year)
        }
        // checkId is ignored; the loop reads the checked child's text instead. A shown section
        // stays visible even if the marital choice changes later.
        rg_is_marriage.setOnCheckedChangeListener { radioGroup, checkId ->
            for (i in 0 until radioGroup.childCount) {
                val rb = radioGroup.getChildAt(i) as RadioButton
                if (rb.isChecked) {
                    marriage = rb.text.toString()
                }
            }
            // When not married, the warrantor section appears only if the age that StringUtils
            // derives from idNumber is below 23.
            if (marriage != "已婚") {
                if (StringUtils.idNOToAge(ccbActivity.idNumber) < 23) {
                    layout_warrantor.visibility = View.VISIBLE
                }
            } else {
                if (et_amount.text.toString().isNotEmpty() && et_amount.text.toString().toInt() > 200000) {
                    layout_borrower.visibility = View.VISIBLE
                }
            }
        }

        // The checks run in order, and the first one that fails shows its toast and stops.
        tv_next.onClick {

            if (et_amount.text.isNullOrEmpty()) {
                toast("请输入分期总金额")
                return@onClick
            }
            if (tv_apply_year.text.isNullOrEmpty()) {
                toast("请选择分期年限")
                return@onClick
            }
            if (!rb_has_driver.isChecked && !rb_non_driver.isChecked && !rb_in_driver.isChecked) {
                toast("请选择是否有驾驶证")
                return@onClick
            }
            if (rb_has_driver.isChecked) {
                // driverLicense is set only when DriverUploadCallback succeeds, so a picked but
                // not yet uploaded photo fails here.
                if (ccbActivity.ccbApplyOrderVo.applyInfo.driverLicense.isNullOrEmpty()) {
                    toast("请上传驾驶证")
                    return@onClick
                }
            }
            if (marriage.isEmpty()) {
                toast("请选择婚姻状况")
                return@onClick
            }
            // Whether a section is visible decides whether its sibling fragment's bean is
            // required; both card photo paths must be present.
            if (layout_borrower.visibility == View.VISIBLE) {
                if (ccbActivity.ccbBorrowerApplyFragment!!.lenderVOsBean.cardBackPath.isNullOrEmpty()) {
                    toast("请完善共借人信息")
                    return@onClick
                }
                if (ccbActivity.ccbBorrowerApplyFragment!!.lenderVOsBean.cardFacePath.isNullOrEmpty()) {
                    toast("请完善共借人信息")
                    return@onClick
                }
                // The identity check (===) keeps the same bean from being added twice when next is
                // pressed again, e.g. after a failed submission.
                if (ccbActivity.ccbApplyOrderVo.applyInfo.lenderVOs.none { it === ccbActivity.ccbBorrowerApplyFragment!!.lenderVOsBean })
                    ccbActivity.ccbApplyOrderVo.applyInfo.lenderVOs.add(ccbActivity.ccbBorrowerApplyFragment!!.lenderVOsBean)
            }
            if (layout_warrantor.visibility == View.VISIBLE) {
                if (ccbActivity.ccbwarrantorApplyFragment!!.lenderVOsBean.cardBackPath.isNullOrEmpty()) {
                    toast("请完善担保人信息")
                    return@onClick
                }
                if (ccbActivity.ccbwarrantorApplyFragment!!.lenderVOsBean.cardFacePath.isNullOrEmpty()) {
                    toast("请完善担保人信息")
                    return@onClick
                }
                if (ccbActivity.ccbApplyOrderVo.applyInfo.lenderVOs.none { it === ccbActivity.ccbwarrantorApplyFragment!!.lenderVOsBean })
                    ccbActivity.ccbApplyOrderVo.applyInfo.lenderVOs.add(ccbActivity.ccbwarrantorApplyFragment!!.lenderVOsBean)
            }

            ccbActivity.ccbApplyOrderVo.applyInfo.intentAmount = et_amount.text.toString().toInt()
            // Stores the code of the entry whose codeName equals the displayed text; if several
            // match, the last one wins, and if none match, the field keeps its earlier value.
            ccbActivity.applyLoanPSBCOsBean?.CCB_LOAN_YEAR?.filter { tv_apply_year.text.toString() == it.codeName }?.forEach {
                ccbActivity.ccbApplyOrderVo.applyInfo.loanYears = it.code!!.toInt()
            }
            ccbActivity.applyLoanPSBCOsBean?.CCB_MARITAL_STATUS?.filter { marriage == it.codeName }?.forEach {
                ccbActivity.ccbApplyOrderVo.applyInfo.maritalStatus = it.code
            }
            ccbActivity.ccbApplyOrderVo.applyInfo.intentionCarModel=StaticUserInfo.intentCar
            // The authorisation screen passes back the code, the address and its button, and
            // applyOrder then submits.
            CreditReportingSPBCActivity.startActivity(ccbActivity){verificationCode, authorizationAddress, btn ->
                applyOrder(verificationCode, authorizationAddress, btn)
            }

        }
    }
    /**
     * Sends the whole ccbApplyOrderVo. On success it refreshes user info through EventBus, closes
     * the "CREATE_BUSINESS" activity group and opens the detail screen with the returned id as
     * loanId. Both outcomes re-enable tv_next.
     */
    fun applyOrder(verificationCode:String,authorizationAddress:String?,btn:TextView){
        ccbActivity.ccbApplyOrderVo.applyInfo.authorizationAddress=authorizationAddress
        Api.applyCcbOrder(ccbActivity.ccbApplyOrderVo).request(this, {
            toast("提交成功")
            tv_next.isEnabled = true
            EventBus.getDefault().post(UpdateUserInfoEvent())
            ActivityManager.finishGroup("CREATE_BUSINESS")
            ccbActivity.startActivity<ApplyingLoanDetailYcActivity>("loanId" to it?.toInt())
        }, {
            tv_next.isEnabled = true
            toast(it.message ?: "申请失败")
        })
    }
    /**
     * Created when the fragment is constructed, so it already exists when initView passes it to
     * getPhoto.
     */
    private var callback = PhotoSelectCallback(this)
    /**
     * Runs when the fragment is switched back into view, e.g. after the section pages. It marks
     * each visible section "已完成" once both card paths are set, and never resets that label. The
     * null checks cover calls that arrive before the view exists.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser){
            if (layout_borrower!=null&&layout_borrower.visibility==View.VISIBLE){//共借人完成情况
                if (!ccbActivity.ccbBorrowerApplyFragment?.lenderVOsBean?.cardBackPath.isNullOrEmpty()&&!ccbActivity.ccbBorrowerApplyFragment?.lenderVOsBean?.cardFacePath.isNullOrEmpty()){
                    tv_borrower_edit.text="已完成"
                }
            }

            if (layout_warrantor!=null&&layout_warrantor.visibility==View.VISIBLE){//担保人信息完成情况
                if (!ccbActivity.ccbwarrantorApplyFragment?.lenderVOsBean?.cardBackPath.isNullOrEmpty()&&!ccbActivity.ccbwarrantorApplyFragment?.lenderVOsBean?.cardFacePath.isNullOrEmpty()){
                    tv_warrantor_edit.text="已完成"
                }
            }
        }
        Log.e("pppp","====isVisibleToUser===$isVisibleToUser")
    }
    private fun addMarriage() {
        ccbActivity.applyLoanPSBCOsBean!!.CCB_MARITAL_STATUS!!.forEachIndexed { index, ccb ->
            //正式开始使用Android代码以编程的方式添加RadioButton。
            val rdbtn = LayoutInflater.from(ccbActivity).inflate(R.layout.item_rg_radiobutton, null) as RadioButton
            // Each button's id is its list index, 0 to n-1, and inserting at that index keeps the
            // list order.
            rdbtn.id = index///给每个RadioButton分配一个ID
            rdbtn.text = ccb.codeName
            //定位按钮
            val lp = RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.setMargins(ScreenUtil.dp2px(7), ScreenUtil.dp2px(5), 0, ScreenUtil.dp2px(5))

            rg_is_marriage.addView(rdbtn, index, lp)
        }
    }
     /**
      * Shows the loading dialog, which DriverUploadCallback hides on either outcome, then uploads
      * the local file under the "driverLicense" name.
      */
     fun onChosePhoto(imagePath:String){
         LoadingDialog.showLoadingDialog(ccbActivity, null, false)
        OSSUtil.instance()?.uploadFile(imagePath, "driverLicense", DriverUploadCallback(this, imagePath))
    }
}
