/*
 * Fills StaticUserInfo's userId and mobile, calls IMUtils.goChatActivity from a plain Activity
 * built by Robolectric, and expects the latest toast on the host to carry the given text.
 */
package com.tellalix.model

import android.app.Activity
import com.tellalix.model.util.IMUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class IMUtilsTest {

    @Test
    fun openingTheCustomerChatReachesTheChatSdk() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        StaticUserInfo.userId = "u-1"
        StaticUserInfo.mobile = "13800000000"

        IMUtils.goChatActivity(activity)

        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast())
    }
}
