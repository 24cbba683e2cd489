/*
 * Collects the loan guarantor's details inside ApplyLoanICBCActivity and hands them back to it as
 * one record. Tapping an ID card slot remembers that slot and opens the photo picker. The chosen
 * file goes to onChosePhoto, which queues an OSS upload and runs OCR to fill in the text fields.
 * uploadComplete redraws the slot when an upload event arrives. Touch listeners keep the card
 * fields locked until the matching image bean has an img. Next checks the fields in order, stores
 * a type-2 record in the activity's warrantorLVOB and switches to page 0, while refreshData
 * pre-fills an existing loan.
 */
package com.tellalix.finance.function.home.fragment

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.cc.ocr.yunmai.OcrUtils
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.TimeUtils
import com.tellalix.common.base.BaseFragment
import com.tellalix.common.bean.UploadImageBean
import com.tellalix.common.utils.OSSUtil
import com.tellalix.common.utils.ScreenUtil
import com.tellalix.common.utils.StringUtils
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.utils.exts.loadImage
import com.tellalix.common.widget.CustomImageItem
import com.tellalix.common.widget.ImageDetailDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.ApplyLoanICBCActivity
import com.tellalix.finance.function.home.bean.ApplyCarLoanVO
import com.tellalix.finance.utils.ApplyLoanUtils

import java.io.File
import java.text.SimpleDateFormat

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick

class WarrantorApplyFragment : BaseFragment() {

    /**
     * The slot tapped last; onChosePhoto writes the picked file into this slot's bean, so each
     * slot click sets it before the picker opens.
     */
    private var currentItem: CustomImageItem? = null
    /**
     * Read from the front slot's data right after setImageData. Its img is the front path that
     * next, the touch gates and refreshData rely on.
     */
    var mainFrontUB: UploadImageBean? = null
    var mainBackUB: UploadImageBean? = null
    /**
     * Starts at 1, is replaced by whatever getPhoto's lambda reports, and is copied into the bean
     * when a photo arrives.
     */
    private var imageType = 1
    lateinit var loanActivity: ApplyLoanICBCActivity
    /**
     * The guarantor record that next fills; refreshData swaps in the existing type-2 entry, so an
     * edit updates that object.
     */
    var lvob = ApplyCarLoanVO.LenderVOsBean()

    override fun getPageName() = "担保人申请分期页"

    override fun getLayoutId() = R.layout.fragment_apply_loan_warrantor

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    override fun initView(view: View?) {
        // The fragment assumes ApplyLoanICBCActivity as its host; any other activity makes this
        // cast throw.
        loanActivity = activity as ApplyLoanICBCActivity
        // Both slots get their beans here, before the reads below; without this their data would
        // be null and mainFrontUB/mainBackUB would stay null.
        setImageData("身份证正面照", requireView().findViewById(R.id.iv_front))
        setImageData("身份证反面照", requireView().findViewById(R.id.iv_back))


        requireView().findViewById<LinearLayout>(R.id.ll_warrantor).visibility = View.VISIBLE
        mainFrontUB = requireView().findViewById<CustomImageItem>(R.id.iv_front)?.data?.uploadImageBean
        mainBackUB = requireView().findViewById<CustomImageItem>(R.id.iv_back)?.data?.uploadImageBean
        requireView().findViewById<CustomImageItem>(R.id.iv_front).onClick {
            currentItem = requireView().findViewById(R.id.iv_front)
            ApplyLoanUtils.getPhoto(loanActivity, R.layout.layout_shoot_bg, callback) { imageType = it }
        }
        requireView().findViewById<CustomImageItem>(R.id.iv_back).onClick {
            currentItem = requireView().findViewById(R.id.iv_back)
            // Re-shooting the back clears the record already saved on the activity, so it must be
            // rebuilt through next.
            loanActivity.warrantorLVOB= null
            ApplyLoanUtils.getPhoto(loanActivity, R.layout.layout_shoot_id_back_bg, callback) { imageType = it }
        }
        //担保人有效起始日期
        requireView().findViewById<TextView>(R.id.tv_time_start).onClick {
            // The picker writes the date as yyyy-MM-dd, e.g. 5 March 2020 becomes "2020-03-05";
            // the end date picker below works the same way.
            val pvTime = TimePickerBuilder(loanActivity, OnTimeSelectListener { date, v -> requireView().findViewById<TextView>(R.id.tv_time_start).text = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd")) }).build()
            pvTime.show()
        }
        //担保人有效截止日期
        requireView().findViewById<TextView>(R.id.tv_time_end).onClick {
            val pvTime = TimePickerBuilder(loanActivity, OnTimeSelectListener { date, v -> requireView().findViewById<TextView>(R.id.tv_time_end).text = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd")) }).build()
            pvTime.show()
        }
        //查看已上传图片
        requireView().findViewById<CustomImageItem>(R.id.iv_front).setOperateClickListner {
            // Shows the bean's localImg, which only a photo picked here sets; a pre-filled loan
            // gives only img, so the preview can be empty.
            ImageDetailDialog(loanActivity, false, null).setImage(mainFrontUB?.localImg).show()
        }
        requireView().findViewById<CustomImageItem>(R.id.iv_back).setOperateClickListner {
            ImageDetailDialog(loanActivity, false, null).setImage(mainBackUB?.localImg).show()
        }

        //选择担保人关系
        requireView().findViewById<TextView>(R.id.tv_warrantor_relationship).onClick {
            // Every relationship entry and its codeName must be non-null, or the !! throws.
            val strings = arrayListOf<String>()
            loanActivity.cOsBean?.ICBC_SPOUSE_RELATIONSHIP_WITH_LENDER?.forEach {
                strings.add(it?.codeName!!)
            }
            // relationType is 1-based into ApplyLoanUtils.rs, e.g. 1 selects rs[0]; with no saved
            // record or no type the dialog starts from "".
            val rsStr = loanActivity.warrantorLVOB?.relationType?.let { ApplyLoanUtils.rs[it - 1] ?: "" } ?: ""
            ApplyLoanUtils.showRSDialog(loanActivity, rsStr, strings, requireView().findViewById(R.id.tv_warrantor_relationship))
        }
        //点击下一步
        requireView().findViewById<TextView>(R.id.tv_next).onClick {
            // Any exception in this flow, such as a failed !! or toInt, is only printed and the
            // tap ends with nothing saved.
            try {
                // Checks run in a fixed order and each toast returns early, so the user sees only
                // the first problem found.
                lvob.cardFacePath = mainFrontUB?.img
                lvob.cardBackPath = mainBackUB?.img
                if (lvob.cardFacePath.isNullOrBlank()) {
                    ToastUtil.toast(loanActivity, "请先上传身份证人像面")
                    return@onClick
                }
                if (lvob.cardBackPath.isNullOrBlank()) {
                    ToastUtil.toast(loanActivity, "请先上传身份证国徽面")
                    return@onClick
                }
                lvob.name = ApplyLoanUtils.getContent(loanActivity, requireView()!!.findViewById(R.id.et_name), "请输入担保人姓名")
                lvob.cardId = ApplyLoanUtils.getContent(loanActivity, requireView()!!.findViewById(R.id.et_id_number), "请输入担保人身份证号")
                // The ID number must be exactly 18 characters and also pass StringUtils.isCardId.
                if (lvob.cardId!!.length != 18 || !StringUtils.isCardId(lvob.cardId!!)) {
                    ToastUtil.toast(loanActivity, "请输入正确的配偶身份证号码")
                    return@onClick
                }
                lvob.certStartDate = ApplyLoanUtils.getContent(loanActivity, requireView()!!.findViewById(R.id.tv_time_start), "请选择身份证有效起始日")
                lvob.certEndDate = ApplyLoanUtils.getContent(loanActivity, requireView()!!.findViewById(R.id.tv_time_end), "请选择身份证有效截止日")
                lvob.issueDept = ApplyLoanUtils.getContent(loanActivity, requireView()!!.findViewById(R.id.et_issuing_authority), "请输入身份证签发机关")
                lvob.address = ApplyLoanUtils.getContent(loanActivity, requireView()!!.findViewById(R.id.et_address), "请输入住宅地址")
                // Type 2 marks this record as the guarantor; refreshData looks for this same value
                // among lenderVOs.
                lvob.type = 2
                lvob.phone = requireView().findViewById<EditText>(R.id.et_warrantor_phone).text.toString()
                // The phone must be exactly 11 characters and pass StringUtils.isCellPhoneNo.
                if (lvob.phone!!.length != 11 || !StringUtils.isCellPhoneNo(lvob.phone.toString())) {
                    ToastUtil.toast(loanActivity, "请输入正确的手机号")
                    return@onClick
                }
                ApplyLoanUtils.getContent(loanActivity, requireView().findViewById(R.id.tv_warrantor_relationship), "请选择与申请人关系")
                // Stored as a 1-based position in rs, e.g. the third entry gives 3; text that is
                // not in rs gives -1 + 1 = 0.
                lvob.relationType = ApplyLoanUtils.rs.indexOf(requireView().findViewById<TextView>(R.id.tv_warrantor_relationship).text.toString()) + 1
                // The income string passes StringUtils.inconme before it is parsed; the toast
                // states the rule as at least 1000 in steps of 100.
                if (!StringUtils.inconme(requireView().findViewById<EditText>(R.id.et_guarantee_income).text.toString())) {
                    activity?.let { it1 -> ToastUtil.toast(it1, "月收入金额输入最低1000，100的倍数") }
                    return@onClick
                }
                ApplyLoanUtils.getContent(loanActivity, requireView().findViewById(R.id.et_guarantee_income), "请输入担保人月收入")
                // Non-numeric text makes toInt throw NumberFormatException, which the catch above
                // absorbs.
                lvob.custIncome = requireView().findViewById<EditText>(R.id.et_guarantee_income).text.toString().toInt()
                // The activity keeps the finished record and then shows its page 0.
                loanActivity.warrantorLVOB = lvob
                loanActivity.toFragment(0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        //担保人、身份证人象面
        requireView().findViewById<EditText>(R.id.et_name).setOnTouchListener { _, event -> checkETIsEnable(event.action, mainFrontUB?.img, "请先上传身份证正面照") }
        requireView().findViewById<EditText>(R.id.et_id_number).setOnTouchListener { _, event -> checkETIsEnable(event.action, mainFrontUB?.img, "请先上传身份证正面照") }
        requireView().findViewById<EditText>(R.id.et_address).setOnTouchListener { _, event -> checkETIsEnable(event.action, mainFrontUB?.img, "请先上传身份证正面照") }
        //担保人身份证国徽面
        requireView().findViewById<EditText>(R.id.et_address).setOnTouchListener { _, event -> checkETIsEnable(event.action, mainFrontUB?.img, "请先上传身份证正面照") }
        // The two dates and the issuing authority depend on the back image.
        requireView().findViewById<TextView>(R.id.tv_time_end).setOnTouchListener { _, event -> checkETIsEnable(event.action, mainBackUB?.img, "请先上传身份证反面照") }
        requireView().findViewById<TextView>(R.id.tv_time_start).setOnTouchListener { _, event -> checkETIsEnable(event.action, mainBackUB?.img, "请先上传身份证反面照") }
        requireView().findViewById<EditText>(R.id.et_issuing_authority).setOnTouchListener { _, event -> checkETIsEnable(event.action, mainBackUB?.img, "请先上传身份证反面照") }
        refreshData()
    }

    /**
     * Runs only for an existing loan (loanId not 0). Each type-2 entry overwrites the fields in
     * turn, so with several the last one wins.
     */
    private fun refreshData() {
        if (loanActivity.loanId != 0) {
            if (loanActivity.applyLoanBean.lenderVOs.size == 0) {
                return
            }
            for (bean in loanActivity.applyLoanBean.lenderVOs) {
                if (bean.type != 2) continue
                lvob=bean
                requireView()!!.findViewById<EditText>(R.id.et_name).setText(bean.name)
                requireView()!!.findViewById<EditText>(R.id.et_id_number).setText(bean.cardId)
                requireView()!!.findViewById<TextView>(R.id.tv_time_start).setText(bean.certStartDate)
                requireView()!!.findViewById<TextView>(R.id.tv_time_end).setText(bean.certEndDate)
                requireView()!!.findViewById<EditText>(R.id.et_issuing_authority).setText(bean.issueDept)
                requireView()!!.findViewById<EditText>(R.id.et_address).setText(bean.address)
                // Matches the code string to relationType, e.g. relationType 3 matches the entry
                // whose code is "3".
                loanActivity.cOsBean?.ICBC_SPOUSE_RELATIONSHIP_WITH_LENDER?.filter { it.code == bean.relationType.toString() }?.forEach { requireView()!!.findViewById<TextView>(R.id.tv_warrantor_relationship).setText(it.codeName) }
                requireView()!!.findViewById<EditText>(R.id.et_warrantor_phone).setText(bean.phone)
                requireView()!!.findViewById<EditText>(R.id.et_guarantee_income).setText(bean.custIncome.toString())
                requireView()!!.findViewById<CustomImageItem>(R.id.iv_front).ivImage?.loadImage(this, bean.cardFacePath)
                requireView()!!.findViewById<CustomImageItem>(R.id.iv_back).ivImage?.loadImage(this, bean.cardBackPath)
                // Setting img lets the touch gates and next's image checks pass without a new
                // upload.
                mainFrontUB?.img = bean.cardFacePath
                mainBackUB?.img = bean.cardBackPath
                loanActivity.warrantorLVOB=lvob
                loanActivity.Applyrefresh()
            }
        }
    }

    fun addCredit() {
        // Needs cOsBean and its ICBC_CREDIT to be non-null, or !! throws; each entry's button gets
        // its list index as id.
        for (i in loanActivity.cOsBean!!.ICBC_CREDIT!!.indices) {
            val radioB = LayoutInflater.from(loanActivity).inflate(R.layout.item_rg_60_radiobutton, null) as RadioButton
            radioB.id = i
            radioB.text = loanActivity.cOsBean!!.ICBC_CREDIT!![i]?.codeName
            val rlp = RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Margins are 7dp left and 5dp top and bottom, converted to pixels by
            // ScreenUtil.dp2px.
            rlp.setMargins(ScreenUtil.dp2px(7), ScreenUtil.dp2px(5), 0, ScreenUtil.dp2px(5))
            radioB.maxWidth = ScreenUtil.dp2px(40)
        }
    }

    /**
     * Only the first picked photo is used; a null list makes the !! throw.
     */
    private var callback = object : SelectCallback() {
        override fun onResult(photos: ArrayList<Photo>?, paths: ArrayList<String>?, isOriginal: Boolean) {
            onChosePhoto(File(photos!!.get(0).path))
        }
    }


    /**
     * Returns true to consume the touch when img is null or blank, and false to let the view
     * handle it once an image exists.
     */
    private fun checkETIsEnable(action: Int, img: String?, hint: String): Boolean {
        if (img.isNullOrBlank()) {
            if (action == MotionEvent.ACTION_DOWN) {
                ToastUtil.toast(loanActivity, hint)
            }
            return true
        }
        return false
    }

    /**
     * Does nothing when no slot is current or its bean is missing. Otherwise it marks the bean as
     * uploading, redraws the slot, queues the upload and starts OCR on the same file without
     * waiting for the upload.
     */
    fun onChosePhoto(file: File?) {
        currentItem?.data?.uploadImageBean?.also {
            it.localImg = file?.absolutePath
            it.imageType = imageType
            it.isUpdate = UploadImageBean.UPDATE_P //开始上传
            currentItem?.showUpdate()
            OSSUtil.instance()?.addQueue(it, true)
            // A null file gives "" as the OCR path.
            val strPath = if (file?.absoluteFile != null) file.absoluteFile.toString() else ""
            OcrUtils.recognize(loanActivity, strPath, { idCard ->
                if (idCard == null) {
                    ToastUtil.toast(loanActivity, "识别出错")
                } else {
                    // An OCR result of type "正面" fills name, ID number and address; any other type
                    // counts as the back.
                    if (idCard?.ymType == "正面") {
                        requireView().findViewById<EditText>(R.id.et_name).setText(idCard?.ymName)
                        requireView().findViewById<EditText>(R.id.et_id_number).setText(idCard?.ymCardNo)
                        requireView().findViewById<EditText>(R.id.et_address).setText(idCard?.ymAddress)
                    } else {
                        // The period splits at its first '-', e.g. "2015.06.01-2035.06.01" gives
                        // "2015-06-01" and "2035-06-01". The value "长期" as the end becomes
                        // "9999-12-30". With no '-' the index is -1 and both dates stay unchanged.
                        val position = idCard?.ymPeriod?.indexOf("-") ?: 0
                        if (position >= 0) {
                        requireView().findViewById<TextView>(R.id.tv_time_start).setText(idCard?.ymPeriod?.substring(0, position)?.replace(".", "-"))
                        requireView().findViewById<TextView>(R.id.tv_time_end).setText(if(idCard?.ymPeriod?.substring(position + 1)=="长期") "9999"+"-" +"12"+"-"+"30" else  idCard?.ymPeriod?.substring(position + 1)?.replace(".", "-"))
                        }
                        requireView().findViewById<EditText>(R.id.et_issuing_authority).setText(idCard?.ymAuthority)
                    }
                }
            }, true)
        }
    }

    /**
     * Each bean starts with no image, the given label and state UPDATE_D, and keeps a link to its
     * view so uploadComplete can redraw it.
     */
    private fun setImageData(name: String, imageView: CustomImageItem) {
        imageView.data = CustomImageItem.Data(UploadImageBean(null, name, UploadImageBean.UPDATE_D, imageView))
    }

    /**
     * On the main thread with priority 5, each UploadImageBean event redraws the slot that the
     * bean links to.
     */
    @Subscribe(priority = 5, sticky = false, threadMode = ThreadMode.MAIN)
    fun uploadComplete(imageBean: UploadImageBean) {
        imageBean.imageItem?.showUpdate()
    }

}
