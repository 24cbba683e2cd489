/*
 * Downloads an APK by one of two routes and then opens the system package installer on it.
 * downLoadAndInstall fetches a fixed URL with OkHttp, writes the bytes to the external storage
 * root and starts the installer from OkHttp's callback. downloadAPK instead queues a URL with the
 * system DownloadManager and stores the manager, the task id and versionName in this object's
 * fields. The shared receiver then calls checkDownloadStatus on each ACTION_DOWNLOAD_COMPLETE
 * broadcast, which reads those fields back to find and install the file. downloadAPK must
 * therefore run before the receiver can fire, since checkDownloadStatus dereferences
 * downloadManager with !!.
 */
package com.tellalix.finance.utils

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.ToastUtils
import com.umeng.commonsdk.statistics.common.MLog
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object DownLoadApkUtil {

    /**
     * The same string is the file name given to DownloadManager and the name checkDownloadStatus
     * rebuilds the path from, so both must see the same value; a later downloadAPK call replaces
     * it.
     */
    var versionName:String? = null

    private var downloadManager: DownloadManager? = null
    /**
     * Holds the id from enqueue; it stays null until downloadAPK runs, and the status query then
     * filters by id 0 instead.
     */
    private var mTaskId: Long? = null

    /**
     * A single receiver instance shared by every downloadAPK call, which registers it for
     * download-complete broadcasts.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            checkDownloadStatus(context)
        }
    }

    /**
     * Fetches the whole APK into memory with bytes() before writing it, so the file on disk only
     * appears once the full body has arrived.
     */
    fun downLoadAndInstall(context: Context) {
        ToastUtils.showShort("下载中，请稍等")

        // The emitter emits nothing; subscribing on Schedulers.io() only moves the request setup
        // off the caller's thread, while enqueue runs the download on OkHttp's own threads.
        Observable.create<Int> {

            println("当前线程 ${Thread.currentThread().name}")

            val request = Request.Builder()
                    .url("https://downloads.example/app/jar/app-release.apk")
                    .build()

            val client = OkHttpClient.Builder()
                    .build()

            client.newCall(request)
                    .enqueue(object : Callback {
                        // On a network failure only a toast is shown; no file is written and no
                        // installer starts.
                        override fun onFailure(call: Call, e: IOException) {
                            e.printStackTrace()
                            println(Unit)
                            ToastUtils.showShort("下载失败")
                        }

                        override fun onResponse(call: Call, response: Response) {
                            // If the body is null, byte is null and the !! on the write below
                            // throws inside this callback.
                            val byte = response.body()?.bytes()
                            val rootDirectory: String = Environment.getExternalStorageDirectory().absolutePath
                            val rootDir = File(rootDirectory)
                            // The fixed name means each run replaces the previous file at the
                            // storage root.
                            val apkFile = File(rootDir, "示例应用.apk")
                            val os = FileOutputStream(apkFile)
                            os.write(byte!!)
                            os.flush()
                            os.close()

                            val length: Long = apkFile.length()
                            println("大小 $length")
                            val intent = Intent(Intent.ACTION_VIEW)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                                //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
                                val apkUri = FileProvider.getUriForFile(context, "com.elnoria.hschefu.shop.fileprovider", apkFile)
                                intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
                            } else {
                                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                            // Runs on OkHttp's callback thread with the context passed to
                            // downLoadAndInstall.
                            context.startActivity(intent)
                        }
                    })

        }
                .subscribeOn(Schedulers.io())
                .subscribe()

    }

    /**
     * Returns right after queuing; installation happens later in checkDownloadStatus when the
     * completion broadcast arrives.
     */
    fun downloadAPK(context: Context, versionUrl: String, versionName: String) {
        ToastUtils.showShort("下载中，请稍等")
        Log.e("ppp", versionUrl + "===" + versionName)
        this.versionName = versionName
        //创建下载任务
        val request = DownloadManager.Request(Uri.parse(versionUrl))
        request.setAllowedOverRoaming(false)//漫游网络是否可以下载

        //设置文件类型，可以在下载结束后自动打开该文件
        val mimeTypeMap = MimeTypeMap.getSingleton()
        // The extension comes from the URL, so a URL ending in ".apk" gives "apk"; an unknown or
        // missing extension gives a null MIME type.
        val mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(versionUrl))
        request.setMimeType(mimeString)

        //在通知栏中显示，默认就是显示的
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
        request.setVisibleInDownloadsUi(true)

        //sdcard的目录下的download文件夹
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, versionName)

        //将下载请求加入下载队列
        downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        //加入下载队列后会给该任务返回一个long型的id，
        //通过该id可以取消任务，重启任务等等
        mTaskId = downloadManager?.enqueue(request)

        //注册广播接收者，监听下载状态
        context.registerReceiver(receiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    /**
     * Broadcasts are not told apart: whichever download completed, the query reports the status of
     * the task in mTaskId.
     */
    private fun checkDownloadStatus(context: Context) {//检查下载状态

        val query = DownloadManager.Query()
        query.setFilterById(mTaskId ?: 0)//筛选下载任务，传入任务ID，可变参数
        val c = downloadManager!!.query(query)
        // An empty cursor, meaning the id matched no task, skips every branch and only closes the
        // cursor.
        if (c.moveToFirst()) {
            val status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))
            when (status) {
                DownloadManager.STATUS_PAUSED -> MLog.i(">>>下载暂停")
                DownloadManager.STATUS_PENDING -> MLog.i(">>>下载延迟")
                DownloadManager.STATUS_RUNNING -> MLog.i(">>>正在下载")
                DownloadManager.STATUS_SUCCESSFUL -> {
                    MLog.i(">>>下载完成")
                    val externalStoragePublicDirectory: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    // Rebuilds the destination set in downloadAPK, so versionName "app-2.apk"
                    // gives the Downloads directory path plus "/app-2.apk".
                    val downloadPath = externalStoragePublicDirectory.absolutePath + File.separator + versionName
                    Log.i("大小", "installAPK: ${File(downloadPath).length()}")
                    val file = File(downloadPath)
                    val intent = Intent(Intent.ACTION_VIEW)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
                        val apkUri = FileProvider.getUriForFile(context, "com.elnoria.hschefu.shop.fileprovider", file)
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(intent)
                }
                DownloadManager.STATUS_FAILED -> MLog.i(">>>下载失败")
            }
        }
        // Placed after the if so the cursor is closed for both an empty and a non-empty result.
        c.close()
    }
}
