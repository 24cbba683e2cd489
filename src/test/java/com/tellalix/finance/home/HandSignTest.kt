package com.tellalix.finance.home

import android.content.pm.ActivityInfo
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.HandSignActivity
import com.tellalix.finance.function.home.activity.LastStepActivity
import com.tellalix.finance.function.home.activity.OnlineServiceActivity
import com.tellalix.finance.widget.HandSignPenView
import com.tellalix.finance.widget.HandSignPensLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AppStart

@RunWith(RobolectricTestRunner::class)
class HandSignTest {

    @Test
    fun choosePenThenSureLeadsToLastStepAndItsServiceChat() {
        AppStart.start()

        // started by intent (the last step's signature button starts it): landscape, pen panel closed, the first pen in hand
        val sign = Robolectric.buildActivity(HandSignActivity::class.java).setup().get()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, sign.requestedOrientation)
        val pens = sign.findViewById<HandSignPensLayout>(R.id.layout_pens)
        val bottom = sign.findViewById<HandSignPenView>(R.id.bottom_pen)
        assertEquals(View.GONE, pens.visibility)
        assertTrue(pens.getChildAt(0).isSelected)

        // open the panel, take the eighth pen (green, medium): it goes to the bottom and the panel closes
        bottom.performClick()
        assertEquals(View.VISIBLE, pens.visibility)
        pens.getChildAt(7).performClick()
        assertEquals(7, bottom.penIndex)
        assertEquals((pens.getChildAt(7) as HandSignPenView).penColor, bottom.penColor)
        assertTrue(pens.getChildAt(7).isSelected)
        assertFalse(pens.getChildAt(0).isSelected)
        assertEquals(View.GONE, pens.visibility)

        // Back closes an open panel and keeps the page
        bottom.performClick()
        sign.onBackPressed()
        assertEquals(View.GONE, pens.visibility)
        assertFalse(sign.isFinishing)

        // sure -> last step; its signature button -> the signature page, its service icon -> online service
        sign.findViewById<View>(R.id.tv_sure).performClick()
        val last = Robolectric.buildActivity(LastStepActivity::class.java, shadowOf(sign).nextStartedActivity).setup().get()
        last.findViewById<View>(R.id.tv_handwritten_signature).performClick()
        assertEquals(HandSignActivity::class.java.name, shadowOf(last).nextStartedActivity.component!!.className)
        last.findViewById<View>(R.id.iv_right).performClick()
        val next = shadowOf(last).nextStartedActivity
        assertEquals(OnlineServiceActivity::class.java.name, next.component!!.className)

        // typing shows send; sending adds the question and an answer and clears the input
        val chat = Robolectric.buildActivity(OnlineServiceActivity::class.java, next).setup().get()
        val input = chat.findViewById<EditText>(R.id.et_chat)
        val send = chat.findViewById<View>(R.id.tv_send)
        val list = chat.findViewById<LinearLayout>(R.id.ll_online_service)
        val before = list.childCount
        input.setText("怎么还款？")
        assertEquals(View.VISIBLE, send.visibility)
        assertEquals(View.GONE, chat.findViewById<View>(R.id.iv_plus).visibility)
        send.performClick()
        assertEquals(before + 2, list.childCount)
        assertEquals("怎么还款？", list.getChildAt(before).findViewById<TextView>(R.id.tv_chat).text.toString())
        assertEquals("", input.text.toString())
        assertEquals(View.GONE, send.visibility)
    }
}
