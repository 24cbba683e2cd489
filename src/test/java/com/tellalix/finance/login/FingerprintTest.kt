/*
 * Checks the fingerprint lock screen and the fingerprint offer shown after registration, both
 * ending in a failed scan. The lock is built with enterType 1, and the test waits for both the tip
 * text and a toast. It then checks that nothing else happened before the code-login link opens
 * LoginActivity with loginType 2. Next, fingerprint hardware with one enrolled finger is set up
 * and RegistSuccessDialog is shown on AppStart.Host; its confirm opens
 * IsOpenFingerPrintUnlockActivity. There a failed scan starts nothing, while declining opens
 * SettingPatternPswActivity and finishes the offer.
 */
package com.tellalix.finance.login

import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.tellalix.finance.R
import com.tellalix.finance.function.login.activity.FingerprintUnlockActivity
import com.tellalix.finance.function.login.activity.IsOpenFingerPrintUnlockActivity
import com.tellalix.finance.function.login.activity.LoginActivity
import com.tellalix.finance.function.other.SettingPatternPswActivity
import com.tellalix.finance.widget.RegistSuccessDialog
import kotlinx.android.synthetic.main.activity_fingerprint_login.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowToast
import standin.AppStart
import standin.Await

@RunWith(RobolectricTestRunner::class)
class FingerprintTest {

    /**
     * The fingerprint lock shows the day's tip and asks for a finger; the offer after registration (on a device
     * with an enrolled finger) asks for one too. The stand-in sensor fails, so the lock falls back to login and
     * the offer to setting a gesture.
     */
    @Test
    fun theLockAndTheOfferFallBackWhenTheSensorFails() {
        val server = AppStart.start()
        val app = RuntimeEnvironment.getApplication()
        val unlock = Robolectric.buildActivity(FingerprintUnlockActivity::class.java,
                Intent(app, FingerprintUnlockActivity::class.java).putExtra("enterType", 1)).setup().get()
        // Both conditions are awaited together, so the asserts below see both the tip request and
        // the scan's toast.
        Await.until { unlock.tv_node.text.isNotEmpty() && ShadowToast.shownToastCount() > 0 }
        assertNotNull(server.last("personal/getTips"))
        assertEquals("验证失败指纹暂被锁定", toast())
        // The lock is looked up through the framework fragmentManager, not the support one.
        // Finding no dialog, no started screen and no finish means the failure only toasted.
        assertNull(unlock.fragmentManager.findFragmentByTag("dialog"))
        assertNull(shadowOf(unlock).peekNextStartedActivity())
        assertFalse(unlock.isFinishing)
        unlock.tv_code_login.performClick()
        val login = shadowOf(unlock).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals(2, login.getIntExtra("loginType", 0))

        // The host activity only gives the dialog a fragment manager and a context to start from.
        val host = Robolectric.buildActivity(AppStart.Host::class.java).setup().get()
        // The feature flag, hardware detection and one enrolled finger are all set before the
        // dialog is shown, so its confirm click sees a fingerprint-capable device.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        Shadow.extract<ShadowFingerprintManager>(host.getSystemService(FingerprintManager::class.java)).apply {
            setIsHardwareDetected(true)
            setDefaultFingerprints(1)
        }
        RegistSuccessDialog().show(host.supportFragmentManager, "dialog")
        host.supportFragmentManager.executePendingTransactions()
        (host.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment)
                .requireView().findViewById<TextView>(R.id.tv_confirm).performClick()
        val offered = shadowOf(host).nextStartedActivity
        assertEquals(IsOpenFingerPrintUnlockActivity::class.java.name, offered.component!!.className)

        val offer = Robolectric.buildActivity(IsOpenFingerPrintUnlockActivity::class.java, offered).setup().get()
        // Resetting drops the lock screen's toast, so the wait below needs a new toast from the
        // offer.
        ShadowToast.reset()
        offer.findViewById<TextView>(R.id.finger_open).performClick()
        Await.until { ShadowToast.shownToastCount() > 0 }
        assertEquals("验证失败指纹暂被锁定", toast())
        assertNull(shadowOf(offer).peekNextStartedActivity())
        offer.findViewById<TextView>(R.id.finger_no_use).performClick()
        val gesture = shadowOf(offer).nextStartedActivity
        assertEquals(SettingPatternPswActivity::class.java.name, gesture.component!!.className)
        // The gesture screen gets enterType 1, the same extra RegistActivityTest checks after
        // registration.
        assertEquals(1, gesture.getIntExtra("enterType", 0))
        assertTrue(offer.isFinishing)
    }

    /** The text of the last toast (the sensor's messages come as utilcode toasts, a view with android.R.id.message). */
    private fun toast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString()
}
