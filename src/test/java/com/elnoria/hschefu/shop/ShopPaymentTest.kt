/*
 * Covers the payment dialog that opens from the detail of an unpaid order, with a StandInServer
 * behind it. In each flow the test picks a method in the include_payment panel, taps pay, waits
 * for the confirm dialog and accepts it. It then checks the request sent to that method's pay
 * endpoint. ICBC and Alipay both end unpaid: ICBC shows a toast and leaves PayResultHandler to
 * offer paying again, while Alipay shows a failed-payment dialog. WeChat is only followed as far
 * as its request. A separate test checks that on order 2 the adjusted-amount confirm is disabled
 * once the amount is emptied.
 */
package com.elnoria.hschefu.shop

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.shop.activity.order.activity.OrderDetailActivity
import com.elnoria.hschefu.shop.icbcPay.PayResultHandler
import com.elnoria.hschefu.shop.widget.dialog.paymentdialog.PaymentDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.Await
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ShopPaymentTest {

    /** The deposit is paid by ICBC through the payment dialog: the server makes the bank order, the bank stand-in leaves it unpaid, and the result handler offers to pay again. */
    @Test
    fun icbcDepositStaysUnpaidAndResultHandlerRetries() {
        val server = StandInServer.start()
        val detail = Robolectric.buildActivity(OrderDetailActivity::class.java, Intent().putExtra("orderId", 1)).setup().get()
        Await.until { detail.findViewById<TextView>(R.id.tv_status).text.isNotEmpty() }
        detail.findViewById<View>(R.id.tv_payment).performClick()
        // The dialog's payment panel is reached through its include id; the other views tapped
        // below are looked up inside it.
        val pay = ShadowDialog.getLatestDialog().findViewById<View>(R.id.include_payment) // the order detail gives no detail panel
        pay.findViewById<View>(R.id.rb_icbcPay).performClick()
        pay.findViewById<View>(R.id.tv_payment).performClick()
        // Accepting the payment needs a confirm dialog that appears later; the safe call skips the
        // case where no dialog exists yet.
        Await.until { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ok_button) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_button).performClick()
        // Waiting for both the ICBC request and the toast shows the bank order was made on the
        // server and the payment was then reported as not done.
        Await.until { server.last("shop/order/pay/icbc") != null && ShadowToast.getTextOfLatestToast() == "工行支付在此环境不可用，订单未支付" }
        val call = server.last("shop/order/pay/icbc")
        assertEquals("SO20260101001", call.param("orderNo"))
        assertEquals("100000", call.param("totalFee"))
        assertEquals("1", call.param("busiType"))

        // PayResultHandler, built on its own, must show a failed-payment dialog; its right button
        // closes the handler and opens a PaymentDialog to pay again.
        val handler = Robolectric.buildActivity(PayResultHandler::class.java).setup().get()
        Await.until { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_title)?.text?.toString() == "支付失败" }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_right).performClick()
        assertTrue(handler.isFinishing)
        assertTrue(ShadowDialog.getLatestDialog() is PaymentDialog)
    }

    /** The down payment (order 2) may be adjusted: an emptied amount can't be confirmed. */
    @Test
    fun anEmptiedAdjustedAmountCannotBeConfirmed() {
        StandInServer.start()
        // Order 2 carries the down payment, whose amount may be adjusted.
        val detail = Robolectric.buildActivity(OrderDetailActivity::class.java, Intent().putExtra("orderId", 2)).setup().get()
        Await.until { detail.findViewById<TextView>(R.id.tv_status).text.isNotEmpty() }
        detail.findViewById<View>(R.id.tv_payment).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Tapping pay in the panel and then the instalments view brings up the adjust-amount panel
        // inside the same dialog.
        dialog.findViewById<View>(R.id.include_payment).findViewById<View>(R.id.tv_payment).performClick()
        dialog.findViewById<View>(R.id.tv_instalments).performClick()
        val adjust = dialog.findViewById<View>(R.id.include_adjustAmount)
        // Confirm is enabled for a non-empty amount such as 1000 and disabled once the field is
        // emptied.
        adjust.findViewById<EditText>(R.id.et_amount).setText("1000")
        assertTrue(adjust.findViewById<View>(R.id.tv_confirmAdjust).isEnabled)
        adjust.findViewById<EditText>(R.id.et_amount).setText("")
        assertFalse(adjust.findViewById<View>(R.id.tv_confirmAdjust).isEnabled)
    }

    /** Alipay (billing stand-in: unpaid) answers that the order is not paid; the dialog offers to pay again. WeChat asks the server for its prepay order (no WeChat here: nothing is paid). */
    @Test
    fun alipayDepositStaysUnpaidAndWeChatGetsItsOrder() {
        val server = StandInServer.start()
        val detail = Robolectric.buildActivity(OrderDetailActivity::class.java, Intent().putExtra("orderId", 1)).setup().get()
        Await.until { detail.findViewById<TextView>(R.id.tv_status).text.isNotEmpty() }
        detail.findViewById<View>(R.id.tv_payment).performClick()
        val pay = ShadowDialog.getLatestDialog().findViewById<View>(R.id.include_payment)
        pay.findViewById<View>(R.id.rb_aliPay).performClick()
        pay.findViewById<View>(R.id.tv_payment).performClick()
        Await.until { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ok_button) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_button).performClick()
        // Alipay's result is shown as a failed-payment dialog rather than a toast, so the wait is
        // on that dialog's title.
        Await.until { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_title)?.text?.toString() == "支付失败" }
        // The Alipay request carries the same order number and total fee as the ICBC one.
        assertEquals("SO20260101001", server.last("shop/order/pay/ali").param("orderNo"))
        assertEquals("100000", server.last("shop/order/pay/ali").param("totalFee"))

        // Paying again from the detail screen opens a new dialog, so its panel is looked up again
        // from the latest dialog.
        detail.findViewById<View>(R.id.tv_payment).performClick()
        val again = ShadowDialog.getLatestDialog().findViewById<View>(R.id.include_payment)
        again.findViewById<View>(R.id.rb_wxPay).performClick()
        again.findViewById<View>(R.id.tv_payment).performClick()
        Await.until { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ok_button) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_button).performClick()
        // Only the WeChat prepay request is checked; nothing after it is waited on.
        Await.until { server.last("shop/order/pay/wx") != null }
        assertEquals("SO20260101001", server.last("shop/order/pay/wx").param("orderNo"))
    }
}
