/*
 * Checks BrAgent's callbacks. brInit must answer once with code 0 and a non-empty gid. After that,
 * brEvent and brGetEventParams for a lend event must both return that same gid, and the params
 * must also name the event "lend" and echo the user info under ext.
 */
package com.fennono.mobile

import org.robolectric.RuntimeEnvironment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrAgentTest {

    @Test
    fun initThenReportALendEvent() {
        val context = RuntimeEnvironment.getApplication()
        // Every callback appends here, so the list's size counts the answers and its order is
        // relied on below.
        val answers = mutableListOf<BrResponse>()

        BrAgent.brInit(context, "api-code", CallBack { answers += it })
        standin.Await.until { answers.size == 1 }
        val gid = JSONObject(answers[0].data).optString("gid")
        assertEquals(0, answers[0].code)
        assertTrue(gid.isNotEmpty())

        val userInfo = JSONObject().put("user_id", "u-1")
        BrAgent.brEvent(context, BrEventType.BrEventTypeLend, userInfo, CallBack { answers += it })
        BrAgent.brGetEventParams(context, BrEventType.BrEventTypeLend, userInfo, CallBack { answers += it })
        // Both calls are made before this wait, and the asserts read the event's answer at index 1
        // and the params at index 2.
        standin.Await.until { answers.size == 3 }

        assertEquals(0, answers[1].code)
        assertEquals(gid, JSONObject(answers[1].data).getString("gid"))
        val params = JSONObject(answers[2].data)
        assertEquals("lend", params.getString("event"))
        assertEquals("u-1", params.getJSONObject("ext").getString("user_id"))
        assertEquals(gid, params.getString("gid"))
    }
}
