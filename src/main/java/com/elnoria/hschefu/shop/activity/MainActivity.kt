/*
 * Hosts four tab fragments in one container and switches between them through a radio group,
 * creating each tab the first time it is selected. On creation it first restores tagged fragments
 * and shows tab 0, then sends two config requests. One passes the activity-entrance config to the
 * index tab. The other decides whether a web dialog appears before the first-launch login check.
 * The fragments array and lastNum are shared by tab switching, the skip methods and
 * onActivityResult. A location dialog is shown for two seconds when no city filter is set, and
 * leaving by the back key needs two presses within 2000 ms.
 */
package com.elnoria.hschefu.shop.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import android.view.KeyEvent
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.api.dto.AppActiveConfigBean
import com.elnoria.hschefu.shop.api.remote.ApiService
import com.elnoria.hschefu.shop.api.remote.BaseCallBack
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.base.cToast
import com.elnoria.hschefu.shop.bean.Resps
import com.elnoria.hschefu.shop.fragment.BuyCarFragment
import com.elnoria.hschefu.shop.fragment.IndexFragment
import com.elnoria.hschefu.shop.fragment.MyFragment
import com.elnoria.hschefu.shop.fragment.SellCarFragment
import com.elnoria.hschefu.shop.interfaces.KeyWindowListener
import com.elnoria.hschefu.shop.interfaces.OnRefreshCity
import com.elnoria.hschefu.shop.util.DensityUtils
import com.elnoria.hschefu.shop.util.FilterManager
import com.elnoria.hschefu.shop.util.FirstManager
import com.elnoria.hschefu.shop.util.SharedPreferenceUtil
import com.elnoria.hschefu.shop.util.SystemUtil
import com.elnoria.hschefu.shop.util.UserManager
import com.elnoria.hschefu.shop.widget.LocationDialog
import com.elnoria.hschefu.shop.widget.WebDialog

class MainActivity : BaseActivity() {

    /**
     * Index of the tab now on screen. addFragment hides this slot before showing the next one. It
     * starts at 0 to match the first changeFragment(0) in initView.
     */
    private var lastNum: Int = 0                            // 上次显示位置

    /**
     * Slots 0..3 line up with radio1..radio4. They are filled either from restored fragments
     * tagged "tab0".."tab3" or on first selection, and a slot stays null until then.
     */
    private val fragments = arrayOfNulls<Fragment>(4)   // Fragment切换
    private var exitTime: Long = 0            // 退出时间，防止2秒内连续按多次后退按钮，导致退出

    /**
     * Taken from the web dialog builder in showDialog and invoked when request 22 returns.
     */
    private var listener: View.OnClickListener? = null

    override fun getLayoutResource() = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        checkActive()
        try {
            val data = FilterManager.getAllFilter()
            val cityF = data[C.Dict.CITY]
            // A missing city entry or the code "0" both count as no chosen city.
            if (cityF == null || cityF.code == "0") {
                val dialog = LocationDialog.Builder(this).create()
                dialog.show()
                // Closes the dialog after 2000 ms, but only if the user has not already dismissed
                // it.
                handler.postDelayed({
                    if (dialog.isShowing) dialog.dismiss()
                }, 2000)
            }
        } catch (e: Exception) {
            // A failing filter lookup is only printed, so startup goes on without the location
            // dialog.
            e.printStackTrace()
        }
    }

    private fun checkActive() {
        // initView has already run, so slot 0 holds the index tab. A null data throws at the !!
        // and is caught below, leaving the tab unchanged.
        ApiService.getInstance().queryActivityEntranceConf().enqueue(object : BaseCallBack<Resps<AppActiveConfigBean>>() {
            override fun onSuccess(response: Resps<AppActiveConfigBean>) {
                super.onSuccess(response)
                try {
                    val f = fragments[0]

                    if (f is IndexFragment) f.setActive(response.data!!.isEnabled, response.data)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        // When enabled, the web dialog is shown and the login check waits until it is dismissed;
        // otherwise the login check runs at once.
        ApiService.getInstance().queryLaunchDialogConf().enqueue(object : BaseCallBack<Resps<AppActiveConfigBean>>() {
            override fun onSuccess(response: Resps<AppActiveConfigBean>) {
                super.onSuccess(response)
                val data: AppActiveConfigBean = response.data!!
                if (data.isEnabled == true) showDialog(data.itemValue!!)
                else checkLogin()
            }

            override fun onFailed(response: Resps<AppActiveConfigBean>) {
                super.onFailed(response)
                // The failure ext codes "1002" and "1003" still show the dialog from the response
                // data; any other failure goes straight to the login check.
                when (response.ext) {
                    "1002", "1003" -> {
                        val data = response.data
                        showDialog(data!!.itemValue!!)
                    }
                    else -> checkLogin()
                }
            }
        })
    }

    private fun showDialog(url: String) {
        var builder = WebDialog.Builder(this).setUrl(url)

        // Kept so that onActivityResult can call back into the dialog when request 22 returns.
        listener = builder.loadListener
        val dialog = builder.create()
        // Running the check on dismiss makes the login screen open only after the dialog is gone.
        dialog.setOnDismissListener {
            checkLogin()
        }
        dialog.show()
    }

    private fun checkLogin() {
        // Runs only on first launch with no stored token. saveFirst marks the launch so the login
        // screen is not forced again. Result 33 is handled in onActivityResult.
        if (FirstManager.getInstance().loadFirst() && UserManager.getInstance().loadToken() == null) {
            FirstManager.getInstance().saveFirst()
            startActivityForResult(Intent(this, LoginActivity::class.java).putExtra("type", 1), 33)
        }
    }

    private fun initView() {
        // Tabs restored with the activity are taken back into their slots, hidden, before the
        // first selection.
        val restore = supportFragmentManager.beginTransaction()
        for (i in fragments.indices) {
            // The tags match those used by addFragment, so restored tabs are reused rather than
            // added a second time.
            fragments[i] = supportFragmentManager.findFragmentByTag("tab$i")?.also { restore.hide(it) }
        }
        restore.commit()
        // This must follow the restore, because addFragment reads the slots filled above.
        changeFragment(0)
        val drawable1 = resources.getDrawable(R.drawable.selector_main_1)
        // Each tab icon gets fixed 25dp square bounds, which setCompoundDrawables needs before it
        // can draw the top drawable.
        drawable1.setBounds(0, 0, DensityUtils.dip2px(this, 25f), DensityUtils.dip2px(this, 25f))
        val drawable2 = resources.getDrawable(R.drawable.selector_main_2)
        drawable2.setBounds(0, 0, DensityUtils.dip2px(this, 25f), DensityUtils.dip2px(this, 25f))
        val drawable3 = resources.getDrawable(R.drawable.selector_main_3)
        drawable3.setBounds(0, 0, DensityUtils.dip2px(this, 25f), DensityUtils.dip2px(this, 25f))
        val drawable4 = resources.getDrawable(R.drawable.selector_main_4)
        drawable4.setBounds(0, 0, DensityUtils.dip2px(this, 25f), DensityUtils.dip2px(this, 25f))
        findViewById<RadioButton>(R.id.radio1).setCompoundDrawables(null, drawable1, null, null)
        findViewById<RadioButton>(R.id.radio2).setCompoundDrawables(null, drawable2, null, null)
        findViewById<RadioButton>(R.id.radio3).setCompoundDrawables(null, drawable3, null, null)
        findViewById<RadioButton>(R.id.radio4).setCompoundDrawables(null, drawable4, null, null)
        // Unknown ids fall back to tab 0. When changeFragment checks a different button it fires
        // this listener, so addFragment can run twice for one switch.
        findViewById<RadioGroup>(R.id.main_group).setOnCheckedChangeListener { _, checkedId ->
            val position = when (checkedId) {
                R.id.radio1 -> 0
                R.id.radio2 -> 1
                R.id.radio3 -> 2
                R.id.radio4 -> 3
                else -> 0
            }
            changeFragment(position)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is routed to the double-press exit instead of the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit()
            false
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    fun exit() {
        // exitTime starts at 0, so the first press always shows the toast. A second press, for
        // example 1500 ms later, finishes the activity, while one 2500 ms later only shows the
        // toast again.
        if (System.currentTimeMillis() - exitTime > 2000) {
            cToast("再按一次退出程序")
            exitTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }

    fun skipBuyCar() {
        changeFragment(1)
        // The delay gives the tab switch time to complete before the search runs. Nothing happens
        // if slot 1 is not a BuyCarFragment.
        handler.postDelayed({
            val f = fragments[1]
            if (f is BuyCarFragment) {
                f.searchThis()
            }
        }, 500)
    }

    fun skipBuyCarOrder() {
        changeFragment(1)
        handler.postDelayed({
            val f = fragments[1]
            if (f is BuyCarFragment) {
                f.order()
            }
        }, 500)
    }

    fun skipSellCar() {
        changeFragment(2)
    }

    // Fragment切换
    private fun changeFragment(position: Int) {
        // The fragment is switched before the radio button is checked, so the tab bar follows the
        // fragment that is shown.
        addFragment(position)
        when (position) {
            0 -> findViewById<RadioGroup>(R.id.main_group).check(R.id.radio1)
            1 -> findViewById<RadioGroup>(R.id.main_group).check(R.id.radio2)
            2 -> findViewById<RadioGroup>(R.id.main_group).check(R.id.radio3)
            3 -> findViewById<RadioGroup>(R.id.main_group).check(R.id.radio4)
        }
    }

    // Fragment切换
    private fun addFragment(position: Int) {

        val tran = supportFragmentManager.beginTransaction()
        // A position outside 0..3 yields null here and fails at the !! below.
        if (fragments[position] == null) {
            fragments[position] = when (position) {
                0 -> IndexFragment()
                1 -> BuyCarFragment()
                2 -> SellCarFragment()
                3 -> MyFragment()
                else -> null
            }
            tran.add(R.id.main_fragment, fragments[position]!!, "tab$position")
        }
        // On the very first call lastNum equals position, so the same fragment is both hidden and
        // shown in one transaction.
        tran.hide(fragments[lastNum]!!).show(fragments[position]!!).commit()


        // The outgoing tab gets a chance to close its key window before lastNum moves to the new
        // tab.
        if (fragments[lastNum] is KeyWindowListener) run {
            val f = fragments[lastNum] as KeyWindowListener
            f.closeKeyWindow()
        }
        lastNum = position
        // The incoming tab receives the stored city code and name, which default to "0" and "全国"
        // when nothing is saved.
        if (fragments[position] is OnRefreshCity) run {
            val f = fragments[position] as OnRefreshCity
            f.refreshCity(
                    SharedPreferenceUtil.getValue("CURRENT_LOCATION_CODE") ?: "0",
                    SharedPreferenceUtil.getValue("CURRENT_LOCATION") ?: "全国",
                    false
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // This runs for request 22 whatever the result code, with a null view.
        if (requestCode == 22 ) listener?.onClick(null)

        if (resultCode == Activity.RESULT_OK) {
            // A successful login from checkLogin opens tab 3. Other successful results reach
            // MyFragment only while tab 3 is on screen.
            if (requestCode == 33) {
                changeFragment(3)
            } else if (lastNum == 3) {
                val f = fragments[lastNum] as MyFragment
                f.notifyIcon(requestCode, data)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // 如果取消了权限直接忽略
            C.Permission.CALL_PHONE -> {
                if (grantResults.isNotEmpty() &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    SystemUtil.callPhone(this)
            }
        }
    }

}
