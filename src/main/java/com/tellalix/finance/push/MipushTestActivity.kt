/*
 * Shows push notification content: when the parent class delivers a message intent, a non-empty
 * "body" extra is written into this screen's text view on the UI thread.
 */
package com.tellalix.finance.push

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.tellalix.finance.R
import com.umeng.message.UmengNotifyClickActivity

class MipushTestActivity : UmengNotifyClickActivity() {
    private val TAG = MipushTestActivity::class.java.name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set here, because onMessage later looks up the text view in it.
        setContentView(R.layout.activity_mipush)
    }

    // 推送消息到达时，把消息体显示到界面上
    override fun onMessage(intent: Intent) {
        super.onMessage(intent)
        val body: String? = intent.getStringExtra("body")
        if (!TextUtils.isEmpty(body)) {
            // Null or empty bodies are skipped, so the previous text stays.
            runOnUiThread(Runnable { findViewById<TextView>(R.id.mipushTextView).text = body })
        }
    }
}
