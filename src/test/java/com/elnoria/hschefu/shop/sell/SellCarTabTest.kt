/*
 * Exercises MainActivity's sell tab, from the brands the server holds to the car handed to the
 * info form. App start-up must first save the server's brands, one for each of 18 letters, to the
 * database as two rows per brand; only then is the tab opened. The tab's list shows one hot-model
 * row followed by one row per letter. The side bar is hidden over the hot row. Once the list is
 * scrolled, the bar is touched at H, which must scroll the list there. H's brand then opens
 * BrandModelsChooseActivity, and its second model opens SellCarInfoSubmitActivity with a BuyBackVo
 * that joins the brand and the model.
 */
package com.elnoria.hschefu.shop.sell

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.activity.MainActivity
import com.elnoria.hschefu.shop.activity.sellcar.activity.BrandModelsChooseActivity
import com.elnoria.hschefu.shop.activity.sellcar.activity.SellCarInfoSubmitActivity
import com.elnoria.hschefu.shop.activity.sellcar.vo.BuyBackVo
import com.elnoria.hschefu.shop.db.DBManager
import com.elnoria.hschefu.shop.widget.WaveSideBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.Await
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class SellCarTabTest {

    /** The sell tab shows the hot models (brand name + model) and the saved brands by letter; the side bar jumps to a letter; a brand opens its models and a model opens the info form. */
    @Test
    fun hotModelsBrandsByLetterAndModelChoice() {
        val server = StandInServer.start()
        val letters = "ABCDEFGHJKLMNPQRST"
        // Each brand's id is its own letter, so the H brand later comes back with id "H" and name
        // 品牌H.
        server.store["shop.brands"] = letters.map { l -> mapOf("car_brand_id" to "$l", "car_brand_name_cn" to "品牌$l", "car_brand_name_pinyin" to "${l}PP") }
        // the app's start saves the server's brands (a letter row before each) in the database, where the tab reads them
        Await.until { DBManager.getInstance(AppManager.getInstance()).loadAllCarBrand().size == 2 * letters.length }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<RadioGroup>(R.id.main_group).findViewById<RadioButton>(R.id.radio3).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = main.findViewById<RecyclerView>(R.id.rlv_brandWithLetter)
        // One row per letter plus the hot-model row at position 0 gives 18 + 1 = 19.
        assertEquals(letters.length + 1, list.adapter!!.itemCount)
        shadowOf(Looper.getMainLooper()).idle()
        // Position 0 holds a nested RecyclerView of hot models, which fills later and so is
        // awaited on its own.
        val hot = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.rlv_hotBrand)
        Await.until { hot.adapter?.itemCount == 1 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("大众朗逸", hot.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_hotModelName).text)

        val bar = main.findViewById<WaveSideBar>(R.id.wsb_navigationBar)
        assertEquals(View.GONE, bar.visibility) // hidden while the hot models show
        list.scrollBy(0, 200) // past the hot models
        shadowOf(Looper.getMainLooper()).idle()
        val t = SystemClock.uptimeMillis()
        // A y of 7.5 slot heights from the top hits the middle of slot 7, which is H's index in
        // letters, provided the bar lists the same letters in the same order.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, bar.height * 7.5f / bar.letters.size, 0))
        shadowOf(Looper.getMainLooper()).idle()
        // The H row sits at 7 + 1 = 8, because the hot row comes first, and the jump must bring it
        // to the top.
        assertEquals(letters.indexOf('H') + 1, (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())

        val row = list.findViewHolderForAdapterPosition(letters.indexOf('H') + 1)!!.itemView
        assertEquals("H", row.findViewById<TextView>(R.id.tv_brandLetter).text)
        shadowOf(Looper.getMainLooper()).idle()
        // H has a single brand, so the first child of its nested list is that brand.
        row.findViewById<RecyclerView>(R.id.rlv_brandChild).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val toModels = shadowOf(main).nextStartedActivity
        assertEquals(BrandModelsChooseActivity::class.java.name, toModels.component!!.className)

        val models = Robolectric.buildActivity(BrandModelsChooseActivity::class.java, toModels).setup().get()
        val modelList = models.findViewById<RecyclerView>(R.id.rlv_models)
        // Two models are expected for the brand, and the second one is picked.
        Await.until { modelList.adapter?.itemCount == 2 }
        shadowOf(Looper.getMainLooper()).idle()
        modelList.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val toForm = shadowOf(models).nextStartedActivity
        assertEquals(SellCarInfoSubmitActivity::class.java.name, toForm.component!!.className)
        val car = toForm.getSerializableExtra("carInfo") as BuyBackVo
        // The extra joins the brand from the list (id H, name 品牌H) with the picked model (id 11,
        // 朗逸).
        assertEquals(listOf("H", "品牌H", "11", "朗逸"), listOf(car.car_brand_id, car.brandName, car.car_model_id, car.car_model_name))
    }
}
