package com.elnoria.hschefu.shop

import android.content.ContextWrapper
import com.elnoria.hschefu.shop.interfaces.CodeTimeListener
import com.elnoria.hschefu.shop.util.CodeTimer
import com.elnoria.hschefu.shop.util.DictManager
import com.elnoria.hschefu.shop.util.OSSUtil
import com.elnoria.hschefu.shop.util.SharedPreferenceUtil
import com.tellalix.common.base.BaseApplication
import org.greenrobot.eventbus.EventBus

/**
 * The shop's application-wide context (over the running Application), its event bus front and
 * its small app-wide state.
 */
class AppManager private constructor() : ContextWrapper(BaseApplication.instance) {

    /** True while the app is in the foreground. */
    var isAround = false

    /** Seconds left of the SMS code countdown, 0 when idle. */
    var codeTime = 0

    private var timer: CodeTimer? = null

    /** The current city code, "0" for nationwide. */
    val cityCode: String
        get() = SharedPreferenceUtil.getValue("CURRENT_LOCATION_CODE") ?: "0"

    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
    }

    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    /** Posts sticky, so a screen registered after the post still receives it. */
    fun post(event: Any) {
        EventBus.getDefault().postSticky(event)
    }

    /** Starts the countdown, or hands a running one the new listener. */
    fun startTimer(listener: CodeTimeListener) {
        if (codeTime == 0) {
            codeTime = CODE_SECONDS
            timer = CodeTimer(CODE_SECONDS * 1000L, 1000L)
        }
        timer!!.setListener(CodeTimeListener { time ->
            codeTime = time
            listener.onTimeChanged(time)
        })
        timer!!.start()
    }

    companion object {
        private const val CODE_SECONDS = 60
        private var manager: AppManager? = null

        @JvmStatic
        fun getInstance(): AppManager {
            // A new manager when the running Application is another (a new process, or a test).
            if (manager == null || manager!!.baseContext !== BaseApplication.instance) {
                manager = AppManager()
                // What the shop's Application did at its start: the upload client, and the
                // dictionaries (cities, colours, car types) and brands the screens read from the DB.
                OSSUtil.instance()?.initOSS(manager!!)
                DictManager.saveAll()
                DictManager.saveCarBrand()
            }
            return manager!!
        }

        @get:JvmName("instance")
        val instance: AppManager
            get() = getInstance()
    }
}
