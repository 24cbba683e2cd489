/*
 * Starts the splash screen twice with storage and location already granted, against a
 * StandInServer. The first start must open GuideActivity once location finishes and leave no city
 * in FilterManager. The second start must go to MainActivity, so the guide appears only on the
 * first launch.
 */
package com.elnoria.hschefu.shop

import android.Manifest
import com.elnoria.hschefu.shop.activity.GuideActivity
import com.elnoria.hschefu.shop.activity.MainActivity
import com.elnoria.hschefu.shop.activity.SplashActivity
import com.elnoria.hschefu.shop.util.FilterManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.Await
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ShopStartTest {

    /** The splash asks for storage and location, locates (the stand-in finds no city) and opens the guide once, then the main screen. */
    @Test
    fun splashLocatesAndOpensTheGuideOnceThenTheMainScreen() {
        StandInServer.start()
        // Granting the permissions beforehand lets the splash go on without waiting on a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)

        val first = shadowOf(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        // The next screen is opened only after locating finishes, so the test waits for it.
        Await.until { first.peekNextStartedActivity() != null }
        assertEquals(GuideActivity::class.java.name, first.nextStartedActivity.component!!.className)
        // Locating found no city, so no city filter was stored under C.Dict.CITY.
        assertNull(FilterManager.getAllFilter()[C.Dict.CITY])

        // A second splash in the same test must open the main screen, which shows that the first
        // launch left state that skips the guide.
        val second = shadowOf(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        Await.until { second.peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, second.nextStartedActivity.component!!.className)
    }
}
