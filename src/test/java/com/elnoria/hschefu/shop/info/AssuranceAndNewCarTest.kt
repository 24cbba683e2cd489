package com.elnoria.hschefu.shop.info

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.activity.AssuranceActivity
import com.elnoria.hschefu.shop.activity.NewCarAdActivity
import com.elnoria.hschefu.shop.db.DBManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.Await
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class AssuranceAndNewCarTest {

    /** Service assurance asks for its "H" banner and lists the fixed items. */
    @Test
    fun assuranceShowsBannerAndItems() {
        val server = StandInServer.start()
        val page = Robolectric.buildActivity(AssuranceActivity::class.java).setup().get()
        Await.until { page.findViewById<View>(R.id.title_layout).background.alpha == 0 } // the banner came: the title bar clears over it
        assertEquals("H", server.last("shop/ad/list").param("type"))
        assertEquals(5, page.findViewById<RecyclerView>(R.id.assureance_list).adapter!!.itemCount)
    }

    /** The new-car promo lists its four models; tapping one calls the shop. */
    @Test
    fun newCarPromoCallsOnTap() {
        StandInServer.start()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        val promo = Robolectric.buildActivity(NewCarAdActivity::class.java).setup().get()
        // the shop's start loads its brands (AppManager) into the database
        Await.until { DBManager.getInstance(AppManager.getInstance()).loadAllCarBrand().isNotEmpty() }
        val list = promo.findViewById<RecyclerView>(R.id.car_list_new_car)
        assertEquals(4, list.adapter!!.itemCount)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.reserve_btn).performClick()
        val call = shadowOf(promo).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
    }
}
