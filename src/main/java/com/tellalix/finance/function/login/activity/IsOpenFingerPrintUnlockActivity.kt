/*
 * Offers fingerprint unlock: the open button shows a FingerprintDialog and goes to MainActivity on
 * success, while the decline button and back both open SettingPatternPswActivity with enterType 1.
 */
package com.tellalix.finance.function.login.activity

import android.widget.TextView
import com.tellalix.common.base.BaseActivity
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.MainActivity
import com.tellalix.finance.function.other.SettingPatternPswActivity
import com.tellalix.finance.widget.FingerprintDialog
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

class IsOpenFingerPrintUnlockActivity : BaseActivity(R.layout.activity_finger_print) {


    override fun getPageName(): String = getString(R.string.fingerprint)

    override fun initView() {
        find<TextView>(R.id.finger_open).onClick {
            // Only onSucceed is overridden, and it calls super first; this activity is not
            // finished on success, so it stays beneath MainActivity.
            val fingerprintDialog = FingerprintDialog.newInstance(this@IsOpenFingerPrintUnlockActivity, object : FingerprintDialog.IdentifyListener() {
                override fun onSucceed() {
                    super.onSucceed()
                    startActivity<MainActivity>()
                }

            })
            fingerprintDialog.show(fragmentManager, "dialog")
        }
        find<TextView>(R.id.finger_no_use).onClick {
            startActivity<SettingPatternPswActivity>("enterType" to 1) // 不使用指纹时，跳转到设置手势密码
            // Finishing keeps this screen off the back stack behind the pattern setup.
            finish()
        }

    }

    override fun onBackPressed() {
        // The pattern screen is started before super.onBackPressed closes this one.
        startActivity<SettingPatternPswActivity>("enterType" to 1) // 不使用指纹时，跳转到设置手势密码
        super.onBackPressed()
    }
}
