/*
 * Collects a seller's contact details for a car picked on an earlier screen and submits them as a
 * sell-car lead. The car's brand and model ids come in through the launching intent and go into a
 * single SellCarInfoForm. Each input then writes straight into that form: text watchers, the
 * gender radio group, the date picker callback, and the two city pickers that report back through
 * onActivityResult. Pressing submit calls checkForm, which toasts only the first failing rule.
 * When every rule passes, submitForm posts the form through ApiService and closes the screen on
 * success.
 */
package com.elnoria.hschefu.shop.activity.sellcar.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.activity.CityActivity
import com.elnoria.hschefu.shop.activity.sellcar.form.SellCarInfoForm
import com.elnoria.hschefu.shop.activity.sellcar.vo.BuyBackVo
import com.elnoria.hschefu.shop.api.remote.ApiService
import com.elnoria.hschefu.shop.api.remote.BaseCallBack
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.base.TToast
import com.elnoria.hschefu.shop.bean.Resps
import com.elnoria.hschefu.shop.util.ImageUtil
import com.elnoria.hschefu.shop.util.SharedPreferenceUtil
import com.elnoria.hschefu.shop.util.SystemUtil
import com.elnoria.hschefu.shop.util.TimeUtils
import com.elnoria.hschefu.shop.util.filter.NumRangeInputFilter
import com.elnoria.hschefu.shop.widget.timeselector.TimeSelector
import org.jetbrains.anko.onClick
import java.text.SimpleDateFormat
import java.util.Date

class SellCarInfoSubmitActivity : BaseActivity() {

    /**
     * Built inside initView after the date click listener that uses it is attached; this works
     * because that listener can only run on a click, after initView has returned.
     */
    private lateinit var mTimeSelector: TimeSelector
    /**
     * Shared by every listener and by onActivityResult; it is the only record of the user's input
     * that checkForm and submitForm read.
     */
    private val mForm = SellCarInfoForm()

    override fun getLayoutResource(): Int {
        return R.layout.activity_sell_car_info_submit
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the extra is missing or is not a BuyBackVo, so this screen must
        // always be started with a "carInfo" extra.
        val carInfo = intent.getSerializableExtra("carInfo") as BuyBackVo
        mForm.brandId = carInfo.car_brand_id
        mForm.modelId = carInfo.car_model_id
        ImageUtil.loadImaBrand(
            this,
            carInfo.car_model_bg_img,
            findViewById(R.id.iv_modePic)
        )
        // Brand and model names are joined with no separator between them.
        findViewById<TextView>(R.id.tv_brandModelName).text =
            carInfo.brandName + carInfo.car_model_name
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.toolbar_back).onClick {
            onBackPressed()
        }
        findViewById<TextView>(R.id.title_label).text = "我要卖车"
        findViewById<Button>(R.id.btnRight).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_phoneContact).onClick {
            SystemUtil.callPhone(this)
        }
        findViewById<EditText>(R.id.et_sellerName).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Clearing the field stores an empty string, which checkForm treats the same as
                // never typed.
                mForm.name = s?.toString()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Male maps to 1 and female to 2; checkForm never looks at sex, so an untouched group
        // submits whatever default the form holds.
        findViewById<RadioGroup>(R.id.rg_gender).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_male -> {
                    mForm.sex = 1
                }
                R.id.rb_female -> {
                    mForm.sex = 2
                }
            }
        }
        findViewById<EditText>(R.id.et_sellerPhone).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mForm.mobile = s?.toString()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        findViewById<TextView>(R.id.tv_registeredDate).onClick {
            val dateText = findViewById<TextView>(R.id.tv_registeredDate).text.toString()
            mTimeSelector.setMode(TimeSelector.MODE.YMD)
            mTimeSelector.setIsLoop(false)
            // With no date chosen yet, or the placeholder still shown, the picker opens at the
            // current time. Otherwise it reopens at the chosen date, with "yyyy-MM-dd" converted
            // to "yyyy-MM-dd HH:mm:ss" for show().
            if (dateText.isEmpty() || dateText == "请选择日期") mTimeSelector.show(
                TimeUtils.stampToDate(System.currentTimeMillis().toString())
            )
            else mTimeSelector.show(
                TimeUtils.dateFormat(
                    dateText,
                    "yyyy-MM-dd",
                    "yyyy-MM-dd HH:mm:ss"
                )
            )
        }
        // Formatted to the minute, this is the picker's upper bound, so no registration date after
        // now can be picked.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val currentDate = sdf.format(Date())
        mTimeSelector = TimeSelector(
            this, TimeSelector.ResultHandler {
                // The picked string fills both the form and the label, which is why the next click
                // can parse the label back into a date.
                mForm.licenseDate = it
                findViewById<TextView>(R.id.tv_registeredDate).text = it
            }, "1990-01-01 00:00", currentDate
        )
        findViewById<TextView>(R.id.tv_registeredCity).onClick {
            val intent = Intent(this, CityActivity::class.java)
            intent.putExtra("selectOnly", true)
            // Request code 1 marks the registration city, and the selling-city handler below uses
            // 2; onActivityResult tells the two apart only by this code.
            startActivityForResult(intent, 1)
        }
        findViewById<TextView>(R.id.tv_sellCity).onClick {
            val intent = Intent(this, CityActivity::class.java)
            intent.putExtra("selectOnly", true)
            startActivityForResult(intent, 2)
        }
        // A stored code other than "0" prefills both cities with the current location. If the name
        // is missing, "全国" is shown while the code is still sent.
        val currentCityCode = SharedPreferenceUtil.getValue("CURRENT_LOCATION_CODE") ?: "0"
        if (currentCityCode != "0") {
            var currentCityName = SharedPreferenceUtil.getValue(
                "CURRENT_LOCATION"
            ) ?: "全国"
            mForm.licenseCity = currentCityCode
            mForm.sellCity = currentCityCode
            findViewById<TextView>(R.id.tv_registeredCity).text = currentCityName
            findViewById<TextView>(R.id.tv_sellCity).text = currentCityName
        }
        findViewById<EditText>(R.id.et_kilometre).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // An empty field sets mileage to 0, which then fails the range check in checkForm.
                if (s != null && s.isNotEmpty())
                    mForm.mileage = s.toString().toFloat()
                else mForm.mileage = 0f
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Input is capped at 5 characters, in addition to whatever NumRangeInputFilter enforces.
        findViewById<EditText>(R.id.et_kilometre).filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(5), NumRangeInputFilter()
        )
        findViewById<Button>(R.id.btn_submit).onClick {
            checkForm()
        }
    }

    private fun checkForm() {
        // If the brand or model id is empty, pressing submit does nothing and shows no message.
        if (!TextUtils.isEmpty(mForm.brandId) &&
            !TextUtils.isEmpty(mForm.modelId)
        ) {
            // Rules run in this order and stop at the first failure, so the user sees only one
            // toast per press.
            if (TextUtils.isEmpty(mForm.name))
                TToast(this, "请输入您的姓名")
            else if (TextUtils.isEmpty(mForm.mobile))
                TToast(this, "请输入您的电话")
            else if (TextUtils.isEmpty(mForm.licenseDate))
                TToast(this, "请选择上牌日期")
            else if (TextUtils.isEmpty(mForm.licenseCity))
                TToast(this, "请选择上牌城市")
            else if (TextUtils.isEmpty(mForm.sellCity))
                TToast(this, "请选择出售城市")
            else if (mForm.mileage > 60 || mForm.mileage <= 0)
                TToast(this, "请输入合理的里程数(1-60)")
            else if (mForm.mobile.length < 11 || !mForm.mobile.startsWith("1"))
                TToast(this, "请输入正确的手机号")
            else {
                submitForm()
            }
        }
    }

    private fun submitForm() {
        ApiService.getInstance()
            .submitSellerCarClue(mForm)
            .enqueue(object : BaseCallBack<Resps<Int>>() {
                // The base handler runs first, then the screen closes; the response's Int payload
                // is not used here.
                override fun onSuccess(response: Resps<Int>) {
                    super.onSuccess(response)
                    finish()
                }

                override fun onShowMsg(msg: Array<out String>?) {
                    super.onShowMsg(msg)
                    // Only the first message is toasted, and an empty or null array shows nothing
                    // extra.
                    if (msg != null && msg.isNotEmpty())
                        TToast(this@SellCarInfoSubmitActivity, msg[0])
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves the earlier city name and code in place.
        if (resultCode == Activity.RESULT_OK) {
            // 1: registration city, 2: selling city
            when (requestCode) {
                1 -> {
                    findViewById<TextView>(R.id.tv_registeredCity).text =
                        data?.getStringExtra(C.main.RQ_CITY_NAME)
                    // If data is null, both the label and the code become null, and checkForm then
                    // reports the city as not chosen.
                    mForm.licenseCity = data?.getStringExtra(C.main.RQ_CITY_CODE)
                }
                2 -> {
                    findViewById<TextView>(R.id.tv_sellCity).text =
                        data?.getStringExtra(C.main.RQ_CITY_NAME)
                    mForm.sellCity = data?.getStringExtra(C.main.RQ_CITY_CODE)
                }
            }
        }
    }
}
