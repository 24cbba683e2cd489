/*
 * Every test sets PreUtil sign-in values and seeds server.store, then calls pickAndGoOn and reads
 * the screen it leads to through nextScreen. The seeded state decides where next leads. Signed out
 * goes to login with loginType 9, and an empty proxyId goes to the QR scan. With no real name, a
 * dialog posts StartAuthenEvent, and a real name without cards goes to card adding. With a card,
 * next goes to the agreement, and once auto repayment is stored, to the loan application.
 * Routes.standIn is given all five routes before each test, and Routes.target supplies the class
 * name every check compares against.
 */
package com.tellalix.car

import android.app.DialogFragment
import android.content.Intent
import android.widget.TextView
import com.tellalix.car.activity.CarDetailActivity
import com.tellalix.common.R
import com.tellalix.common.utils.PreUtil
import com.tellalix.model.StaticUserInfo
import com.tellalix.model.event.StartAuthenEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AppStart
import standin.Await
import standin.Routes
import standin.server.CarEndpoints
import standin.server.StandInServer

/** The model pick of a series, and where "next" hands the user on to, by route. */
@RunWith(RobolectricTestRunner::class)
class CarDetailActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before
    fun start() {
        // Each test gets a new server, and the tests seed it through server.store.
        server = AppStart.start()
        Routes.standIn("/login/login", "/other/scanQRCode", "/bank/bankAdd", "/bank/bankAutomaticAgreement", "/loan/applyLoan")
    }

    /**
     * proxyId defaults to p1, so only the QR test, which passes an empty one, takes that branch;
     * user_id 7 is the id used in the store keys and queries below.
     */
    private fun signIn(proxyId: String = "p1") {
        PreUtil.setValue("is_login", true)
        PreUtil.setValue("proxyId", proxyId)
        PreUtil.setValue("user_id", "7")
        PreUtil.setValue("token", "t7")
    }

    /** Opens the models of 宝马3系, picks the second and taps next. */
    private fun pickAndGoOn(): CarDetailActivity {
        val intent = Intent(app, CarDetailActivity::class.java)
            .putExtra("carSeriesId", 21).putExtra("carSeriesName", "宝马3系").putExtra("carBrandName", "宝马")
        val activity = Robolectric.buildActivity(CarDetailActivity::class.java, intent).setup().get()
        val list = activity.mViewBinding.rvCarDetail
        // Two models are expected for series 21, so position 1 below is the last of them.
        Await.until { list.adapter!!.itemCount == 2 }
        assertEquals("21", server.last("car/carModel").query["carSeries"])
        assertEquals("宝马", activity.mViewBinding.tvCarName.text.toString())
        assertEquals("宝马3系", activity.mViewBinding.tvCarSeries.text.toString())

        // Measuring and laying out give the RecyclerView its children; without them,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The pick must enable next before next is tapped.
        assertTrue(activity.mViewBinding.tvNext.isEnabled)
        activity.mViewBinding.tvNext.performClick()
        return activity
    }

    private fun nextScreen(): Intent {
        // Starts may come from asynchronous work, so the test peeks before taking;
        // nextStartedActivity consumes the start, so each call sees the following one.
        Await.until { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun signedOutGoesToLogin() {
        // With is_login false, the flow goes to login even though no other sign-in keys are set.
        PreUtil.setValue("is_login", false)
        pickAndGoOn()
        val next = nextScreen()
        assertEquals(Routes.target("/login/login"), next.component!!.className)
        assertEquals(9, next.getIntExtra("loginType", 0))
        // The pick is kept in StaticUserInfo even when the user is sent to log in; 212 and this
        // name are the second model's values.
        assertEquals(212, StaticUserInfo.carModelId)
        assertEquals("2020款 宝马330Li xDrive M运动曜夜套装", StaticUserInfo.carModelName)
    }

    @Test
    fun withoutAnAgentGoesToTheQrScan() {
        signIn(proxyId = "")
        pickAndGoOn()
        assertEquals(Routes.target("/other/scanQRCode"), nextScreen().component!!.className)
    }

    @Test
    fun notRealNamedAsksToStartTheRealNameCheck() {
        signIn()
        val posted = mutableListOf<StartAuthenEvent>()
        val subscriber = object {
            @Subscribe
            fun on(event: StartAuthenEvent) {
                posted.add(event)
            }
        }
        EventBus.getDefault().register(subscriber)
        try {
            val activity = pickAndGoOn()
            // The real-name lookup answers asynchronously, so the test waits for a fragment tagged
            // "dialog".
            Await.until { activity.fragmentManager.findFragmentByTag("dialog") != null }
            // The query sends the signed-in id 7 under the lowercase key userid.
            assertEquals("7", server.last("real/name/getInfo").query["userid"])
            val dialog = activity.fragmentManager.findFragmentByTag("dialog") as DialogFragment
            // Clicking tv_right_view must post a StartAuthenEvent that carries this same activity.
            dialog.view!!.findViewById<TextView>(R.id.tv_right_view).performClick()
            Await.until { posted.isNotEmpty() }
            assertSame(activity, posted[0].activity)
        } finally {
            // Unregistering in finally keeps the subscriber off the default EventBus for later
            // tests.
            EventBus.getDefault().unregister(subscriber)
        }
    }

    @Test
    fun realNamedWithoutACardGoesToAddOne() {
        signIn()
        // A value of 1 stored under REAL_NAME plus the id 7 marks user 7 as real-named on the
        // server.
        server.store[CarEndpoints.REAL_NAME + "7"] = 1
        pickAndGoOn()
        val next = nextScreen()
        assertEquals(Routes.target("/bank/bankAdd"), next.component!!.className)
        // With no cards, the card-add screen opens with type 1, the same cardType the card list
        // was asked for.
        assertEquals(1, next.getIntExtra("bundle_add_card_type", 0))
        val asked = server.last("bankCard/cardList")
        assertEquals("7", asked.param("userId"))
        assertEquals("1", asked.param("cardType"))
    }

    @Test
    fun withACardGoesToTheAgreementAndOnceSignedToTheApplication() {
        signIn()
        server.store[CarEndpoints.REAL_NAME + "7"] = 1
        // One card of cardType 1 is enough to get past the card-add screen.
        server.store[CarEndpoints.BANK_CARDS + "7"] = listOf(mapOf("id" to 3, "cardType" to 1, "bankName" to "招商银行"))
        val activity = pickAndGoOn()
        assertEquals(Routes.target("/bank/bankAutomaticAgreement"), nextScreen().component!!.className)

        // With auto repayment stored as true, tapping next again on the same activity moves on to
        // the loan application.
        server.store[CarEndpoints.AUTO_REPAYMENT + "7"] = true
        activity.mViewBinding.tvNext.performClick()
        assertEquals(Routes.target("/loan/applyLoan"), nextScreen().component!!.className)
    }
}
