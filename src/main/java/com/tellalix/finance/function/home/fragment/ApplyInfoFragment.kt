/*
 * Collects a loan applicant's details inside ApplyLoanICBCActivity and writes most choices
 * straight into the host's applyLoanBean. initView must run first: it binds the host, builds radio
 * buttons from the option lists in cOsBean, and attaches listeners that turn a checked label back
 * into its numeric code. It then calls refreshData, which fills the form from the bean when the
 * host has a non-zero loanId. The VIN field can be typed, set from a camera OCR result in
 * onActivityResult, or handled by an album callback. applyOrder and updateApplyLoan submit the
 * bean, and refresh restyles the three sub-form buttons from the host's state.
 */
package com.tellalix.finance.function.home.fragment

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.cc.ocr.yunmai.OcrUtils
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.tellalix.common.base.BaseFragment
import com.tellalix.common.manager.ActivityManager
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.ScreenUtil
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.utils.exts.loadImage
import com.tellalix.common.utils.exts.showToast
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.ApplyLoanICBCActivity
import com.tellalix.finance.function.my.activity.ApplyingLoanDetailYcActivity
import com.tellalix.finance.function.my.bean.UpdateUserInfoEvent
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.GlideEngine
import com.tellalix.finance.widget.LineWrapRadioGroup
import com.tellalix.finance.widget.SelectPhotoDialog
import com.tellalix.model.ApplyLoanPSBCOsBean
import com.tellalix.model.StaticUserInfo
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.selector
import org.jetbrains.anko.setTextColorResource
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class ApplyInfoFragment : BaseFragment() {

    override fun isImmersionBarEnabled() = false

    override fun getPageName() = "申请分期信息页"
    override fun getLayoutId() = R.layout.fragment_apply_info
    /**
     * Option lists copied from the host in initView. The add* methods and refreshData dereference
     * it with !!, so it must be non-null by then or initView throws.
     */
    var cOsBean: ApplyLoanPSBCOsBean? = null
    var vin : Boolean = false

    /**
     * Renames the JVM getter so this property's getter does not clash with Fragment.getActivity(),
     * which the body still calls directly.
     */
    @get:JvmName("getActivity_2")
    lateinit var activity: ApplyLoanICBCActivity
    /**
     * Same reference as activity; reading either before initView assigns it throws
     * UninitializedPropertyAccessException.
     */
    val loanActivity get() = activity
    override fun initView(view: View?) {
        // Throws ClassCastException if the fragment is hosted by any other activity; every later
        // step reads this field.
        activity = getActivity() as ApplyLoanICBCActivity
        cOsBean = activity.cOsBean
        // The bean's channel logo wins; the intent extra is used only when that value is null.
        requireView().findViewById<ImageView>(R.id.iv_channel_logo)
            .loadImage(activity, activity.applyLoanBean.channelLogo
                ?: activity.intent.getStringExtra("bundle_channelLogo"))
        requireView().findViewById<TextView>(R.id.tv_channel_name).text = activity.applyLoanBean.channelName ?: activity.intent.getStringExtra("bundle_channelName")

        // fall back to the mobile number cached with the login cookie
        requireView().findViewById<EditText>(R.id.tv_phone).setText(StaticUserInfo.mobile
            ?: PreUtil("SP_COOKIE").getValue("mobile", String::class, null) as String?)

        // Only warns. A leading "0" triggers the toast, and the number itself is not compared with
        // anything, so "05000" toasts while "15000" does not. The text is never altered.
        requireView().findViewById<EditText>(R.id.et_amount).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                p0?.let {
                    if (it.toString().startsWith("0")) {
                        // getActivity() is null-checked so no toast is attempted once the fragment
                        // is detached.
                        getActivity()?.let { context -> ToastUtil.toast(context, "分期金额须大于20000") }
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })

        // Same leading-zero check as the amount field; "0" or "0800" toasts, and the text stays as
        // typed.
        requireView().findViewById<EditText>(R.id.et_income).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                p0?.let {
                    if (it.toString().startsWith("0")) {
                        getActivity()?.let { context -> ToastUtil.toast(context, "月收入须大于0") }
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {


            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })

        // Emptying the field re-runs the amount watcher, but "" does not start with "0", so no
        // toast appears.
        requireView().findViewById<ImageView>(R.id.iv_clear).onClick {
            requireView().findViewById<EditText>(R.id.et_amount).setText("")
        }

        requireView().findViewById<TextView>(R.id.tv_spouse_edit).onClick {
            activity.toFragment(1)
        }
        requireView().findViewById<TextView>(R.id.tv_warrantor_edit).onClick {
            activity.toFragment(2)
        }
        requireView().findViewById<TextView>(R.id.tv_warrantorin_edit_in).onClick {
            activity.toFragment(3)
        }

        // Returns silently when the option list is null. Only the label changes here; refreshData
        // fills this label from replaceBuyFlag.
        requireView().findViewById<TextView>(R.id.tv_daigou).onClick {
            val options = cOsBean?.ICBC_IS_BUY ?: return@onClick
            activity.selector(null, options.map { it.codeName.toString() }) { _, index ->
                requireView().findViewById<TextView>(R.id.tv_daigou).text = options[index].codeName
            }
        }
        requireView().findViewById<TextView>(R.id.tv_worker_years).onClick {
            showWorkYearsPicker()
        }
        requireView().findViewById<TextView>(R.id.tv_education_level).onClick {
            // Stores the option's code string in educationLevel; refreshData reverses this by
            // comparing each code with educationLevel.toString().
            val options = cOsBean?.edulvl ?: return@onClick
            activity.selector(null, options.map { it.codeName.toString() }) { _, index ->
                requireView().findViewById<TextView>(R.id.tv_education_level).text = options[index].codeName
                activity.applyLoanBean.educationLevel = options[index].code
            }
        }
        // The checked id i is ignored. The loop reads the checked button's text, and the filter
        // maps that label back to its code. For example, an option with code "1" whose codeName
        // matches the label sets driverLicenseFlag to 1. If several options share a label, the
        // last one wins. A null code gives null, and a non-numeric code throws
        // NumberFormatException.
        requireView().findViewById<LineWrapRadioGroup>(R.id.rg_has_driver).setOnCheckedChangeListener { radioGroup, i ->
            var str: String? = null
            for (j in 0 until radioGroup.childCount) {
                val rb = radioGroup.getChildAt(j) as RadioButton
                if (rb.isChecked) str = rb.text.toString()
            }
            cOsBean?.ICBC_DRIVER_LICENSE?.filter { it.codeName == str }?.forEach { temp->
                activity.applyLoanBean?.driverLicenseFlag = temp.code?.toInt()
            }
        }
        requireView().findViewById<TextView>(R.id.tv_unit_address).onClick {
            showAddressPopup(it!!)
        }

        requireView().findViewById<LineWrapRadioGroup>(R.id.rg_car_type).setOnCheckedChangeListener { radioGroup, i ->
            var str: String? = null
            for (j in 0 until radioGroup.childCount) {
                val rb = radioGroup.getChildAt(j) as RadioButton
                if (rb.isChecked) str = rb.text.toString()
            }
            // Same label-to-code mapping as the driver group, writing carType from the newcar
            // list.
            cOsBean?.newcar?.filter { it.codeName == str }?.forEach { temp->
                activity.applyLoanBean?.carType = temp.code?.toInt()
            }
        }
        requireView().findViewById<LineWrapRadioGroup>(R.id.rg_is_local).setOnCheckedChangeListener { radioGroup, i ->
            var str: String? = null
            for (j in 0 until radioGroup.childCount) {
                val rb = radioGroup.getChildAt(j) as RadioButton
                if (rb.isChecked) str = rb.text.toString()
            }
            // Unlike the other groups, a null code here throws because of !!.
            cOsBean?.ICBC_AREA_PER?.filter { it.codeName == str }?.forEach { temp->
                activity.applyLoanBean?.autochthon = temp.code!!.toInt()
            }
        }
        requireView().findViewById<LineWrapRadioGroup>(R.id.rg_is_married).setOnCheckedChangeListener { radioGroup, i ->
            var str = ""
            for (j in 0 until radioGroup.childCount) {
                val rb = radioGroup.getChildAt(j) as RadioButton
                if (rb.isChecked) str = rb.text.toString()
            }
            // The safe call followed by !! throws when either cOsBean or its marital list is null;
            // otherwise the matching code goes into maritalStatus.
            cOsBean?.HSCF_MARITAL_STATUS!!.filter { it.codeName == str }.forEach { temp->
                activity.applyLoanBean?.maritalStatus = temp.code?.toInt()
            }
        }

        requireView().findViewById<TextView>(R.id.tv_intent_car).text = StaticUserInfo.intentCar ?: ""
        // The buttons must exist before refreshData, because setRadioButton finds them by text.
        // Each button's id is its list index, so the four groups reuse ids 0..n-1.
        addLocal()
        addDriver()
        addCarType()
        addMarriage()
        requireView().findViewById<ImageView>(R.id.iv_vin).onClick {
            showDialog()
        }
        requireView().findViewById<TextView>(R.id.tv_reltship).onClick {
            // Returns without a picker when the list is null; the chosen code goes through
            // !!.toInt(), so a null or non-numeric code throws.
            val options = cOsBean?.reltship ?: return@onClick
            activity.selector(null, options.map { it.codeName.toString() }) { _, index ->
                requireView().findViewById<TextView>(R.id.tv_reltship).text = options[index].codeName
                activity.applyLoanBean.reltship1 = options[index].code!!.toInt()
            }
        }
        requireView().findViewById<EditText>(R.id.et_car_model).setText(StaticUserInfo.intentCar)
        // Runs on every edit: it copies the raw text into applyLoanBean.vin, hides the hint, and
        // shows it again if any character at index 9 or later is a digit. "ABCDEFGHIJ" keeps the
        // hint hidden; "ABCDEFGHI1" has '1' at index 9 and shows it.
        requireView().findViewById<EditText>(R.id.et_car_vin).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                var hasDigitFromTenth = false

                activity.applyLoanBean.vin = p0.toString()

                requireView().findViewById<TextView>(R.id.tv_car_vin_hint).visibility = View.GONE

                // a digit from the tenth character on shows the hint
                p0.toString().forEachIndexed { index, c ->
                    if (index >= 9) {
                        if (c in '0'..'9') {
                            hasDigitFromTenth = true
                        }
                    }
                }

                if (hasDigitFromTenth) {
                    requireView().findViewById<TextView>(R.id.tv_car_vin_hint).visibility = View.VISIBLE
                }

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {


            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
        // A second watcher on the same field. Watchers run in the order they were added, so this
        // one sees the text after the bean has already been updated.
        requireView().findViewById<EditText>(R.id.et_car_vin).addTextChangedListener(ApplyInfoVinTextWatcher(this))
        // This runs after the checked-change listeners and the VIN watchers are attached. Checking a
        // saved button fires its listener, which writes the same code back into applyLoanBean; the
        // saved VIN is looked up as a typed one.
        refreshData()
        // A new handler object is created on each click and invoked with the coroutine scope that
        // Anko's onClick supplies and the clicked view.
        requireView().findViewById<TextView>(R.id.tv_next).onClick { ApplyInfoNextStepClick(this@ApplyInfoFragment)(this, it) }
    }

    private fun showDialog() {
        // The two labels name the dialog's choices: shoot starts camera OCR with this fragment,
        // and album opens an EasyPhotos picker without cropping whose results go to
        // ApplyInfoVinRecognizeCallback.
        val dialog = SelectPhotoDialog("视频", "图片")
        dialog.showDialog(activity, activity.supportFragmentManager.beginTransaction(), "",
            object : SelectPhotoDialog.CallBack {
                override fun shoot() {
                    OcrUtils.recognizeVINCamera(this@ApplyInfoFragment)
                }

                override fun album() {
                    EasyPhotos.createAlbum(activity, false, GlideEngine.getInstance())
                        .isCrop(false)
                        .setFreeStyleCropEnabled(true)
                        .setHideBottomControls(true)
                        .setAspectRatio(0F, 0F)
                        .start(ApplyInfoVinRecognizeCallback(this@ApplyInfoFragment))
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 200 is a custom result code, not Activity.RESULT_OK (-1), and requestCode is not
        // checked. Any result carrying 200 and a non-empty "resultInfo" fills the VIN, and that
        // also fires both VIN watchers.
        if (resultCode == 200 && data != null) {
            val result = data.getStringExtra("resultInfo")
            if (!result.isNullOrEmpty()) {
                requireView().findViewById<EditText>(R.id.et_car_vin).setText(result)
            }
        }
    }

    private val E_STAGE_SIGN_REQUEST_CODE = 1001
    private var callback = object : SelectCallback() {
        override fun onResult(photos: ArrayList<Photo>, isOriginal: Boolean) {
        }

        override fun onCancel() {
        }
    }

    var codeList:List<String> = mutableListOf()

    /**
     * Copies authorizationAddress into the bean, then posts the whole bean. A non-null response is
     * used as the loanId for the detail screen, after toasting, broadcasting UpdateUserInfoEvent
     * and finishing the "CREATE_BUSINESS" activity group. Both the success and failure paths make
     * btn clickable again, including when the response is null.
     */
    fun applyOrder(verificationCode: String, authorizationAddress: String? , btn:TextView) {
        activity.applyLoanBean.authorizationAddress = authorizationAddress
        Api.applyCarLoan(activity.applyLoanBean).request(this, {
            btn.isClickable = true
            it?.apply {
                ToastUtil.toast(activity, "提交成功")
                EventBus.getDefault().post(UpdateUserInfoEvent())
                ActivityManager.finishGroup("CREATE_BUSINESS")
                activity.startActivity<ApplyingLoanDetailYcActivity>("loanId" to this)
            }
        }, {
            btn.isClickable = true
            ToastUtil.toast(activity, it.message ?: "申请失败")
        })
    }

    /**
     * Same flow as applyOrder for an existing application. The loading dialog is shown first, the
     * detail screen is opened with the response's id, and tv_next becomes clickable again whether
     * the call succeeds, fails, or returns null.
     */
    fun updateApplyLoan() {
        LoadingDialog.showLoadingDialog(activity)
        Api.updateApplyLoan(activity.applyLoanBean).request(this, {
            if(it != null) {
                showToast("提交成功")
                EventBus.getDefault().post(UpdateUserInfoEvent())
                ActivityManager.finishGroup("CREATE_BUSINESS")
                activity.startActivity<ApplyingLoanDetailYcActivity>("loanId" to it.id)
            }
            requireView().findViewById<TextView>(R.id.tv_next).isClickable = true
        }, {
            requireView().findViewById<TextView>(R.id.tv_next).isClickable = true
            showToast(it.message ?: "申请失败")
        })
    }

    /**
     * Removes every space and returns "" for empty text, so "138 0000 1111" becomes "13800001111".
     */
    fun getApplyText(textView: TextView): String {
        return if (textView.text.toString().isNullOrEmpty()) {
            ""
        } else {
            textView.text.toString().replace(" ", "")
        }
    }

    fun refreshData() {
        // A loanId of 0 means there is no saved application, so the form keeps its defaults.
        if (activity.loanId == 0) return
        var bean = activity.applyLoanBean
        requireView().findViewById<EditText>(R.id.et_amount).setText(bean.intentAmount.toString())
        requireView().findViewById<EditText>(R.id.tv_phone).setText(bean.phone)
        requireView().findViewById<EditText>(R.id.et_income).setText(bean.custIncome.toString())
        requireView().findViewById<EditText>(R.id.et_unit_name).setText(bean.custCompanyName)
        requireView().findViewById<TextView>(R.id.tv_unit_address).text =
            bean.custCompanyProvince + bean.custCompanyCity + bean.custCompanyArea
        requireView().findViewById<EditText>(R.id.et_unit_address_detail).setText(bean.custCompanyAddr)
        requireView().findViewById<TextView>(R.id.tv_worker_years).text = bean.workYears.toString()
        // Labels are found by matching each option's code with the stored value's toString(); when
        // nothing matches, the label keeps its current text.
        cOsBean?.edulvl?.filter {
            it.code == bean.educationLevel.toString()
        }?.forEach {
            requireView().findViewById<TextView>(R.id.tv_education_level).text = it.codeName
        }
        var radioGroup = requireView().findViewById<LineWrapRadioGroup>(R.id.rg_is_local)
        // Each setRadioButton call checks the saved option, which fires that group's listener and
        // writes the same code back into the bean.
        setRadioButton(radioGroup, bean.autochthon, cOsBean!!.ICBC_AREA_PER)

        radioGroup = requireView().findViewById<LineWrapRadioGroup>(R.id.rg_has_driver)
        setRadioButton(radioGroup, bean.driverLicenseFlag, cOsBean!!.ICBC_DRIVER_LICENSE)


        radioGroup = requireView().findViewById<LineWrapRadioGroup>(R.id.rg_car_type)
        setRadioButton(radioGroup, bean.carType, cOsBean!!.newcar)

        cOsBean?.ICBC_IS_BUY?.filter { t -> t.code == bean.replaceBuyFlag.toString() }?.forEach { t ->
            requireView().findViewById<TextView>(R.id.tv_daigou).text = t.codeName
        }
        radioGroup = requireView().findViewById<LineWrapRadioGroup>(R.id.rg_is_married)
        setRadioButton(radioGroup, bean.maritalStatus, cOsBean!!.HSCF_MARITAL_STATUS)
        requireView().findViewById<EditText>(R.id.et_input_name).setText(bean.actualCarUserName ?: "")
        requireView().findViewById<EditText>(R.id.et_input_id).setText(bean.actualCarUserCredential ?: "")
        // The block is only shown here, never hidden, so an empty name leaves its current
        // visibility unchanged.
        if (!bean.actualCarUserName.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_is_daigou).visibility = View.VISIBLE
        }
        requireView().findViewById<EditText>(R.id.et_car_vin).setText(bean.vin)
        requireView().findViewById<EditText>(R.id.et_car_model).setText(bean.intentionCarModel)

        requireView().findViewById<EditText>(R.id.et_reltname).setText(bean.reltname1)
        requireView().findViewById<EditText>(R.id.et_reltmobl).setText(bean.reltmobl1)
        cOsBean?.reltship?.filter {
            it.code == bean.reltship1.toString()
        }?.forEach {
            requireView().findViewById<TextView>(R.id.tv_reltship).text = it.codeName
        }
    }

    /**
     * Finds the label for code, then checks the button whose text equals it. A null code is
     * compared as "null". With no match, str stays "" and no button is checked unless one has
     * empty text. Duplicate codes resolve to the last match.
     */
    fun setRadioButton(
        radioGroup: RadioGroup,
        code: Int?,
        list: ArrayList<ApplyLoanPSBCOsBean.PSBCOsBean>?
    ) {
        var str = ""
        list?.filter {
            it.code == code.toString()
        }?.forEach {
            str = it.codeName.toString()
        }
        for (i in 0 until radioGroup.childCount) {
            val radioButton = radioGroup.getChildAt(i) as RadioButton
            if (radioButton.text.toString() == str) {
                radioButton.isChecked = true
            }
        }
    }

    /**
     * Inflates one RadioButton per option, with id equal to the list index, 7dp left margin, 5dp
     * top and bottom margins, and at most 40dp wide. Inserting at index i keeps list order ahead
     * of any children the layout already declares. Calling it twice adds a second set of buttons.
     */
    fun addLocal() {
        cOsBean!!.ICBC_AREA_PER!!.forEachIndexed { i, it ->
            val rdbtn = LayoutInflater.from(activity).inflate(R.layout.item_rg_60_radiobutton, null) as RadioButton
            rdbtn.id = i

            rdbtn.text = it.codeName
            val layoutParams = RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val margin =ScreenUtil.dp2px(7)
            val topMargin =ScreenUtil.dp2px(5)

            layoutParams.setMargins(
                margin,
                topMargin,
                0,
                topMargin
            )
            rdbtn.setMaxWidth(ScreenUtil.dp2px(40))
            requireView().findViewById<LineWrapRadioGroup>(R.id.rg_is_local).addView(rdbtn, i, layoutParams)

        }
    }

    /**
     * Same construction as addLocal for the driver-licence group.
     */
    fun addDriver() {
        cOsBean!!.ICBC_DRIVER_LICENSE!!.forEachIndexed { i, it ->
            val rdbtn = LayoutInflater.from(activity).inflate(R.layout.item_rg_60_radiobutton, null) as RadioButton
            rdbtn.id = i
            rdbtn.text = it.codeName
            val layoutParams = RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val margin =ScreenUtil.dp2px(7)
            val topMargin =ScreenUtil.dp2px(5)

            layoutParams.setMargins(
                margin,
                topMargin,
                0,
                topMargin
            )
            rdbtn.setMaxWidth(ScreenUtil.dp2px(40))
            requireView().findViewById<LineWrapRadioGroup>(R.id.rg_has_driver).addView(rdbtn, i, layoutParams)
        }
    }

    /**
     * Same as addLocal, except that it inflates item_rg_radiobutton instead of the 60 variant.
     */
    fun addMarriage() {
        cOsBean!!.HSCF_MARITAL_STATUS!!.forEachIndexed { i, it ->
            val rdbtn = LayoutInflater.from(activity).inflate(R.layout.item_rg_radiobutton, null) as RadioButton
            rdbtn.id = i
            rdbtn.text = it.codeName
            val layoutParams = RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            resources.getDimension(R.dimen.dp_26)
            val margin =ScreenUtil.dp2px(7)
            val topMargin =ScreenUtil.dp2px(5)

            layoutParams.setMargins(
                margin,
                topMargin,
                0,
                topMargin
            )
            rdbtn.setMaxWidth(ScreenUtil.dp2px(40))
            requireView().findViewById<LineWrapRadioGroup>(R.id.rg_is_married).addView(rdbtn, i, layoutParams)
        }
    }

    /**
     * Same as addLocal for the car-type group, built from the newcar list.
     */
    fun addCarType() {
        cOsBean!!.newcar!!.forEachIndexed { i, it ->
            val rdbtn = LayoutInflater.from(activity).inflate(R.layout.item_rg_60_radiobutton, null) as RadioButton
            rdbtn.id = i
            rdbtn.text = it.codeName
            val layoutParams = RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val margin =ScreenUtil.dp2px(7)
            val topMargin =ScreenUtil.dp2px(5)

            layoutParams.setMargins(
                margin,
                topMargin,
                0,
                topMargin
            )

            rdbtn.setMaxWidth(ScreenUtil.dp2px(40))
            requireView().findViewById<LineWrapRadioGroup>(R.id.rg_car_type).addView(rdbtn, i, layoutParams)
        }
    }

    /**
     * Each of the three buttons shows "提交成功" in blue with no background once its data exists on
     * the host, and otherwise shows "填写" in white on the rounded drawable. Spouse and warrantor
     * count as present when non-null; the third counts when its list is non-empty.
     */
    fun refresh() {
        (activity.spouseLVOB != null).apply {
            val mHasSpouse = this
            requireView().findViewById<TextView>(R.id.tv_spouse_edit).apply {
                text = if (mHasSpouse) "提交成功" else "填写"
            }
            requireView().findViewById<TextView>(R.id.tv_spouse_edit).setTextColorResource(if (mHasSpouse) R.color.c_4881fa else R.color.c_ffffff)
            requireView().findViewById<TextView>(R.id.tv_spouse_edit)
                .setBackgroundResource(if (mHasSpouse) 0 else R.drawable.shape_sd_4881fa_rd_3)
        }

        (activity.warrantorLVOB != null).apply {
            val mHasWarrantor = this
            requireView().findViewById<TextView>(R.id.tv_warrantor_edit).apply {
                text = if (mHasWarrantor) "提交成功" else "填写"
            }
            requireView().findViewById<TextView>(R.id.tv_warrantor_edit).setTextColorResource(if (mHasWarrantor) R.color.c_4881fa else R.color.c_ffffff);
            requireView().findViewById<TextView>(R.id.tv_warrantor_edit).setBackgroundResource(
                if (mHasWarrantor) 0 else R.drawable.shape_sd_4881fa_rd_3
            )
        }
        (activity.inwarrantorLVOB.isNotEmpty()).apply {
            val hasInWarrantor = this
            requireView().findViewById<TextView>(R.id.tv_warrantorin_edit_in).apply {
                text = if (hasInWarrantor) "提交成功" else "填写"
            }
            requireView().findViewById<TextView>(R.id.tv_warrantorin_edit_in).setTextColorResource(if (hasInWarrantor) R.color.c_4881fa else R.color.c_ffffff);
            requireView().findViewById<TextView>(R.id.tv_warrantorin_edit_in).setBackgroundResource(
                if (hasInWarrantor) 0 else R.drawable.shape_sd_4881fa_rd_3
            )
        }

    }

    fun btnClick() {
        // The safe call makes this a no-op when the fragment has no view.
        view?.findViewById<TextView>(R.id.tv_next)?.apply {
            isClickable = true
        }
    }

}
