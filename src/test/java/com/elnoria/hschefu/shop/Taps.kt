package com.elnoria.hschefu.shop

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.shop.activity.LoginActivity
import org.robolectric.Robolectric
import standin.Await
import standin.server.ShopEndpoints
import standin.server.StandInServer

/** Taps the shown view with this text (e.g. a button that calls its screen by android:onClick, or a list row). */
fun View.tap(text: String) {
    fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    find(this)!!.performClick()
}

/** Signs a shop user in on the login screen (his mobile, 获取验证码 and the SMS code sent, then 登录); the screen closes. */
fun shopSignIn(server: StandInServer, mobile: String = "13800000000") {
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    login.findViewById<EditText>(R.id.user_name_edit).setText(mobile)
    server.store.remove(ShopEndpoints.CODE + mobile) // an earlier sign-in's code: wait for the one sent now
    login.findViewById<TextView>(R.id.get_code).performClick()
    Await.until { server.store[ShopEndpoints.CODE + mobile] != null }
    login.findViewById<EditText>(R.id.code_edit).setText(server.store[ShopEndpoints.CODE + mobile] as String)
    login.findViewById<TextView>(R.id.login_button).performClick()
    Await.until { login.isFinishing }
}
