/*
 * Opens IEarnActivity for a signed-in user and checks three flows. First, the earners shown in the
 * flipper. Second, the invitation-code dialog, whose copy button puts the code on the clipboard
 * and shows a toast. Third, the rules button, which opens EarnGuideActivity with four question
 * rows. Applying.texts searches the dialog's view tree recursively for TextViews with an exact
 * text.
 */
package com.tellalix.finance.home

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.EarnGuideActivity
import com.tellalix.finance.function.home.activity.IEarnActivity
import com.tellalix.finance.my.SignIn
import com.tellalix.finance.utils.UserInfoUtil
import com.tellalix.finance.widget.InvitationCodeDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.AppStart
import standin.Await

@RunWith(RobolectricTestRunner::class)
class IEarnActivityTest {

    @Test
    fun referralShowsEarnersInvitationCodeAndTheRules() {
        val server = AppStart.start()
        val user = SignIn.user(server)
        UserInfoUtil.getUserInfo()

        // started by intent (nothing starts it): the earners flip by
        val earn = Robolectric.buildActivity(IEarnActivity::class.java).setup().get()
        val flipper = earn.findViewById<ViewFlipper>(R.id.vf_i_earn)
        // The flipper's children are read directly, so all three amounts are checked without
        // waiting for it to flip.
        assertEquals(listOf("256元", "512元", "768元"), (0 until flipper.childCount).map { flipper.getChildAt(it).findViewById<TextView>(R.id.tv_earn_money).text.toString() })

        // my invitation code, copied
        earn.findViewById<View>(R.id.tv_invitation_code).performClick()
        // Runs the dialog's pending fragment transaction, so that single finds exactly one
        // InvitationCodeDialog.
        earn.supportFragmentManager.executePendingTransactions()
        val dialog = earn.supportFragmentManager.fragments.filterIsInstance<InvitationCodeDialog>().single().requireView()
        // The invitation code shown is the same string SignIn.user returned, and it must appear in
        // exactly one view.
        assertEquals(1, Applying.texts(dialog, user).size)
        Applying.texts(dialog, "复制").single().performClick()
        // The primary clip must exist or !! throws, and its first item holds the copied code.
        val clip = (earn.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(user, clip.getItemAt(0).text.toString())
        assertEquals("邀请码已复制", ShadowToast.getTextOfLatestToast())

        // the rules: the questions and answers
        earn.findViewById<View>(R.id.btn_earn_rols).performClick()
        val next = shadowOf(earn).nextStartedActivity
        assertEquals(EarnGuideActivity::class.java.name, next.component!!.className)
        val guide = Robolectric.buildActivity(EarnGuideActivity::class.java, next).setup().get()
        val rv = guide.findViewById<RecyclerView>(R.id.rv_earn_guide)
        Await.until { rv.adapter!!.itemCount == 4 }
        // An exact height of 4000 pixels lets all four rows bind, so each row has a view holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 4000)
        assertEquals("怎样才能成为一名团长？", rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_earn_title).text.toString())
    }
}
