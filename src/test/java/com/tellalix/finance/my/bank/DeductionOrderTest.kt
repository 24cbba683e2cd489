/*
 * Checks that dragging the first debit card below the second on the deduction-sequence screen
 * sends the new order, and that a freshly opened screen shows that order. The drag is a hand-built
 * touch sequence. A down event is followed by a one-second idle of the main looper so that a long
 * press can register. Then come ten moves, each a fifth of a row lower with a relayout after it,
 * and finally an up event. The lay and names helpers give the list a fixed 480 by 800 size and
 * read each child's bank-name text in order.
 */
package com.tellalix.finance.my.bank

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.activity.BankDeductionSequenceActivity
import com.tellalix.finance.my.SignIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.AppStart
import standin.Await
import standin.server.FinanceAccountEndpoints
import java.util.concurrent.TimeUnit

/** The deduction order of the debit cards: dragging a card down saves the new order. */
@RunWith(RobolectricTestRunner::class)
class DeductionOrderTest {

    @Test
    fun draggingACardSavesTheOrder() {
        val server = AppStart.start()
        val userId = SignIn.user(server)
        server.store[FinanceAccountEndpoints.BANK_CARDS + userId] = mutableListOf<Any>(
            mutableMapOf<String, Any>("id" to 8, "bankCardNo" to "6217001111222244", "bankName" to "中国建设银行",
                "cardType" to 1, "deductionOrder" to 1),
            mutableMapOf<String, Any>("id" to 9, "bankCardNo" to "6222021111222255", "bankName" to "中国工商银行",
                "cardType" to 1, "deductionOrder" to 2))

        val screen = Robolectric.buildActivity(BankDeductionSequenceActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerview)
        Await.until { list.adapter!!.itemCount == 2 }
        lay(list)
        // Each name is the bank name followed by the card's last four digits in brackets.
        assertEquals(listOf("中国建设银行(2244)", "中国工商银行(2255)"), names(list))

        // long-press the first card and drag it below the second
        val row = list.getChildAt(0)
        val x = 100f
        // The touch starts at the vertical centre of the first row.
        val y = row.top + row.height / 2f
        val down = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        // Idling one second lets the long-press delay pass before any move is sent.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        for (step in 1..10) {
            val t = SystemClock.uptimeMillis()
            // After ten moves of a fifth of a row each, the finger is two row heights below the
            // start, past the second row.
            list.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x, y + step * row.height / 5f, 0))
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            // Relaying out after each move keeps the children's positions current for the next
            // touch.
            lay(list)
        }
        val up = SystemClock.uptimeMillis()
        // The up event is at the same offset as the last move, two row heights down.
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y + 2 * row.height, 0))
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        Await.until { server.last("bankCard/deductionOrder")?.param("ids") != null }
        // Removing spaces and ".0" lets "[9, 8]" or "[9.0,8.0]" both match "[9,8]"; card 9 now
        // comes first.
        assertEquals("[9,8]", server.last("bankCard/deductionOrder").param("ids")!!.replace(" ", "").replace(".0", ""))

        // opened again, the cards come in the saved order
        val again = Robolectric.buildActivity(BankDeductionSequenceActivity::class.java).setup().get()
        val list2 = again.findViewById<RecyclerView>(R.id.recyclerview)
        Await.until { list2.adapter!!.itemCount == 2 }
        lay(list2)
        assertEquals(listOf("中国工商银行(2255)", "中国建设银行(2244)"), names(list2))
    }

    private fun lay(list: RecyclerView) {
        // EXACTLY specs give the list a definite size; passing 0 would measure it unspecified.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
    }

    /**
     * Reads only the attached children; after lay, their index order is their top-to-bottom order.
     */
    private fun names(list: RecyclerView) = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<TextView>(R.id.tv_bank_name).text.toString()
    }
}
