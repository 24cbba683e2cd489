/*
 * Uploads images, arbitrary files and videos to an OSS bucket through one shared OSSClient that
 * initOSS must build first, since every upload needs it. Queued images follow one path: addQueue
 * counts the image in pending, optionally compresses it, and offers it to the blocking queue. A
 * background loop takes one image at a time, and ossUploadBack sends it with an async put. The
 * result callback marks the image, decrements pending, posts it as a sticky EventBus event and
 * starts the next take. uploadData, uploadFile and uploadVideo skip the queue and report straight
 * to the caller's callback.
 */
package com.tellalix.common.utils

import android.content.Context
import android.util.Log

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.tellalix.common.bean.UploadImageBean
import com.tellalix.common.network.env.EnvironmentHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileNotFoundException
import java.util.Date
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.doAsync

class OSSUtil {

    /**
     * Stays null until initOSS builds a client; every upload path checks it before sending.
     */
    private var oss: OSSClient? = null
    /**
     * Bucket and the res prefix are read from EnvironmentHelper once, when the instance is
     * created; res is prepended to every object key but left out of the names passed to callbacks.
     */
    private val BUCKET_NAME = EnvironmentHelper.ossBucket
    private val res = EnvironmentHelper.ossRes

    private var conf: ClientConfiguration? = null
    private var objectKey = ""
    private val ACCESSID = "YOUR_ACCESS_KEY_ID"
    private var accessKeySecret = "YOUR_ACCESS_KEY_SECRET"
    private var securityToken = ""
    private var expiration = ""
    private val endpoint = EnvironmentHelper.ossEndPoint
    /**
     * Set by initOSS and later handed to the image compressor in addQueue.
     */
    private var context: Context? = null
    private var mLatch: CountDownLatch? = null
    private var imgPackageName: String? = null

    // 上传图片的线程池是单线程池
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Unbounded queue; take() parks the background worker until addQueue offers the next image.
     */
    private var queue = LinkedBlockingQueue<UploadImageBean>()

    /**
     * Counts images accepted by addQueue that have not yet reached onSuccess or onFailure in
     * ossUpload, or been removed by clearOssQueue.
     */
    private val pending = AtomicInteger(0)

    init {
        // 后台等待队列中的第一张图片并开始上传
        doAsync {
            // Only the first item is taken here. Each later take() is started from the previous
            // upload's callback on a background thread, so images upload one at a time in queue
            // order.
            ossUpload(queue.take())
        }
    }

    /**
     * Must run before uploads can succeed; it builds the client with 15000 ms connection and
     * socket timeouts, at most 9 concurrent requests and up to 5 retries.
     */
    fun initOSS(context: Context) {
        val credentialProvider = OSSPlainTextAKSKCredentialProvider(ACCESSID, accessKeySecret)
        conf = ClientConfiguration()
        conf!!.connectionTimeout = 15 * 1000
        conf!!.socketTimeout = 15 * 1000
        conf!!.maxConcurrentRequest = 9
        conf!!.maxErrorRetry = 5
        try {
            // If this throws, oss stays null; queued images then fail, and other uploads are skipped without a callback.
            oss = OSSClient(context, endpoint, credentialProvider, conf)
        } catch (e: Exception) {
            e.printStackTrace()
            println("oss初始化异常${Unit}")
        }

        // The context is stored even when client construction threw.
        this.context = context
    }

    /**
     * 是否有图片还没有上传完
     */
    fun allImgIsUpload(): Boolean {
        // True once every added image has finished uploading or failed, including images still
        // being compressed or uploaded.
        return pending.get() == 0
    }


    /**
     * 添加图片到队列中
     */
    @JvmOverloads
    fun addQueue(carImgBean: UploadImageBean?, needCompress: Boolean = true) {
        // A null bean is dropped before counting, so pending stays balanced.
        if (carImgBean == null) return
        // Incremented before compression starts, so allImgIsUpload already reports false while the
        // image is still being compressed.
        pending.incrementAndGet()
        // The threshold is 600 * 1024 = 614400 bytes: a 700 KB file (716800 bytes) is compressed,
        // a 500 KB one is queued as is. A missing file has length 0 and is queued directly.
        if (needCompress&&File(carImgBean?.localImg ?: "").length() > 600 * 1024) {
            ImageCompressUtil.getInstance(context).compressToFileAsFlowable(File(carImgBean?.localImg?: null))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ file ->
                        carImgBean?.localImg = file.absolutePath
                        // Compression runs on the io scheduler, and the bean is queued from the
                        // main thread with its path pointing at the compressed file.
                        queue.offer(carImgBean)
                    }) {
                        it.printStackTrace()
                        // On a compression error the bean is still queued with its original path,
                        // so it is uploaded uncompressed and pending is still settled.
                        queue.offer(carImgBean)
                    }
            // Returning here keeps the bean from being queued twice; the subscriber above offers
            // it.
            return
        }
        queue.offer(carImgBean)
    }

    /**
     * 上传图片到OSS
     * @param imgBean 上传的整个图片Bean
     */
    private fun ossUpload(imgBean: UploadImageBean) {
        // idCard becomes the folder segment of the object key and type its file-name prefix.
        ossUploadBack(imgBean.localImg, imgBean.idCard, imgBean.type, object : ossUploadCallBack {
            override fun onSuccess(imgPath: String?) {
                imgBean.img = imgPath
                // The bean is updated before it is posted, so subscribers see the uploaded name
                // and the success state together.
                imgBean.isUpdate = UploadImageBean.UPDATE_S
                // Decremented before the post, so a subscriber calling allImgIsUpload from the
                // event already sees this image as done.
                pending.decrementAndGet()
                // Sticky posting keeps the last bean for subscribers that register after the
                // upload ends.
                EventBus.getDefault().postSticky(imgBean)
                // The next take() runs on a fresh background task and blocks there until another
                // image is queued.
                doAsync { ossUpload(queue.take()) }
            }

            override fun onProgress(pro: Int) {
            }

            override fun onFailure(err: String?) {
                imgBean.isUpdate = UploadImageBean.UPDATE_F
                pending.decrementAndGet()
                // Failed images are posted the same way as successful ones, only with UPDATE_F, so
                // one listener handles both outcomes.
                EventBus.getDefault().postSticky(imgBean)
                doAsync { ossUpload(queue.take()) }
            }

        })
    }

    private fun ossUploadBack(localImg: String?, packName: String?, type: String?, back: ossUploadCallBack?) {
        // A null path fails at once, and ossUpload's onFailure still moves the loop on to the next
        // image.
        if (localImg == null) {
            back?.onFailure("图片地址为空")
            return
        }
        var name: String? = null
        try {
            // The type is joined to the hash with no separator: packName "A1" and type "front"
            // give "erp/A1/front<hash>.jpg". A null packName or type becomes the text "null" in
            // the key.
            name = "erp/" + packName + "/" + type +
                    StringUtils.Str2MD5(localImg + Date().time) + ".jpg"
            // The object is stored at res + name, but only name is returned through onSuccess.
            val put = PutObjectRequest(BUCKET_NAME, res + name, localImg)
            put.progressCallback = OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
                Log.d("PutObject",
                        "currentSize: " + currentSize + " totalSize: " + totalSize + " ---- " + (currentSize.toDouble() / totalSize.toDouble() * 100).toInt())
                // Percent of bytes sent: 512 of 2048 gives 0.25 * 100 = 25. With a total of 0 the
                // division gives NaN, which toInt turns into 0.
                back?.onProgress((currentSize.toDouble() / totalSize.toDouble() * 100).toInt())
            }
            // If initOSS was never called or the client failed to build, oss is null and the
            // image is reported as failed so the queue loop moves on.
            if (oss == null) {
                back?.onFailure("上传失败")
                return
            }
            oss?.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                    // The callback gets the key without the res prefix.
                    back?.onSuccess(name)
                }

                override fun onFailure(request: PutObjectRequest, clientExcepion: ClientException?, serviceException: ServiceException?) {
                    // 请求异常
                    clientExcepion?.printStackTrace()
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.errorCode)
                        Log.e("RequestId", serviceException.requestId)
                        Log.e("HostId", serviceException.hostId)
                        Log.e("RawMessage", serviceException.rawMessage)
                    }
                    // Client and service errors both end in the same failure message; details only
                    // reach the log.
                    back?.onFailure("上传失败")
                }

            })
        } catch (e: FileNotFoundException) {
            // Each catch turns an exception raised while building or sending the request into
            // onFailure, so the queue loop is never left waiting for a callback.
            back?.onFailure("图片地址错误")
        } catch (e: InterruptedException) {
            back?.onFailure("InterruptedException")
        } catch (e: ExecutionException) {
            back?.onFailure("ExecutionException")
        } catch (e: TimeoutException) {
            back?.onFailure("图片上传超时")
        } catch (e: Exception) {
            back?.onFailure("未知异常")
        }
    }

    /**
     * Uploads bytes held in memory straight to the bucket, outside the queue and the pending
     * count.
     */
    fun uploadData(byteArray: ByteArray?, packName: String, back: ossUploadCallBack?) {
        if (byteArray == null) {
            back?.onFailure("图片数据为空")
            return
        }
        var name: String? = null
        try {
            // The key hashes the current millisecond with a random UUID, so each call gets its
            // own key.
            name = "erp/" + packName + "/" + StringUtils.Str2MD5(Date().time.toString() + UUID.randomUUID().toString()) + ".jpg"
            // Same key layout as queued images but without a type segment.
            val put = PutObjectRequest(BUCKET_NAME, res + name, byteArray)
            put.progressCallback = OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
                Log.d("PutObject",
                        "currentSize: " + currentSize + " totalSize: " + totalSize + " ---- " + (currentSize.toDouble() / totalSize.toDouble() * 100).toInt())
                back?.onProgress((currentSize.toDouble() / totalSize.toDouble() * 100).toInt())
            }
            oss?.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                    back?.onSuccess(name)
                }

                override fun onFailure(request: PutObjectRequest, clientExcepion: ClientException?, serviceException: ServiceException?) {
                    // 请求异常
                    clientExcepion?.printStackTrace()
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.errorCode)
                        Log.e("RequestId", serviceException.requestId)
                        Log.e("HostId", serviceException.hostId)
                        Log.e("RawMessage", serviceException.rawMessage)
                    }
                    back?.onFailure("上传失败")
                }

            })
        } catch (e: FileNotFoundException) {
            back?.onFailure("图片地址错误")
        } catch (e: InterruptedException) {
            back?.onFailure("InterruptedException")
        } catch (e: ExecutionException) {
            back?.onFailure("ExecutionException")
        } catch (e: TimeoutException) {
            back?.onFailure("图片上传超时")
        } catch (e: Exception) {
            back?.onFailure("未知异常")
        }
    }

    /**
     * Returns the SDK task so the caller can track or cancel the upload. It returns null when the
     * path is null, the client is null or building the request threw.
     */
    fun uploadFile(filePath: String?, packName: String, back: ossUploadCallBack?): OSSAsyncTask<PutObjectResult>? {
        if (filePath == null) {
            back?.onFailure("文件不存在")
            return null
        }
        var name: String? = null
        try {
            // The suffix is everything after the last dot: "/sdcard/a.b/clip.mp4" gives "mp4". A
            // path with no dot gives index -1 + 1 = 0, so the whole path becomes the suffix.
            val suffix = filePath.substring(filePath.lastIndexOf(".") + 1)
            // Unlike uploadData, no UUID is hashed in, so the key depends only on packName, the
            // current millisecond and the suffix.
            name = "erp/" + packName + "/" + StringUtils.Str2MD5(Date().time.toString()) + "." + suffix
            val put = PutObjectRequest(BUCKET_NAME, res + name, filePath)
            put.progressCallback = OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
                Log.d("PutObject",
                        "currentSize: " + currentSize + " totalSize: " + totalSize + " ---- " + (currentSize.toDouble() / totalSize.toDouble() * 100).toInt())
                back?.onProgress((currentSize.toDouble() / totalSize.toDouble() * 100).toInt())
            }
            return oss?.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                    // The name passed on starts with "erp/" and excludes the res prefix.
                    back?.onSuccess(name)
                }

                override fun onFailure(request: PutObjectRequest, clientExcepion: ClientException?, serviceException: ServiceException?) {
                    // 请求异常
                    clientExcepion?.printStackTrace()
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.errorCode)
                        Log.e("RequestId", serviceException.requestId)
                        Log.e("HostId", serviceException.hostId)
                        Log.e("RawMessage", serviceException.rawMessage)
                    }
                    back?.onFailure("上传失败")
                }

            })
        } catch (e: FileNotFoundException) {
            back?.onFailure("文件地址错误")
        } catch (e: InterruptedException) {
            back?.onFailure("InterruptedException")
        } catch (e: ExecutionException) {
            back?.onFailure("ExecutionException")
        } catch (e: TimeoutException) {
            back?.onFailure("文件上传超时")
        } catch (e: Exception) {
            back?.onFailure("未知异常")
        }

        return null
    }

    /**
     * Same flow as uploadFile, but every video goes under the fixed "video/creatOrder/" folder,
     * and call receives the bare file name.
     */
    fun uploadVideo(filePath: String?, back: ossUploadCallBack?,call:(fileName:String)->Unit): OSSAsyncTask<PutObjectResult>? {
        if (filePath == null) {
            back?.onFailure("文件不存在")
            return null
        }
        var name: String? = null
        try {
            val suffix = filePath.substring(filePath.lastIndexOf(".") + 1)
            // For "clip.mp4" this is "<hash>.mp4", and name below becomes
            // "video/creatOrder/<hash>.mp4".
            val fileName = StringUtils.Str2MD5(Date().time.toString()) + "." + suffix
            name = "video/creatOrder/" + fileName
            val put = PutObjectRequest(BUCKET_NAME, res + name, filePath)
            put.progressCallback = OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
                Log.d("PutObject",
                        "currentSize: " + currentSize + " totalSize: " + totalSize + " ---- " + (currentSize.toDouble() / totalSize.toDouble() * 100).toInt())
                back?.onProgress((currentSize.toDouble() / totalSize.toDouble() * 100).toInt())
            }
            return oss?.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                    // call runs before back.onSuccess, so the caller has the bare file name before
                    // the full key arrives.
                    call(fileName)
                    back?.onSuccess(name)
                }

                override fun onFailure(request: PutObjectRequest, clientExcepion: ClientException?, serviceException: ServiceException?) {
                    // 请求异常
                    clientExcepion?.printStackTrace()
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.errorCode)
                        Log.e("RequestId", serviceException.requestId)
                        Log.e("HostId", serviceException.hostId)
                        Log.e("RawMessage", serviceException.rawMessage)
                    }
                    back?.onFailure("上传失败")
                }

            })
        } catch (e: FileNotFoundException) {
            back?.onFailure("文件地址错误")
        } catch (e: InterruptedException) {
            back?.onFailure("InterruptedException")
        } catch (e: ExecutionException) {
            back?.onFailure("ExecutionException")
        } catch (e: TimeoutException) {
            back?.onFailure("文件上传超时")
        } catch (e: Exception) {
            back?.onFailure("未知异常")
        }

        return null
    }

    /**
     * 清除队列中的图片
     */
    fun clearOssQueue(){
        // drainTo empties the queue and returns how many beans it removed, which are subtracted
        // from pending. With 3 queued, 1 uploading and 1 compressing, pending goes from 5 to 2.
        // The compressing image is queued afterwards and still uploads.
        pending.addAndGet(-queue.drainTo(ArrayList<UploadImageBean>()))
    }


    /**
     * onSuccess receives the object name without the res prefix, and onProgress receives a
     * whole-number percent of bytes sent.
     */
    interface ossUploadCallBack {
        fun onSuccess(imgPath: String?)
        fun onFailure(err: String?)
        fun onProgress(pro: Int)
    }

    companion object {
        /**
         * Holds the single shared instance, created lazily by instance().
         */
        private var mInstance: OSSUtil? = null

        /**
         * Synchronized on the companion, so concurrent first calls build only one OSSUtil, and
         * with it only one background upload loop.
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

}
