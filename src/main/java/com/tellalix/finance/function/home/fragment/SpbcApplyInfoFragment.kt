/*
 * Collects the applicant's details for one step of a loan application hosted by
 * ApplyLoanSPBCActivity, and writes them into the activity's shared applyLoanPSBCBean.applyInfo.
 * The radio groups and the term popup write their fields as soon as the user picks. The
 * driver-license photo goes from ApplyLoanUtils.getPhoto into callback, then onChosePhoto uploads
 * it through OSSUtil and stores the returned path. The next button validates the form in a fixed
 * order, fills the remaining fields, and asks the activity to show fragment 1.
 */
package com.tellalix.finance.function.home.fragment

import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import com.bumptech.glide.Glide
import com.blankj.utilcode.util.ToastUtils
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.tellalix.common.base.CommonFragment
import com.tellalix.common.utils.OSSUtil
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.StringUtils
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.ApplyLoanSPBCActivity
import com.tellalix.finance.utils.ApplyLoanUtils
import com.tellalix.finance.utils.SelectPopupWindowUtils
import com.tellalix.model.StaticUserInfo
import java.io.File
import kotlinx.android.synthetic.main.fragment_spbc_apply_info.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class SpbcApplyInfoFragment : CommonFragment() {
    /**
     * Set in initView by casting the host activity, so the fragment must be attached to
     * ApplyLoanSPBCActivity; every listener and upload callback reaches the shared bean through
     * it.
     */
    lateinit var  spbcActivity : ApplyLoanSPBCActivity
    var loanYear : Int? = null
    var salerType :String? = null
    /**
     * Replaced by whatever value ApplyLoanUtils.getPhoto hands its trailing lambda.
     */
    var imageType = 1
    /**
     * The term popup lists these entries, and its lambda compares the chosen text against "24期"
     * exactly.
     */
    var yearList =  listOf("24期", "36期")
    var comprehensiveLoan :String = ""
    override fun getPageName()=getString(R.string.apply_info)

    override fun getLayoutId() = R.layout.fragment_spbc_apply_info

    override fun initView(view: View?) {
        spbcActivity = activity as ApplyLoanSPBCActivity
        // Falls back to the "mobile" value stored under SP_COOKIE when StaticUserInfo.mobile is
        // null.
        tv_phone.text = StaticUserInfo.mobile?:PreUtil.getValue<String>("mobile", null, "SP_COOKIE")

        salerType = PreUtil.getValue<String>("proxyType", null, "SP_COOKIE").toString()

        // The watcher only shows a warning for a leading zero such as "0500"; it leaves the text
        // as typed, and the real amount check runs when the next button is pressed.
        et_income.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!=null){
                    s.toString().run {
                        if (this.startsWith("0")){
                            activity?.run{
                                ToastUtil.toast(this,"月收入须大于0")
                            }
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        rg_has_driver.setOnCheckedChangeListener { group, checkedId ->
            spbcActivity.applyLoanPSBCBean?.applyInfo?.driverLicenseFlag = when (checkedId) {
                R.id.rb_has_driver -> {
                    1
                }
                R.id.rb_non_driver -> {
                    0
                }
                else -> {
                    2
                }
            }
            // The upload area is visible only while "has license" is checked.
            layout_upload_driver.visibility = if (checkedId == R.id.rb_has_driver) View.VISIBLE else View.GONE
        }

        image_upload_driver.onClick {
            ApplyLoanUtils.getPhoto(spbcActivity,null,callback){
                imageType = it
            }
        }

        // Any other checked id leaves carType as it was.
        rg_car_type.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_new_car -> {
                    spbcActivity.applyLoanPSBCBean?.applyInfo?.carType = 1
                }
                R.id.rb_old_car -> {
                    spbcActivity.applyLoanPSBCBean?.applyInfo?.carType = 2
                }
            }
        }
        // Replaces the value read from "proxyType" above; the next button compares this
        // "salerType" value with "2".
        salerType = PreUtil.getValue<String>("salerType", null, "SP_COOKIE").toString()
        Log.e("zzz", "==$salerType+++Static${StaticUserInfo.proxyType}")
        // For "1" the term is fixed at 3 years and the picker is hidden; for "2" the picker is
        // shown; for any other value neither layout is changed and loanYears is not set here.
        if (StaticUserInfo.proxyType=="1"){
            ll_huishang.visibility = View.VISIBLE
            ll_choose.visibility = View.GONE
            spbcActivity.applyLoanPSBCBean?.applyInfo?.loanYears = 3
        }else if (StaticUserInfo.proxyType=="2"){
            ll_choose.visibility = View.VISIBLE
            ll_huishang.visibility = View.GONE
            // the loan term is picked from a popup: "24期" maps to 2 years, anything else to 3
            tv_occupation.onClick {
                    SelectPopupWindowUtils.showYear(requireContext(),yearList){
                        tv_occupation.text = it
                        if(it == "24期"){
                            spbcActivity.applyLoanPSBCBean?.applyInfo?.loanYears = 2
                        }else{
                            spbcActivity.applyLoanPSBCBean?.applyInfo?.loanYears = 3
                        }
                    }.showPop(tv_occupation)
            }
        }

        // If neither button id matches, beanName is null, so only options whose codeName is null
        // would match.
        rg_lineage_driver.setOnCheckedChangeListener { group, checkedId ->
            val beanName = when (checkedId) {
                R.id.rb_lineage_driver_no -> {
                    rb_lineage_driver_no.text.toString()
                }
                R.id.rb_lineage_driver_yes -> {
                    rb_lineage_driver_yes.text.toString()
                }
                else -> null
            }
            // map the selected button text to its option code
            spbcActivity.applyLoanPSBCOsBean!!.PSBC_YES_NO!!.filter {
                it.codeName == beanName

            }.forEach {
                // If several options share the name, the last one wins; if none match,
                // licIndLineage keeps its earlier value.
                spbcActivity.applyLoanPSBCBean!!.applyInfo.licIndLineage = it.code
            }
        }


        // The checks run in order: phone, income, lineage choice, term (only when salerType is
        // "2"), license upload, then car type. The first failure shows a message and returns, so
        // applyInfo is written only after all of them pass.
        tv_next.onClick {
            if (!StringUtils.isCellPhoneNo(tv_phone.text.toString())) {
                ToastUtils.showShort("请输入主贷人手机号");
                return@onClick
            }
            val tvincome = et_income.text.toString()
            if (!StringUtils.inconme(tvincome)) {
                activity?.run {
                    ToastUtil.toast(this,"月收入金额输入最低1000，100的倍数")
                }
                return@onClick
            }
            if (!(rb_lineage_driver_yes.isChecked || rb_lineage_driver_no.isChecked)) {
                ToastUtils.showShort("请选择是否直系驾驶证")
                return@onClick
            }

            if (salerType=="2"){
                if (tv_occupation.text.isNullOrEmpty()){
                    toast("请选择分期期数")
                    return@onClick
                }
            }

            // driverLicense is set only by a successful upload in onChosePhoto, so this blocks
            // until a photo has been uploaded.
            if (spbcActivity.applyLoanPSBCBean?.applyInfo?.driverLicense.isNullOrEmpty()){
                ToastUtil.toast(spbcActivity,"请上传驾驶证")
                return@onClick
            }else  if (!(rb_new_car.isChecked || rb_old_car.isChecked)) {
                ToastUtil.toast(spbcActivity,"请选择车辆类型")
                return@onClick
            }

            spbcActivity.applyLoanPSBCBean!!.applyInfo.run {
                intentionCarModel = StaticUserInfo.intentCar
                custIncome = et_income.text.toString()
                phone = tv_phone.text.toString()
                type = 7
                // Forced to 1 here whatever the license radio group stored.
                driverLicenseFlag = 1
                // A missing user_id becomes "", and toInt() throws NumberFormatException on it.
                userId = (PreUtil.getValue<String>("user_id", null, "SP_COOKIE") ?: "").toInt()
                salesId = PreUtil.getValue<String>("proxyId", null, "SP_COOKIE")!!.toInt()
                salerName = PreUtil.getValue<String>("proxyName", null, "SP_COOKIE")
                salerMobile = PreUtil.getValue<String>("proxyPhone", null, "SP_COOKIE")
            }
            // Moves the host activity on to its fragment at index 1.
            spbcActivity.toFragment(1)
        }
    }

    var callback: SelectCallback = object : SelectCallback() {

        override fun onResult(photos: java.util.ArrayList<Photo>?, paths: java.util.ArrayList<String>?, isOriginal: Boolean) {
            // Only the first picked photo is uploaded.
            onChosePhoto(photos!![0].path)

        }
    }

    fun onChosePhoto(imagePath: String) {
        // The dialog stays up until onSuccess or onFailure hides it.
        LoadingDialog.showLoadingDialog(spbcActivity, null, false)
        OSSUtil.instance()?.uploadFile(imagePath, "driverLicense",object : OSSUtil.ossUploadCallBack{
            override fun onSuccess(imgPath: String?) {
                LoadingDialog.hideLoadingDialog()
                System.out.println("上传成功" + imgPath)
                // The Glide load is posted to the UI thread because it touches a view from the
                // upload callback; it shows the local file, not the uploaded copy.
                spbcActivity.runOnUiThread {
                    Glide.with(spbcActivity).load(Uri.fromFile(File(imagePath))).into(image_upload_driver)
                }
                // The path returned by the upload is what applyInfo keeps and what the next button
                // checks.
                spbcActivity.applyLoanPSBCBean?.applyInfo?.driverLicense = imgPath
            }


            override fun onProgress(pro: Int) {
            }

            // On failure driverLicense is left unchanged, so any earlier upload still counts, or
            // the next button stays blocked.
            override fun onFailure(err: String?) {
                LoadingDialog.hideLoadingDialog()
                System.out.println("上传失败" + err)
            }

        })
    }

}
