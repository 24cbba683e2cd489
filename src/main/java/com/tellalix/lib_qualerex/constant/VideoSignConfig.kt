/*
 * Holds process-wide video signing settings in one mutable singleton: credential, token, URL,
 * queue and face-threshold defaults are overwritten by whichever loader's response arrives last.
 * It also builds recording paths under an external storage directory and stores each business's
 * path in shared preferences.
 */
package com.tellalix.lib_qualerex.constant

import android.content.Context
import android.os.Environment
import android.util.Log
import com.tellalix.common.manager.RxManager
import com.tellalix.common.network.request
import com.tellalix.common.utils.ToastUtil
import com.tellalix.lib_qualerex.api.RepostiorySign
import com.tellalix.lib_qualerex.bean.AccountVo
import com.tellalix.lib_qualerex.utils.SharedPreferenceUtil
import java.io.File

object VideoSignConfig {

    /**此对象可能为空**/
    var accountVo: AccountVo? = null

    val VIDEO_PREFIX = "video_"

    var SERVER = "www.qualerex.com"

    /**
     * Resolved once at object initialization, creating the directory if missing; ends with a
     * separator, e.g. "<external>/tmhs/".
     */
    val VIDEO_FILE_DIR: String = getTargetPath("tmhs")
    val RECORD_FILE_DIR = VIDEO_FILE_DIR + "Media/"
    /**
     * lateinit: reading TOKEN or URL before any loader assigns them throws.
     */
    lateinit var TOKEN: String
    var QUEUE = ""

    lateinit var URL: String

    var ACCOUNT = "10000000000"
    var PWD = "PASSWORD_PLACEHOLDER"
    var FACE_VALUE = 60

    fun getFileDir(): String {
        // Called only for its side effect of creating the tmhs directory if missing; the result is
        // discarded.
        VideoSignConfig.getTargetPath("tmhs")
        return RECORD_FILE_DIR
    }

    /**
     * Example: businessId "42" gives ".../tmhs/Media/record_42_<millis>.mp4", unique per
     * millisecond.
     */
    fun buildRecordFilePath(businessId: String) =
        "${RECORD_FILE_DIR}record_${businessId}_${System.currentTimeMillis()}.mp4"

    fun getRecordFilePath(businessId: String): String? {
        Log.e("test", "dd")
        return SharedPreferenceUtil.getValue(VIDEO_PREFIX + businessId)
    }

    fun saveRecordFilePath(businessId: String, filePath: String) {
        SharedPreferenceUtil.push(VIDEO_PREFIX + businessId, filePath)
    }

    /**
     * 加载特约配置
     */
    fun loadSpecial(context :Context,rxManager:RxManager?) {
        RepostiorySign.getSpecialVideoCheckAccountInfo().request(rxManager,{
            it?.let {  infos ->
                ACCOUNT = infos.account ?: ""
                PWD = infos.password ?: ""
                TOKEN = infos.token ?: ""
                URL = infos.serverUrl ?: ""
                //排队号码
                QUEUE = infos.queue ?: ""
            }
        },{
            ToastUtil.toast(context,"请求接口报错")
        })
    }

    fun loadBOCConfigs(rxManager: RxManager?) {
        RepostiorySign.getSysValues().request(rxManager, {
            it?.let { infos ->
                val keys = infos["sysValue"]
                keys?.let {values ->
                    val data = values.split(',')
                    ACCOUNT = data[0]
                    PWD = data[1]
                    TOKEN = data[2]
                    URL = data[3]
                    FACE_VALUE = Integer.parseInt(data[4])
                }
            }
        },{
            Log.e("","")
        })
    }


    /**
     * 加载客户配置
     */
    fun loadSystemConfig(rxManager:RxManager?, custType: Int, lrId: Int,call:()->Unit ) {
        RepostiorySign.videoCheckAccountInfo(custType,lrId).request(rxManager, {
            accountVo = it
            // Runs before the fields below are assigned, so it sees the new accountVo but previous
            // credentials; the error path also invokes it.
            call.invoke()
            it?.let { infos ->
                FACE_VALUE = Integer.parseInt(infos.videoScoreThreshold!!)
                ACCOUNT = infos.account!!
                PWD = infos.password!!
                TOKEN = infos.token!!
                URL = infos.serverUrl!!
                // Only this loader updates SERVER, giving it the same value as URL.
                SERVER = infos.serverUrl!!
            }
        },{
            call.invoke()
        })
    }



    private fun getTargetPath(dirName: String): String {
        val externalStorageDir = Environment.getExternalStorageDirectory()
        val path = externalStorageDir.path + File.separator + dirName
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        return file.absolutePath + File.separator
    }
}
