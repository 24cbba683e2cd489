/*
 * Collects up to three internal guarantors for a loan application and hands them to the host
 * ApplyLoanICBCActivity as type-4 LenderVOsBean entries, each made of an ID card front and back
 * photo, a name, an ID number and a phone. initView wires the add, delete and next buttons, the
 * three addMessage setups give each panel its image beans and listeners, and getfilterData refills
 * the panels from saved lender data. Tapping an image records it in currentItem and imageType
 * before the picker opens, and the onChosePhoto handlers then queue the chosen file for upload and
 * run ID card OCR on it. On next, the addMessage*Data methods validate each visible panel and
 * append to inwarrantorLVOB, the list shared with the activity, while count tracks how many panels
 * are shown and drives the add and delete buttons.
 */
package com.tellalix.finance.function.home.fragment

import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cc.ocr.yunmai.OcrUtils
import com.google.gson.Gson
import com.tellalix.common.base.BaseFragment
import com.tellalix.common.bean.UploadImageBean
import com.tellalix.common.constant.Constant
import com.tellalix.common.utils.OSSUtil
import com.tellalix.common.utils.PhotographFromCameraUtils
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.utils.exts.loadImage
import com.tellalix.common.widget.CustomImageItem
import com.tellalix.common.widget.ImageDetailDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.ApplyLoanICBCActivity
import com.tellalix.finance.function.home.bean.ApplyCarLoanVO
import com.tellalix.finance.utils.ApplyLoanUtils
import com.tellalix.finance.utils.LongClickUntils

import java.io.File

import kotlinx.android.synthetic.main.fragment_apply_loan_warrantor_in.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 内担保人申请分期页
 */
class InWarrantorApplyFragment : BaseFragment() {

    /**
     * Renaming the getter avoids a JVM signature clash with Fragment.getActivity(), which initView
     * still calls to fill this property; it must be set before any handler that reads it runs.
     */
    @get:JvmName("getActivity_2")
    lateinit var activity: ApplyLoanICBCActivity
    /**
     * Set by an image tap just before the picker opens and read by the onChosePhoto handlers, so
     * the chosen file lands in the bean of whichever item was tapped last.
     */
    var currentItem: CustomImageItem? = null//当前选择的imageItem
    val callbacka = InWarrantorApplyCallbackA(this)
    val callbackb = InWarrantorApplyCallbackB(this)
    val callbackc = InWarrantorApplyCallbackC(this)
    /**
     * True when LongClickUntils.isFastClick() reports false; the image taps open the picker only
     * then, so a tap that counts as fast is ignored.
     */
    private fun allowFrequentClick() = !LongClickUntils.isFastClick()

    private var ll_certific: LinearLayout? = null

    /**
     * Holds the last bean built by addMessageAData, which panel A's delete handler removes from
     * inwarrantorLVOB; lvobB and lvobC follow the same pattern for panels B and C.
     */
    var lvobA: ApplyCarLoanVO.LenderVOsBean? = null
    var lvobB: ApplyCarLoanVO.LenderVOsBean? = null
    var lvobC: ApplyCarLoanVO.LenderVOsBean? = null


    //第一个担保人A信息
    var mainFrontUB: UploadImageBean? = null
    /**
     * initView reads these beans from the image items only after addMessageA, addMessageb and
     * addMessageC have created them through setImageData; reading them earlier would leave them
     * null. The validation methods take the uploaded path from img, and the preview dialogs show
     * localImg.
     */
    var mainBackUB: UploadImageBean? = null

    //第二个担保人B信息
    var mainFrontBUB: UploadImageBean? = null
    var mainBackBUB: UploadImageBean? = null

    //第三个担保人C信息
    var mainFrontCUB: UploadImageBean? = null
    var mainBackCUB: UploadImageBean? = null


    /**
     * Side of the card being picked, set from the tapped item before the picker opens and copied
     * onto the bean by the onChosePhoto handlers.
     */
    var imageType = 1
    /**
     * Number of guarantor panels in use, starting at 1 for panel one; the add button raises it,
     * each delete lowers it, and getfilterData sets it to the number of echoed guarantors.
     */
    var count = 1

    /**
     * Result of the last validation of each panel; the flags keep their value between taps, but
     * the next handler only consults the flag of a panel that is visible.
     */
    var completeA = true
    var completeB = true
    var completeC = true

    /**
     * Guarantor beans for the visible panels, rebuilt on each next tap and assigned to the
     * activity; getfilterData fills it from saved data, and the delete handlers remove the deleted
     * panel's bean.
     */
    var inwarrantorLVOB= mutableListOf<ApplyCarLoanVO.LenderVOsBean>()

    override fun getPageName(): String = "内担保人申请分期页"


    /**
     * The synthetic view properties used below, such as iv_fronta and et_namea, resolve against
     * this layout.
     */
    override fun getLayoutId(): Int = R.layout.fragment_apply_loan_warrantor_in

    override fun isImmersionBarEnabled(): Boolean = false

    override fun initView(view: View?) {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        activity = getActivity() as ApplyLoanICBCActivity

        /*点击添加担保人，显示下一个担保人信息栏*/
        requireView().findViewById<TextView>(R.id.tv_add_inwarrantor).onClick {
            // Example: from 1, a tap makes 2 and shows panel two; another makes 3, shows all three
            // panels and hides the add button. If deletes bring count to 0, a tap makes it 1 and
            // shows panel one again; any other value matches no branch and changes no visibility.
            count += 1
            Log.e("ZZZ", count.toString())
            when (count) {
                1 -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_in_warror_one).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_add_inwarrantor).visibility = View.VISIBLE
                }
                2 -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_in_warror_two).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_add_inwarrantor).visibility = View.VISIBLE
                }
                3 -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_in_warror_one).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_in_warror_two).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_in_warror_three).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_add_inwarrantor).visibility = View.GONE
                }

            }
        }

        // These create the image beans that the mainFront and mainBack fields read further down,
        // so they must run before those assignments.
        addMessageA()
        addMessageb()
        addMessageC()


//        点击下一步保存担保人信息
        requireView().findViewById<TextView>(R.id.tv_next).onClick {
            // Each add*Data call appends its bean, so the list is rebuilt on every tap; without
            // a fresh list, a second tap would list each guarantor twice.
            inwarrantorLVOB = mutableListOf()

            // Every visible panel is validated before any result is checked, so one tap can raise
            // a toast for more than one panel; a hidden panel is never validated and adds nothing
            // to the list.
            if (requireView().findViewById<LinearLayout>(R.id.ll_in_warror_one).visibility == View.VISIBLE) {
                completeA = addMessageAData()
            }
            if (requireView().findViewById<LinearLayout>(R.id.ll_in_warror_two).visibility == View.VISIBLE) {
                completeB = addMessageBData()
            }
            if (requireView().findViewById<LinearLayout>(R.id.ll_in_warror_three).visibility == View.VISIBLE) {
                completeC = addMessageCData()
            }

            // A visible panel that failed stops the tap here, and the activity keeps whatever list
            // it held before.
            if (requireView().findViewById<LinearLayout>(R.id.ll_in_warror_one).visibility == View.VISIBLE) {
                if (!completeA) {
                    return@onClick
                }
            }

            if (requireView().findViewById<LinearLayout>(R.id.ll_in_warror_two).visibility == View.VISIBLE) {
                if (!completeB) {
                    return@onClick
                }
            }

            if (requireView().findViewById<LinearLayout>(R.id.ll_in_warror_three).visibility == View.VISIBLE) {
                if (!completeC) {
                    return@onClick
                }
            }

            // This hands over the list object; the next tap builds a new one, so the list the
            // activity holds is left intact.
            activity.inwarrantorLVOB = inwarrantorLVOB
            activity.toFragment(0)
            Log.e("inva", Gson().toJson(inwarrantorLVOB))


        }

        // 担保人信息
        mainFrontUB = iv_fronta.data?.uploadImageBean
        mainBackUB= iv_backa.data?.uploadImageBean

        mainFrontBUB= iv_frontb.data?.uploadImageBean
        mainBackBUB= iv_backb.data?.uploadImageBean

        mainFrontCUB= iv_frontc.data?.uploadImageBean
        mainBackCUB= iv_backc.data?.uploadImageBean

        /*查看继承的提交的数据-回显*/
        getfilterData()
    }

    /*查看继承的提交的数据-回显*/
    private fun getfilterData() {
        // The echo runs only when loanId is nonzero and there are lender entries, and it keeps
        // only entries of type 4, the type the validation methods assign to internal guarantors.
        if (activity.loanId != 0) {
            if (activity.applyLoanBean.lenderVOs.size != 0) {
                for (lvob in activity.applyLoanBean.lenderVOs) {
                    if (lvob.type == 4) {
                        inwarrantorLVOB.add(lvob)
                    }
                }
                if (inwarrantorLVOB.size!=0){
                    // Entries map to panels in order: index 0 fills panel A, 1 fills B and shows
                    // panel two, 2 fills C and shows panel three; a fourth or later entry matches
                    // no branch and is not shown, though it stays in the list. Example: two type-4
                    // entries fill A and B and set count to 2.
                    inwarrantorLVOB.forEachIndexed { index, lvob ->
                        when(index){
                            0->{
                                setViewData(lvob,iv_fronta,iv_backa,mainFrontUB,mainBackUB,et_namea,et_id_numbera,et_warrantor_phonea)
                            }
                            1->{
                                setViewData(lvob,iv_frontb,iv_backb,mainFrontBUB,mainBackBUB,et_nameb,et_id_numberb,et_warrantor_phoneb)
                                ll_in_warror_two.visibility=View.VISIBLE
                            }
                            2->{
                                setViewData(lvob,iv_frontc,iv_backc,mainFrontCUB,mainBackCUB,et_namec,et_id_numberc,et_warrantor_phonec)
                                ll_in_warror_three.visibility=View.VISIBLE
                            }
                        }
                    }
                    count=inwarrantorLVOB.size
                    // The activity receives this same list object, so deletions made before the
                    // next tap rebuilds the list are seen there too.
                    activity.inwarrantorLVOB = inwarrantorLVOB
                }
            }
        }
    }

    /**
     * Loads both saved card images into the items and writes their paths into the upload beans, so
     * the isNullOrBlank checks in the validation methods pass without a new upload; a null bean is
     * skipped by the safe calls. The text fields take name, cardId and phone.
     */
    fun setViewData(osBean: ApplyCarLoanVO.LenderVOsBean, iv_front: CustomImageItem,iv_back:CustomImageItem,mainForont:UploadImageBean?,mainBack:UploadImageBean?,name: EditText, id_number:EditText, et_phone:EditText){
//        担保人信息-回显
        iv_front.ivImage?.loadImage(this,osBean.cardFacePath)
        iv_back.ivImage?.loadImage(this,osBean.cardBackPath)

        mainForont?.img = osBean.cardFacePath
        mainBack?.img = osBean.cardBackPath

        name.setText(osBean.name)
        id_number.setText(osBean.cardId)
        et_phone.setText(osBean.phone)
    }

    /**
     * Undoes setViewData: clears both previews, nulls the bean paths so validation demands a fresh
     * upload, and empties the three text fields.
     */
    fun clearViewData(iv_front: CustomImageItem,iv_back:CustomImageItem,mainForont:UploadImageBean?,mainBack:UploadImageBean?,name: EditText, id_number:EditText, et_phone:EditText){
//        担保人信息
        iv_front.ivImage?.setImageDrawable(null)
        iv_back.ivImage?.setImageDrawable(null)

        mainForont?.img = null
        mainBack?.img = null

        name.setText("")
        id_number.setText("")
        et_phone.setText("")
    }

    /**
     * Gives panel A's two image items their beans and labels, then wires photo picking, a preview
     * of the locally chosen file, deletion and the touch guards on the name and ID fields.
     */
    fun addMessageA() {
        setImageData("身份证正面照",iv_fronta)
        setImageData("身份证反面照", iv_backa)

        requireView().findViewById<LinearLayout>(R.id.ll_warrantora).visibility = View.VISIBLE

        iv_fronta.onClick {
            if (allowFrequentClick()) {
                currentItem = this@InWarrantorApplyFragment.iv_fronta
                imageType = Constant.Uploadimag.IDCARD_FRON
                PhotographFromCameraUtils.showPhotoSelect(true, this@InWarrantorApplyFragment, true)
            }
        }
        iv_backa.onClick {
            if (allowFrequentClick()) {
                currentItem = this@InWarrantorApplyFragment.iv_backa
                imageType = Constant.Uploadimag.IDCARD_REVERSE
                PhotographFromCameraUtils.showPhotoSelect(true, this@InWarrantorApplyFragment, true)
            }
        }

        // The operate listener opens a preview of the local file; a bean with no localImg passes
        // null to the dialog.
        requireView().findViewById<CustomImageItem>(R.id.iv_fronta).setOperateClickListner {
            ImageDetailDialog(activity, false, null).setImage(mainFrontUB?.localImg).show()
        }
        iv_backa.setOperateClickListner {
            ImageDetailDialog(activity, false, null).setImage(mainBackUB?.localImg).show()
        }

        // Deleting hides panel A, drops its last built bean from the list, lowers count and clears
        // the panel's images and fields.
        requireView().findViewById<ImageView>(R.id.iv_deletea).onClick {
            requireView().findViewById<LinearLayout>(R.id.ll_in_warror_one).visibility = View.GONE

            if (lvobA != null) {
                inwarrantorLVOB.remove(lvobA)
            }

            count -= 1

                clearViewData(iv_fronta, iv_backa, mainFrontUB, mainBackUB, et_namea, et_id_numbera, et_warrantor_phonea)


            // When only one panel remains, the delete icons of the other visible panels are
            // hidden, so the remaining guarantor panel offers no delete.
            when (count) {
                1 -> {
                    if (requireView().findViewById<LinearLayout>(R.id.ll_in_warror_two).visibility == View.VISIBLE) {
                        requireView().findViewById<ImageView>(R.id.iv_deleteb).visibility = View.GONE
                    }
                    if (requireView().findViewById<LinearLayout>(R.id.ll_in_warror_three).visibility == View.VISIBLE) {
                        requireView().findViewById<ImageView>(R.id.iv_deletec).visibility = View.GONE
                    }
                }
            }

            // With fewer than three panels in use, the add button is shown again.
            if (count != 3) {
                requireView().findViewById<TextView>(R.id.tv_add_inwarrantor).visibility = View.VISIBLE
            }

        }

        // While the front photo has no path, the touch is consumed and the field cannot be focused
        // for typing; the same guard covers the ID number field below.
        et_namea.setOnTouchListener { view, event ->
            checkETIsEnable(event.action, mainFrontUB?.img, "请先上传身份证正面照")
        }

        et_id_numbera.setOnTouchListener { view, event ->
            checkETIsEnable(event.action, mainFrontUB?.img, "请先上传身份证正面照")
        }

    }

    /**
     * Builds a fresh bean from panel A and checks, in order, the front photo path, back photo
     * path, name, ID number length and phone length; the first failure shows a toast and returns
     * false without adding the bean. On success the bean, typed 4, is added to inwarrantorLVOB and
     * true is returned.
     */
    fun addMessageAData(): Boolean {
        try {
            lvobA = ApplyCarLoanVO.LenderVOsBean()
            lvobA?.apply {
//                担保人身份证
                cardFacePath = mainFrontUB?.img
                cardBackPath = mainBackUB?.img
                if (cardFacePath.isNullOrBlank()) {
                    ToastUtil.toast(activity, "请先上传身份证人像面")
                    return false
                }
                if (cardBackPath.isNullOrBlank()) {
                    ToastUtil.toast(activity, "请先上传身份证国徽面")
                    return false
                }

                name = ApplyLoanUtils.getContent(activity, et_namea, "请输入担保人姓名")

                cardId = ApplyLoanUtils.getContent(activity, et_id_numbera, "请输入担保人身份证号")
                // Only 15 or 18 characters pass, so a 16-character entry is rejected. A null
                // cardId makes the !! throw, and the catch turns that into false.
                if (15 != cardId!!.length && 18 != cardId!!.length) {
                    ToastUtil.toast(activity, "请输入正确的身份证号码")
                    return false
                }


                // Type 4 is the value getfilterData filters on when echoing saved guarantors.
                lvobA!!.type = 4
                lvobA?.apply {
                    /*担保人电话*/
                    phone = et_warrantor_phonea.text.toString()
                    // The phone is read straight from the field and must be exactly 11 characters;
                    // an empty field has length 0 and fails.
                    if (11 != phone!!.length) {
                        (ToastUtil.toast(activity, "请输入正确的手机号码"))
                        return false
                    }
                }
//                担保人信息
                inwarrantorLVOB.add(lvobA!!)
            }

        } catch (e: Exception) {
            // Any exception, such as one from a failed !! or from getContent, counts as a failed
            // panel.
            e.printStackTrace()
            return false
        }
        return true
    }

    /**
     * Same setup as addMessageA for panel B, using the B image items, beans, delete icon and text
     * fields.
     */
    fun addMessageb() {
        setImageData("身份证正面照", iv_frontb)
        setImageData("身份证反面照", iv_backb)

        requireView().findViewById<LinearLayout>(R.id.ll_warrantorb).visibility = View.VISIBLE

        iv_frontb.onClick {
            if (allowFrequentClick()) {
                currentItem = this@InWarrantorApplyFragment.iv_frontb
                imageType = Constant.Uploadimag.IDCARD_FRON
                PhotographFromCameraUtils.showPhotoSelect(true, this@InWarrantorApplyFragment, true)
            }
        }
        iv_backb.onClick {
            if (allowFrequentClick()) {
                currentItem = this@InWarrantorApplyFragment.iv_backb
                imageType = Constant.Uploadimag.IDCARD_REVERSE
                PhotographFromCameraUtils.showPhotoSelect(true, this@InWarrantorApplyFragment, true)
            }
        }

        requireView().findViewById<CustomImageItem>(R.id.iv_frontb).setOperateClickListner {
            ImageDetailDialog(activity, false, null).setImage(mainFrontBUB?.localImg).show()
        }
        iv_backb.setOperateClickListner {
            ImageDetailDialog(activity, false, null).setImage(mainBackBUB?.localImg).show()
        }

        // Mirrors panel A's delete; when count falls to 1, the delete icons of panels one and
        // three are hidden where those panels are visible.
        requireView().findViewById<ImageView>(R.id.iv_deleteb).onClick {
            requireView().findViewById<LinearLayout>(R.id.ll_in_warror_two).visibility = View.GONE

            if (lvobB != null) {
                inwarrantorLVOB.remove(lvobB)
            }

            count -= 1
                clearViewData(iv_frontb, iv_backb, mainFrontBUB, mainBackBUB, et_nameb, et_id_numberb, et_warrantor_phoneb)

            when (count) {
                1 -> {
                    if (requireView().findViewById<LinearLayout>(R.id.ll_in_warror_one).visibility == View.VISIBLE) {
                        requireView().findViewById<ImageView>(R.id.iv_deletea).visibility = View.GONE
                    }
                    if (requireView().findViewById<LinearLayout>(R.id.ll_in_warror_three).visibility == View.VISIBLE) {
                        requireView().findViewById<ImageView>(R.id.iv_deletec).visibility = View.GONE
                    }
                }

            }

            if (count != 3) {
                requireView().findViewById<TextView>(R.id.tv_add_inwarrantor).visibility = View.VISIBLE
            }

        }

        et_nameb.setOnTouchListener { view, event ->
            checkETIsEnable(event.action, mainFrontBUB?.img, "请先上传身份证正面照")
        }

        et_id_numberb.setOnTouchListener { view, event ->
            checkETIsEnable(event.action, mainFrontBUB?.img, "请先上传身份证正面照")
        }

    }

    /**
     * Same checks as addMessageAData on panel B; here success returns from inside the apply block,
     * and both the catch and the end of the method return false.
     */
    fun addMessageBData(): Boolean{
        try {
            lvobB = ApplyCarLoanVO.LenderVOsBean()
            lvobB?.apply {
//                担保人身份证
                cardFacePath = mainFrontBUB?.img
                cardBackPath = mainBackBUB?.img
                if (cardFacePath.isNullOrBlank()) {
                    ToastUtil.toast(activity, "请先上传身份证人像面")
                    return false
                }
                if (cardBackPath.isNullOrBlank()) {
                    ToastUtil.toast(activity, "请先上传身份证国徽面")
                    return false
                }

                name = ApplyLoanUtils.getContent(activity, et_nameb, "请输入担保人姓名")

                cardId = ApplyLoanUtils.getContent(activity, et_id_numberb, "请输入担保人身份证号")
                if (15 != cardId!!.length && 18 != cardId!!.length) {
                    ToastUtil.toast(activity, "请输入正确的身份证号码")
                    return false
                }

                lvobB!!.type = 4
                lvobB?.apply {
                    /*担保人电话*/
                    phone = et_warrantor_phoneb.text.toString()
                    if (11 != phone!!.length) {
                        (ToastUtil.toast(activity, "请输入正确的手机号码"))
                        return false
                    }
                }
//                担保人信息
                inwarrantorLVOB.add(lvobB!!)
                return true
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Panel C setup, following addMessageb with the C items, beans and fields.
     */
    fun addMessageC() {
        setImageData("身份证正面照", iv_frontc)
        setImageData("身份证反面照", iv_backc)

        requireView().findViewById<LinearLayout>(R.id.ll_warrantora).visibility = View.VISIBLE

        iv_frontc.onClick {
            if (allowFrequentClick()) {
                currentItem = this@InWarrantorApplyFragment.iv_frontc
                imageType = Constant.Uploadimag.IDCARD_FRON
                PhotographFromCameraUtils.showPhotoSelect(true, this@InWarrantorApplyFragment, true)
            }
        }
        iv_backc.onClick {
            if (allowFrequentClick()) {
                currentItem = this@InWarrantorApplyFragment.iv_backc
                imageType = Constant.Uploadimag.IDCARD_REVERSE
                PhotographFromCameraUtils.showPhotoSelect(true, this@InWarrantorApplyFragment, true)
            }
        }

        requireView().findViewById<CustomImageItem>(R.id.iv_frontc).setOperateClickListner {
            ImageDetailDialog(activity, false, null).setImage(mainFrontCUB?.localImg).show()
        }
        iv_backc.setOperateClickListner {
            ImageDetailDialog(activity, false, null).setImage(mainBackCUB?.localImg).show()
        }

        // Panel C's delete; at count 1 the icons of panels one and two are hidden where those
        // panels are visible.
        requireView().findViewById<ImageView>(R.id.iv_deletec).onClick {
            requireView().findViewById<LinearLayout>(R.id.ll_in_warror_three).visibility = View.GONE

            if (lvobC != null) {
                inwarrantorLVOB.remove(lvobC)
            }

            count -= 1
                clearViewData(iv_frontc, iv_backc, mainFrontCUB, mainBackCUB, et_namec, et_id_numberc, et_warrantor_phonec)

            when (count) {
                1 -> {
                    if (requireView().findViewById<LinearLayout>(R.id.ll_in_warror_one).visibility == View.VISIBLE) {
                        requireView().findViewById<ImageView>(R.id.iv_deletea).visibility = View.GONE
                    }
                    if (requireView().findViewById<LinearLayout>(R.id.ll_in_warror_two).visibility == View.VISIBLE) {
                        requireView().findViewById<ImageView>(R.id.iv_deleteb).visibility = View.GONE
                    }
                }
            }

            if (count != 3) {
                requireView().findViewById<TextView>(R.id.tv_add_inwarrantor).visibility = View.VISIBLE
            }
        }

        et_namec.setOnTouchListener { view, event ->
            checkETIsEnable(event.action, mainFrontCUB?.img, "请先上传身份证正面照")
        }

        et_id_numberc.setOnTouchListener { view, event ->
            checkETIsEnable(event.action, mainFrontCUB?.img, "请先上传身份证正面照")
        }

    }

    /**
     * Same validation as addMessageBData, applied to panel C's fields and beans.
     */
    fun addMessageCData():Boolean {
        try {
            lvobC = ApplyCarLoanVO.LenderVOsBean()
            lvobC?.apply {
//                担保人身份证
                cardFacePath = mainFrontCUB?.img
                cardBackPath = mainBackCUB?.img
                if (cardFacePath.isNullOrBlank()) {
                    ToastUtil.toast(activity, "请先上传身份证人像面")
                    return false
                }
                if (cardBackPath.isNullOrBlank()) {
                    ToastUtil.toast(activity, "请先上传身份证国徽面")
                    return false
                }

                name = ApplyLoanUtils.getContent(activity, et_namec, "请输入担保人姓名")

                cardId = ApplyLoanUtils.getContent(activity, et_id_numberc, "请输入担保人身份证号")
                if (15 != cardId!!.length && 18 != cardId!!.length) {
                    ToastUtil.toast(activity, "请输入正确的身份证号码")
                    return false
                }


                lvobC!!.type = 4
                lvobC?.apply {
//                    担保人电话
                    phone = et_warrantor_phonec.text.toString()
                    if (11 != phone!!.length) {
                        (ToastUtil.toast(activity, "请输入正确的手机号码"))
                        return false
                    }
                }
//                担保人信息
                inwarrantorLVOB.add(lvobC!!)
                return true
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Its result is returned from an OnTouchListener: true consumes the touch, so the field cannot
     * take focus while img is null or blank, and false once a path exists lets the field handle
     * touches normally. The hint toast fires only on ACTION_DOWN, so one gesture shows it once,
     * not again on move and up events.
     */
    private fun checkETIsEnable(action: Int, img: String?, hint: String): Boolean {
        if (img.isNullOrBlank()) {
            if (action == MotionEvent.ACTION_DOWN) {
                ToastUtil.toast(activity, hint)
            }
            return true
        }
        return false
    }


    /*选择照片回调*/
    internal fun onChosePhoto(file: File?) {
        // Works on the bean of the item tapped last, and does nothing when there is no current
        // item or no bean. Local path, side and UPDATE_P are set on the bean before showUpdate and
        // before it goes to OSSUtil's addQueue, and then the same file goes to OCR, with a null
        // file passed as an empty path.
        val imageBean = currentItem?.data?.uploadImageBean
        if (imageBean != null) {
            imageBean.localImg = file?.absolutePath
            imageBean.imageType = imageType
            imageBean.isUpdate = UploadImageBean.UPDATE_P
            currentItem?.showUpdate()
            OSSUtil.instance()?.addQueue(imageBean, true)

            OcrUtils.recognize(activity, file?.absolutePath ?: "", { idCard ->
                if (idCard == null) {
                    ToastUtil.toast(activity, "识别出错")
                } else {
                    // Only a front-side result fills the name and ID number, here in panel A's
                    // fields; any other side leaves them unchanged, and a null result shows an
                    // error toast.
                    if (idCard.ymType == "正面") {
                        et_namea.setText(idCard.ymName)
                        et_id_numbera.setText(idCard.ymCardNo)
                    }
                }
            }, true)
        }
    }

    /**
     * Same flow as onChosePhoto, with a front-side OCR result written into panel B's name and ID
     * fields.
     */
    internal fun onChosePhotob(file: File?) {
        val imageBean = currentItem?.data?.uploadImageBean
        if (imageBean != null) {
            imageBean.localImg = file?.absolutePath
            imageBean.imageType = imageType
            imageBean.isUpdate = UploadImageBean.UPDATE_P
            currentItem?.showUpdate()
            OSSUtil.instance()?.addQueue(imageBean, true)

            OcrUtils.recognize(activity, file?.absolutePath ?: "", { idCard ->
                if (idCard == null) {
                    ToastUtil.toast(activity, "识别出错")
                } else {
                    if (idCard.ymType == "正面") {
                        et_nameb.setText(idCard.ymName)
                        et_id_numberb.setText(idCard.ymCardNo)
                    }
                }
            }, true)
        }
    }

    /**
     * Same flow again, with a front-side result written into panel C's fields.
     */
    internal fun onChosePhotoc(file: File?) {
        val imageBean = currentItem?.data?.uploadImageBean
        if (imageBean != null) {
            imageBean.localImg = file?.absolutePath
            imageBean.imageType = imageType
            imageBean.isUpdate = UploadImageBean.UPDATE_P
            currentItem?.showUpdate()
            OSSUtil.instance()?.addQueue(imageBean, true)

            OcrUtils.recognize(activity, file?.absolutePath ?: "", { idCard ->
                if (idCard == null) {
                    ToastUtil.toast(activity, "识别出错")
                } else {
                    if (idCard.ymType == "正面") {
                        et_namec.setText(idCard.ymName)
                        et_id_numberc.setText(idCard.ymCardNo)
                    }
                }
            }, true)
        }
    }


    /**
     * Each item starts with a bean that has no image, carries the given label and the UPDATE_D
     * state, and is constructed with the item itself.
     */
    private fun setImageData(name: String, imageView: CustomImageItem) {
        imageView.data = CustomImageItem.Data(UploadImageBean(null, name, UploadImageBean.UPDATE_D, imageView))
    }


    /**
     * EventBus delivers UploadImageBean events here on the main thread at priority 5, and being
     * non-sticky it receives only events posted while the fragment is registered; the handler
     * refreshes the item attached to the bean, if there is one.
     */
    @Subscribe(priority = 5, sticky = false, threadMode = ThreadMode.MAIN)
    fun uploadComplete(imageBean: UploadImageBean) {
        imageBean.imageItem?.showUpdate()
    }


}
