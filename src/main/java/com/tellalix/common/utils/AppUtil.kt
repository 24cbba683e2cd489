/*
 * Gathers helpers that query Android system services and files through the application context
 * taken from BaseApplication.instance, so they need the application to exist already. The object
 * also keeps the server and device clock pair that ServerTimeInterceptor writes and getCurrNetTime
 * reads, so corrected time is available only after a response carrying a Date header.
 */
package com.tellalix.common.utils

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Environment
import android.text.TextUtils
import com.tellalix.common.base.BaseApplication
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList

object AppUtil{
    /**
     * Both values are written together by ServerTimeInterceptor; a serverTime of 0 means no sample
     * has been taken yet.
     */
    var serverTime: Long = 0
    var mobileTime: Long = 0

    /**
     * Resolved again on every access rather than cached.
     */
    private val context: Context
        get() = BaseApplication.instance

    /**
     * 获取APP当前版本号
     * @return 版本名称
     */
    val versionName: String
        get() {
            // Stays 0.0.0 when the package lookup fails.
            var version = "0.0.0"
            val packageManager = context.packageManager
            try {
                val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
                version = packageInfo.versionName

            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return version
        }

    /**
     * 判断网络是否可用
     */
    fun isNetworkAvailable(): Boolean {
        val connectivity = context.getSystemService(
            Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Returns true as soon as any listed network reports CONNECTED, and false for a null or
        // empty list.
        val info = connectivity.allNetworkInfo
        if (info != null) {
            for (i in info.indices) {
                if (info[i].state == NetworkInfo.State.CONNECTED) {
                    return true
                }
            }
        }
        return false
    }

    fun getVersionCode(con: Context): Int{
        // Uses the caller's context and falls back to 1 when the lookup throws.
        var version = 1
        val packageManager = con.packageManager
        try {
            val packageInfo = packageManager.getPackageInfo(con.packageName, 0)
            version = packageInfo.versionCode
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return version
    }

    //判断是否有SD卡
    fun hasSdCard():Boolean{
        val status = Environment.getExternalStorageState()
        return status == Environment.MEDIA_MOUNTED

    }

    fun getTargetPath(dirName:String):String{
        if (hasSdCard()) {  //有sd卡

            // The returned path always ends with a separator, for example the directory for img
            // plus a trailing slash, and the directory is created if absent.
            val path:String = context.getExternalFilesDir(dirName)!!.absolutePath
            val file = File(path)
            if (!file.exists()){
                file.mkdirs();
            };
            return file.absolutePath + File.separator
        }else{  //没有sd卡
            val path:String = context.filesDir.toString() + File.separator + dirName
            val file = File(path)
            if (!file.exists()){
                file.mkdirs();
            };
            return file.absolutePath + File.separator
        }
    }

    //获取当前服务器时间
    fun getCurrNetTime():Long{
        // Adds the server offset to the device clock: with serverTime 1,000,000 and mobileTime
        // 999,000, the current millis plus 1000 is returned.
        if(serverTime>0){
            return System.currentTimeMillis()+(serverTime-mobileTime)
        }
        return System.currentTimeMillis()
    }

    //是否安装指定包名的应用
    fun isAppInstalled(packageName:String):Boolean{
        val packageManager = context.packageManager
        //获取所有已安装程序的包信息
        val pinfo = packageManager.getInstalledPackages(0)
        // Copies every installed package name into a list, then tests membership once.
        val pName = ArrayList<String>()
        //用于存储所有已安装程序的包名
        if (pinfo != null) {
            for (i in 0 until pinfo.size) {
                val pn = pinfo[i].packageName
                pName.add(pn)
            }
        }
        return pName.contains(packageName)
    }

    //判断是否启用通知栏
    fun isNotificationEnabled(): Boolean {
        // Uses reflection to find checkOpNoThrow(int, int, String) and the static
        // OP_POST_NOTIFICATION field, reads the field's int, and calls the method with this app's
        // uid and package. The result is true only for MODE_ALLOWED, and any of the caught
        // reflection failures returns false.
        val CHECK_OP_NO_THROW = "checkOpNoThrow"
        val OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION"
        val mAppOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val appInfo = context.applicationInfo
        val pkg = context.applicationContext.packageName
        val uid = appInfo.uid
        try {
            val appOpsClass = Class.forName(AppOpsManager::class.java.name)
            val checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String::class.java)
            val opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION)
            val value = opPostNotificationValue.get(Integer.TYPE) as Int
            return checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) as Int== AppOpsManager.MODE_ALLOWED
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        return false
    }

    //获取进程名
    fun getProcessName(pid:Int):String? {
        var reader:BufferedReader? = null;
        try {
            // Reads the first line of the kernel's cmdline file for the pid.
            reader = BufferedReader(FileReader("/proc/"+pid+"/cmdline"));
            var processName =reader.readLine();
            if(!TextUtils.isEmpty(processName)){
                // Trimming every char up to the space character also strips the NUL padding that
                // cmdline contains.
                processName = processName.trim { it <= ' ' };
            }
            // Any read failure returns null instead, and the reader is closed in finally either
            // way.
            return processName;
        } catch (throwable:Throwable){
            throwable.printStackTrace();
        }finally{
            try{
                if(reader!=null){
                    reader.close();
                }
            }catch (exception:IOException){
                exception.printStackTrace();
            }
        }
    return null;
    }
}
