/*
 * Serializable state for one image upload: local path, uploaded path, name, picked image item and
 * a status that uses the companion codes, or -1 once restored.
 */
package com.tellalix.common.bean

import com.tellalix.common.widget.CustomImageItem
import java.io.Serializable

/**
 * 上传图片的参数
 */
class UploadImageBean() : Serializable {
    var type = "IDCard"
    var idCard = "idCard"
    var imageType = 0 //征信文件的类型（0其它， 1结婚证，2离婚证，3和解协议，4调解协议，5判决协议，6判决书，7 征信报告

    companion object {
        /*上传状态：-1恢复状态，0待上传，100上传中，200上传成功，500上传失败*/
        const val UPDATE_D = 0
        const val UPDATE_P = 100
        const val UPDATE_S = 200
        const val UPDATE_F = 500
    }

    /**
     * Returns to the restored state (-1) and empties both paths but keeps the name and the image
     * item.
     */
    fun restore() {
        isUpdate = -1
        img = ""
        localImg = ""
    }

    var localImg //图片本地路径
            : String? = null
    var isUpdate //上传状态：-1恢复状态，0待上传，100上传中，200上传成功，500上传失败
            : Int = 0
    var name //命名
            : String? = null
    var img //图片路径
            : String? = null
    var imageItem//选择图片item
            : CustomImageItem? = null


    /**
     * Status defaults to 0, which means waiting to upload.
     */
    constructor(path: String?, name: String? = null, updateStatus: Int = 0, imageItem: CustomImageItem? = null) : this() {
        this.localImg=path
        this.isUpdate=updateStatus
        this.name=name
        this.imageItem=imageItem
    }

}
