/*
 * Collects up to three in-house guarantors and hands them to the hosting ApplyLoanICBCActivity.
 * Each guarantor is an inflated row with a front and a back ID photo item, plus name, ID number
 * and phone fields. On start, rows are rebuilt from the activity's saved lenders of type 4 when a
 * loan id is set; otherwise one blank row is shown. Each row registers the UploadImageBean of both
 * photo items in listUploadImageBean, and picking a photo marks that bean, queues it with OSSUtil
 * and runs ID-card OCR to prefill fields. Pressing next rebuilds lenderList from the rows and
 * moves the activity to page 0 only when every row passed validation.
 */
package com.tellalix.finance.function.home.fragment

import android.util.Log
import android.view.LayoutInflater
import android.view.View

import com.cc.ocr.yunmai.IDCard
import com.cc.ocr.yunmai.OcrUtils
import com.google.gson.Gson
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.tellalix.common.base.BaseFragment
import com.tellalix.common.bean.UploadImageBean
import com.tellalix.common.utils.OSSUtil
import com.tellalix.common.utils.StringUtils
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.utils.exts.loadImage
import com.tellalix.common.widget.CustomImageItem
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.ApplyLoanICBCActivity
import com.tellalix.finance.function.home.bean.ApplyCarLoanVO
import com.tellalix.finance.utils.ApplyLoanUtils

import kotlinx.android.synthetic.main.fragment_apply_loan_warrantor_in_snd.view.*
import kotlinx.android.synthetic.main.item_in_warrortor.view.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class InWarrantorApplyFragmentSecond : BaseFragment() {

    /**
     * The photo item whose picker was opened last; the picker callbacks write their result into
     * this item, so a result lands on the most recently tapped image.
     */
    private var currentItem: CustomImageItem? = null
    /**
     * Image type stamped on a picked photo; it is set by the last lambda passed to
     * ApplyLoanUtils.getPhoto and is shared by all rows.
     */
    private var imageType = 1

    //资料列表
    var listUploadImageBean: MutableList<UploadImageBean> = mutableListOf()
    /**
     * Guarantors of type 4: filled from the activity's saved lenders on start, then cleared and
     * rebuilt from the rows on each press of next.
     */
    var lenderList: MutableList<ApplyCarLoanVO.LenderVOsBean> = mutableListOf()
    override fun getPageName(): String {
        return "内担保人申请分期页"
    }

    /**
     * Assigned in initView by casting the host activity; it is lateinit, so any use before
     * initView throws.
     */
    lateinit var activity2: ApplyLoanICBCActivity
    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_apply_loan_warrantor_in_snd
    }

    override fun initView(view: View?) {
        activity2 = activity as ApplyLoanICBCActivity
        // Must run after activity2 is assigned, since it reads the activity's loan data.
        getfilterData()

        requireView().tv_add_inwarrantor.onClick {
            //最多三个
            if (requireView().layout_content.childCount < 3) {
                // The limit of three matches the rule at the end of createView, which hides the
                // add button while the third row is built.
                requireView().layout_content.addView(createView(null))
            }

        }

        requireView().tv_next.onClick {
            // Clearing first keeps entries from an earlier press from being counted twice.
            lenderList.clear()
            getLenderData()
            Log.e("pp",Gson().toJson(lenderList))
            // getLenderData stops at the first invalid row, so equal sizes mean every row passed;
            // e.g. with three rows and a bad phone in the second, the list holds one entry and
            // nothing is handed over.
            if (requireView().layout_content.childCount == lenderList.size) {
                activity2.inwarrantorLVOB = lenderList
                activity2.toFragment(0)
            }

        }
    }

    private fun getfilterData() {
        // Saved guarantors are restored only for an existing loan (loanId not 0) with a non-empty
        // lender list; otherwise a single empty row is shown.
        if (activity2.loanId != 0 && activity2.applyLoanBean.lenderVOs.size != 0) {
            for (lender in activity2.applyLoanBean.lenderVOs) {
                // Only lenders of type 4 are taken here; getLenderData stamps the same type on
                // entries it builds.
                if (lender.type != null && lender.type == 4) {
                    this.lenderList.add(lender)
                }
            }
            if (lenderList.size != 0) {
                lenderList.forEach {
                    requireView().layout_content.addView(createView(it))
                }
                // The restored list is pushed to the activity and the activity refreshed right
                // away, before the user presses next.
                activity2.inwarrantorLVOB = lenderList
                activity2.Applyrefresh()

            } else {
                requireView().layout_content.addView(createView(null))
            }
        } else {
            requireView().layout_content.addView(createView(null))
        }


    }

    private fun getLenderData() {
        // 内担保人数据
        for (i in 0 until requireView().layout_content.childCount) {
            val view = requireView().layout_content.getChildAt(i)
            val lvob = ApplyCarLoanVO.LenderVOsBean()
            val ivFront = view.iv_front
            val ivBack = view.iv_back
            val etName = view.et_name
            val etNumber = view.et_id_number
            val etPhone = view.et_warrantor_phone
            // The row's photo beans were added to listUploadImageBean in createView, so indexOf
            // locates them in that shared list and the stored entry supplies the image path.
            val faceIndex = this.listUploadImageBean.indexOf(ivFront.data?.uploadImageBean)
            val BackIndex = this.listUploadImageBean.indexOf(ivBack.data?.uploadImageBean)
            lvob.cardFacePath = this.listUploadImageBean.get(faceIndex).img
            lvob.cardBackPath = this.listUploadImageBean.get(BackIndex).img

            // Rows are checked in order; the first failure shows a toast and returns, leaving
            // lenderList with only the rows before it.
            if (lvob.cardFacePath.isNullOrBlank()) {
                ToastUtil.toast(activity2, "请先上传身份证人像面")
                return
            }
            if (lvob.cardBackPath.isNullOrBlank()) {
                ToastUtil.toast(activity2, "请先上传身份证国徽面")
                return
            }

            lvob.name = ApplyLoanUtils.getContent(activity2, etName, "请输入担保人姓名")
            lvob.cardId = ApplyLoanUtils.getContent(activity2, etNumber, "请输入担保人身份证号")
            // An ID number passes only with 15 or 18 characters and StringUtils.isCardId accepting
            // it; passing rows are tagged type 4.
            if ((15 == lvob.cardId!!.length || 18 == lvob.cardId!!.length) && StringUtils.isCardId(
                    lvob.cardId.toString()
                )
            ) {
                lvob.type = 4
            } else {
                ToastUtil.toast(activity2, "请输入正确的身份证号码")
                return
            }
            lvob.phone = etPhone.text.toString()
            // The empty branch is the pass case: the phone needs 11 characters and
            // StringUtils.isCellPhoneNo, otherwise a toast is shown and the scan stops.
            if (11 == lvob.phone!!.length && StringUtils.isCellPhoneNo(lvob.phone.toString())) {
            } else {
                ToastUtil.toast(activity2, "请输入正确的手机号")
                return
            }
            lenderList.add(lvob)
        }
    }

    /**
     * 初始化
     */
    fun createView(lenderVOsBean: ApplyCarLoanVO.LenderVOsBean?): View {
        // Inflated with a null parent; the caller adds the returned view to layout_content, so
        // childCount checks below count the rows without this one.
        val view = LayoutInflater.from(requireActivity()).inflate(R.layout.item_in_warrortor, null)
        val ivFront = view.iv_front
        val ivBack = view.iv_back
        val etName = view.et_name
        val etNumber = view.et_id_number
        val etPhone = view.et_warrantor_phone
        val ivDelete = view.iv_delete
        //初始化内担保人图片
        setImageData("身份证正面照", ivFront)
        // Each image item gets its own new UploadImageBean, which getLenderData later looks up in
        // listUploadImageBean.
        setImageData("身份证反面照", ivBack)

        ivFront.data?.uploadImageBean?.let {
            listUploadImageBean.add(it)
        }
        ivBack.data?.uploadImageBean?.let {
            listUploadImageBean.add(it)
        }
        //展示内担保人
        lenderVOsBean?.let { item ->
            if (item.cardFacePath.isNullOrEmpty()) {
                // For a restored guarantor the saved paths are only shown in the image views;
                // placeholder drawables stand in when a side has no path.
                ivFront.ivImage?.setImageResource(R.drawable.im_id_front)
            } else {
                ivFront.ivImage?.loadImage(this, item.cardFacePath!!)
            }

            if (item.cardBackPath.isNullOrEmpty()) {
                ivBack.ivImage?.setImageResource(R.drawable.im_id_back)
            } else {
                ivBack.ivImage?.loadImage(this, item.cardBackPath!!)
            }
            etName.setText(item.name ?: "")
            etNumber.setText(item.cardId ?: "")
            etPhone.setText(item.phone ?: "")
        }

        ivDelete.onClick {
            // The last remaining row is never removed; a removed row's beans leave
            // listUploadImageBean with it, so the list tracks only live rows.
            if (requireView().layout_content.childCount > 1) {
                requireView().layout_content.removeView(view)
                ivFront.data?.uploadImageBean?.let {
                    listUploadImageBean.remove(it)
                }
                ivBack.data?.uploadImageBean?.let {
                    listUploadImageBean.remove(it)
                }
            }

            // After a delete press the add button is shown again.
            requireView().tv_add_inwarrantor.visibility = View.VISIBLE
            //熄灭最后一个x
            if (requireView().layout_content.childCount == 1) {
                // With one row left its delete icon is hidden so at least one guarantor row stays.
                requireView().layout_content.getChildAt(0).iv_delete.visibility = View.GONE

            }
        }
        // The first row is built without a delete icon; any later row turns on the icons of all
        // existing rows, including the first.
        if (requireView().layout_content.childCount == 0) {
            ivDelete.visibility = View.GONE
        } else {
            for (i in 0 until requireView().layout_content.childCount) {
                requireView().layout_content.getChildAt(i).iv_delete.visibility =
                    View.VISIBLE
            }
        }

        ivFront.onClick {
            // Remembered so the shared callback writes the result into this item.
            currentItem = ivFront
            // The layout argument is the shooting overlay for this side; the last lambda receives
            // the chosen image type.
            ApplyLoanUtils.getPhoto(activity2,
                R.layout.layout_shoot_bg,
                object : SelectCallback() {
                    override fun onResult(
                        photos: java.util.ArrayList<Photo>?,
                        paths: java.util.ArrayList<String>?,
                        isOriginalImage: Boolean
                    ) {
                        // An empty path ends the callback without touching the bean.
                        if(photos!![0].path.isNullOrEmpty())return
                        currentItem?.data?.uploadImageBean?.let {
                            it.localImg = photos[0].path
                            it.imageType = imageType
                            // Replaces the UPDATE_D status given in setImageData; showUpdate then
                            // refreshes the item and the bean is queued with OSSUtil.
                            it.isUpdate = UploadImageBean.UPDATE_P
                            currentItem?.showUpdate()
                            OSSUtil.instance()?.addQueue(it, true)
                            //自动识别姓名和身份证号
                            OcrUtils.recognize(
                                activity2,
                                photos[0].path ?: "",
                                { idCard: IDCard? ->
                                    if (null == idCard) {
                                        ToastUtil.toast(activity2, "识别出错")
                                    } else {
                                        // OCR results fill the fields only when the card is read
                                        // as the front side, which carries the name and ID number;
                                        // a null result shows an error toast.
                                        if ("正面" == idCard.ymType) {
                                            etName.setText(idCard.ymName)
                                            etNumber.setText(idCard.ymCardNo)//取最近一次的身份证号
                                        }
                                    }

                                }, true)
                        }
                    }
                },
                { imageType = it })
        }
        // Same flow as the front item but with the back overlay; the fill still applies only when
        // the image is read as the front side, so a back photo leaves the fields unchanged.
        ivBack.onClick {
            currentItem = ivBack
            ApplyLoanUtils.getPhoto(activity2,
                R.layout.layout_shoot_id_back_bg,
                object : SelectCallback() {
                    override fun onResult(
                        photos: java.util.ArrayList<Photo>?,
                        paths: java.util.ArrayList<String>?,
                        isOriginalImage: Boolean
                    ) {
                        if(photos!![0].path.isNullOrEmpty())return
                        currentItem?.data?.uploadImageBean?.let {
                            it.localImg = photos[0].path
                            it.imageType = imageType
                            it.isUpdate = UploadImageBean.UPDATE_P
                            currentItem?.showUpdate()
                            OSSUtil.instance()?.addQueue(it, true)
                            //自动识别姓名和身份证号
                            OcrUtils.recognize(
                                activity2,
                                photos[0].path ?: "",
                                { idCard: IDCard? ->
                                    if (null == idCard) {
                                        ToastUtil.toast(activity2, "识别出错")
                                    } else {
                                        if ("正面" == idCard.ymType) {
                                            etName.setText(idCard.ymName)
                                            etNumber.setText(idCard.ymCardNo)//取最近一次的身份证号
                                        }
                                    }

                                }, true)
                        }
                    }
                },
                { imageType = it })
        }
        // childCount excludes the row being built: with rows 1 and 2 present the count is 2, so
        // the add button goes away as row 3 is added.
        if (requireView().layout_content.childCount == 2) {
            requireView().tv_add_inwarrantor.visibility = View.GONE
        }
        return view
    }


    private fun setImageData(name: String, imageView: CustomImageItem) {
        // The new bean is built with a null first argument, the label, the UPDATE_D status and the
        // item itself, and is wrapped as the item's data.
        imageView.data =
            CustomImageItem.Data(UploadImageBean(null, name, UploadImageBean.UPDATE_D, imageView))

    }


}
