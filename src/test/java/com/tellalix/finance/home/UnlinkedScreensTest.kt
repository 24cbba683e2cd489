/*
 * Builds two home screens straight from Robolectric and checks what each one shows, after
 * AppStart.start() has prepared the app. The QR screen is judged by the pixel width of its bitmap.
 * Main2Activity is built twice: once with a view intent whose query carries info, and once with no
 * intent data.
 */
package com.tellalix.finance.home

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import com.tellalix.common.utils.ScreenUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.Main2Activity
import com.tellalix.finance.function.home.activity.MyQRActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.AppStart

/** Screens of the home package that nothing in the app starts: they work when started by intent. */
@RunWith(RobolectricTestRunner::class)
class UnlinkedScreensTest {

    @Test
    fun myQrShowsItsCode() {
        AppStart.start()
        val qr = Robolectric.buildActivity(MyQRActivity::class.java).setup().get()
        // The cast fails with a ClassCastException if the image view holds anything but a
        // BitmapDrawable, for example when no code was drawn.
        val code = qr.findViewById<ImageView>(R.id.iv_qr).drawable as BitmapDrawable
        // The width is compared in pixels, so dp2px(360) converts the 360 dp size at the density
        // of the Robolectric config.
        assertEquals(ScreenUtil.dp2px(360), code.bitmap.width)
    }

    @Test
    fun linkShowsItsInfoOrSaysThereIsNone() {
        AppStart.start()
        val linked = Robolectric.buildActivity(Main2Activity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("hscf://main2?info=订单7"))).setup().get()
        assertEquals("订单7", linked.findViewById<TextView>(R.id.tv_msg).text.toString())
        // Built with no intent data, the screen must fall back to its fixed text.
        val plain = Robolectric.buildActivity(Main2Activity::class.java).setup().get()
        assertEquals("没有数据", plain.findViewById<TextView>(R.id.tv_msg).text.toString())
    }
}
