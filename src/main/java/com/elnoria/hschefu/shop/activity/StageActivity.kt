/*
 * Collects a name and phone number plus a chosen city, and submits them as a StageBean through
 * ApiService.saveStageInfo. The city name and code start from shared preferences and are replaced
 * by the result of CityChangeActivity, which choose launches and onActivityResult reads. send
 * refuses to submit while the code is still "0". The header image is sized at start-up and filled
 * with the first ad returned for "B". The toolbar background's alpha follows the scroll offset of
 * the TranslateScrollview.
 */
package com.elnoria.hschefu.shop.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.api.remote.ApiService
import com.elnoria.hschefu.shop.api.remote.BaseCallBack
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.base.TToast
import com.elnoria.hschefu.shop.bean.ADBean
import com.elnoria.hschefu.shop.bean.Resps
import com.elnoria.hschefu.shop.bean.StageBean
import com.elnoria.hschefu.shop.bus.OnCityEven
import com.elnoria.hschefu.shop.interfaces.OnScrollistener
import com.elnoria.hschefu.shop.util.ImageUtil
import com.elnoria.hschefu.shop.util.SharedPreferenceUtil
import com.elnoria.hschefu.shop.util.StringUtils
import com.elnoria.hschefu.shop.util.WebUtils
import com.elnoria.hschefu.shop.widget.ToastDialog
import com.elnoria.hschefu.shop.widget.TranslateScrollview

class StageActivity : BaseActivity() {
    /**
     * Paired with cityCode, which holds "0" by default; send treats "0" as no city chosen.
     */
    private var cityName: String? = "全国"
    private var cityCode: String? = "0"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stored preference values win, and each falls back to its default when its key has no
        // value.
        cityName = SharedPreferenceUtil.getValue("CURRENT_LOCATION") ?: "全国"
        cityCode= SharedPreferenceUtil.getValue("CURRENT_LOCATION_CODE") ?: "0"
        //设置顶部图片高度
        val lp = findViewById<ImageView>(R.id.title_ima)?.layoutParams
        // The height comes from ImageUtil.checkHeight given 750 and 420. Reassigning the params
        // makes the view lay out again at that height.
        lp?.height = ImageUtil.checkHeight(this, 750, 420)
        findViewById<ImageView>(R.id.title_ima)?.layoutParams = lp
        //返回键
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.choose_city).text = cityName
        //输入框焦点变化
        findViewById<EditText>(R.id.name).setOnTouchListener { it, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // The scroll to the bottom and the refocus run 500 ms after the press, not during
                // the touch event itself.
                handler.postDelayed({
                    findViewById<TranslateScrollview>(R.id.scrollView).fullScroll(ScrollView.FOCUS_DOWN)
                    findViewById<EditText>(R.id.name).requestFocus()
                }, 500)
            }
            // Returning false leaves the touch unconsumed, so the EditText still handles its own
            // focus and cursor.
            false
        }
        findViewById<EditText>(R.id.phone).setOnTouchListener { it, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                handler.postDelayed({
                    findViewById<TranslateScrollview>(R.id.scrollView).fullScroll(ScrollView.FOCUS_DOWN)
                    findViewById<EditText>(R.id.phone).requestFocus()
                }, 500)
            }
            false
        }
        //获取广告
        ApiService.getInstance().getAd("B").enqueue(object : BaseCallBack<Resps<List<ADBean>>>() {
            override fun onSuccess(response: Resps<List<ADBean>>) {
                super.onSuccess(response)
                // Only the first ad is shown; an empty list leaves the header image unchanged.
                if (response.data.isNotEmpty()) {

                    ImageUtil.loadIma(this@StageActivity, response.data[0].ad_img, findViewById(R.id.title_ima), ImageUtil.TYPE_1_3)
                }
            }
        })
        // 设置toolBar透明度变化
        val background = (findViewById<FrameLayout>(R.id.title_layout)).background
        // The toolbar starts fully transparent, matching the offset 0 case of the scroll listener.
        background.alpha = 0
        findViewById<TranslateScrollview>(R.id.scrollView).setOnScrollistener(object : OnScrollistener {
            override fun onScroll(scrollX: Int, endY: Int) {
                // The offset maps straight to alpha. At 0 or below the bar is transparent. From 1
                // to 255 the alpha equals the offset, so 120 gives 120 of 255 with the title
                // hidden. Above 255 the bar is opaque and the title shows.
                if (endY <= 0) {
                    findViewById<TextView>(R.id.toolbar_title).visibility = View.INVISIBLE
                    // mutate gives this background its own drawable state before its alpha is
                    // changed.
                    findViewById<FrameLayout>(R.id.title_layout)?.background?.mutate()?.alpha = 0
                } else if (1 <= endY && 255 >= endY) {
                    findViewById<FrameLayout>(R.id.title_layout)?.background?.mutate()?.alpha = endY
                    findViewById<TextView>(R.id.toolbar_title).visibility = View.INVISIBLE

                } else {
                    findViewById<FrameLayout>(R.id.title_layout)?.background?.mutate()?.alpha = 255
                    findViewById<TextView>(R.id.toolbar_title).visibility = View.VISIBLE
                }
            }
        })
    }

    override fun getLayoutResource(): Int {
        return R.layout.act_stage
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * The checks run in order, and the first failure shows a toast and returns before any request.
     * When WebUtils.checkNet is false, the method does nothing.
     */
    fun send(view: View) {
        if (WebUtils.checkNet(this)) {
            val name = findViewById<EditText>(R.id.name).text.toString()
            val phone = findViewById<EditText>(R.id.phone).text.toString()
            if (StringUtils.isEmpty(name)) {
                TToast("请输入您的姓名")
                return
            }
            // The limit counts UTF-16 chars, so 51 characters are rejected.
            if (name.length > 50) {
                TToast("姓名过长，请确认后再次申请")
                return
            }
            if (!StringUtils.isAllChinese(name)) {
                TToast("姓名不能含有非中文字符")
                return
            }
            if (phone.isEmpty() || !StringUtils.isPhone(phone)) {
                TToast("请输入正确的电话号码哦~")
                return
            }
            // "0" remains when no city was ever stored or picked.
            if (cityCode == "0") {
                TToast("请选择您的城市")
                return
            }
            val bean = StageBean(name, cityCode, phone)
            ApiService.getInstance().saveStageInfo(bean).enqueue(object : BaseCallBack<Resps<Any>>() {
                // A non-empty message is shown in a dialog and both fields are cleared, so a
                // resubmit needs new input.
                override fun onShowMsg(msg: Array<String>?) {
                    super.onShowMsg(msg)
                    if (msg != null && msg.isNotEmpty()) {
                        ToastDialog.Builder(this@StageActivity)
                                .setContent(msg[0])
                                .create().show()
                        findViewById<EditText>(R.id.name).setText(null);
                        findViewById<EditText>(R.id.phone).setText(null)
                    }
                }

                // Only the first error is toasted, and the typed name and phone are kept.
                override fun onShowErr(err: Array<String>?) {
                    super.onShowErr(err)
                    if (err != null && err.isNotEmpty()) {
                        TToast(err[0])
                    }
                }
            })
        }
    }

    fun apply(view: View) {
        // Scrolls the page to its end, the same scroll the name and phone touch handlers perform.
        findViewById<TranslateScrollview>(R.id.scrollView).fullScroll(ScrollView.FOCUS_DOWN)
    }

    fun choose(view: View) {
        // The current city is posted with the tag "stage" before the picker opens. The picked
        // values return through onActivityResult under R_TO_CITY_CHANGE.
        AppManager.getInstance().post(OnCityEven(cityName, cityCode, "stage"))
        startActivityForResult(Intent(this, CityChangeActivity::class.java), C.main.R_TO_CITY_CHANGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result carrying data is used. Either extra can come back null if the picker
        // did not set it.
        if (requestCode == C.main.R_TO_CITY_CHANGE && data != null && resultCode == Activity.RESULT_OK) {
            cityName = data.getStringExtra(C.main.RQ_CITY_NAME)
            cityCode = data.getStringExtra(C.main.RQ_CITY_CODE)
            // The fields are updated at once, so send sees the new code immediately. Only the
            // label waits 500 ms.
            handler.postDelayed({
                findViewById<TextView>(R.id.choose_city).text = cityName
            }, 500)
            // The caller of this screen gets RESULT_OK whenever a city was picked here.
            setResult(Activity.RESULT_OK)
        }
    }
}
