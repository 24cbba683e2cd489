/*
 * Seeds one repayment card for the signed-in user in the server's store, opens the card list and
 * checks that it asks app/netdeduct/getBankBinding for that user. Tapping the row starts the card
 * detail, which shows the last three digits of the card number. Ticking the deduction checkbox
 * must then send upDeduction with flag 1 for binding 31.
 */
package com.tellalix.finance.my.xhg

import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellalix.finance.R
import com.tellalix.finance.function.xhg.CardDetailActivity
import com.tellalix.finance.function.xhg.MyCreditCardActivity
import com.tellalix.finance.my.SignIn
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
class MyCreditCardTest {

    @Test
    fun listsTheRepaymentCardsAndTheDetailSetsDeduction() {
        val server = AppStart.start()
        val user = SignIn.user(server)
        // The entry is keyed by netdeduct/cards/ plus the user id SignIn.user returned, and userId
        // repeats that id as an Int. deduction 0 is the state the checkbox tap changes, and id 31
        // is what upDeduction must send as bindingId.
        server.store["netdeduct/cards/$user"] = java.util.Collections.synchronizedList(mutableListOf<Map<String, Any?>>(
            mutableMapOf("id" to 31, "bankCard" to "6222021234567890123", "bankCode" to 1, "cardType" to "储蓄卡",
                "deduction" to 0, "isSign" to 0, "lrId" to 0, "mobile" to "13912345678", "name" to "王小明",
                "type" to "中国工商银行", "userId" to user.toInt())))
        val list = Robolectric.buildActivity(MyCreditCardActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rv_credit_card)
        // The row appears only after getBankBinding has answered, so the test waits for one item
        // before it checks the request.
        Await.until { rows.adapter!!.itemCount == 1 }
        assertEquals(user, server.last("app/netdeduct/getBankBinding").param("userId"))
        // The layout pass binds the row's view holder; without it the lookup for position 0 is
        // null.
        rows.measure(0, 0); rows.layout(0, 0, 480, 800)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CardDetailActivity::class.java.name, next.component!!.className)

        val detail = Robolectric.buildActivity(CardDetailActivity::class.java, next).setup().get()
        // The number 6222021234567890123 is shown as its last three digits, 123.
        assertEquals("123", detail.findViewById<TextView>(R.id.tv_bank_number).text.toString())
        detail.findViewById<CheckBox>(R.id.cb_agreement).performClick()
        // The checkbox's request is not sent before the tap returns, so the test waits for it
        // before reading flag and bindingId.
        Await.until { server.last("app/netdeduct/upDeduction") != null }
        assertEquals("1", server.last("app/netdeduct/upDeduction").param("flag"))
        assertEquals("31", server.last("app/netdeduct/upDeduction").param("bindingId"))
    }
}
