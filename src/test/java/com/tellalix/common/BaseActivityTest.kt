/*
 * Tests two behaviours of BaseActivity subclasses. ActivityManager.finishGroup must finish the
 * pages whose ActivityGroupAnno name matches and leave the others open. A loading dialog opened
 * with showLoading must be closed once the page is destroyed.
 */
package com.tellalix.common

import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.manager.ActivityManager
import com.tellalix.common.utils.exts.showLoading
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    /**
     * Both BankPage instances are in the BANK group through this annotation, while OtherPage has
     * none.
     */
    @ActivityGroupAnno(name = "BANK")
    class BankPage : BaseActivity() {
        override fun getPageName() = "银行卡"
        override fun initView() {}
    }

    class OtherPage : BaseActivity() {
        override fun getPageName() = "其他"
        override fun initView() {}
    }

    @Test
    fun finishGroupFinishesOnlyThatGroup() {
        val first = Robolectric.buildActivity(BankPage::class.java).setup().get()
        val second = Robolectric.buildActivity(BankPage::class.java).setup().get()
        val other = Robolectric.buildActivity(OtherPage::class.java).setup().get()

        // Only a group name is passed, so ActivityManager must find the open pages in that group
        // by itself.
        ActivityManager.finishGroup("BANK")

        assertTrue(first.isFinishing)
        assertTrue(second.isFinishing)
        assertFalse(other.isFinishing)
    }

    @Test
    fun loadingDialogShowsAndIsHiddenWhenThePageCloses() {
        val controller = Robolectric.buildActivity(OtherPage::class.java).setup()
        controller.get().showLoading()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)

        // The full pause, stop and destroy sequence runs the page's teardown, after which the
        // dialog must no longer show.
        controller.pause().stop().destroy()
        assertFalse(dialog.isShowing)
    }
}
