/*
 * Collects a spouse's ID card photos and personal details for a loan application hosted by
 * ApplyLoanICBCActivity. Picking a photo goes through ApplyLoanUtils.getPhoto into callback and
 * then onChosePhoto, which queues the upload with OSSUtil and runs OCR to prefill the form;
 * uploadComplete redraws an item when an upload event arrives. Touch listeners block text fields
 * until the matching ID side has a server path. On next, the form is checked field by field into
 * lvob, which is stored on the activity as spouseLVOB before switching to fragment 0. When a loan
 * already exists, refreshData fills the form from the activity's type 1 lender.
 */
package com.tellalix.finance.function.home.fragment

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.TimeUtils
import com.cc.ocr.yunmai.OcrUtils
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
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
import kotlinx.android.synthetic.main.fragment_apply_loan_spouse.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 工银配偶申请分期页
 */
class SpouseApplyFragment : BaseFragment() {
    /**
     * Set in initView by casting the host activity, so a host of any other type throws there;
     * every other member reads it, so none may run before initView.
     */
    lateinit var loanActivity: ApplyLoanICBCActivity

    //已经上传到公司服务器的图片
    var mainFrontUB: UploadImageBean? = null
    /**
     * Both point at the beans made in setImageData, so onChosePhoto, the upload queue and
     * refreshData write into the same objects that tv_next reads img from.
     */
    var mainBackUB: UploadImageBean? = null

    //当前拍照上传的图片
    private var currentItem: CustomImageItem? = null
    /**
     * Copied onto the bean in onChosePhoto; stays 1 until a getPhoto callback sets it.
     */
    private var imageType: Int = 1


    override fun isImmersionBarEnabled(): Boolean = false

    override fun getPageName(): String {
        return "配偶申请分期页"
    }

    override fun getLayoutId(): Int = R.layout.fragment_apply_loan_spouse

    override fun initView(view: View?) {
        loanActivity = activity as ApplyLoanICBCActivity

        // These must run before the data reads below, otherwise mainFrontUB and mainBackUB would
        // stay null.
        setImageData("身份证正面照", iv_front)
        setImageData("身份证反面照", iv_back)

        ll_spouse.visibility = View.VISIBLE
        mainFrontUB = iv_front.data?.uploadImageBean
        mainBackUB = iv_back.data?.uploadImageBean

        iv_front.onClick {
            currentItem = iv_front
            // Clearing spouseLVOB makes the relationship dialog open with no preselection until
            // next succeeds again.
            loanActivity.spouseLVOB = null
            ApplyLoanUtils.getPhoto(loanActivity, R.layout.layout_shoot_bg, callback) {
                imageType = it
            }
        }
        iv_back.onClick {
            currentItem = iv_back
            ApplyLoanUtils.getPhoto(loanActivity, R.layout.layout_shoot_id_back_bg, callback) {
                imageType = it
            }
        }

        tv_time_start.onClick {
            // The chosen date is written as yyyy-MM-dd text, which tv_next later reads back
            // through getContent.
            TimePickerBuilder(loanActivity, OnTimeSelectListener { date, _ ->
                tv_time_start.text = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd", Locale.CHINA))
            }).build().show()
        }

        tv_time_end.onClick {
            TimePickerBuilder(loanActivity, OnTimeSelectListener { date, _ ->
                tv_time_end.text = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd", Locale.CHINA))
            }).build().show()
        }

        // Shows the local path, which only onChosePhoto sets, so an image loaded by refreshData
        // has none to show.
        iv_front.setOperateClickListner(View.OnClickListener {
            ImageDetailDialog(loanActivity, false, null).setImage(mainFrontUB?.localImg).show()
        })

        iv_back.setOperateClickListner(View.OnClickListener {
            ImageDetailDialog(loanActivity, false, null).setImage(mainBackUB?.localImg).show()
        })

        tv_spouse_relationship.onClick {
            val datas = ArrayList<String>()
            // The list stays empty when cOsBean or the code list is null, and an entry with a null
            // codeName throws.
            loanActivity.cOsBean?.ICBC_SPOUSE_RELATIONSHIP_WITH_LENDER?.forEach {
                datas.add(it.codeName!!)
            }
            val selectData = loanActivity.spouseLVOB?.relationType?.let { ApplyLoanUtils.rs[it - 1] } ?: ""
            ApplyLoanUtils.showRSDialog(loanActivity, selectData, datas, tv_spouse_relationship)
        }

        tv_next.onClick {
            // Any exception, such as a failed toInt or a null assertion, is only printed and the
            // click ends without saving.
            try {
                lvob.apply {
                    cardFacePath = mainFrontUB?.img
                    cardBackPath = mainBackUB?.img
                    // Both ID sides need a non-blank path before the text fields are checked, and
                    // each failure shows its own toast and leaves the click.
                    if (cardFacePath.isNullOrBlank()) {
                        ToastUtil.toast(loanActivity, "请先上传身份证人像面")
                        return@onClick
                    }
                    if (cardBackPath.isNullOrBlank()) {
                        ToastUtil.toast(loanActivity, "请先上传身份证国徽面")
                        return@onClick
                    }
                    name = ApplyLoanUtils.getContent(loanActivity, et_name, "请输入配偶姓名")
                    cardId = ApplyLoanUtils.getContent(loanActivity, et_id_number, "请输入配偶身份证号")
                    // The ID must be exactly 18 characters and also pass StringUtils.isCardId.
                    if (18 != cardId!!.length || !StringUtils.isCardId(cardId.toString())) {
                        ToastUtil.toast(loanActivity, "请输入正确的配偶身份证号码")
                        return@onClick
                    }
                    // Read straight from the field rather than through getContent, so an empty
                    // field fails the 11-character check with the phone toast.
                    phone = et_spouse_phone.text.toString()
                    if (11 != phone!!.length || !StringUtils.isCellPhoneNo(phone.toString())) {
                        ToastUtil.toast(loanActivity, "请输入正确的手机号")
                        return@onClick
                    }
                    // Type 1 marks this lender entry as the spouse, which is what refreshData
                    // looks for.
                    type = 1
                    val custIncome = et_spouse_income.text.toString()
                    // The raw text is checked against the rule shown in the toast, at least 1000
                    // and a multiple of 100, before it is parsed to Int below.
                    if (!StringUtils.inconme(custIncome)) {
                        activity?.let { ToastUtil.toast(it, "月收入金额输入最低1000，100的倍数") }
                        return@onClick
                    }
                    this.custIncome = ApplyLoanUtils.getContent(loanActivity, et_spouse_income, "请输入配偶月收入").toInt()
                    certStartDate = ApplyLoanUtils.getContent(loanActivity, tv_time_start, "请选择身份证有效期")
                    certEndDate = ApplyLoanUtils.getContent(loanActivity, tv_time_end, "请选择身份证有效期")
                    issueDept = ApplyLoanUtils.getContent(loanActivity, et_issuing_authority, "请输入身份证签发机关")
                    address = ApplyLoanUtils.getContent(loanActivity, et_address, "请输入住宅地址")
                    // The result is not kept; relationType is derived from the text on the next
                    // line.
                    ApplyLoanUtils.getContent(loanActivity, tv_spouse_relationship, "请选择与申请人关系")
                    relationType = ApplyLoanUtils.rs.indexOf(tv_spouse_relationship.text.toString()) + 1
                    // Handing lvob to the activity comes before toFragment(0), so the data is
                    // stored before the page changes.
                    loanActivity.spouseLVOB = this
                    loanActivity.toFragment(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Each listener returns true while the matching image path is blank, which consumes the
        // touch, and it toasts only on ACTION_DOWN, so one tap gives one message.
        et_name.setOnTouchListener { _, motionEvent ->
            checkETIsEnable(motionEvent.action, mainFrontUB?.img, "请先上传身份证正面照")
        }
        et_id_number.setOnTouchListener { _, motionEvent ->
            checkETIsEnable(motionEvent.action, mainFrontUB?.img, "请先上传身份证正面照")
        }
        et_address.setOnTouchListener { _, motionEvent ->
            checkETIsEnable(motionEvent.action, mainFrontUB?.img, "请先上传身份证正面照")
        }
        et_address.setOnTouchListener { _, motionEvent ->
            checkETIsEnable(motionEvent.action, mainFrontUB?.img, "请先上传身份证正面照")
        }
        tv_time_end.setOnTouchListener { _, motionEvent ->
            checkETIsEnable(motionEvent.action, mainBackUB?.img, "请先上传身份证反面照")
        }
        tv_time_start.setOnTouchListener { _, motionEvent ->
            checkETIsEnable(motionEvent.action, mainBackUB?.img, "请先上传身份证反面照")
        }
        et_issuing_authority.setOnTouchListener { _, motionEvent ->
            checkETIsEnable(motionEvent.action, mainBackUB?.img, "请先上传身份证反面照")
        }

        refreshData()

    }



    var lvob: ApplyCarLoanVO.LenderVOsBean = ApplyCarLoanVO.LenderVOsBean()


    /**刷新页面数据*/
    private fun refreshData() {
        // Returns early for loanId 0 or no lenders, which leaves lvob as a fresh empty bean.
        if (loanActivity.loanId == 0) {
            return
        }
        if (loanActivity.applyLoanBean.lenderVOs.size == 0) {
            return
        }
        // Only entries with type 1 fill the form; if several match, the last one wins.
        loanActivity.applyLoanBean.lenderVOs.forEach { item ->
            if (item.type != 1) {
                return@forEach
            }
            lvob = item
            et_name.setText(item.name)
            et_id_number.setText(item.cardId)
            tv_time_start.text = item.certStartDate
            tv_time_end.text = item.certEndDate
            et_issuing_authority.setText(item.issueDept)
            et_address.setText(item.address)
            // Maps the stored relation code back to its display name by comparing the code string
            // with relationType.
            loanActivity.cOsBean?.ICBC_SPOUSE_RELATIONSHIP_WITH_LENDER?.filter {
                it.code == item.relationType.toString()
            }?.forEach {
                tv_spouse_relationship.text = it.codeName
            }
            et_spouse_phone.setText(item.phone)
            et_spouse_income.setText(item.custIncome.toString())
            iv_front.ivImage?.let { it.loadImage(this, item.cardFacePath) }
            iv_back.ivImage?.let { it.loadImage(this, item.cardBackPath) }
            // Writing the stored paths into the shared beans lets next and the touch checks pass
            // without a new upload; a null bean is skipped.
            mainFrontUB?.img = item.cardFacePath
            mainBackUB?.img = item.cardBackPath
            loanActivity.spouseLVOB = lvob
            loanActivity.Applyrefresh()
        }
    }

    /**
     * Builds one RadioButton per ICBC_CREDIT entry, with its index as id and codeName as text; it
     * throws if cOsBean or ICBC_CREDIT is null.
     */
    fun addCredit() {
        loanActivity.cOsBean!!
            .ICBC_CREDIT!!.forEachIndexed { index, psbcOsBean ->
            val rdbtn:RadioButton = LayoutInflater.from(loanActivity).inflate(R.layout.item_rg_60_radiobutton,null) as RadioButton
            rdbtn.id = index
            rdbtn.text = psbcOsBean.codeName
            val params =
                RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT
                )
            params.setMargins(
                ScreenUtil.dp2px(7),
                ScreenUtil.dp2px(5),
                0,
                ScreenUtil.dp2px(5)
            )
            rdbtn.maxWidth = ScreenUtil.dp2px(40)
        }

    }

    /**
     * Returns false when img is non-blank, so the field behaves normally, and true otherwise.
     */
    private fun checkETIsEnable(eventAction: Int, img: String?, hint: String): Boolean{
        if (img != null && img.isNotBlank()) {
            return false
        }
        if (eventAction == MotionEvent.ACTION_DOWN) {
            ToastUtil.toast(loanActivity, hint)
        }
        return true
    }

    /**
     * Does nothing unless a photo item was tapped first, since it works on currentItem's bean.
     */
    fun onChosePhoto(imgFile: File?) {
        //照片处理
        currentItem?.data?.uploadImageBean?.also { head ->
            head.localImg = imgFile?.absolutePath
            head.imageType = imageType
            // The bean is marked UPDATE_P and redrawn before being queued, so the item shows its
            // state while the upload runs.
            head.isUpdate = UploadImageBean.UPDATE_P
            currentItem?.showUpdate()
            OSSUtil.instance()?.addQueue(head, true)

            // A missing file passes an empty path to OCR.
            OcrUtils.recognize(loanActivity, imgFile?.absolutePath ?: "", {
                if (it == null) {
                    ToastUtil.toast(loanActivity, "识别出错")
                } else if (it.ymType == "正面") {
                    et_name.setText(it.ymName)
                    et_id_number.setText(it.ymCardNo)
                    et_address.setText(it.ymAddress)
                } else {
                    // The period is split at its first dash. For "A.B-C.D", middle is 3, the start
                    // becomes "A-B" and the end "C-D". With no dash, middle is -1, so the start is
                    // empty and the end is the whole string. A null period leaves both texts null.
                    val middle = it.ymPeriod?.indexOf("-") ?: 0
                    tv_time_start.text = it.ymPeriod?.substring(0, middle.coerceAtLeast(0))?.replace(".", "-")
                    var temp = it.ymPeriod?.substring(middle.plus(1), it.ymPeriod?.length ?: 0)
                    // The long-term marker is replaced by a fixed far end date instead of a
                    // converted one.
                    if (temp == "长期") {
                        temp = "9999-12-30"
                    } else {
                        temp = it.ymPeriod?.substring(middle.plus(1), it.ymPeriod?.length ?: 0)?.replace(".", "-")
                    }
                    tv_time_end.text = temp
                    et_issuing_authority.setText(it.ymAuthority)
                }
            }, true)
        }
    }

    /**
     * Only the first selected photo is used; a null or empty list throws.
     */
    private val callback = object : SelectCallback() {
        override fun onResult(
            photos: ArrayList<Photo>?,
            paths: ArrayList<String>?,
            isOriginal: Boolean
        ) {
            onChosePhoto(File(photos?.get(0)!!.path))
        }
    }

    /**
     * An EventBus subscriber on the main thread with priority 5, which redraws the image item
     * carried by the event's bean, if there is one.
     */
    @Subscribe(priority = 5, threadMode = ThreadMode.MAIN)
    fun uploadComplete(imageBean: UploadImageBean) {
        imageBean.imageItem?.

            showUpdate()
    }


    /**
     * Each view gets a new bean named with the label, in state UPDATE_D and linked back to the
     * view, and this is the object mainFrontUB and mainBackUB later point to.
     */
    private fun setImageData(name: String, imageView: CustomImageItem){
        imageView.data = CustomImageItem.Data(UploadImageBean(null, name, UploadImageBean.UPDATE_D, imageView))

    }

}
