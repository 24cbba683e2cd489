/*
 * Drives the request helper against a local StandInServer through a Retrofit service built by
 * CustomClient. One call succeeds, and the test checks the echoed body and the headers the client
 * adds. The other fails with code -1, and the test checks that the failure arrives as an
 * ErrorResponse and that InvalidTokenEvent is posted on EventBus.
 */
package com.tellalix.common

import com.tellalix.common.network.CustomClient
import com.tellalix.common.network.event.InvalidTokenEvent
import com.tellalix.common.network.request
import com.tellalix.common.network.response.ErrorResponse
import com.tellalix.common.network.response.HttpResponse
import com.tellalix.common.utils.PreUtil
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.http.Body
import retrofit2.http.POST
import standin.Await
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class RequestTest {

    /**
     * The response wraps the map in HttpResponse, while request hands the success callback the
     * bare map.
     */
    interface Service {
        @POST("test/echo")
        fun echo(@Body body: Map<String, String>): Observable<HttpResponse<Map<String, String>>>
    }

    /**
     * Filled by onEvent only while this test object is registered on the default EventBus.
     */
    private val events = mutableListOf<Any>()

    @Subscribe
    fun onEvent(event: InvalidTokenEvent) {
        events += event
    }

    @Test
    fun successDeliversDataWithTheSessionHeaders() {
        val server = StandInServer.start()
        server.on("test/echo") { call -> mapOf("name" to call.param("name")) }
        // The stored token must reach the request as the token header checked below.
        PreUtil.setValue("token", "t-1")

        var answer: Map<String, String>? = null
        request(CustomClient.getInstance().loadService(Service::class.java).echo(mapOf("name" to "张三")), null,
            success = { answer = it })
        // request delivers its result asynchronously, so the test polls until the success callback
        // has set answer.
        Await.until { answer != null }

        assertEquals("张三", answer!!["name"])
        assertEquals("t-1", server.last("test/echo").headers["token"])
        assertEquals("HSCF", server.last("test/echo").headers["source"])
    }

    @Test
    fun invalidTokenFailsAndAsksForLoginAgain() {
        val server = StandInServer.start()
        // The handler fails with code -1, which the client answers by posting an
        // InvalidTokenEvent.
        server.on("test/echo") { throw StandInServer.Fail(-1, "无效Token") }
        // Registered before the call so the event posted during the failure is caught.
        EventBus.getDefault().register(this)

        var failure: Throwable? = null
        request(CustomClient.getInstance().loadService(Service::class.java).echo(emptyMap()), null,
            success = {}, error = { failure = it })
        Await.until { failure != null }

        assertEquals(-1, (failure as ErrorResponse).code)
        assertEquals(1, events.size)
        EventBus.getDefault().unregister(this)
    }
}
