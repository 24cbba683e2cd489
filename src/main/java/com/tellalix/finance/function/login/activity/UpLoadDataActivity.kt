/*
 * Drives an account-recovery screen where the user proves ownership of an old mobile number with
 * three ID photos, a new mobile number and an SMS code. Tapping a photo slot checks storage
 * permission, then opens a camera or album chooser. The picked image is previewed in its slot and
 * queued to OSSUtil. The EventBus subscriber uploadComplete receives each upload result and fills
 * the matching path field by its label. Submission needs all three paths and both text fields, and
 * the code button starts a 60-second countdown that onDestroy disposes.
 */
package com.tellalix.finance.function.login.activity

import android.Manifest
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.bean.UploadImageBean
import com.tellalix.common.network.request
import com.tellalix.common.utils.OSSUtil
import com.tellalix.common.utils.StringUtils
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.CustomImageItem
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.GlideEngine
import com.tellalix.finance.utils.MD5Util
import com.tellalix.finance.utils.TimeUtils
import com.tellalix.finance.widget.SelectPhotoDialog
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_upload_data.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class UpLoadDataActivity : BaseActivity(R.layout.activity_upload_data) {

    /**
     * These stay null until uploadComplete receives a 200 result for the matching label, and any
     * null blocks submission.
     */
    private var peoplePath: String? = null //人像面
    private var nationPath: String? = null //国徽面
    private var handleIdPath: String? = null //手持照

    private var currentItem: CustomImageItem? = null

    private var countDownDisposable: Disposable? = null

    private val callback = object : SelectCallback() {
        override fun onResult(
            photos: java.util.ArrayList<Photo>?,
            paths: java.util.ArrayList<String>?,
            isOriginal: Boolean,
        ) {

        }
    }

    /**
     * Returns the same string resource that initView puts in the title bar.
     */
    override fun getPageName(): String = resources.getString(
        R.string.find_pwd
    )

    override fun initView() {
        tv_commonBar_title.text = resources.getString(R.string.find_pwd)
        val oldMobile = intent.getStringExtra("mobile")
        var ss = SpannableString("证明账号" + oldMobile + "属于你")
        var fcs = ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.c_4680FA))
        // The span starts at index 4 because the prefix before the number is four characters long,
        // so an 11-digit number colors indices 4 to 15. The mobile extra must be present, because
        // its length is read directly.
        ss.setSpan(fcs, 4, oldMobile.length + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        upload_data_number.text = ss

        iv_commonBar_back.onClick { finish() }

        // Each slot passes its own code, which travels through the permission request and the
        // chooser to updaloadImage so the image lands in the right slot.
        iv_people.onClick {
            if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                chosePicture(peopleImageCode)
            } else {
                applyPermission(peopleImageCode)
            }
        }

        iv_nation.onClick {
            if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                chosePicture(nationImageCode)
            } else {
                applyPermission(nationImageCode)
            }
        }

        iv_handle_id.onClick {
            if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                chosePicture(handleIdCode)
            } else {
                applyPermission(handleIdCode)
            }
        }

        et_new_mobile.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the clear icon only while the field has text.
                iv_et_clear.visibility = if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        iv_et_clear.onClick {
            et_new_mobile.setText("")
        }

        tv_get_code.onClick {
            val mobile = et_new_mobile.text.toString()
            //验证手机号
            if (!StringUtils.isCellPhoneNo(mobile)) {
                ToastUtils.showShort("请正确输入手机号码")
                return@onClick
            }
            LoadingDialog.showLoadingDialog(this@UpLoadDataActivity)
            // The same mobile and type 5 are passed to MD5Util.sign, so the signature is built
            // from the request's own arguments. The countdown starts only on a successful
            // response.
            Api.getCode(mobile, 5, MD5Util.sign(mobile, 5)).request(
                rxManager = this@UpLoadDataActivity,
                onNext = {
                    countDown()
                },
                onError = {
                    ToastUtils.showShort(it.message)
                }
            )
        }

        tv_upload.onClick {
            val newMobile = et_new_mobile.text.toString()
            val code = et_input_code.text.toString()
            if (peoplePath == null ||
                nationPath == null ||
                handleIdPath == null ||
                newMobile.isEmpty() ||
                code.isEmpty()
            ) {
                ToastUtils.showShort("请把信息填完")
            } else {
                // Disabled before the request to block duplicate submissions. Only the error path
                // re-enables it, so after success it stays disabled until LoginActivity opens 600
                // ms later.
                tv_upload.isClickable = false
                LoadingDialog.showLoadingDialog(this@UpLoadDataActivity)
                Api.findAccountPwd(
                    peoplePath, nationPath, handleIdPath, oldMobile,
                    newMobile, code, 0
                ).request(
                    rxManager = this@UpLoadDataActivity,
                    onNext = {
                        ToastUtils.showShort("提交成功")
                        tv_upload.isClickable = false
                        TimeUtils.delayExecution({
                            startActivity<LoginActivity>()
                        }, 600L)
                    },
                    onError = {
                        tv_upload.isClickable = true
                    }
                )
            }

        }
    }

    @Subscribe(priority = 5, sticky = false, threadMode = ThreadMode.MAIN)
    fun uploadComplete(bean: UploadImageBean) {
        // A value of 200 is treated as success. Any other value is shown to the user as an error
        // code and leaves the path fields unchanged.
        when (bean.isUpdate) {
            // The names match the labels set in updaloadImage, and a name outside these three is
            // ignored.
            200 -> when (bean.name) {
                "人像面" -> peoplePath = bean.img
                "国徽面" -> nationPath = bean.img
                "手持照" -> handleIdPath = bean.img
            }

            else -> {
                ToastUtils.showShort("图片上传失败，错误码:${bean.isUpdate}")
            }
        }
    }

    companion object {
        /**
         * Slot codes that select which preview view and upload label updaloadImage uses.
         */
        const val peopleImageCode = 1
        const val nationImageCode = 2
        const val handleIdCode = 3

    }


    /**
     * Both the camera and album callbacks use only the first returned photo and forward it with
     * the slot code captured here.
     */
    private fun chosePicture(type: Int) {
        val mDialogView = SelectPhotoDialog()
        mDialogView.showDialog(
            this,
            supportFragmentManager.beginTransaction(),
            "",
            object : SelectPhotoDialog.CallBack {
                override fun shoot() {
                    EasyPhotos.createCamera(this@UpLoadDataActivity)
                        .setCapture("IMAGE").start(object : SelectCallback() {
                            override fun onResult(photos: ArrayList<Photo>?, paths: ArrayList<String>?, isOriginal: Boolean) {
                                updaloadImage(type, photos!![0].path.toString())
                            }
                        })
                }

                override fun album() {
                    EasyPhotos.createAlbum(this@UpLoadDataActivity, false, GlideEngine.getInstance())
                        .start(object : SelectCallback() {
                            override fun onResult(photos: ArrayList<Photo>?, paths: ArrayList<String>?, isOriginal: Boolean) {
                                updaloadImage(type, photos!![0].path.toString())
                            }
                        })
                }
            })
    }

    /**
     * Loads the local file into the slot's preview right away, before any upload result arrives. A
     * type outside the three codes loads no preview and leaves item null.
     */
    fun updaloadImage(type: Int, path: String) {
        var item: UploadImageBean? = null
        when (type) {
            peopleImageCode -> {
                Glide.with(this).load(path).into(iv_people)
                item = UploadImageBean(path, "人像面")
            }
            nationImageCode -> {
                Glide.with(this).load(path).into(iv_nation)
                item = UploadImageBean(path, "国徽面")
            }
            handleIdCode -> {
                Glide.with(this).load(path).into(iv_handle_id)
                item = UploadImageBean(path, "手持照")
            }
        }
        // The label in the queued bean is what uploadComplete later matches to choose the path
        // field.
        OSSUtil.instance()?.addQueue(item, true)
    }

    /**
     * If permission is granted, the chooser opens for the same slot. If it is denied, the user
     * only sees a toast and no chooser opens.
     */
    private fun applyPermission(type: Int) {
        //申请权限
        AndPermission.with(this)
            .permission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).onGranted(object : Action {
                override fun onAction(permissions: List<String>?) {
                    chosePicture(type)
                }
            })
            .onDenied(object : Action {
                override fun onAction(permissions: List<String>?) {
                    ToastUtil.toast(this@UpLoadDataActivity, "没有权限无法上传图片！")
                }
            }).start()
    }

    /**
     * interval(0, 1s) with take(60) emits t = 0 to 59, so the label counts from "60s" down to
     * "1s". onComplete then restores the button text and makes it clickable again.
     */
    fun countDown() {
        val total = 60L
        Observable
            .interval(0, 1, TimeUnit.SECONDS)
            .take(total)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                // The button is locked as soon as the subscription starts, and the disposable is
                // kept so onDestroy can stop the timer.
                override fun onSubscribe(d: Disposable) {
                    countDownDisposable = d
                    tv_get_code.isClickable = false
                }
                override fun onNext(t: Long) {
                    tv_get_code.text = "${total - t}s"
                }

                override fun onComplete() {
                    tv_get_code.isClickable = true
                    tv_get_code.text = getString(R.string.get_code)
                }

                override fun onError(e: Throwable) {

                }
            })
    }

    override fun onDestroy() {
        // Disposing before super stops the timer from writing to the button after the activity is
        // destroyed.
        countDownDisposable?.dispose()
        super.onDestroy()
    }
}
