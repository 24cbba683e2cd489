/*
 * Collects a co-borrower's ID card photos and fills the name and ID number from OCR. Tapping
 * either card slot stores it as currentItem and opens ApplyLoanUtils.getPhoto, whose callback
 * hands the chosen file to onChosePhoto. That method marks the slot's UploadImageBean as pending,
 * queues it on OSSUtil for upload and starts OCR. An EventBus upload event then refreshes the slot
 * and copies both beans' img values into lenderVOsBean. currentItem and imageType are shared
 * between the tap handler and the later callback, so both must be set before a photo returns.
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
 * 共借人信息
 */

class CCBWarrantorApplyFragment : CommonFragment() {
    lateinit var activity: ApplyLoanCCBActivity
    var currentItem : CustomImageItem ?=null
    var imageType = 1
    var lenderVOsBean:CcbApplyOrderVo.LenderVOsBean= CcbApplyOrderVo.LenderVOsBean()
    /**
     * Only the first selected photo is handed on.
     */
    var callback = object : SelectCallback(){
        override fun onResult(photos: java.util.ArrayList<Photo>?, paths: java.util.ArrayList<String>?, isOriginal: Boolean) {
            onChosePhoto(File(photos?.get(0)!!.path))
        }
    }
    override fun getPageName(): String {
        return "共借人信息"
    }
    override fun getLayoutId() = R.layout.fragment_apply_ccb_borrower

    override fun initView(view: View?) {
        activity = getActivity() as ApplyLoanCCBActivity
        setImageData("身份证正面照", iv_front)
        setImageData("身份证反面照", iv_back)
        // Captured once after setImageData, so the preview dialogs read localImg from the same
        // bean objects that onChosePhoto later changes.
        val mainFrontUB: UploadImageBean? = iv_front.data?.uploadImageBean
        val mainBackUB: UploadImageBean? = iv_back.data?.uploadImageBean

        iv_front.onClick {
            currentItem = iv_front
            // The lambda receives the image type from the picker and keeps it for onChosePhoto.
            ApplyLoanUtils.getPhoto(activity,R.layout.layout_shoot_bg,callback){
                imageType = it
            }
        }
        iv_back.onClick {
            currentItem = iv_back
            ApplyLoanUtils.getPhoto(activity,R.layout.layout_shoot_id_back_bg,callback){
                imageType = it
            }
        }
        iv_front.setOperateClickListner{
            ImageDetailDialog(activity,false,null).setImage(mainFrontUB?.localImg).show()
        }
        iv_back.setOperateClickListner{
            ImageDetailDialog(activity,false,null).setImage(mainBackUB?.localImg).show()
        }

        tv_next.onClick {
            activity.toFragment(0)
        }
    }

    private fun setImageData(name: String, imageView: CustomImageItem) {
        // Each bean starts with no local image, status UPDATE_D and a reference to its own view,
        // which uploadComplete uses to refresh the matching slot.
        imageView.data = CustomImageItem.Data(UploadImageBean(null, name, UploadImageBean.UPDATE_D, imageView))
    }

    @Subscribe(priority = 5, sticky = false, threadMode = ThreadMode.MAIN)
    fun uploadComplete(imageBean: UploadImageBean) {
        imageBean.imageItem?.showUpdate()
        uploadSuccess()
    }

    internal fun onChosePhoto(file: File?) {
            // If no slot has been tapped, or the slot has no bean, the chosen file is ignored.
            currentItem?.data?.uploadImageBean?.let {
                it.localImg = file?.absolutePath
                it.imageType = imageType
                it.isUpdate = UploadImageBean.UPDATE_P
                currentItem?.showUpdate()
                OSSUtil.instance()?.addQueue(it,true)
                // A null file is passed to OCR as an empty path.
                OcrUtils.recognize(activity, file?.absolutePath ?: "", {
                    if (it == null){
                        ToastUtil.toast(activity,"识别出错")
                    }else{
                        // Only a front-side result fills the name and ID number fields; other
                        // results change nothing.
                        if (it.ymType == "正面"){
                            et_name.setText(it.ymName)
                            et_id_number.setText(it.ymCardNo)
                        }
                    }
                },true)
            }
    }
    fun uploadSuccess() {
        iv_front.data?.uploadImageBean?.let {
            lenderVOsBean.cardFacePath = it.img
        }
        iv_back.data?.uploadImageBean?.let {
            lenderVOsBean.cardBackPath = it.img
        }
        // Set to 2 on every upload event, whichever image finished.
        lenderVOsBean.type = 2
    }



}
