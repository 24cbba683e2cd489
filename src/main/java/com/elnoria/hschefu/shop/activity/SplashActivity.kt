/*
 * Runs the launch screen: it loads the splash image, warns when no network is found, and then
 * chains permission requests that end in navigation. Each onStart asks for storage access, then
 * asks for location access 250 ms later. If location is granted, location() records the city and
 * then calls read(); if it is denied, read() runs directly. read() sends the first launch to
 * GuideActivity and later launches to MainActivity, clearing the task so the splash cannot be
 * returned to.
 */
package com.elnoria.hschefu.shop.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.bean.FilterData
import com.elnoria.hschefu.shop.db.DBManager
import com.elnoria.hschefu.shop.util.BaiDuLocationUtil
import com.elnoria.hschefu.shop.util.FilterManager
import com.elnoria.hschefu.shop.util.ImageUtil
import com.elnoria.hschefu.shop.util.PermissionUtil
import com.elnoria.hschefu.shop.util.SharedPreferenceUtil
import com.elnoria.hschefu.shop.util.WebUtils
import com.yanzhenjie.permission.Permission
import kotlinx.android.synthetic.main.model_act.*
import java.util.Timer
import java.util.TimerTask

class SplashActivity : BaseActivity() {
    private var firstCheckGps: Boolean = true
    private val SPLASH_URL: String = "http://cdn.example/splashscreen/android/drawable-xhdpi.png"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // R.mipmap.splash is passed as the local image alongside the remote URL.
        ImageUtil.loadSplash(this, SPLASH_URL, splash_image, R.mipmap.splash)

        // The dialog does not stop the permission chain that onStart starts.
        if (!WebUtils.isNetworkConnected(this)) {
            showResultDialog("未检测到网络", "请前去打开网络连接")
        }
    }

    /**
     * Because the request starts here rather than in onCreate, it runs again each time the
     * activity comes back to the foreground.
     */
    override fun onStart() {
        super.onStart()
        requestPermission()
    }


    /**
     * This uses the activity's own preferences. The flag defaults to true, so the first launch
     * reads true and writes false before going to the guide, and every later launch reads false.
     */
    fun read() {
        val sp = getPreferences(Activity.MODE_PRIVATE)
        val flag = sp.getBoolean("isFirst", true)
        if (flag) {
            val editor = sp.edit()
            editor.putBoolean("isFirst", false)
            editor.apply()
            // NEW_TASK together with CLEAR_TASK removes the splash from the back stack, so Back on
            // the next screen cannot land here.
            startActivity(Intent(this, GuideActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            finish()

        } else {

            startActivity(Intent(this, MainActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            finish()
        }
    }


    override fun getLayoutResource(): Int {
        return R.layout.model_act
    }




    // After the storage request, whatever its outcome, ask for location access shortly afterwards
    private fun requestPermission() {
        PermissionUtil.requestPermission(this, object : PermissionUtil.OnPermissionListener{
            override fun onSuccess() {
          // java.util.Timer runs this task on its own thread after 250 ms, so the location request
          // is issued from that thread.
          Timer().schedule(object : TimerTask() {
                override fun run() {
                    PermissionUtil.requestPermission(this@SplashActivity, object : PermissionUtil.OnPermissionListener{
                        override fun onSuccess() {
                           location()
                        }

                        // When location is denied, the city lookup is skipped and the app goes
                        // straight to navigation.
                        override fun onFailed() {
                            read()
                        }

                    }, Permission.Group.LOCATION)
                }
            }, 250)
            }

            override fun onFailed() {
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        PermissionUtil.requestPermission(this@SplashActivity, object : PermissionUtil.OnPermissionListener{
                            override fun onSuccess() {
                                location()
                            }

                            override fun onFailed() {
                              read()
                            }

                        }, Permission.Group.LOCATION)
                    }
                }, 250)
            }

        }, Permission.Group.STORAGE)

    }


    /**
     * The up arrow is routed to onBackPressed, and returning true marks the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Receives a city code, looks up its name in the local database, moves the CURRENT_* values
     * into LAST_*, and then stores or clears the current city.
     */
    fun location(){
        BaiDuLocationUtil.getLocationDetail(this, object : BaiDuLocationUtil.OnReceiveLocationListener {
            override fun onReceive(cityCode:String) {
                val cityName = DBManager.getInstance(AppManager.getInstance()).getCityName(cityCode)
                // These copies run before the new values are written. For example, if the previous
                // code was A and the new code is B, LAST_LOCATION_CODE becomes A and
                // CURRENT_LOCATION_CODE becomes B.
                SharedPreferenceUtil.push("LAST_LOCATION", SharedPreferenceUtil.getValue("CURRENT_LOCATION"))
                SharedPreferenceUtil.push("LAST_LOCATION_CODE",
                        SharedPreferenceUtil.getValue("CURRENT_LOCATION_CODE"))
                // A code of "0" is treated as no usable location: the city filter is removed and
                // both current keys are set to null. The name lookup above still runs for "0".
                if (cityCode != "0") {
                    val locationFilter = FilterData()
                    locationFilter.code = cityCode
                    locationFilter.name = cityName
                    FilterManager.addFilter(C.Dict.CITY, locationFilter)
                    SharedPreferenceUtil.push("CURRENT_LOCATION", cityName)
                    SharedPreferenceUtil.push("CURRENT_LOCATION_CODE", cityCode)
                } else {
                    FilterManager.delectFilter(C.Dict.CITY)
                    SharedPreferenceUtil.push("CURRENT_LOCATION", null)
                    SharedPreferenceUtil.push("CURRENT_LOCATION_CODE", null)
                }
                // Navigation waits until the preferences and filter have been updated, in both
                // branches.
                read()
            }
        })
    }


}
