/*
 * Drives MainActivity under Robolectric to check that its five-page ViewPager and its
 * CommonTabLayout stay in step. A tab change can come from an EventBus MessageBeanEvent or from a
 * tap on a tab, and both are tested. The second test checks that the message page fetches its
 * summary when a signed-in user returns to the main screen. Each test boots the app with
 * AppStart.start(). Sign-in is nothing more than flags written to PreUtil, before setup() or
 * between pause() and resume(). The server handle that start() returns is what the second test
 * reads requests from.
 */
package com.tellalix.finance.start

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.tellalix.car.fragment.CarFragment
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.MainActivity
import com.tellalix.finance.function.home.fragment.FirstFragment
import com.tellalix.finance.function.home.fragment.OrderFragment
import com.tellalix.finance.function.my.fragment.MyFragment
import com.tellalix.message.activity.MessageListActivity
import com.tellalix.message.fragment.MessageFragment
import com.tellalix.model.event.MessageBeanEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await

@RunWith(RobolectricTestRunner::class)
class MainActivityTabsTest {

    /** The five tabs: a MessageBeanEvent switches to the messages, a tap on the last tab to "my". */
    @Test
    fun eventAndTapSwitchTheTabs() {
        AppStart.start()
        signIn()
        // setup() takes the activity through create, start and resume, so the pager and the tab
        // layout exist when they are looked up below.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = main.findViewById<ViewPager>(R.id.vp_main)
        val tabs = main.findViewById<CommonTabLayout>(R.id.tab_main)
        // This is a lambda rather than a value, because the pager adds its fragments
        // asynchronously and every call must read the fragment manager again. Filtering on the
        // vp_main container id leaves out any fragment hosted anywhere else.
        val pages = { main.supportFragmentManager.fragments.filter { it.id == R.id.vp_main } }
        Await.until { pages().size == 5 }
        assertEquals(listOf(FirstFragment::class, OrderFragment::class, CarFragment::class, MessageFragment::class, MyFragment::class),
                pages().map { it::class })
        assertEquals(5, tabs.childCount)
        assertEquals(0, pager.currentItem)

        // Posting index 3 must move both the pager and the tab strip. The tab assertion after the
        // wait checks that the two stay in step, not just the pager.
        EventBus.getDefault().post(MessageBeanEvent(3))
        Await.until { pager.currentItem == 3 }
        assertEquals(3, tabs.currentTab)

        tabs.getChildAt(4).performClick()
        Await.until { pager.currentItem == 4 }
        assertEquals(4, tabs.currentTab)
        // userVisibleHint being true shows that the pager marked the fifth fragment as the visible
        // one, not only that the index changed.
        assertTrue(pages()[4].userVisibleHint)
    }

    /** The main screen loads the message centre as it shows to a signed-in user: no pull on the 消息 tab is needed. */
    @Test
    fun theMessageTabIsFilledWhenTheMainScreenShows() {
        val server = AppStart.start()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        screen.get().findViewById<CommonTabLayout>(R.id.tab_main).getChildAt(3).performClick()
        val messages = screen.get().supportFragmentManager.fragments.filterIsInstance<MessageFragment>().single()
        val row = { position: Int -> messages.mViewBinding.rvMessage.findViewHolderForAdapterPosition(position)!!.itemView }
        Await.until { messages.mViewBinding.rvMessage.childCount == 4 }
        // The message tab was opened while signed out, so its four rows are laid out without any
        // request to sms/smsCenter.
        assertEquals(null, server.last("sms/smsCenter"))

        // signed in (on the login screen over it), the user is back on the main screen
        screen.pause()
        // The flags are written between pause() and resume(), so they are already in place when
        // the screen resumes. That resume is the point at which the summary request is awaited.
        signIn()
        screen.resume()
        Await.until { server.last("sms/smsCenter") != null && row(0).findViewById<View>(R.id.tv_msg_count).visibility == View.VISIBLE }
        assertEquals("1", row(0).findViewById<TextView>(R.id.tv_msg_count).text.toString())

        row(0).performClick()
        val toList = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MessageListActivity::class.java.name, toList.component!!.className)
        // The first row sends sms type 1 to the list screen. 0 is only the default that
        // getIntExtra returns when the extra is absent.
        assertEquals(1, toList.getIntExtra("smsType", 0))
    }

    /**
     * Writes the three preference keys that mark a session as signed in. It makes no request, so
     * it must run before the screen reads those keys.
     */
    private fun signIn() {
        PreUtil.setValue("is_login", true)
        PreUtil.setValue("user_id", "7")
        PreUtil.setValue("token", "t7")
    }
}
