/*
 * Opens MessageDetailActivity with no intent extras and checks the title, time and toolbar label
 * it shows. Since no extras are given, those values come from the activity itself, not from a
 * caller.
 */
package com.tellalix.message

import android.widget.TextView
import com.tellalix.message.activity.MessageDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageDetailActivityTest {

    @Test
    fun showsTheMessage() {
        // There is no intent argument, so nothing in the texts below comes from extras.
        val activity = Robolectric.buildActivity(MessageDetailActivity::class.java).setup().get()
        assertEquals("你的专享优惠福利来啦", activity.findViewById<TextView>(R.id.tv_message_title).text.toString())
        assertEquals("2019年5月5日 10:00", activity.findViewById<TextView>(R.id.tv_message_time).text.toString())
        assertEquals("消息详情", activity.findViewById<TextView>(R.id.mToolbarTitleLabel).text.toString())
    }
}
