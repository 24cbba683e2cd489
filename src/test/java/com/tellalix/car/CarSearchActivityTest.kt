/*
 * Follows one search session in CarSearchActivity. Searching for 宝马 must send page 1 with size 20
 * and show three results. After a second search for 奥迪, emptying the box must show both terms in
 * the history, newest first. Deleting the top entry must save the shorter history to PreUtil as a
 * JSON array, and clicking the remaining entry must search it again and hide the history.
 */
package com.tellalix.car

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellalix.car.activity.CarSearchActivity
import com.tellalix.common.utils.PreUtil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.AppStart
import standin.Await
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class CarSearchActivityTest {

    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = AppStart.start()
    }

    @Test
    fun searchesModelsAndKeepsTheHistory() {
        val activity = Robolectric.buildActivity(CarSearchActivity::class.java).setup().get()
        // The text box is taken as the second child of the search view, so a change to that layout
        // order breaks this cast.
        val box = activity.mViewBinding.editSearch.getChildAt(1) as EditText
        box.setText("宝马")
        // IME_ACTION_SEARCH starts the search the way the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = activity.mViewBinding.rvCar
        Await.until { results.adapter!!.itemCount == 3 }
        val asked = server.last("car/searchCarModel")
        assertEquals("宝马", asked.param("carModelName"))
        assertEquals("1", asked.param("pageNum"))
        assertEquals("20", asked.param("pageSize"))
        results.measure(0, 0)
        results.layout(0, 0, 480, 800)
        assertEquals("2020款 宝马325Li M运动套装",
            results.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_car_name).text.toString())

        // an empty box shows the history, newest first
        box.setText("奥迪")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The wait is on the request's parameter rather than the result count, because the second
        // search's results are not checked.
        Await.until { server.last("car/searchCarModel").param("carModelName") == "奥迪" }
        box.setText("")
        val history = activity.mViewBinding.histtory
        assertEquals(View.VISIBLE, history.visibility)
        assertEquals(listOf("奥迪", "宝马"), history.beanList)

        // deleting an entry is kept
        val rows = history.findViewById<RecyclerView>(R.id.rv_histtory)
        rows.measure(0, 0)
        rows.layout(0, 0, 480, 800)
        // Row 0 is 奥迪, the newest entry, and its close icon removes it.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_close).performClick()
        Await.until { history.beanList.size == 1 }
        // The stored history is the JSON text of the list that remains.
        assertEquals("[\"宝马\"]", PreUtil.getValue<String>("history"))

        // picking an entry searches it again
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Three calls in all: 宝马, then 奥迪, then this repeat of 宝马.
        Await.until { server.calls.count { it.path == "car/searchCarModel" } == 3 }
        assertEquals("宝马", server.last("car/searchCarModel").param("carModelName"))
        assertEquals(View.GONE, history.visibility)
    }
}
