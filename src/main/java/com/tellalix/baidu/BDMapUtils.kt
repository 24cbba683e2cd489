/*
 * Keeps one Baidu LocationClient in a process-wide object. init creates the client on its first
 * call, registers the given listener, asks for address details and starts it. stopLocation stops
 * that same client.
 */
package com.tellalix.baidu

import android.content.Context
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption

object BDMapUtils {
    private var mLocationClient: LocationClient? = null

    // 分装百度定位
    fun init(context: Context,listener:BDAbstractLocationListener) {
        if (mLocationClient == null) {
            mLocationClient =
                LocationClient(context)
        }
        if (mLocationClient != null) {
            LocationClient(context)
        }
        // Each init call registers another listener on the same client.
        mLocationClient?.registerLocationListener(listener)

        // A new option is built on every call, so address lookup is the only setting made here and
        // the rest keep their defaults.
        val option = LocationClientOption()
        option.setIsNeedAddress(true)
        mLocationClient?.locOption =option
        mLocationClient?.start()
    }

    fun stopLocation() {
        // Does nothing when init was never called or the client is not running.
        if (mLocationClient != null && mLocationClient?.isStarted == true) {
            mLocationClient?.stop()
        }
    }
}
