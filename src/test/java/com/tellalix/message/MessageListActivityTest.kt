/*
 * Opens the message list screen with an smsType extra against the StandInServer, which AppStart
 * starts afresh before each test together with the routes, and checks what the screen shows and
 * what it sends. One test expects two rows for kind 1, compares the first row's title, time and
 * read marker with the second row's, and follows a tap to the detail screen. The other expects the
 * no-data layout for kind 5 and a second list request after refresh is tapped.
 */
package com.tellalix.message

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.tellalix.message.activity.MessageDetailActivity
import com.tellalix.message.activity.MessageListActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class MessageListActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = AppStart.start()
    }

    /**
     * setup() takes the activity through create, start and resume before returning it; rows and
     * the no-data layout come only with the server's answer, so the tests wait for them with
     * Await.
     */
    private fun open(smsType: Int) = Robolectric.buildActivity(MessageListActivity::class.java,
        Intent(app, MessageListActivity::class.java).putExtra("smsType", smsType)).setup().get()

    @Test
    fun listsTheMessagesOfAKindAndOpensOne() {
        val activity = open(1)
        val list = activity.mViewBinding.rvMessageList
        Await.until { list.childCount == 2 }
        // The request body is expected to be the smsType passed in, here "1".
        assertEquals("1", server.last("sms/smsCenterList").body)

        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("还款提醒", first.findViewById<TextView>(R.id.tv_message_title).text.toString())
        assertEquals("2019-05-05 10:00", first.findViewById<TextView>(R.id.tv_message_time).text.toString())
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.iv_is_read).visibility)
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_is_read).visibility)

        first.performClick()
        assertEquals(MessageDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun anEmptyKindSaysSoAndCanAskAgain() {
        val activity = open(5)
        Await.until { activity.mViewBinding.llNoData.visibility == View.VISIBLE }
        activity.mViewBinding.tvRefresh.performClick()
        // Every call to the path is counted, not just the last one, so the tap shows up as a
        // second request.
        Await.until { server.calls.count { it.path == "sms/smsCenterList" } == 2 }
    }
}
