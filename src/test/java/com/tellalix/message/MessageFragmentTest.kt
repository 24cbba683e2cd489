/*
 * Hosts MessageFragment alone in a bare activity and plays the tab host's part through an EventBus
 * subscriber, so the four fixed rows can be checked without MainActivity. A pull-to-refresh posts
 * UpdateUnreadMsgEvent. The subscriber then fetches sms/smsCenter through the Koin repository and
 * passes the answer to fragment.updateMsg, whose counts then appear on the rows. An
 * UpdateOnlineServiceEvent changes the online-service row directly. A tap on that row posts
 * MessageOnclickEvent, which the subscriber records.
 */
package com.tellalix.message

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.m7.imkfsdk.chat.UpdateOnlineServiceEvent
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.function.message.bean.UpdateUnreadMsgEvent
import com.tellalix.message.activity.MessageListActivity
import com.tellalix.message.api.MessageRepostiory
import com.tellalix.message.fragment.MessageFragment
import com.tellalix.model.event.MessageOnclickEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.AppStart.Host
import standin.Await
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class MessageFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer
    private lateinit var fragment: MessageFragment
    /**
     * Every event the subscriber receives is kept here in order, so tests can check what the
     * fragment posted.
     */
    private val posted = mutableListOf<Any>()

    /** Plays the tab host's part: asks for the unread summary when the tab is pulled. */
    inner class TabHost {
        @Subscribe
        fun on(event: UpdateUnreadMsgEvent) {
            posted.add(event)
            // fragment is lateinit, and start() assigns it before any pull can post this event.
            // The callback hands the summary straight to updateMsg.
            KoinJavaComponent.get(MessageRepostiory::class.java).smsCenter().request(null) { fragment.updateMsg(it) }
        }

        @Subscribe
        fun on(event: MessageOnclickEvent) {
            posted.add(event)
        }
    }

    private val tabHost = TabHost()

    @Before
    fun start() {
        server = AppStart.start()
        // Registered before the fragment is added, so every event the fragment posts from then on
        // is received.
        EventBus.getDefault().register(tabHost)
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        fragment = MessageFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Setup waits until all four rows are laid out, so row() and text() can find their view
        // holders.
        Await.until { fragment.mViewBinding.rvMessage.childCount == 4 }
    }

    @After
    fun stop() {
        // The default EventBus is process-wide, so unregistering stops this subscriber from
        // receiving events from later tests.
        EventBus.getDefault().unregister(tabHost)
    }

    private fun row(position: Int) = fragment.mViewBinding.rvMessage.findViewHolderForAdapterPosition(position)!!.itemView

    private fun text(position: Int, id: Int) = row(position).findViewById<TextView>(id)

    @Test
    fun pullingTheTabShowsTheUnreadCounts() {
        assertEquals(listOf("服务提醒", "活动资讯", "系统消息", "在线客服"), (0..3).map { text(it, R.id.tv_msg_title).text.toString() })

        val pull = fragment.mViewBinding.refreshLayout
        // A hand-made drag: down at y 10, moves to 200 and then 600 over 60 ms, then up at 600 at
        // 90 ms. That is 590 px of downward travel, which the layout must treat as a refresh.
        val t = SystemClock.uptimeMillis()
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, 10f, 0))
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 50f, 200f, 0))
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, 50f, 600f, 0))
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 50f, 600f, 0))
        Await.until { server.last("sms/smsCenter") != null && text(0, R.id.tv_msg_count).visibility == View.VISIBLE }

        assertEquals("1", text(0, R.id.tv_msg_count).text.toString())
        assertEquals("还款提醒", text(0, R.id.tv_msg_content).text.toString())
        assertEquals("1", text(1, R.id.tv_msg_count).text.toString())
        // The system message row has no unread count, so its badge is GONE rather than showing 0.
        assertEquals(View.GONE, text(2, R.id.tv_msg_count).visibility)

        row(0).performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MessageListActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("smsType", 0))
    }

    @Test
    fun onlineServiceEntryFollowsTheChatAndOpensIt() {
        val event = UpdateOnlineServiceEvent()
        event.msg = "您好，请问有什么可以帮您"
        event.time = System.currentTimeMillis().toString()
        event.unreadCount = "2"
        EventBus.getDefault().post(event)
        Await.until { text(3, R.id.tv_msg_content).text.toString() == event.msg }
        assertEquals("2", text(3, R.id.tv_msg_count).text.toString())
        // The chat summary is also persisted under the onlineService key in PreUtil.
        assertTrue(PreUtil.getValue<String>("onlineService")!!.contains(event.msg))

        row(3).performClick()
        assertTrue(posted.any { it is MessageOnclickEvent })
    }
}
