/*
 * Collects a co-borrower's ID card photos for the CCB loan application. Tapping a card slot opens
 * a photo picker, and the chosen file is queued for upload through OSSUtil and read by OCR; a
 * front-side result fills in the name and ID number. Each UploadImageBean event on the main thread
 * refreshes its slot and copies both slots' img values into lenderVOsBean with type 3. currentItem
 * and imageType carry the tapped slot and photo type from the click to the picker callback.
 */
package com.tellalix.finance.function.ccb.fragment

import android.view.View

import com.cc.ocr.yunmai.OcrUtils
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.tellalix.common.base.CommonFragment
import com.tellalix.common.bean.UploadImageBean
import com.tellalix.common.utils.OSSUtil
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.CustomImageItem
import com.tellalix.common.widget.ImageDetailDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.ccb.ApplyLoanCCBActivity
import com.tellalix.finance.function.ccb.bean.CcbApplyOrderVo
import com.tellalix.finance.utils.ApplyLoanUtils

import java.io.File

import kotlinx.android.synthetic.main.fragment_apply_ccb_borrower.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * The class and uploadSuccess are open, so a subclass can change what is copied after each upload.
 */
open class CCBBorrowerApplyFragment : CommonFragment() {

    override fun getPageName(): String {
        return "共借人信息"
    }


    /**
     * Set by a cast in initView, so the host must be an ApplyLoanCCBActivity or a
     * ClassCastException is thrown.
     */
    lateinit var ccbActivity: ApplyLoanCCBActivity
    /**
     * Null until a slot is tapped, and a picker result that arrives before then is dropped by
     * onChosePhoto.
     */
    private var currentItem: CustomImageItem? = null
    private var imageType = 1
    var lenderVOsBean = CcbApplyOrderVo.LenderVOsBean()

    override fun getLayoutId(): Int {
        return R.layout.fragment_apply_ccb_borrower
    }

    override fun initView(view: View?) {
        ccbActivity = activity as ApplyLoanCCBActivity

        setImageData("身份证正面照", iv_front)
        setImageData("身份证反面照", iv_back)

        // onChosePhoto changes these same bean objects in place, so the preview dialogs below show
        // the latest localImg.
        val mainFrontUB = iv_front.data?.uploadImageBean
        val mainBackUB = iv_back.data?.uploadImageBean

        iv_front.onClick {
            currentItem = iv_front
            ApplyLoanUtils.getPhoto(ccbActivity, R.layout.layout_shoot_bg, callback) {
                imageType = it
            }
        }

        iv_back.onClick {
            currentItem = iv_back
            ApplyLoanUtils.getPhoto(ccbActivity, R.layout.layout_shoot_id_back_bg, callback) {
                imageType = it
            }
        }

        iv_front.setOperateClickListner(View.OnClickListener {
            ImageDetailDialog(ccbActivity, false, null).setImage(mainFrontUB?.localImg).show()
        })

        iv_back.setOperateClickListner(View.OnClickListener {
            ImageDetailDialog(ccbActivity, false, null).setImage(mainBackUB?.localImg).show()
        })

        tv_next.onClick {
            ccbActivity.toFragment(0)
        }

    }

    /**
     * Each slot starts with no local image, the given label and state UPDATE_D, and keeps a
     * reference to its view so an upload event can refresh it.
     */
    private fun setImageData(name: String, imageView: CustomImageItem) {
        imageView.data = CustomImageItem.Data(
                UploadImageBean(
                        null,
                        name, UploadImageBean.UPDATE_D,
                        imageView
                )
        )
    }

    /**
     * Only the first selected photo is used, and the !! throws a NullPointerException if the list
     * is null.
     */
    private var callback = object : SelectCallback() {
        override fun onResult(photos: ArrayList<Photo>?, paths: ArrayList<String>?, isOriginal: Boolean) {
            onChosePhoto(File(photos?.get(0)!!.path))
        }
    }

    /**
     * With priority 5, this runs ahead of lower-priority subscribers on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 5)
    fun uploadComplete(imageBean: UploadImageBean) {
        imageBean.imageItem?.showUpdate()
        uploadSuccess()
    }

    fun onChosePhoto(file: File?) {
        // The photo type is written into the bean before it is queued, so the upload carries both
        // the path and the type.
        currentItem?.data?.uploadImageBean?.run {
            localImg = file?.absolutePath
            imageType = this@CCBBorrowerApplyFragment.imageType
            isUpdate = UploadImageBean.UPDATE_P
            currentItem?.showUpdate()
            OSSUtil.instance()?.addQueue(this, true)

            //识别身份证
            OcrUtils.recognize(ccbActivity, file?.absolutePath
                    ?: "", { idCard ->
                if (idCard == null) {
                    ToastUtil.toast(ccbActivity, "识别出错")
                } else {
                    // Only a front-side result fills in the name and ID fields; any other ymType
                    // is ignored.
                    when (idCard.ymType) {
                        "正面" -> {
                            this@CCBBorrowerApplyFragment.et_name.setText(idCard.ymName)
                            this@CCBBorrowerApplyFragment.et_id_number.setText(idCard.ymCardNo)
                        }
                    }
                }
            }, true)

        }
    }

    /**
     * Copies each slot's current img, whether or not that slot has finished uploading yet.
     */
    open fun uploadSuccess() {
        iv_front.data?.uploadImageBean?.let { lenderVOsBean.cardFacePath = it.img }
        iv_back.data?.uploadImageBean?.let { lenderVOsBean.cardBackPath = it.img }
        lenderVOsBean.type = 3
    }

}
