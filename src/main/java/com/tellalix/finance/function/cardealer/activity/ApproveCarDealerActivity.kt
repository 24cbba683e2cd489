/*
 * Shows the car dealer certification page. On start it loads the user's shop status through
 * Api.selectCarShop and puts one of four fragments into frameLayout based on that status. The
 * public selectPicture and selectAddress methods fill the shared mForm. selectPicture stores the
 * target ImageView and type first, because the photo callback reads them later. The callback then
 * uploads the first chosen photo through OSSUtil and, on success, shows the local file and stores
 * the returned path in mForm.
 */
package com.tellalix.finance.function.cardealer.activity

import android.os.Bundle
import android.net.Uri
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import com.android.tools.build.jetifier.core.utils.Log
import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.base.BaseFragment
import com.tellalix.common.network.request
import com.tellalix.common.utils.OSSUtil
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.cardealer.bean.CarShopVo
import com.tellalix.finance.function.cardealer.fragment.ApplyReviewFragment
import com.tellalix.finance.function.cardealer.fragment.CertifiedFragment
import com.tellalix.finance.function.cardealer.fragment.RefuseReviewFragment
import com.tellalix.finance.function.cardealer.fragment.UnderReviewFragment
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.ApplyLoanUtils
import com.tellalix.finance.utils.SelectPopupWindowUtils
import kotlinx.android.synthetic.main.activity_approve_car_dealer.*

import java.io.File

class ApproveCarDealerActivity : BaseActivity(R.layout.activity_approve_car_dealer) {

    /**
     * Shop id taken from the selectCarShop response and passed as the "shop" argument to every
     * fragment except ApplyReviewFragment.
     */
    var mCarShopId = 0
    /**
     * Target view stored by selectPicture and read only when an upload succeeds, so the preview
     * lands in the view that was passed last.
     */
    var mImageView: ImageView? = null
    var imageType = 1
    /**
     * Decides which mForm field receives the uploaded path: 1 means businessCertificate, and any
     * other value means businessLicense.
     */
    var type = 1
    /**
     * Status code mapped in setAppView, where 4 is the case with no application submitted.
     */
    var mState = 4

    /**
     * Collects the uploaded image paths and the chosen province, city and area with their ids.
     */
    var mForm = CarShopVo(0)


    /**
     * Uses only the first selected photo, and pairs its path with whatever mImageView holds when
     * the picker returns.
     */
    private val callback = object : SelectCallback() {
        override fun onResult(photos: ArrayList<Photo>?, paths: ArrayList<String>?, isOriginal: Boolean) {
            onChosePhoto(photos?.get(0)!!.path, mImageView)
        }
    }

    override fun getPageName() = "我是车商"

    override fun initView() {
        getState()
    }

    private fun getState() {

        // Status and shop id are stored before setAppView reads them. Null data or an error sets
        // mState to -1 instead, so setAppView shows no fragment.
        request(Api.selectCarShop(), this, {
            it?.let { userCarShopVo ->
                mState = userCarShopVo.carShopStatus
                mCarShopId = userCarShopVo.carShopId

                setAppView()

            } ?: let {
                mState = -1
                setAppView()
            }
        }, {
            mState = -1
            setAppView()
            ToastUtil.toast(this, it.message)
        })

    }

    private fun setAppView() {
        Log.e("pp", "mstate=$mState==shop==$mCarShopId")
        // For example, status 5 gives UnderReviewFragment both "shop" and "state=5", status 6
        // gives CertifiedFragment only "shop", and -1 or any unlisted code shows no fragment.
        when (mState) {
            0, 2, 5 -> {
                //未认证 0:失败 2:未认证 5:等待系统审核
                startFragment(UnderReviewFragment().apply {
                    arguments = Bundle().apply {
                        putInt("shop", this@ApproveCarDealerActivity.mCarShopId)
                        putInt("state", this@ApproveCarDealerActivity.mState)
                    }
                })
            }
            4 -> {
                //未提交申请
                startFragment(ApplyReviewFragment())

            }
            6 -> {
                //6:已认证
                startFragment(CertifiedFragment().apply { arguments = Bundle().apply { putInt("shop", this@ApproveCarDealerActivity.mCarShopId) } })
            }
            7 -> {
                //7:驳回
                startFragment(RefuseReviewFragment().apply { arguments = Bundle().apply { putInt("shop", this@ApproveCarDealerActivity.mCarShopId) } })
            }
            else -> {
            }
        }
        // The title and back button are set after the branch, so they are set for every status,
        // including -1.
        tv_commonBar_title.text = getPageName()
        iv_commonBar_back.setOnClickListener { finish() }
    }


    private fun startFragment(fragment: BaseFragment) {
        // replace drops whatever fragment is already in frameLayout, so only the latest status
        // fragment is shown.
        supportFragmentManager.beginTransaction()
            .replace(R.id.frameLayout, fragment)
            .commit()
    }

    /**
     * View and type are stored before the picker opens because the asynchronous upload reads them
     * later. A second call before an upload finishes redirects where that upload is shown and
     * stored.
     */
    fun selectPicture(imageView: ImageView, type: Int) {
        this.mImageView = imageView
        this.type = type
        ApplyLoanUtils.getPhoto(this, null, callback) { imageType = it }
    }

    private fun onChosePhoto(imagePath: String, imageView: ImageView?) {
        LoadingDialog.showLoadingDialog(this, null, false)
        OSSUtil.instance()?.let {
            it.uploadFile(imagePath, "carShop", object : OSSUtil.ossUploadCallBack {
                override fun onSuccess(imgPath: String?) {
                    LoadingDialog.hideLoadingDialog()
                    //图片上传成功后回到主线程加载或拿到网络地址
                    val msg = "上传成功$imgPath"
                    println(msg)
                    // The upload callbacks may run off the main thread, so the view and form
                    // updates are moved to the UI thread. The preview loads the local file, not
                    // the uploaded path.
                    runOnUiThread {
                        imageView?.let {
                            Glide.with(this@ApproveCarDealerActivity)
                                .load(Uri.fromFile(File(imagePath))).into(it)
                        }
                        // type is read when the upload finishes, so it reflects the most recent
                        // selectPicture call.
                        if (type == 1) {
                            mForm.businessCertificate = imgPath
                        } else {
                            mForm.businessLicense = imgPath
                        }
                    }
                }

                override fun onProgress(pro: Int) {
                    //图片上传进度
                }

                override fun onFailure(err: String?) {
                    LoadingDialog.hideLoadingDialog()
                    val msg = "上传失败$err"
                    println(msg)
                    //图片上传失败：message
                    runOnUiThread {
                        ToastUtil.toast(this@ApproveCarDealerActivity, msg)
                    }
                }
            })
        }

    }

    fun selectAddress(textView: TextView) {
        // The picked list is joined with trailing spaces, so three items give "A B C ". Indices 0,
        // 1 and 2 are read as province, city and area, which needs at least three entries.
        SelectPopupWindowUtils.showAddressPopupWindow(this, this) {
            textView.gravity = Gravity.RIGHT
            val bufferAddress = StringBuffer()
            for (bean in it) {
                bufferAddress.append(bean.name).append(" ")
            }
            textView.text = bufferAddress.toString()
            textView.text = bufferAddress.toString()

            mForm.province = it[0].name
            mForm.city = it[1].name
            mForm.area = it[2].name
            mForm.provinceId = it[0].id
            mForm.cityId = it[1].id
            mForm.areaId = it[2].id
        }.showPop(textView)
    }
}
