/*
 * Collects a title, a description, a Word file and up to six photos, then submits them as an
 * article draft through Api.saveArticleDraft. Files are uploaded through OSSUtil as soon as they
 * are picked, not at submit time. The Word upload callback fills wordPath, and upload-complete
 * events arriving in uploadComplete fill per-photo slots in imageList. Submit sends only what has
 * finished uploading: empty image slots are dropped, and a missing wordPath blocks submission.
 */
package com.tellalix.finance.function.my.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.bean.UploadImageBean
import com.tellalix.common.network.request
import com.tellalix.common.utils.OSSUtil
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.GetWordFileUtil
import com.tellalix.finance.utils.GlideEngine
import com.tellalix.finance.utils.TimeUtils
import com.tellalix.finance.widget.SelectPhotoDialog
import com.tellalix.finance.widget.SelectWordFileDialog

import java.io.File

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick

class EmployeeContributionActivity : BaseActivity(R.layout.activity_employee_contribution) {
    /**
     * Holds one slot per picked photo, in the same order as the photo items in the adapter list; a
     * slot stays "" until uploadComplete writes the returned image string into it.
     */
    var imageList = mutableListOf<String>()
    /**
     * Null until the current Word file's upload succeeds, and reset to null whenever a new file is
     * picked or the file is closed.
     */
    var wordPath: String? = null

    override fun getPageName(): String {
        return "员工投稿"
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_toolbar).text = getPageName()
        findViewById<ImageView>(R.id.iv_toolbar_back).onClick { finish() }
        // Re-upload reuses the add icon's click handler set in initDialog, so it opens the same
        // file dialog with the same arguments.
        findViewById<TextView>(R.id.tv_reupload).onClick {
            findViewById<ImageView>(R.id.iv_contribution_add).callOnClick()
        }
        findViewById<TextView>(R.id.tv_submit).onClick {
            val title = findViewById<EditText>(R.id.et_title).text.toString()
            val content = findViewById<EditText>(R.id.et_describe).text.toString()
            if (title.isEmpty()) return@onClick ToastUtil.toast(this@EmployeeContributionActivity, "请输入标题")
            if (content.isEmpty()) return@onClick ToastUtil.toast(this@EmployeeContributionActivity, "请输入内容")
            // Because wordPath is set only in the upload's onSuccess, this also stops submission
            // while the file upload is still running or after it has failed.
            if (wordPath.isNullOrEmpty()) return@onClick ToastUtil.toast(this@EmployeeContributionActivity, "请选择文件")
            // The button is disabled before the request so repeated taps cannot send the draft
            // twice; only the failure callback turns it back on.
            findViewById<TextView>(R.id.tv_submit).isClickable = false
            LoadingDialog.showLoadingDialog(this@EmployeeContributionActivity)
            // Blank slots belong to photos whose upload has not completed or has failed, so those
            // photos are left out rather than sent as empty strings.
            Api.saveArticleDraft(title, content, imageList.filter { it.isNotEmpty() }.toMutableList(), wordPath).request(this@EmployeeContributionActivity, {
                findViewById<TextView>(R.id.tv_submit).isClickable = false
                ToastUtil.toast(this@EmployeeContributionActivity, "上传成功")
                TimeUtils.delayExecution({ finish() })
            }, {
                findViewById<TextView>(R.id.tv_submit).isClickable = true
                ToastUtil.toast(this@EmployeeContributionActivity, it.message)
            })
        }
        // Clearing currentWordFile as well as wordPath makes an upload still running for the
        // removed file discard its result when it finishes.
        findViewById<ImageView>(R.id.iv_file_close).onClick {
            findViewById<TextView>(R.id.tv_file_name).text = ""
            findViewById<RelativeLayout>(R.id.rl_file).visibility = View.GONE
            wordPath = null
            currentWordFile = null
            findViewById<ImageView>(R.id.iv_contribution_add).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_reupload).visibility = View.GONE

        }
        initDialog()
        initAdapter()
    }

    /**
     * Becomes true once the Word file scan callback has run, and is passed to the dialog as the
     * "hasScan" argument on each open.
     */
    var hasScanWordFile = false
    private var currentWordFile: File? = null
    private fun initDialog() {
        (SelectWordFileDialog()).apply {
            // The dialog receives this list before the scan fills it; the scan callback then adds
            // into the same instance and also calls updateWordFileList.
            val list = ArrayList<File>()
            setDataAndCallback(list) {
                LoadingDialog.showLoadingDialog(this@EmployeeContributionActivity, null, false)
                findViewById<RelativeLayout>(R.id.rl_file).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_contribution_add).visibility = View.GONE
                findViewById<TextView>(R.id.tv_reupload).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_file_name).text = it.name
                // Resetting here keeps a path from an earlier file from being submitted while the
                // new file's name is shown.
                wordPath = null
                val file = it
                // onSuccess compares against this by identity, so if a second file is picked
                // before the first upload ends, the first result is ignored.
                currentWordFile = file
                OSSUtil.instance()?.uploadFile(it.path, "idCard", object : OSSUtil.ossUploadCallBack {
                    override fun onSuccess(imgPath: String?) {
                        LoadingDialog.hideLoadingDialog()
                        println("上传成功" + imgPath)
                        // This stores the remote path returned by the upload, not the local file
                        // path. On failure, wordPath stays empty.
                        if (currentWordFile === file) wordPath = imgPath
                    }

                    override fun onProgress(pro: Int) = Unit
                    // Only the loading dialog is closed; the chosen file name stays on screen, and
                    // the user must close or re-upload the file before submitting.
                    override fun onFailure(err: String?) {
                        LoadingDialog.hideLoadingDialog()
                        println("上传失败" + err)
                    }
                })
            }

            GetWordFileUtil.getWordFileList { wordFileList ->
                hasScanWordFile = true
                list.addAll(wordFileList)
                updateWordFileList(wordFileList)
            }

            // A fresh arguments bundle is set on every click, so the dialog sees the current scan
            // state each time it is shown.
            findViewById<ImageView>(R.id.iv_contribution_add).onClick {
                val args = Bundle()
                args.putBoolean("hasScan", hasScanWordFile)
                arguments = args
                show(supportFragmentManager, "dialog")
            }
        }
    }


    /**
     * 初始化数据适配器
     */
    private fun initAdapter() {
        // Starts with only the add tile, stored as a drawable resource id; photos are inserted
        // before it as path strings, and Glide loads either kind in convert.
        var list = mutableListOf<Any>(R.drawable.ic_tougao_carmera)
        var adapter = object : BaseQuickAdapter<Any, BaseViewHolder>(
            R.layout.item_employee_contribution, list
        ) {
            override fun convert(helper: BaseViewHolder, item: Any?) {
                Glide.with(this@EmployeeContributionActivity)
                    .load(item)
                    .into(helper.itemView.findViewById<ImageView>(R.id.iv_contribution_picture))
                helper.addOnClickListener(R.id.iv_contribution_close)
            }
        }
        findViewById<RecyclerView>(R.id.rv_employlee).adapter = adapter
        // Tapping the add tile adds new photos, while tapping an existing photo replaces just that
        // photo with one new picture.
        adapter.setOnItemClickListener { _, _, position ->
            (SelectPhotoDialog()).apply {
                showDialog(
                    this@EmployeeContributionActivity,
                    supportFragmentManager.beginTransaction(),
                    "",
                    object : SelectPhotoDialog.CallBack {
                        override fun shoot() {
                            EasyPhotos.createCamera(this@EmployeeContributionActivity)
                                .setCapture("IMAGE")
                                //最大可选张数
                                .setCount(if (list[position] == R.drawable.ic_tougao_carmera) 7 - list.size!! else 1)
                                //是否支持裁剪
                                .setFreeStyleCropEnabled(true)
                                .setMaxFileSize(10L)
                                // 隐藏不常用的预览界面底部按钮
                                .setHideBottomControls(true)
                                .setAspectRatio(0F, 0F)
                                .start(object : SelectCallback() {
                                    override fun onResult(photos: java.util.ArrayList<Photo>?, paths: java.util.ArrayList<String>?, isOriginalImage: Boolean) {
                                        handleImage(adapter, list, position, paths)
                                    }
                                })
                        }

                        override fun album() {
                            //参数说明：上下文，是否显示相机按钮，图片加载引擎
                            EasyPhotos.createAlbum(this@EmployeeContributionActivity, false, GlideEngine.getInstance())
                                .setFreeStyleCropEnabled(true)
                                .setCount(if (list[position] == R.drawable.ic_tougao_carmera) 7 - list.size!! else 1)
                                // 隐藏不常用的预览界面底部按钮
                                .setHideBottomControls(true)
                                .setAspectRatio(0F, 0F)
                                .start(object : SelectCallback() {
                                    override fun onResult(photos: java.util.ArrayList<Photo>?, paths: java.util.ArrayList<String>?, isOriginalImage: Boolean) {
                                        handleImage(adapter, list, position, paths)
                                    }
                                })
                        }
                    })
            }
        }
    }

    /**
     * 将选中的图片放入列表并加入上传队列
     */
    fun handleImage(adapter: BaseQuickAdapter<Any, BaseViewHolder>, list: MutableList<Any>, position: Int, paths: ArrayList<String>?) {
        // The add tile is recognised by comparing the item with its drawable id, since photo items
        // are path strings.
        if (list[position] == R.drawable.ic_tougao_carmera) {
            if (paths != null) {
                // Inserting at the add tile's position keeps the tile at the end and the photos in
                // the order of imageList, which holds a slot per photo.
                list.addAll(position, paths)
                for (indicesPosition in paths.indices) {
                    imageList.add("")
                    // The photo's position is sent as the name, so the finished upload fills its slot.
                    val uploadImageBean = UploadImageBean(paths[indicesPosition], (position + indicesPosition).toString())
                    OSSUtil.instance()?.addQueue(uploadImageBean, false)
                }
            }
            // Seven items means six photos plus the tile at index 6; removing the tile leaves no
            // way to add more.
            if (list.size == 7) list.removeAt(6)
        } else {
            // A replaced photo keeps its position as the upload name, so uploadComplete overwrites
            // the existing imageList slot instead of appending a new one.
            list[position] = paths?.get(0) ?: ""
            val uploadImageBean = UploadImageBean(paths?.get(0), position.toString())
            OSSUtil.instance()?.addQueue(uploadImageBean, false)
        }
        // A full refresh is used because an insert, a removal or a replacement may each have
        // changed several positions.
        adapter.notifyDataSetChanged()
    }

    /**
     * @param bean 处理图片上传结果的事件
     */
    @Subscribe(priority = 5, sticky = false, threadMode = ThreadMode.MAIN)
    fun uploadComplete(bean: UploadImageBean) {
        println("上传图片" + bean.isUpdate)
        // A name of -1 appends the image instead of filling a slot. For other codes only a toast
        // is shown, and the slot stays "", so submit skips that photo.
        if (bean.isUpdate == 200) if (bean.name?.toInt() == -1) imageList.add(bean.img ?: "")
        else imageList[bean.name?.toInt() ?: 0] = bean.img ?: ""
        else ToastUtils.showShort("图片上传失败，错误码:" + bean.isUpdate)
    }

}
