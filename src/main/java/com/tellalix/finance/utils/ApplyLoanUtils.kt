/*
 * Shared helpers for loan application screens: a photo chooser that starts the EasyPhotos camera
 * or album, a required-text reader, ID card recognition behind a loading dialog, and grid pickers
 * that write the chosen item into a TextView. Photo results go to the caller's SelectCallback, not
 * to a return value. The rs and rsType lists feed the pickers, and getRSId maps a picked rs entry
 * back to its position. getContent stops the caller by throwing after a toast, so the caller's
 * later steps are skipped unless it catches.
 */
package com.tellalix.finance.utils

import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction

import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.function.home.bean.IdCardInfoBean
import com.tellalix.finance.network.Api
import com.tellalix.finance.widget.GridLayoutDialog
import com.tellalix.finance.widget.SelectPhotoDialog

object ApplyLoanUtils {

    /**
     * Order matters: getRSId returns positions in this list, so reordering it changes the ids
     * callers get.
     */
    val rs = arrayListOf("财产共有人", "担保关系", "共同申请人", "共同偿债人")

    /**
     * Entries shown by showRSTypeDialog in a three-column grid.
     */
    val rsType = arrayListOf(
        "配偶",
        "父母",
        "子女",
        "兄弟姐妹",
        "亲戚",
        "同学",
        "同乡",
        "朋友",
        "同事"
    )

    /**
     * Shows a chooser dialog, and the chosen source starts EasyPhotos with callback.
     */
    fun getPhoto(activity: BaseActivity, overlayViewId: Int? = null, callback: SelectCallback) {
        SelectPhotoDialog().run {
            showDialog(activity, activity.supportFragmentManager.beginTransaction(), "",
                object : SelectPhotoDialog.CallBack {
                    override fun shoot() {
                        // With an overlay layout id, the camera preview shows that inflated view
                        // on top; otherwise the same camera chain runs without a cover view.
                        overlayViewId?.let { id ->
                            EasyPhotos.createCamera(activity)
                                .setCapture("IMAGE")
                                .setCameraCoverView(View.inflate(activity, id, null))
                                .isCrop(false)
                                .setFreeStyleCropEnabled(true)
                                .setHideBottomControls(true) //设置隐藏下方按钮栏
                                .setAspectRatio(0F, 0F)//裁剪框大小比例
                                .start(callback)
                        } ?: EasyPhotos.createCamera(activity)
                            .setCapture("IMAGE")
                            .isCrop(false)
                            .setFreeStyleCropEnabled(true)
                            .setHideBottomControls(true) //设置隐藏下方按钮栏
                            .setAspectRatio(0F, 0F)//裁剪框大小比例
                            .start(callback)
                    }

                    override fun album() {
                        // Unlike the overload below, an album pick here goes through the crop
                        // step.
                        EasyPhotos.createAlbum(activity, false, GlideEngine.getInstance())
                            .isCrop(true)   //开启裁剪
                            .setFreeStyleCropEnabled(true)
                            .setHideBottomControls(true) //设置隐藏下方按钮栏
                            .setAspectRatio(0F, 0F)//裁剪框大小比例
                            .start(callback)
                    }
                })
        }
    }

    //1 拍照
    //2 相册
    fun getPhoto(
        activity: BaseActivity,
        overlayViewId: Int? = null,
        callback: SelectCallback,
        imageType: (Int) -> Unit
    ) {
        // Same flow as the first getPhoto, but imageType is called before the picker starts, with
        // 1 for camera and 2 for album, and album picks skip cropping.
        SelectPhotoDialog().run {
            showDialog(activity, activity.supportFragmentManager.beginTransaction(), "",
                object : SelectPhotoDialog.CallBack {
                    override fun shoot() {
                        imageType(1)
                        overlayViewId?.let { id ->
                            EasyPhotos.createCamera(activity)
                                .setCapture("IMAGE")
                                .setCameraCoverView(View.inflate(activity, id, null))
                                .isCrop(false)
                                .setFreeStyleCropEnabled(true)
                                .setHideBottomControls(true) //设置隐藏下方按钮栏
                                .setAspectRatio(0F, 0F)//裁剪框大小比例
                                .start(callback)
                        } ?: EasyPhotos.createCamera(activity)
                            .setCapture("IMAGE")
                            .isCrop(false)
                            .setFreeStyleCropEnabled(true)
                            .setHideBottomControls(true) //设置隐藏下方按钮栏
                            .setAspectRatio(0F, 0F)//裁剪框大小比例
                            .start(callback)
                    }

                    override fun album() {
                        imageType(2)
                        EasyPhotos.createAlbum(activity, false, GlideEngine.getInstance())
                            .isCrop(false)
                            .setFreeStyleCropEnabled(true)
                            .setHideBottomControls(true) //设置隐藏下方按钮栏
                            .setAspectRatio(0F, 0F)//裁剪框大小比例
                            .start(callback)
                    }
                })
        }
    }

    /**
     * Returns the view's text as is, without trimming; null or blank text, or a view that is not a
     * TextView, shows erroMsg as a toast and then throws. For example, "  " is blank, so it
     * throws.
     */
    fun getContent(activity: BaseActivity, view: View, erroMsg: String): String {
        val text = when (view) {
            is TextView -> view?.text?.toString()
            is EditText -> view?.text?.toString()
            else -> null
        }
        if (text == null || text.isNullOrBlank()) {
            ToastUtil.toast(activity, erroMsg)
            throw Exception()
        }
        return text!!
    }

    fun ocr(
        activity: BaseActivity,
        front: String?,
        back: String?,
        result: (IdCardInfoBean?) -> Unit
    ) {
        // The dialog cannot be cancelled by the user; the last lambda passed to request hides it.
        LoadingDialog.showLoadingDialog(activity, "身份证识别中...", false)
        Api.ocrRecognition(front, back).request(activity, {
            // The recognized bean is passed on and may be null, as its type allows.
            result(it)
        }, {

        }, {
            LoadingDialog.hideLoadingDialog()
        })
    }


    /**
     * Shows datas in a two-column grid under tag and writes the tapped item into textView.
     */
    fun showRSDialog(
        activity: BaseActivity,
        tag: String,
        datas: ArrayList<String>,
        textView: TextView
    ) {
        val ft = activity.supportFragmentManager.beginTransaction()
        // Fade transition for the dialog fragment.
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        GridLayoutDialog.getDialog("请选择与申请人关系", 2, datas)
            .show(ft, tag) { item: String, position: Int ->
                textView.text = item
            }
    }

    fun showRSTypeDialog(
        activity: BaseActivity,
        textView: TextView
    ) {
        val ft = activity.supportFragmentManager.beginTransaction()
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        // The title string also serves as the fragment tag.
        GridLayoutDialog.getDialog(
            "关系类型",
            3, rsType
        )
            .show(
                ft,
                "关系类型"
            ) { item: String, position: Int ->
                textView.text = item

            }
    }

    /**
     * Linear search over rs: the third entry gives 2, and a name not in the list gives -1.
     */
    fun getRSId(name: String): Int {
        for (i in 0 until rs.size) {
            if (name == rs[i]) {
                return i
            }
        }
        return -1
    }
}
