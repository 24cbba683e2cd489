/*
 * Uploads local images to an OSS bucket through one shared instance, one queue per image kind.
 * Beans go into two blocking queues. The init block starts one background take per queue. Each
 * finished upload posts its bean through AppManager with isUpdate set to 200 or 500, then takes
 * the next item, so each queue uploads one item at a time. initOSS must run before the first item
 * is taken: otherwise oss is null, the put is skipped and no callback fires. Avatar images are
 * compressed first, with a two-second limit.
 */
package com.elnoria.hschefu.shop.util

import android.content.Context
import android.graphics.Bitmap
import android.util.Log

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.bean.info.CardImageBean
import com.elnoria.hschefu.shop.bean.info.IconImageBean

import id.zelory.compressor.Compressor

import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.doAsync

class OSSUtil : AnkoLogger {

    companion object {
        private var mInstance: OSSUtil? = null
        /**
         * Synchronized, so threads calling this at the same moment on first use still share one
         * instance.
         */
        @Synchronized
        @JvmStatic
        fun instance(): OSSUtil? {
            if (mInstance == null) {
                mInstance = OSSUtil()
            }
            return mInstance
        }
    }

    var oss: OSSClient? = null
    private val BUCKET_NAME = PropertyUtils.getPropertiesOssBucket()/** 目标bucket名称 **/
    private val res = PropertyUtils.getPropertiesOssRes()
    private var objectKey = ""
    private val ACCESSID = "YOUR_ACCESS_KEY_ID"
    private var accessKeySecret = "YOUR_ACCESS_KEY_SECRET"
    private var securityToken = ""
    private var expiration = ""

    private val endpoint = PropertyUtils.getPropertiesOssEndPoint()
    private val executor = Executors.newSingleThreadExecutor()
    private var queue = LinkedBlockingQueue<CardImageBean>()
    private var examQueue = LinkedBlockingQueue<IconImageBean>()

    init {
        // take blocks this background thread until addQueue offers a bean. That call starts the
        // chain that each callback in ossUpload continues.
        doAsync{
            ossUpload(queue.take())
        }
        doAsync{
            ossUpload(examQueue.take())
        }
    }

    private val cardCompressor = Compressor(AppManager.getInstance())
            .setMaxWidth(1280)
            .setMaxHeight(960)
            .setCompressFormat(Bitmap.CompressFormat.JPEG)
            .setQuality(80)

    fun initOSS(context: Context){
        //该示例仅作为使用方法使用，不建议将AK,SK存放到客户端
        val credentialProvider = OSSPlainTextAKSKCredentialProvider(ACCESSID, accessKeySecret)
        // Timeouts are in milliseconds, so both are 15 seconds. The client may run up to 9
        // requests at once and retry a failed one up to 5 times.
        conf = ClientConfiguration()
        conf?.connectionTimeout = 15 * 1000 // 连接超时
        conf?.socketTimeout = 15 * 1000 // socket超时
        conf?.maxConcurrentRequest = 9 // 最大并发请求数
        conf?.maxErrorRetry = 5 // 失败后最大重试次数
        oss = OSSClient(context, endpoint, credentialProvider, conf)
    }

    /**
     * Only counts beans still waiting. The bean being uploaded has already been taken, so this can
     * return true while its upload is still running.
     */
    fun allImgIsUpload() : Boolean {
        return queue.size == 0
    }

    fun addQueue(carImgBean: CardImageBean?){
        // The queue is unbounded, so offer never rejects a bean for capacity, but a null bean
        // makes it throw NullPointerException.
        queue.offer(carImgBean)
    }

    fun addExamQueue(carExamItem: IconImageBean){
        examQueue.offer(carExamItem)
    }

    fun allExamImgIsUpload() : Boolean{
        return examQueue.size == 0
    }
    //商户展示卡oss图片上传
    private fun ossUpload(imgBean: CardImageBean) {
        // The "id_card" folder does not start with "avatar", so display-card images are uploaded
        // without compression.
        ossUploadBack(imgBean.localImg, "id_card", object : OSSUtil.ossUploadCallBack{
            override fun onSuccess(imgPath: String?) {
                // img holds the object name without the res prefix, as passed by ossUploadBack.
                imgBean.img = imgPath
                imgBean.isUpdate = 200
                AppManager.getInstance().post(imgBean)
                // The next take runs in a new doAsync, so the upload callback thread is not
                // blocked while the queue is empty.
                doAsync { ossUpload(queue.take()) }
            }
            override fun onProgress(pro: Int) {
            }
            override fun onFailure(err: String?) {
                imgBean.isUpdate = 500
                AppManager.getInstance().post(imgBean)
                doAsync { ossUpload(queue.take()) }
            }
        })
    }

    //头像绑定oss图片上传
    private fun ossUpload(imgBean: IconImageBean) {
        // The "avatar" folder triggers compression in ossUploadBack, so these uploads can also
        // fail on a compression timeout.
        ossUploadBack(imgBean.localImg, "avatar", object : OSSUtil.ossUploadCallBack{
            override fun onSuccess(imgPath: String?) {
                imgBean.img = imgPath
                imgBean.isUpdate = 200
                AppManager.getInstance().post(imgBean)
                doAsync { ossUpload(examQueue.take()) }
            }
            override fun onProgress(pro: Int) {
            }
            override fun onFailure(err: String?) {
                imgBean.isUpdate = 500
                AppManager.getInstance().post(imgBean)
                doAsync { ossUpload(examQueue.take()) }
            }
        })
    }

    /**
     * Every outcome reaches back exactly once, through onSuccess or onFailure, if the client is
     * set. Errors in setup come from the catch blocks, and errors in the upload come from the
     * async callback.
     */
    fun ossUploadBack(string: String?, packName: String, back: OSSUtil.ossUploadCallBack?) {
        if(string == null) {
            back?.onFailure("图片地址为空")
            return
        }
        var compressorPath = string
        var name: String? = null
        try {
            //图片压缩
            if(packName.startsWith("avatar")){
                // Returns null only if the compressor yields no path. A timeout throws and is
                // caught below.
                val compressed = compressorPathByFuture(string)
                if (compressed == null) {
                    back?.onFailure("图片压缩失败")
                    return
                }
                compressorPath = compressed
            }
            //以img/目录/MD5
            name = "img/$packName/${StringUtils.Str2MD5(string)}.jpg"
            val put = PutObjectRequest(BUCKET_NAME, res + name, compressorPath)
            put.progressCallback = OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
                Log.d("PutObject", "currentSize: $currentSize totalSize: $totalSize")
                // The percentage is integer arithmetic on the byte counts: 512 of 2048 bytes gives
                // 51200 / 2048 = 25.
                back?.onProgress((currentSize * 100 / totalSize).toInt())
            }
            oss?.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                    back?.onSuccess(name)
                }
                override fun onFailure(request: PutObjectRequest, clientExcepion: ClientException?, serviceException: ServiceException?) {
                    // 请求异常。
                    clientExcepion?.printStackTrace()
                    if (serviceException != null) {
                        // 服务异常。
                        Log.e("ErrorCode", serviceException.errorCode)
                        Log.e("RequestId", serviceException.requestId)
                        Log.e("HostId", serviceException.hostId)
                        Log.e("RawMessage", serviceException.rawMessage)
                    }
                    // Client and service errors both end in the same message, after the service
                    // details are logged.
                    back?.onFailure("上传失败")
                }
            })
        } catch (e: FileNotFoundException) {
            back?.onFailure("图片地址错误")
        } catch (e: InterruptedException) {
            back?.onFailure("InterruptedException")
        } catch (e: ExecutionException) {
            back?.onFailure("ExecutionException")
        } catch (e: TimeoutException){
            back?.onFailure("图片上传超时")
        } catch (e: Exception) {
            back?.onFailure("未知异常")
        }
    }

    interface ossUploadCallBack{
        fun onSuccess(imgPath: String?)
        fun onProgress(pro: Int)
        fun onFailure(err: String?)
    }

    private var imgPackageName : String? = null
    private var conf: ClientConfiguration? = null

    private var mLatch: CountDownLatch? = null

    /**
     * Only drops beans still waiting. An upload in progress still finishes and posts its bean.
     */
    fun clearOssQueue(){
        queue.clear()
        examQueue.clear()
    }


    //同步压缩
    private fun compressorPath(string: String) = cardCompressor
            .compressToFile(File(string))
            .path

    //异步压缩
    private fun compressorPathByFuture(string: String) : String? {
        // The executor has a single thread, so compressions from several callers run one after
        // another.
        val future = FutureTask(Callable<String> { cardCompressor.compressToFile(File(string)).path })
        executor.execute(future)
        return try {
            // Waits at most 2 seconds. On timeout, cancel(true) interrupts the compression thread
            // before the exception goes back to ossUploadBack.
            future.get(2,TimeUnit.SECONDS)
        } catch (e: TimeoutException) {
            future.cancel(true)
            throw e
        }
    }
}
