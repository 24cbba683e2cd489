/*
 * Starts a customer-service chat through KfStartHelper, choosing the access id by whether the
 * environment is release and identifying the user from StaticUserInfo.
 */
package com.tellalix.model.util

import android.app.Activity

import com.m7.imkfsdk.KfStartHelper
import com.tellalix.common.network.env.EnvironmentHelper
import com.tellalix.model.StaticUserInfo

object IMUtils {

    fun goChatActivity(activity: Activity) {
        val info = KfStartHelper(activity)
        if(EnvironmentHelper.isRelease()){
            // The display name falls back to mobile only when userName is null, so an empty
            // userName is still passed through.
            info.initSdkChat("YOUR_RELEASE_ACCESS_ID", if(StaticUserInfo.userName == null)StaticUserInfo.mobile else StaticUserInfo.userName, StaticUserInfo.userId)
        }else{
            info.initSdkChat("YOUR_TEST_ACCESS_ID", if(StaticUserInfo.userName == null)StaticUserInfo.mobile else StaticUserInfo.userName, StaticUserInfo.userId)
        }
    }
}
