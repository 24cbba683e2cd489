package com.ellezo.signvisa

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellezo.signvisa.activity.AuthenticationSignActivity
import com.ellezo.signvisa.activity.BankPDFActivity
import com.ellezo.signvisa.activity.BodyActivity
import com.ellezo.signvisa.activity.DispatchActivity
import com.ellezo.signvisa.activity.EnterActivity
import com.ellezo.signvisa.activity.MakeSignActivity
import com.ellezo.signvisa.activity.SignRecordActivity
import com.ellezo.signvisa.activity.WebViewActivity
import com.ellezo.signvisa.entity.ContractBean
import com.ellezo.signvisa.entity.ElectronSignBean
import com.ellezo.signvisa.util.SessionUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.AppStart
import standin.Await
import standin.server.EllezoEndpoints
import standin.server.FinanceStartEndpoints
import standin.server.StandInServer

/** The e-instalment sign screens against the stand-in sign service (Host = the api url). */
@RunWith(RobolectricTestRunner::class)
class EllezoSignTest {

    /**
     * Used as the context for every hand-built intent and for the SDK's Init.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Set anew before each test; its calls list and store map are what the assertions inspect.
     */
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        EllezoBocSignSdk.Init(app)
        // Granting fine location through the shadow application means a permission check for it
        // already passes, with no prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @Test
    fun enterScreenListsTheSignersWithTheirStates() {
        // opened through launch, which hands on the sign service's host
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The test takes the intent that launch started and opens EnterActivity with it, so the
        // list's extras come only from what launch put there.
        EnterActivity.launch(from, "EZ1", "dzqydb", "http://127.0.0.1:18080")
        val enter = startEnter(app, server, shadowOf(from).nextStartedActivity)
        layout(enter)

        // Opening the list makes exactly two service calls, J015 then J030, and J030 carries the
        // order and assurer numbers given to launch.
        assertEquals(listOf("J015", "J030"), services())
        assertEquals("EZ1", param("J030", "orderNo"))
        assertEquals("dzqydb", param("J030", "assurerNo"))
        // texts flattens every TextView in the list, so this checks that all eight strings appear
        // somewhere, in any row or order.
        val texts = texts(enter.findViewById(R.id.recyclerView))
        assertTrue(texts.containsAll(listOf("信用卡分期合同", "张三", "主借人", "李四", "共同签约人", "担保合同", "王五", "待签约")))
        assertEquals("EZ1", enter.findViewById<TextView>(R.id.tv_order).text.toString())

        // a co-signer waits for the borrower
        tapSign(enter, 0, 1)
        // Group 0, row 1 gets only a toast, and no J029 is sent, the first call a permitted tap
        // makes, as the next test shows.
        assertEquals("请先完成主借人签约", ShadowToast.getTextOfLatestToast())
        assertFalse(services().contains("J029"))
        // the guarantor's group has no borrower: the other group's waiting borrower doesn't hold him
        tapSign(enter, 1, 0)
        // awaitStarted polls for a recorded start, so the check does not race the service calls
        // behind the tap.
        assertEquals(DispatchActivity::class.java.name, awaitStarted(enter).component!!.className)
    }

    @Test
    fun eachSignerIsDispatchedToHisFirstStep() {
        val enter = startEnter()

        // the guarantor: face capture first
        tapSign(enter, 1, 0)
        // The guarantor's tap adds J029, J016 and J028 after the two calls made when the list
        // opened.
        val toFace = awaitStarted(enter)
        assertEquals(listOf("J015", "J030", "J029", "J016", "J028"), services())
        assertEquals(DispatchActivity::class.java.name, toFace.component!!.className)
        // authType holds the signer's steps in order, face capture first; clicking the face box on
        // the built screen starts BodyActivity with that same signer as "data".
        assertEquals(listOf("faceContrastAuth", "contractSign"), toFace.getStringArrayListExtra("authType"))
        val faceForm = Robolectric.buildActivity(DispatchActivity::class.java, toFace).setup().get()
        faceForm.findViewById<View>(R.id.lin_face_box).performClick()
        val toBody = shadowOf(faceForm).nextStartedActivity
        assertEquals(BodyActivity::class.java.name, toBody.component!!.className)
        val signer = toBody.getSerializableExtra("data") as ElectronSignBean
        assertEquals("王五", signer.name)

        // the borrower: bank-card check, then SMS and contracts
        tapSign(enter, 0, 0)
        val toDispatch = awaitStarted(enter)
        assertEquals("U1", param("J029", "userId"))
        assertEquals(DispatchActivity::class.java.name, toDispatch.component!!.className)
        // The borrower's first step is the bank-card check, so DispatchActivity gets all three
        // steps.
        assertEquals(listOf("bankCardAuth", "mobileAuth", "contractSign"), toDispatch.getStringArrayListExtra("authType"))

        val dispatch = Robolectric.buildActivity(DispatchActivity::class.java, toDispatch).setup().get()
        assertEquals("贷款信息办理", dispatch.findViewById<TextView>(R.id.title_tv).text.toString())
        assertEquals("张三", dispatch.findViewById<EditText>(R.id.et_real_name).text.toString())
        dispatch.findViewById<EditText>(R.id.et_BankNo).setText("6222020000000000099")
        // Submitting sends J022 with the typed card and the signer's phone as reserveMobile, then
        // starts AuthenticationSignActivity with bankCardAuth dropped from the front and finishes
        // the form.
        dispatch.findViewById<View>(R.id.tv_submit).performClick()
        val toSms = awaitStarted(dispatch)
        assertEquals("6222020000000000099", param("J022", "cardNo"))
        assertEquals("13800000001", param("J022", "reserveMobile"))
        assertEquals(AuthenticationSignActivity::class.java.name, toSms.component!!.className)
        assertEquals(listOf("mobileAuth", "contractSign"), toSms.getStringArrayListExtra("authType"))
        assertTrue(dispatch.isFinishing)

        // the borrower's signing done (257): the list shows him signed without a reload
        shadowOf(enter).receiveResult(toDispatch, 257, Intent())
        layout(enter)
        assertEquals("已签约", task(enter, 0, 0).findViewById<TextView>(R.id.tv_task_status).text.toString())
    }

    /** Order EZ2's bank (second-level code 0180400000) has local contracts: each opens as a PDF of the app's. */
    @Test
    fun aBankWithLocalContractsListsThemAndOpensThemAsPdfs() {
        // Same flow as startEnter() but for order EZ2 instead of the default EZ1.
        val enter = startEnter(app, server, enterIntent(app, "EZ2"))
        layout(enter)
        tapSign(enter, 0, 0)
        val signer = awaitStarted(enter).getSerializableExtra("data") as ElectronSignBean
        // after the bank-card check, as DispatchActivity hands on the signer
        val sign = Robolectric.buildActivity(AuthenticationSignActivity::class.java,
            Intent(app, AuthenticationSignActivity::class.java).putExtra("data", signer)
                .putStringArrayListExtra("authType", arrayListOf("mobileAuth", "contractSign"))).setup().get()
        // All three local titles sit in one TextView; the first clickable span in its text opens
        // the first title.
        val local = sign.findViewById<TextView>(R.id.tv_locality_contract)
        assertEquals("《信用卡分期付款通用条款》《中国银行股份有限公司信用卡领用合约（2018年版）》《中国银行信用卡专向分期付款告客户书》",
            local.text.toString())

        (local.text as Spanned).getSpans(0, local.text.length, ClickableSpan::class.java)[0].onClick(local)
        val pdf = Robolectric.buildActivity(BankPDFActivity::class.java, shadowOf(sign).nextStartedActivity).setup().get()
        // The PDF screen's title is that first title without its brackets, and pdfView's first
        // child reads "1".
        assertEquals("信用卡分期付款通用条款", pdf.findViewById<TextView>(R.id.title_tv).text.toString())
        assertEquals("1", (pdf.findViewById<ViewGroup>(R.id.pdfView).getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun authenticationSignChecksTheSmsAndGoesToTheCopyOfTheContracts() {
        val sign = Robolectric.buildActivity(AuthenticationSignActivity::class.java,
            Intent(app, AuthenticationSignActivity::class.java)
                .putExtra("data", borrower())
                .putStringArrayListExtra("authType", arrayListOf("mobileAuth", "contractSign"))).setup().get()
        // Polls because the contract list and the read-contract text come from service answers;
        // both must be set before the count is read.
        Await.until { sign.findViewById<RecyclerView>(R.id.recycler_view).adapter != null && sign.findViewById<TextView>(R.id.tv_read_contract).text.isNotEmpty() }
        assertEquals(4, sign.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        assertTrue(sign.findViewById<TextView>(R.id.tv_read_contract).text.contains("《个人消费分期合同》"))
        assertEquals("验证码将发送至 13800000001", sign.findViewById<TextView>(R.id.tv_sms_send_phone).text.toString())

        // The button text changing is the signal that the send finished; J025 then carries the
        // signer's phone.
        sign.findViewById<View>(R.id.tv_note_code).performClick()
        Await.until { sign.findViewById<TextView>(R.id.tv_note_code).text.startsWith("已发送") }
        assertEquals("13800000001", param("J025", "mobileNo"))

        // a code other than the one sent is refused; the sent one goes on
        val sent = server.store[FinanceStartEndpoints.CODE + "13800000001"] as String
        sign.findViewById<EditText>(R.id.et_code).setText(AppStart.wrongCode(sent))
        sign.findViewById<View>(R.id.tv_submit).performClick()
        Await.until { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        sign.findViewById<EditText>(R.id.et_code).setText(sent)
        sign.findViewById<View>(R.id.tv_submit).performClick()
        // The wait needs both the J024 call with the sent code and a shown dialog holding tv_hint,
        // the notice read below.
        Await.until { param("J024", "messageCode") == sent && ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_hint) != null }
        val notice = ShadowDialog.getLatestDialog()
        assertEquals("当前有需要客户手写摘抄的合同，请先完成需要摘抄的内容", notice.findViewById<TextView>(R.id.tv_hint).text.toString())
        notice.findViewById<View>(R.id.tv_confrim).performClick()
        // Confirming the notice starts MakeSignActivity in sign_modle "0" with only contractSign
        // left in authType.
        val toCopy = shadowOf(sign).nextStartedActivity
        assertEquals(MakeSignActivity::class.java.name, toCopy.component!!.className)
        assertEquals("0", toCopy.getStringExtra("sign_modle"))
        assertEquals(listOf("contractSign"), toCopy.getStringArrayListExtra("authType"))
    }

    @Test
    fun anSmsOnlyStepChecksTheCodeAndCloses() {
        val sign = Robolectric.buildActivity(AuthenticationSignActivity::class.java,
            Intent(app, AuthenticationSignActivity::class.java)
                .putExtra("data", borrower())
                .putStringArrayListExtra("authType", arrayListOf("mobileAuth"))).setup().get()
        sign.findViewById<View>(R.id.tv_note_code).performClick()
        Await.until { sign.findViewById<TextView>(R.id.tv_note_code).text.startsWith("已发送") }
        val sent = server.store[FinanceStartEndpoints.CODE + "13800000001"] as String
        sign.findViewById<EditText>(R.id.et_code).setText(sent)
        sign.findViewById<View>(R.id.tv_submit).performClick()
        // With mobileAuth the only step, a passed code finishes the screen instead of opening the
        // notice.
        Await.until { sign.isFinishing }
        assertEquals(sent, param("J024", "messageCode"))
    }

    @Test
    fun makeSignCopiesByHandThenSignsAndCompletes() {
        // picUrl plus C1's contractPdfUrl "contracts/C1.pdf" gives the path
        // ellezo/files/contracts/C1.pdf awaited below.
        SessionUtils.setPicUrl("http://127.0.0.1:18080/ellezo/files/")
        // The TypeToken subclass keeps the ArrayList<ContractBean> element type at runtime; a
        // plain class literal would make Gson build untyped maps.
        val contracts: ArrayList<ContractBean> = Gson().fromJson(CONTRACTS, object : TypeToken<ArrayList<ContractBean>>() {}.type)
        val make = Robolectric.buildActivity(MakeSignActivity::class.java,
            Intent(app, MakeSignActivity::class.java)
                .putExtra("data", borrower())
                .putExtra("contract_data", contracts)
                .putStringArrayListExtra("authType", arrayListOf("contractSign"))
                .putExtra("sign_modle", "0")).setup().get()
        // Waits for the PDF fetch and until no dialog is showing, so the next latest dialog is the
        // one the click opens.
        Await.until { server.last("ellezo/files/contracts/C1.pdf") != null && ShadowDialog.getLatestDialog()?.isShowing != true }
        assertEquals("个人消费分期合同", make.findViewById<TextView>(R.id.tv_contract_name).text.toString())
        assertEquals("已阅读并摘抄", make.findViewById<TextView>(R.id.tv_submit).text.toString())

        // the copy, written on the pad
        make.findViewById<View>(R.id.tv_submit).performClick()
        val pad = ShadowDialog.getLatestDialog()
        // The pad shows C1's contentHand string from CONTRACTS.
        assertEquals("本人已阅读全部条款并自愿签署", pad.findViewById<TextView>(R.id.tv_contentHand).text.toString())
        // Runs work posted on the main looper before the board gets touch events.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val board = pad.findViewById<View>(R.id.img_screenshot)
        stroke(board)
        pad.findViewById<View>(R.id.tv_save).performClick()
        // Saving uploads the drawing and then calls J033; the upload body carries the order
        // number, and markPic maps C1's markList entry to the uploaded path upload/1.png.
        Await.until { services().contains("J033") && ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_content) != null }
        assertTrue(server.last("upload/fileUpload").body.contains("name=\"orderNo\""))
        assertEquals("upload/1.png", JsonParser.parseString(param("J033", "markPic")).asJsonObject["本人已阅读"].asString)

        // the contracts, signed
        val confirm = ShadowDialog.getLatestDialog()
        // The confirm dialog names both contracts of CONTRACTS, C1 then C2, each by tempName in
        // brackets.
        assertEquals("《个人消费分期合同》《个人征信授权书》", confirm.findViewById<TextView>(R.id.tv_content).text.toString())
        confirm.findViewById<View>(R.id.tv_confrim).performClick()
        Await.until { services().contains("J036") && ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_jump) != null }
        assertEquals("U1", param("J036", "userId"))
        val complete = ShadowDialog.getLatestDialog()
        assertEquals("本次签约，需要签署2份协议,已签署2份", complete.findViewById<TextView>(R.id.tv_hint).text.toString())
        complete.findViewById<View>(R.id.tv_jump).performClick()
        // 257 is the same code the dispatch test feeds back to the list to show the borrower as
        // signed.
        assertEquals(257, shadowOf(make).resultCode)
        assertTrue(make.isFinishing)
    }

    @Test
    fun signRecordsListAndStartAReSign() {
        val records = Robolectric.buildActivity(SignRecordActivity::class.java,
            Intent(app, SignRecordActivity::class.java).putExtra("data", borrower())).setup().get()
        val list = records.findViewById<RecyclerView>(R.id.recyclerView)
        Await.until { list.adapter != null }
        layout(records)
        assertTrue(texts(list).containsAll(listOf("张三", "EB1", "签约失败", "重签")))

        // Re-signing the first record sends J032 with the signer's userId and the record's batch
        // EB1, then finishes with result 259 carrying contractNo EB1 and signTaskId ST1.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_record_again).performClick()
        Await.until { records.isFinishing }
        assertEquals("U1", param("J032", "userId"))
        assertEquals("EB1", param("J032", "econtractBatchno"))
        assertEquals(259, shadowOf(records).resultCode)
        assertEquals("EB1", shadowOf(records).resultIntent.getStringExtra("contractNo"))
        assertEquals("ST1", shadowOf(records).resultIntent.getStringExtra("signTaskId"))
    }

    @Test
    fun webPageKeepsLinksInsideAndHidesItsProgressWhenLoaded() {
        val web = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent(app, WebViewActivity::class.java).putExtra("noticeId", "").putExtra(WebViewActivity.SOURCETYPE, "1")).setup().get()
        val view = web.findViewById<android.webkit.WebView>(R.id.webview)
        val shadow = shadowOf(view)
        assertTrue(view.settings.javaScriptEnabled)

        // The client is called directly; the URL becoming the view's last loaded URL shows links
        // open in the same WebView.
        shadow.webViewClient.shouldOverrideUrlLoading(view, "http://127.0.0.1:18080/web/notice.html")
        assertEquals("http://127.0.0.1:18080/web/notice.html", shadow.lastLoadedUrl)

        // At 40 the bar shows that progress; at 100 it is set to GONE.
        shadow.webChromeClient.onProgressChanged(view, 40)
        assertEquals(40, web.findViewById<ProgressBar>(R.id.pb_progress).progress)
        shadow.webChromeClient.onProgressChanged(view, 100)
        assertEquals(View.GONE, web.findViewById<ProgressBar>(R.id.pb_progress).visibility)
    }

    // --- helpers

    private fun startEnter(): EnterActivity {
        // Uses the default EZ1 intent, then lays out so that findViewHolderForAdapterPosition can
        // find rows.
        val enter = startEnter(app, server)
        layout(enter)
        return enter
    }

    /** Taps the sign button of the child-th signer of the group-th group. */
    private fun tapSign(enter: Activity, group: Int, child: Int) {
        task(enter, group, child).findViewById<View>(R.id.tv_task_sign).performClick()
        // Idling after the click runs posted work, such as a toast or an activity start, before
        // the caller checks.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** The row of the child-th signer of the group-th group. */
    private fun task(enter: Activity, group: Int, child: Int): View {
        // group is an adapter position in the outer list and child indexes the rows inside that
        // card's lin_tasks; the !! fails the test if the card has not been laid out, so layout
        // must run first.
        val card = enter.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(group)!!.itemView
        return card.findViewById<ViewGroup>(R.id.lin_tasks).getChildAt(child)
    }

    private fun awaitStarted(activity: Activity): Intent {
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so each start is read once; the loop
        // keeps the first non-null one.
        Await.until { next = shadowOf(activity).nextStartedActivity; next != null }
        return next!!
    }

    private fun services(): List<String> =
        server.calls.filter { it.path == "service/" }.map { it.param("serviceId") }

    /**
     * Reads from the most recent call with that serviceId; last throws if none was made.
     */
    private fun param(serviceId: String, name: String): String? =
        server.calls.last { it.path == "service/" && it.param("serviceId") == serviceId }.param(name)

    /**
     * The borrower as the other tests see him: order EZ1, userId U1, phone 13800000001, with host
     * aimed at the local server's "service/" path.
     */
    private fun borrower() = ElectronSignBean().apply {
        host = "http://127.0.0.1:18080/service/"
        uploadHost = "http://127.0.0.1:18080/"
        orderNo = "EZ1"
        assurerNo = "dzqydb"
        productCode = "BOC_CARD_INSTALMENT"
        taskCode = "T_SIGN"
        signMethod = "0"
        sceneCode = "loanSign"
        secondLevelBankCode = "0100000000"
        name = "张三"
        idcard = "110101199001011234"
        phone = "13800000001"
        userId = "U1"
        userType = "0"
        authTaskId = "AT-ST1"
    }

    /**
     * A full measure and layout pass at a fixed 1080 by 1920 makes RecyclerView create and bind
     * its visible rows, which task and texts then read.
     */
    private fun layout(activity: Activity) {
        val decor = activity.window.decorView
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 1920)
    }

    /**
     * Depth-first; buttons and EditTexts are TextViews too, so their text is included.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * One down, move, up gesture from (20,20) to (200,80) over 20 ms, sent straight to the board.
     */
    private fun stroke(board: View) {
        val t = SystemClock.uptimeMillis()
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20f, 20f, 0))
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120f, 60f, 0))
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200f, 80f, 0))
    }

    companion object {
        /**
         * Opens the sign list as HolderFragment's intent does. The first answer is held until the screen is
         * up and its first frame (which makes the toolbar menu) has run, as on a device, where the window
         * is up long before an answer comes.
         */
        fun startEnter(app: Application, server: StandInServer, intent: Intent = enterIntent(app)): EnterActivity {
            // Every "service/" answer waits on this latch, up to 10 seconds, until 20 ms of
            // main-looper time has run after setup.
            val up = CountDownLatch(1)
            val service = EllezoEndpoints.service(server)
            server.on("service/") { call ->
                up.await(10, TimeUnit.SECONDS)
                service.answer(call)
            }
            val enter = Robolectric.buildActivity(EnterActivity::class.java, intent).setup().get()
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            up.countDown()
            // Waits until the list has an adapter before returning.
            Await.until { enter.findViewById<RecyclerView>(R.id.recyclerView).adapter != null }
            return enter
        }

        /**
         * Default extras open order EZ1 with an empty VISA_Host; the launch test builds its intent
         * through EnterActivity.launch instead.
         */
        fun enterIntent(app: Application, orderNo: String = "EZ1"): Intent = Intent(app, EnterActivity::class.java)
            .putExtra("orderNo", orderNo).putExtra("assurerNo", "dzqydb").putExtra("packageName", app.packageName)
            .putExtra("Host", "http://127.0.0.1:18080").putExtra("VISA_Host", "")

        /** The order's contracts as J035 gives them. */
        const val CONTRACTS = """[
            {"id":"C1","tempName":"个人消费分期合同","contractPdfUrl":"contracts/C1.pdf","econtractBatchNo":"EB1",
             "isNeedHand":"1","abstractStatus":"0","contentHand":"本人已阅读全部条款并自愿签署","markList":["本人已阅读"]},
            {"id":"C2","tempName":"个人征信授权书","contractPdfUrl":"contracts/C2.pdf","econtractBatchNo":"EB1",
             "isNeedHand":"0","abstractStatus":"0"}]"""
    }
}
