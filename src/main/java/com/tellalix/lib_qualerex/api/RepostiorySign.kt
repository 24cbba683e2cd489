/*
 * Wraps the calls to the video-recording and face-check backend, turning Kotlin arguments into
 * request bodies for the VideoSignApi service held in mService. Most methods build a map, often
 * with app version, a network label, "android" and a fixed source tag. ApiUtil.convertToJson turns
 * the map into a RequestBody, and the method returns the Retrofit Observable, which does nothing
 * until the caller subscribes. Phone and token are read from SharedPreferenceUtil each time a body
 * is built. uploadVideo starts its request at once, and getByteFormUrl downloads directly over
 * java.net without the service.
 */
package com.tellalix.lib_qualerex.api

import android.util.Log

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import com.tellalix.common.network.BaseApi
import com.tellalix.common.network.response.HttpResponse
import com.tellalix.common.utils.ApiUtil
import com.tellalix.common.utils.ImageCompressUtil
import com.tellalix.lib_qualerex.bean.AccountVo
import com.tellalix.lib_qualerex.bean.FacePeople
import com.tellalix.lib_qualerex.bean.LiveVideo
import com.tellalix.lib_qualerex.bean.VideoFaceSign
import com.tellalix.lib_qualerex.listener.ProgressListener
import com.tellalix.lib_qualerex.utils.SharedPreferenceUtil

import io.reactivex.Observable

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URL
import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback

object RepostiorySign : BaseApi<VideoSignApi>() {

    // 获取开户账号信息
    fun videoCheckAccountInfo(custType: Int, lrId: Int): Observable<HttpResponse<AccountVo>> {
        // The enum name is matched against four known names, and any other type, including no
        // connection, is sent as 未知网络; for example NETWORK_4G gives "4G". The same mapping is
        // repeated in startFace, logNet and faceContrast, so a label change must be made in all
        // four.
        val networkType = NetworkUtils.getNetworkType().name
        val body = mapOf("appVersion" to AppUtils.getAppVersionName(), "custType" to custType, "lrId" to lrId, "network" to when (networkType) {
            NetworkUtils.NetworkType.NETWORK_WIFI.name -> "WIFI"
            NetworkUtils.NetworkType.NETWORK_4G.name -> "4G"
            NetworkUtils.NetworkType.NETWORK_3G.name -> "3G"
            NetworkUtils.NetworkType.NETWORK_2G.name -> "2G"
            else -> "未知网络"
        }, "os" to "android", "source" to "HSCF"
        )

        return mService.videoCheckAccountInfo(ApiUtil.convertToJson(body))
    }

    // 保存双录相关信息
    fun saveLiveVideo(liveVideo: LiveVideo): Observable<HttpResponse<Any>> {
        return mService.saveLiveVideo(ApiUtil.convertToJson(liveVideo))
    }

    // 通知后台双录开始
    fun startFace(custType: Int, lrId: Int): Observable<HttpResponse<String>> {
        val networkType = NetworkUtils.getNetworkType().name
        val body = mapOf("appVersion" to com.blankj.utilcode.util.AppUtils.getAppVersionName(), "custType" to custType, "lrId" to lrId, "network" to when (networkType) {
            NetworkUtils.NetworkType.NETWORK_WIFI.name -> "WIFI"
            NetworkUtils.NetworkType.NETWORK_4G.name -> "4G"
            NetworkUtils.NetworkType.NETWORK_3G.name -> "3G"
            NetworkUtils.NetworkType.NETWORK_2G.name -> "2G"
            else -> "未知网络"
        }, "os" to "android", "source" to "HSCF"
        )
        return mService.startFace(ApiUtil.convertToJson(body))
    }

    // 双录排队通知
    fun videoQueueNotice(lrId: Int, phone: String, queueNum: Int): Observable<HttpResponse<String>> {
        val body = mapOf("phone" to phone, "queueNum" to queueNum, "lrId" to lrId)
        return mService.videoQueueNotice(ApiUtil.convertToJson(body))
    }

    /**
     * Here lrId is a String, and no custType is sent, unlike startFace and videoCheckAccountInfo.
     */
    fun logNet(lrId: String, logNetJson: String): Observable<HttpResponse<String>> {
        val networkType = NetworkUtils.getNetworkType().name
        val body = mapOf("logNetJson" to logNetJson, "appVersion" to AppUtils.getAppVersionName(), "lrId" to lrId, "network" to when (networkType) {
            NetworkUtils.NetworkType.NETWORK_WIFI.name -> "WIFI"
            NetworkUtils.NetworkType.NETWORK_4G.name -> "4G"
            NetworkUtils.NetworkType.NETWORK_3G.name -> "3G"
            NetworkUtils.NetworkType.NETWORK_2G.name -> "2G"
            else -> "未知网络"
        }, "os" to "android", "source" to "HSCF"
        )
        return mService.logNet(ApiUtil.convertToJson(body))
    }

    fun downloadFile(fileUrl: String): Call<ResponseBody> {
        return mService.downloadFile(fileUrl);
    }

    fun getSysValues(): Observable<HttpResponse<Map<String, String>>> {
        // All keys travel as one comma-separated string under sysKey, and the reply is typed as a
        // String-to-String map.
        val body = mapOf("sysKey" to "BOC_QUALEREX_ACCOUNT,BOC_QUALEREX_PWD,BOC_QUALEREX_TOKEN,BOC_QUALEREX_URL,BOC_VIDEO_SCORE_THRESHOLD,BOC_VIDEO_CAN_START_THRESHOLD")
        return mService.getSysValues(ApiUtil.convertToJson(body));
    }

    fun getSpecialVideoCheckAccountInfo(): Observable<HttpResponse<AccountVo>> {
        return mService.getSpecialVideoCheckAccountInfo();
    }

    //人脸对比接口
    fun faceContrast(imageBase64: String, businessId: Int, custType: Int): Observable<HttpResponse<String>> {
        val networkType = NetworkUtils.getNetworkType().name
        val body = mapOf("appVersion" to AppUtils.getAppVersionName(), "custType" to custType, "lrId" to businessId, "network" to when (networkType) {
            NetworkUtils.NetworkType.NETWORK_WIFI.name -> "WIFI"
            NetworkUtils.NetworkType.NETWORK_4G.name -> "4G"
            NetworkUtils.NetworkType.NETWORK_3G.name -> "3G"
            NetworkUtils.NetworkType.NETWORK_2G.name -> "2G"
            else -> "未知网络"
        }, "imagePackage" to imageBase64,
                "os" to "android", "source" to "HSCF"
        )
        return mService.faceContrast(ApiUtil.convertToJson(body))
    }

    //身份证识别接口
    fun checkIdCard(frontBase64: String): Observable<HttpResponse<String>> {
        val body = mapOf("idcard" to frontBase64)
        return mService.checkIdCard(ApiUtil.convertToJson(body))

    }

    // 向青牛上报记录
    fun uploadFaceResult(signInfo: VideoFaceSign, message: String, isSuccess: Boolean): Observable<HttpResponse<Any>> {
        // On success the message is sent empty and compareResult is "0"; on failure the given
        // message goes with "1". The phone comes from SharedPreferenceUtil, not from signInfo.
        val body = mapOf("phone" to SharedPreferenceUtil.loadPhone(), "lrId" to signInfo.businessId,
                "customerName" to signInfo.name, "credential" to signInfo.idCard, "message" to if (isSuccess) "" else message, "compareResult" to if (isSuccess) "0" else "1")
        return mService.statQingniuRequest(ApiUtil.convertToJson(body))
    }

    fun uploadVideo(file: File, fileName: String, listener: ProgressListener, callback: Callback<HttpResponse<String>>): Call<HttpResponse<String>> {
        // OkHttp reads the file from disk while writing the request, so it is not loaded into
        // memory here. The part is named "file", and its body is wrapped in ProgressRequestBody
        // together with listener.
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val body = MultipartBody.Part.createFormData(
                "file", fileName,
                ProgressRequestBody(requestBody, listener)
        )
        // These values reach the server as URL query parameters through @QueryMap, not as
        // multipart fields.
        val param = mapOf("os" to "android", "token" to SharedPreferenceUtil.loadToken(),
                "phone" to SharedPreferenceUtil.loadPhone(),
                "osAndVersion" to "${android.os.Build.BRAND}--${android.os.Build.VERSION.RELEASE}",
                "phoneModel" to android.os.Build.MODEL)
        // enqueue returns at once. The result or failure arrives later through callback; the call
        // is returned so that the upload can be cancelled.
        return mService.uploadQualerexVideo(body, param).apply { enqueue(callback) }
    }

    fun uploadLiveVideo(lrId: Int, filePath: String): Observable<HttpResponse<String>> {
        // Only the path string is sent in the JSON body; this call does not upload the file's
        // contents.
        val map = mapOf("lrId" to lrId, "file" to filePath)
        return mService.uploadLiveVideo(ApiUtil.convertToJson(map))
    }

    fun saveLiveVideoInfo(signInfo: VideoFaceSign, facePeoples: ArrayList<FacePeople>?): Observable<HttpResponse<Any>> {
        // facePeoples may be null and is then put into the map as a null value. The device fields
        // repeat those of uploadVideo, but here they go in the JSON body.
        val map = mapOf("os" to "android", "token" to SharedPreferenceUtil.loadToken(),
                "phone" to SharedPreferenceUtil.loadPhone(),
                "osAndVersion" to "${android.os.Build.BRAND}--${android.os.Build.VERSION.RELEASE}",
                "phoneModel" to android.os.Build.MODEL,
                "videoChannel" to signInfo.videoChannel,
                "lrId" to signInfo.businessId,
                "facePeopleVos" to facePeoples)
        return mService.saveLiveVideoInfo(ApiUtil.convertToJson(map))
    }

    fun getByteFormUrl(url: String): ByteArray? {
        val ago = System.currentTimeMillis()
        Log.d("HttpUtil", "download：${url}")
        var inStream: InputStream? = null
        try {
            val downLoadUrl = URL(url) //创建URL对象
            // openStream blocks the calling thread, and Android rejects network access on the main
            // thread, so callers need a background thread.
            inStream = downLoadUrl.openStream() //打开网络输入流

            val outStream = ByteArrayOutputStream() //创建字节输出流
            val buffer = ByteArray(2048)
            var len: Int
            // read returns -1 at end of stream. Each chunk of up to 2048 bytes is written with its
            // real length len, so a last short read of 300 bytes writes only 300.
            while (inStream.read(buffer).also { len = it } != -1) { //将内容读取内存
                outStream.write(buffer, 0, len) //将读取的内容写入到输出流
            }
            val bytes = outStream.toByteArray()
            outStream.close() //关闭输出流
            inStream.close() //关闭输入流

            Log.d("HttpUtil", "${url}下载完成：${System.currentTimeMillis() - ago}ms")
            // The caller gets the result of ImageCompressUtil.compressBytes, not the raw download.
            // If compression throws, the generic catch below turns that into null.
            return ImageCompressUtil.compressBytes(bytes, 1920, 1080, 600.0)
        } catch (e: MalformedURLException) {
            e.printStackTrace();
            return null
        } catch (e: IOException) {
            e.printStackTrace();
            return null
        } catch (e: Exception) {
            e.printStackTrace();
            return null
        } finally {
            // Closes the stream when an exception skipped the close inside try; a failing close is
            // only printed.
            try {
                inStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

    }
}
