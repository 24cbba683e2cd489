/*
 * Gives activities a shared base. onCreate optionally goes fullscreen, sets the layout from
 * getLayoutResource, starts Baidu statistics and tints the status bar. The loading, progress and
 * confirmation dialogs are created on demand and reused. Foreground tracking uses the shared
 * AppManager.isAround flag. onStop clears it once the app's process is no longer in the foreground
 * and reports the stored id through disable. onResume sets it again and calls enabled, saving the
 * id that comes back, so the two calls pair up across every activity that extends this class.
 */
package com.elnoria.hschefu.shop.base

import android.annotation.TargetApi
import android.app.ActivityManager
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.baidu.mobstat.StatService
import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.api.remote.ApiService
import com.elnoria.hschefu.shop.api.remote.BaseCallBack
import com.elnoria.hschefu.shop.bean.Resps
import com.elnoria.hschefu.shop.util.UserManager
import com.elnoria.hschefu.shop.widget.LoadingDialog
import com.elnoria.hschefu.shop.widget.statusbar.StatusBarHelper

import org.jetbrains.anko.AnkoLogger

abstract class BaseActivity : AppCompatActivity(),AnkoLogger{

    private var loadingDialog: LoadingDialog?=null
    protected var mStatusBarHelper: StatusBarHelper?=null
    private var proDialg: ProgressDialog?=null
    /**
     * Subclasses must set this before calling super.onCreate, because setBarColor reads it there.
     */
    var barFlag:Boolean=false
    var loadingState=0
    val handler=Handler()

    fun setBarColor(){
        if (barFlag) {
            // requestWindowFeature only takes effect before content is set, which is why onCreate
            // calls this before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }
    abstract fun getLayoutResource():Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBarColor()
        setContentView(getLayoutResource())
        StatService.start(this)
       onTintStatusBar()
    }

    /**
     * Each loading method below creates the dialog on first use, so any of them can be called
     * first.
     */
    fun initLoading(){
        loadingDialog= LoadingDialog.Builder(this)
               .create()
    }
    fun loadingStart(){
        if(loadingDialog==null){
            initLoading()
        }
        loadingDialog?.loadingStart()
        // loadingState mirrors the dialog's state after each change and falls back to 0 when no
        // dialog exists.
        loadingState = loadingDialog?.state?:0
    }

    fun loadingComplete(){
        if(loadingDialog==null){
            initLoading()
        }
        loadingDialog?.loadingComplete()
        loadingState= loadingDialog?.state?:0
    }
    fun loadingFailed(){
        if(loadingDialog==null){
            initLoading()
        }
        loadingDialog?.loadingFailed()
        loadingState = loadingDialog?.state?:0
    }
    fun loadingFailure(){
        if(loadingDialog==null){
            initLoading()
        }
        loadingDialog?.loadingFailure()
        loadingState = loadingDialog?.state?:0
    }

    fun setReloadListener(listener: View.OnClickListener){
        if(loadingDialog==null){
            initLoading()
        }
        loadingDialog?.setReloadListener(listener)
    }
    fun setBackListener(listener: View.OnClickListener){
        if(loadingDialog==null){
            initLoading()
        }
        loadingDialog?.setBackListener(listener)
    }


     protected fun onTintStatusBar() {
         if(mStatusBarHelper==null){
             mStatusBarHelper = StatusBarHelper(this, 1,3)
         }
         mStatusBarHelper!!.setColor(resources.getColor(R.color.colorPrimaryDark))
    }

    @TargetApi(19)
    fun fitWindows(){
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    /**
     * JvmOverloads adds a no-argument overload for Java callers, which shows the default message.
     */
    @JvmOverloads
    fun showProgressDialog(message: String="正在处理中请稍后……") {
        // A single ProgressDialog is reused and only its message changes. proDialogDismiss clears
        // it, so the next call builds a new one.
        if(proDialg==null)
        proDialg= ProgressDialog(this)
        proDialg?.setMessage(message)
        proDialg?.show()
    }

    private var dlg: AlertDialog?=null

    fun hideLoading() {
        if (dlg != null) {
            dlg?.dismiss()
            dlg?.cancel()
            dlg = null
        }
    }
    fun proDialogDismiss(){
        if( proDialg!=null){
            proDialg?.dismiss()
        }
        proDialg=null
    }

    fun showConfirmCancelDialog(title: String,
                                message: String,
                                posListener: DialogInterface.OnClickListener,
                                cancelListener: DialogInterface.OnClickListener
    ):AlertDialog {

            val dlg= AlertDialog.Builder(this)
                    .setMessage(message)
                    .setTitle(title)
                    .setPositiveButton("确认", posListener)
                    .setNegativeButton("取消", cancelListener)
                    .create()
            // Touching outside does not close the dialog, so one of the two buttons must be
            // chosen. The dialog is returned so the caller can dismiss it.
            dlg.setCanceledOnTouchOutside(false)
            dlg.show()
        return dlg
    }


    fun showResultDialog(msg: String?, title: String) {
        if (msg == null) {
            return
        }
        // Commas become line breaks, so "a,b" shows as two lines. A null message shows nothing.
        val rag = msg.replace(",", "\n")
        Log.d("Util", rag)

        AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(rag)
                .setNegativeButton("知道了", null)
                .create().show()
    }
    override fun onPause() {
        super.onPause()
        // The progress dialog is kept across pauses and dismissed in onDestroy.
    }
    override fun onDestroy() {
        super.onDestroy()
        // Removes every pending callback on the shared handler, so nothing posted by subclasses
        // runs after destruction.
        handler.removeCallbacksAndMessages(null)
        proDialogDismiss()
    }

    override fun onStop() {
        super.onStop()
        if(!isAppOnForeground()){
            Log.i("round","从前台返回到后台")
            //在后台
            if(AppManager.getInstance().isAround){
                // The flag is cleared even when no token is stored. Only the next line depends on
                // the token check.
                AppManager.getInstance().isAround=false
                if(UserManager.getInstance().loadToken()!=null)
                ApiService.getInstance().disable(UserManager.getInstance().loadId()).enqueue(object :BaseCallBack<Resps<Any>>(){
                    override fun onSuccess(response: Resps<Any>) {
                        super.onSuccess(response)
                    }

                })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if(!AppManager.getInstance().isAround){
            Log.i("round","从后台返回到前台")
            // The flag is set even without a token, so later resumes skip this block until onStop
            // clears the flag again.
            AppManager.getInstance().isAround=true
            if(UserManager.getInstance().loadToken()!=null)
            ApiService.getInstance().enabled(
                    Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID)
            ).enqueue(object:BaseCallBack<Resps<Int>>(){
                override fun onSuccess(response: Resps<Int>) {
                    super.onSuccess(response)
                    // The returned id is the one onStop later passes to disable through loadId.
                    UserManager.getInstance().saveId(response.data)
                }

            })
        }
    }
    fun isAppOnForeground(): Boolean {

        // Returns a list of application processes that are running on the
        // device
        var isActivityFound = false
        val activityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val packageName = applicationContext.packageName

        // With no process list, the method reports false, so onStop treats the app as in the
        // background.
        val appProcesses = activityManager.runningAppProcesses ?: return isActivityFound

        val iter = appProcesses.iterator()
        while (iter.hasNext()) {
            val appProcess = iter.next()
            // Only this package's process at foreground importance counts, and the first match
            // ends the loop.
            if (appProcess.processName == packageName && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isActivityFound = true
                break
            }
        }

        return isActivityFound
    }
}
