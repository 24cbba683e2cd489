package com.tellalix.finance.my

import android.view.View
import android.widget.TextView
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.activity.BankCardListActivity
import com.tellalix.finance.function.cardealer.activity.MyAssetsActivity
import com.tellalix.finance.function.my.activity.SettingActivity
import com.tellalix.finance.function.my.fragment.MyFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await

@RunWith(RobolectricTestRunner::class)
class MyFragmentTest {

    /**
     * With no shop stored for the user, the personal header shows the name and mobile from the
     * sign-in and the audit text for an uncertified user.
     */
    @Test
    fun showsThePersonalHeaderTheUnreadCountAndTheEntries() {
        val server = AppStart.start()
        SignIn.user(server)
        val host = Robolectric.buildActivity(AppStart.Host::class.java).setup().get()
        val fragment = MyFragment()
        // commitNow runs the transaction synchronously, so requireView below finds the view
        // already created.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()

        // The wait covers both the shop request and the name, so the choice of header has been
        // made before the visibility check.
        Await.until { server.last("carShop/selectCarShop") != null && text(R.id.tvUserName2) == "王小明" }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.llMyProfile).visibility)
        assertEquals("13912345678", text(R.id.tvMobile2))
        assertEquals("前往认证", text(R.id.tvAuditState))

        // The count is passed as a string and shown as given.
        fragment.updateUnReadMsgCount("3")
        assertEquals("3", text(R.id.tvMessageCount2))

        view.findViewById<View>(R.id.llBankCard2).performClick()
        val bank = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(BankCardListActivity::class.java.name, bank.component!!.className)
        // The default 0 passed to getIntExtra means a missing extra fails this check instead of
        // passing.
        assertEquals(1, bank.getIntExtra("enterType", 0))
        view.findViewById<View>(R.id.ivSet2).performClick()
        assertEquals(SettingActivity::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)

    }

    /** A certified dealer (shop status 6) gets the dealer header with the income, which opens the assets. */
    @Test
    fun showsTheDealerHeaderForACertifiedShop() {
        val server = AppStart.start()
        val user = SignIn.user(server)
        // The keys end in the user id from SignIn, so these entries belong to this user. They are
        // stored before the fragment is built, so its first requests see them.
        server.store["carShop/$user"] = mapOf("id" to 5, "carShopStatus" to 6)
        server.store["carShopMoney/$user"] = 1234.5
        val host = Robolectric.buildActivity(AppStart.Host::class.java).setup().get()
        val fragment = MyFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        // The income comes from its own store entry, so the wait also checks its text; the double
        // 1234.5 is shown as "1234.5".
        Await.until { view.findViewById<View>(R.id.llCarProfile).visibility == View.VISIBLE && view.findViewById<TextView>(R.id.tvTotalIncome).text.toString() == "1234.5" }
        assertEquals(View.GONE, view.findViewById<View>(R.id.llMyProfile).visibility)
        assertEquals("13912345678", view.findViewById<TextView>(R.id.tvMobile3).text.toString())
        assertEquals("已认证", view.findViewById<TextView>(R.id.tvAuditState2).text.toString())
        view.findViewById<View>(R.id.llAssets).performClick()
        val assets = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MyAssetsActivity::class.java.name, assets.component!!.className)
        // The income reaches MyAssetsActivity as the string extra amount, with the same text the
        // header shows.
        assertEquals("1234.5", assets.getStringExtra("amount"))
    }
}
