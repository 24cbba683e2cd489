/*
 * Checks the keyword search history. A search in SearchActivity sets the KEY_WORD filter, finishes
 * with RESULT_OK and saves the word to the database. A second search screen lists that history,
 * and its delete button removes the entry from both the database and the list.
 */
package com.elnoria.hschefu.shop.buy

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.activity.SearchActivity
import com.elnoria.hschefu.shop.db.DBManager
import com.elnoria.hschefu.shop.util.FilterManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class SearchHistoryTest {

    /** A keyword search sets the keyword filter and is kept in the database; the next search screen lists it and its delete removes it. */
    @Test
    fun keywordIsKeptInHistoryAndDeleted() {
        StandInServer.start()
        val first = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        first.findViewById<EditText>(R.id.to_search).setText("朗逸")
        // The assertions that follow have no wait, so the submit must set the result, the filter
        // and the saved row before performClick returns.
        first.findViewById<TextView>(R.id.btnRight).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(first).resultCode)
        assertEquals("朗逸", FilterManager.findFilter(C.Dict.KEY_WORD).code)
        assertEquals(listOf("朗逸"), DBManager.getInstance(AppManager.getInstance()).loadSearch().map { it.search })

        val second = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val history = second.findViewById<RecyclerView>(R.id.search_list)
        // Idling binds the history rows before the first holder is fetched.
        shadowOf(Looper.getMainLooper()).idle()
        // One saved word gives 2 rows, and deleting it leaves 0. The extra row therefore shows
        // only while the history has entries.
        assertEquals(2, history.adapter!!.itemCount)
        history.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.delete).performClick()
        assertEquals(0, DBManager.getInstance(AppManager.getInstance()).loadSearch().size)
        assertEquals(0, history.adapter!!.itemCount)
    }
}
