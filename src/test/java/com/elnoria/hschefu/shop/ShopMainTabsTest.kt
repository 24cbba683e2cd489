package com.elnoria.hschefu.shop

import android.os.Looper
import android.widget.RadioButton
import android.widget.RadioGroup
import com.elnoria.hschefu.shop.activity.MainActivity
import com.elnoria.hschefu.shop.fragment.BuyCarFragment
import com.elnoria.hschefu.shop.fragment.IndexFragment
import com.elnoria.hschefu.shop.fragment.MyFragment
import com.elnoria.hschefu.shop.fragment.SellCarFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ShopMainTabsTest {

    /** Each of the four tab buttons shows its own screen and hides the others. */
    @Test
    fun tabButtonsSwitchTheScreens() {
        StandInServer.start()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun shown(): Class<*> = main.supportFragmentManager.fragments.single { it.id == R.id.main_fragment && !it.isHidden }.javaClass
        fun tap(id: Int): Class<*> {
            main.findViewById<RadioGroup>(R.id.main_group).findViewById<RadioButton>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return shown()
        }

        assertEquals(IndexFragment::class.java, shown())
        assertEquals(BuyCarFragment::class.java, tap(R.id.radio2))
        assertEquals(SellCarFragment::class.java, tap(R.id.radio3))
        assertEquals(MyFragment::class.java, tap(R.id.radio4))
        assertEquals(IndexFragment::class.java, tap(R.id.radio1))
    }
}
