/*
 * Round-trips a String, an Int, a Boolean and a list of strings through PreUtil's default
 * preference file, then checks what removing one key and clearing the file leave behind.
 */
package com.tellalix.common

import com.tellalix.common.utils.PreUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreUtilTest {

    @Test
    fun storesReadsAndRemovesValues() {
        PreUtil.setValue("token", "abc")
        PreUtil.setValue("user_count", 3)
        PreUtil.setValue("is_login", true)
        PreUtil.setValue("history", arrayListOf("宝马", "奥迪"))

        assertEquals("abc", PreUtil.getValue<String>("token"))
        assertEquals(3, PreUtil.getValue<Int>("user_count"))
        assertEquals(true, PreUtil.getValue<Boolean>("is_login"))
        assertEquals(listOf("宝马", "奥迪"), PreUtil.getValue<ArrayList<String>>("history"))
        // another preference file holds its own values
        assertEquals("", PreUtil.getValue<String>("token", null, "OTHER"))

        PreUtil.removeKey("token")
        // The default after removal depends on the type asked for: a removed String reads as an
        // empty string, a Boolean reads as false after clear, and the list reads as null.
        assertEquals("", PreUtil.getValue<String>("token"))
        PreUtil.clear()
        assertEquals(false, PreUtil.getValue<Boolean>("is_login"))
        assertNull(PreUtil.getValue<ArrayList<String>>("history"))
    }
}
