/*
 * Runs an identity-card form in which the user fills in name, sex, nation, birthday, card number,
 * validity dates, issuing authority and address, then submits them to the server. Edits are
 * written into the shared CardMessageManager bean, and checkCommit is rerun after field and date
 * changes so the submit button is enabled only while that bean is not isUploadEmpty. Text fields
 * store their value when they lose focus, and the two TimeSelector pickers store theirs through
 * their result handlers. In states 2 and 3 the form is first filled from the server by
 * getMessageInfo. The bean is cleared on destroy and when the user confirms leaving.
 */
package com.elnoria.hschefu.shop.core.sendcard

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.R
import com.elnoria.hschefu.shop.api.remote.ApiService
import com.elnoria.hschefu.shop.api.remote.BaseCallBack
import com.elnoria.hschefu.shop.base.BaseActivity
import com.elnoria.hschefu.shop.bean.Resps
import com.elnoria.hschefu.shop.bean.UserCardBean
import com.elnoria.hschefu.shop.util.StringUtils
import com.elnoria.hschefu.shop.util.TimeUtils
import com.elnoria.hschefu.shop.widget.IOSTextDialog
import com.elnoria.hschefu.shop.widget.KeyboardStatusDetector
import com.elnoria.hschefu.shop.widget.customtoast.CustomToast
import com.elnoria.hschefu.shop.widget.timeselector.TimeSelector
import java.text.SimpleDateFormat
import java.util.Date

class SendCardMessageActivity : BaseActivity() {
    /**
     * Display height in pixels, read once in onCreate.
     */
    private var screenHeight: Int = 0
    /**
     * Keyboard threshold handed to KeyboardStatusDetector, one third of screenHeight; a 1920-pixel
     * display gives 640.
     */
    private var keyHeight: Int = 0
    /**
     * Launch mode from the "state" extra. -1, which is also the default when the extra is absent,
     * opens an empty form; 2 and 3 load stored data; any other value closes the screen.
     */
    private var state: Int = -1
    /**
     * Says which field the open picker is serving. showStartTimer or showEndTimer sets it just
     * before the picker opens, and the result handlers read it to route the chosen time.
     */
    private var timeType: String? = null
    /**
     * Picker shared by the birthday and validity start fields.
     */
    private var startTimeSelector: TimeSelector? = null
    /**
     * Picker for the validity end field.
     */
    private var endTimeSelector: TimeSelector? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_send_card_message
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenHeight = windowManager.defaultDisplay.height //获取屏幕高度
        keyHeight = screenHeight / 3//弹起高度为屏幕高度的1/3
        state = intent.getIntExtra("state", -1)
        // State 2 also shows error_zone, where refreshInfo writes the failure reason. State 3
        // loads the data but makes the card number field neither clickable nor focusable, so it
        // cannot be edited.
        if (state == 2) {
            getMessageInfo()
            findViewById<RelativeLayout>(R.id.error_zone).visibility = View.VISIBLE
        } else if (state == 3) {
            findViewById<EditText>(R.id.card_id_edit).isClickable = false;
            findViewById<EditText>(R.id.card_id_edit).isFocusable = false;
            getMessageInfo()
            findViewById<RelativeLayout>(R.id.error_zone).visibility = View.GONE
        } else if (state == -1) {
            findViewById<RelativeLayout>(R.id.error_zone).visibility = View.GONE
        } else {
            // Unsupported state: show a toast and close the screen.
            CustomToast.Tsuccess(this, "该状态不允许提交审核")
            finish()
            findViewById<RelativeLayout>(R.id.error_zone).visibility = View.GONE
        }
        initView()
        //预设生日和有效期起始日期
        CardMessageManager.saveBirthday("2000-01-01")
        CardMessageManager.saveValidityStartDate("2018-01-01")
        // Shown in their fields, so no date is sent that the form does not show.
        findViewById<TextView>(R.id.birthday_text).text = CardMessageManager.getInstence().birthday
        findViewById<TextView>(R.id.startday_text).text = CardMessageManager.getInstence().validityStartDate

    }

    /**
     * Loads the saved card data and runs formatTime on it. It keeps the front, back and hand image
     * URLs already held by CardMessageManager in place of the server's, stores the result as the
     * shared bean and redraws the form.
     */
    private fun getMessageInfo() {
        ApiService.getInstance().cardInfo.enqueue(object : BaseCallBack<Resps<UserCardBean>>() {
            override fun onSuccess(returnBean: Resps<UserCardBean>) {
                super.onSuccess(returnBean)
                returnBean.data.formatTime()
                returnBean.data.frontUrl = CardMessageManager.getInstence().frontUrl
                returnBean.data.backUrl = CardMessageManager.getInstence().backUrl
                returnBean.data.handUrl = CardMessageManager.getInstence().handUrl
                CardMessageManager.saveBean(returnBean.data)
                refreshInfo()
            }
        })
    }

    /**
     * Copies the shared bean into every field. Sex 1 checks the man box and any other value checks
     * the woman box. It then writes the bean's msg as the failure reason and reruns checkCommit.
     */
    private fun refreshInfo() {
        val userBean = CardMessageManager.getInstence()
        if (userBean != null) {
            findViewById<EditText>(R.id.name_edit).setText(userBean.name)
            if (userBean.sex == 1) {
                findViewById<CheckBox>(R.id.man_sex_checkbox).isChecked = true
                findViewById<CheckBox>(R.id.woman_sex_checkbox).isChecked = false
            } else {
                findViewById<CheckBox>(R.id.man_sex_checkbox).isChecked = false
                findViewById<CheckBox>(R.id.woman_sex_checkbox).isChecked = true
            }
            findViewById<EditText>(R.id.nation_edit).setText(userBean.nation)
            findViewById<TextView>(R.id.birthday_text).text = userBean.birthday
            findViewById<EditText>(R.id.card_id_edit).setText(userBean.certNo)
            findViewById<TextView>(R.id.startday_text).text = userBean.validityStartDate
            findViewById<TextView>(R.id.endday_text).text = userBean.validityEndDate
            findViewById<EditText>(R.id.mechanism_edit).setText(userBean.issuingAuthority)
            findViewById<EditText>(R.id.address_edit).setText(userBean.address)
        }
        findViewById<TextView>(R.id.error_reason).text = "认证失败原因：${CardMessageManager.getInstence().msg}"
        checkCommit()
    }

    /**
     * Clears the shared bean when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        CardMessageManager.clearMessage()
    }

    /**
     * Records which field is being picked, then opens the start picker in year-month-day mode
     * without looping. It opens at time, or at the current time converted by TimeUtils.stampToDate
     * when time is null.
     */
    private fun showStartTimer(type: String, time: String?) {
        timeType = type
        startTimeSelector?.setMode(TimeSelector.MODE.YMD)//显示年月日
        startTimeSelector?.setIsLoop(false)//不循环滚动
        startTimeSelector?.show(if (time == null) TimeUtils.stampToDate((System.currentTimeMillis().toString())) else time);
    }

    /**
     * Same steps as showStartTimer, applied to the end picker.
     */
    private fun showEndTimer(type: String, time: String?) {
        timeType = type
        endTimeSelector?.setMode(TimeSelector.MODE.YMD)//显示年月日
        endTimeSelector?.setIsLoop(false)//不循环滚动
        endTimeSelector?.show(if (time == null) TimeUtils.stampToDate((System.currentTimeMillis().toString())) else time);
    }

    /**
     * Back does not leave directly. A confirm dialog asks whether to drop the entered data, and
     * only its confirm button finishes the screen and clears the shared bean.
     */
    override fun onBackPressed() {
        IOSTextDialog.Builder(this)
                .setContentText("确认放弃您已填写的信息？")
                .setConfirmListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        finish()
                        CardMessageManager.clearMessage()
                    }
                }).create().show()
    }

    /**
     * Wires the toolbar, keyboard detector, sex default, date pickers, field listeners and submit
     * button, then sets the button's first enabled state.
     */
    private fun initView() {
        findViewById<TextView>(R.id.title_label).text = "身份认证"
        findViewById<Button>(R.id.btnRight).visibility = View.GONE
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        // When the keyboard hides, focus moves to test_view. That takes focus from the field being
        // edited, so its focus listener below stores its value.
        val detector = KeyboardStatusDetector(keyHeight) //初始化监听类
        detector.registerView(findViewById<View>(R.id.content))   //真正的上升view
        detector.setmVisibilityListener(object : KeyboardStatusDetector.KeyboardVisibilityListener {
            override fun onVisibilityChanged(visible: Boolean) {
                if (!visible) {
                    findViewById<EditText>(R.id.test_view).requestFocus()
                }
            }
        })
        findViewById<Button>(R.id.cancel_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        // With no sex stored yet, the form defaults to man and stores 1, so the bean is not left
        // at 0.
        if (CardMessageManager.getInstence().sex == 0) {
            findViewById<CheckBox>(R.id.man_sex_checkbox).isChecked = true
            findViewById<CheckBox>(R.id.woman_sex_checkbox).isChecked = false
            CardMessageManager.saveSex(1)
        }
        // An empty field opens the picker at the current time. Otherwise the shown yyyy-MM-dd text
        // is turned into yyyy-MM-dd HH:mm:ss and passed as the position the picker opens at.
        findViewById<TextView>(R.id.birthday_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val birthdayText = findViewById<TextView>(R.id.birthday_text).text.toString()
                if (birthdayText.length == 0) {
                    showStartTimer(C.UploadDate.BIRTHDAY, null)
                } else {
                    showStartTimer(C.UploadDate.BIRTHDAY, TimeUtils.dateFormat(birthdayText, "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss"))
                }
                // This check runs when the picker opens, before a date is chosen. The result
                // handlers below call checkCommit again once a date is stored.
                checkCommit()
            }
        })
        // Same pattern as the birthday field, routed as START_DAY through the shared start picker.
        findViewById<TextView>(R.id.startday_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val startText = findViewById<TextView>(R.id.startday_text).text.toString()
                if (startText.length == 0) {
                    showStartTimer(C.UploadDate.START_DAY, null)
                } else {
                    showStartTimer(C.UploadDate.START_DAY, TimeUtils.dateFormat(startText, "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss"))
                }
                checkCommit()
            }
        })
        // Same pattern again, but it opens the end picker with END_DAY.
        findViewById<TextView>(R.id.endday_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val endText = findViewById<TextView>(R.id.endday_text).text.toString()
                if (endText.length == 0) {
                    showEndTimer(C.UploadDate.END_DAY, null)
                } else {
                    showEndTimer(C.UploadDate.END_DAY, TimeUtils.dateFormat(endText, "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss"))
                }
                checkCommit()
            }
        })

        // Current time to the minute. It is passed as the end of the start picker's range and as
        // the start of the end picker's range.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val nowDate = sdf.format(Date());  // 当前日期

        // Routes the picked time by timeType. A birthday is stored unless isDateOneBigger(time)
        // holds. A validity start is checked only when an end date is shown: it is rejected with
        // start_date_bigger_now when isDateOneBigger(time) holds, or with start_date_bigger when
        // isDateOneBigger(time, end) holds; otherwise both the text and the bean are set. The
        // button state is rechecked whatever the outcome.
        startTimeSelector = TimeSelector(this@SendCardMessageActivity, object : TimeSelector.ResultHandler {
            override fun handle(time: String) {
                    if (timeType == C.UploadDate.BIRTHDAY) {
                        if (TimeUtils.isDateOneBigger(time)) {
                            CustomToast.Tsuccess(this@SendCardMessageActivity, resources.getString(R.string.start_date_bigger_now))
                        } else {
                            findViewById<TextView>(R.id.birthday_text).setText(time)
                            // The stored value is read back from the field, so the bean and the
                            // display hold the same string.
                            CardMessageManager.saveBirthday(findViewById<TextView>(R.id.birthday_text).text.toString())
                        }
                    } else if (timeType == C.UploadDate.START_DAY) {
                        if (findViewById<TextView>(R.id.endday_text).text.toString().length > 0) {
                            if (TimeUtils.isDateOneBigger(time)) {
                                CustomToast.Tsuccess(this@SendCardMessageActivity, resources.getString(R.string.start_date_bigger_now))
                            } else if (TimeUtils.isDateOneBigger(time, findViewById<TextView>(R.id.endday_text).text.toString())) {
                                CustomToast.Tsuccess(this@SendCardMessageActivity, resources.getString(R.string.start_date_bigger))
                            } else {
                                findViewById<TextView>(R.id.startday_text).setText(time)
                                CardMessageManager.saveValidityStartDate(findViewById<TextView>(R.id.startday_text).text.toString())
                            }
                        } else {
                            // With no end date shown, the start date is stored without comparison.
                            findViewById<TextView>(R.id.startday_text).setText(time)
                            CardMessageManager.saveValidityStartDate(findViewById<TextView>(R.id.startday_text).text.toString())
                        }
                }
                checkCommit()
            }
        }, "1950-01-01 00:00", nowDate);

        // An end date is stored only when isDateOneBigger(start, time) is false and
        // isDateOneBigger(time) is true. A failed check shows a toast and leaves the field as it
        // was. With no start date shown, the time is stored unchecked.
        endTimeSelector = TimeSelector(this@SendCardMessageActivity, object : TimeSelector.ResultHandler {
            override fun handle(time: String) {
                if (timeType == C.UploadDate.END_DAY) {
                    if (findViewById<TextView>(R.id.startday_text).text.toString().length > 0) {
                        if (TimeUtils.isDateOneBigger(findViewById<TextView>(R.id.startday_text).text.toString(), time)) {
                            CustomToast.Tsuccess(this@SendCardMessageActivity, resources.getString(R.string.start_date_bigger))
                        } else if (!TimeUtils.isDateOneBigger(time)) {
                            CustomToast.Tsuccess(this@SendCardMessageActivity, resources.getString(R.string.start_date_lower_now))
                        } else {
                            findViewById<TextView>(R.id.endday_text).setText(time)
                            CardMessageManager.saveValidityEndDate(findViewById<TextView>(R.id.endday_text).text.toString())
                        }
                    } else {
                        findViewById<TextView>(R.id.endday_text).setText(time)
                        CardMessageManager.saveValidityEndDate(findViewById<TextView>(R.id.endday_text).text.toString())
                    }
                }
                checkCommit()
            }
        }, nowDate, "2050-12-31 00:00");


        // Each field listener acts only when focus is lost. A value that passes its check is
        // saved; otherwise null is saved, so the bean holds no value for that field. A name needs
        // at least two characters, so a single character stores null and shows a toast.
        findViewById<EditText>(R.id.name_edit).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus) {
                    if (findViewById<EditText>(R.id.name_edit).text.toString().length >= 2) {
                        CardMessageManager.saveName(findViewById<EditText>(R.id.name_edit).text.toString())
                    } else {
                        CardMessageManager.saveName(null)
                        CustomToast.Tsuccess(this@SendCardMessageActivity, "请输入正确的姓名")
                    }
                    checkCommit()
                }
            }
        }
        // Any non-empty nation is accepted, and empty text stores null.
        findViewById<EditText>(R.id.nation_edit).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus) {
                    if (findViewById<EditText>(R.id.nation_edit).text.toString().length > 0) {
                        CardMessageManager.saveNation(findViewById<EditText>(R.id.nation_edit).text.toString())
                    } else {
                        CardMessageManager.saveNation(null)
                    }
                    checkCommit()
                }
            }
        }
        // A card number must first pass StringUtils.isCardId and then the server's checkCertNo.
        // Only a successful reply stores it; a failed reply stores null and reports the number as
        // already verified. certNo is captured before the request, so the reply stores the text
        // that was checked even if the field changes in the meantime.
        findViewById<EditText>(R.id.card_id_edit).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus) {
                    if (StringUtils.isCardId(findViewById<EditText>(R.id.card_id_edit).text.toString())) {
                        val certNo = findViewById<EditText>(R.id.card_id_edit).text.toString()
                        ApiService.getInstance().checkCertNo(findViewById<EditText>(R.id.card_id_edit).text.toString()).enqueue(object : BaseCallBack<Resps<Any>>() {
                            override fun onSuccess(returnBean: Resps<Any>) {
                                super.onSuccess(returnBean)
                                CardMessageManager.saveCertNo(certNo)
                                checkCommit()
                            }

                            override fun onFailed(resps: Resps<Any>) {
                                super.onFailed(resps)
                                CardMessageManager.saveCertNo(null)
                                checkCommit()
                                CustomToast.Tsuccess(this@SendCardMessageActivity, "该身份证号已认证")
                            }
                        })
                    } else {
                        CardMessageManager.saveCertNo(null)
                        CustomToast.Tsuccess(this@SendCardMessageActivity, "请输入正确的身份证号")
                    }
                    // This runs before the server replies, so a number awaiting checkCertNo counts
                    // with whatever the bean held before. Each reply handler reruns the check.
                    checkCommit()
                }
            }
        }
        // Same rule as the nation field.
        findViewById<EditText>(R.id.mechanism_edit).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus) {
                    if (findViewById<EditText>(R.id.mechanism_edit).text.toString().length > 0) {
                        CardMessageManager.saveIssuingAuthority(findViewById<EditText>(R.id.mechanism_edit).text.toString())
                    } else {
                        CardMessageManager.saveIssuingAuthority(null)
                    }
                    checkCommit()
                }
            }
        }
        // Same rule as the nation field.
        findViewById<EditText>(R.id.address_edit).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus) {
                    if (findViewById<EditText>(R.id.address_edit).text.toString().length > 0) {
                        CardMessageManager.saveAddress(findViewById<EditText>(R.id.address_edit).text.toString())
                    } else {
                        CardMessageManager.saveAddress(null)
                    }
                    checkCommit()
                }
            }
        }
        // Start with focus on test_view, so no input field holds focus when the form opens.
        findViewById<EditText>(R.id.test_view).requestFocus()

        //提交证件信息
        findViewById<Button>(R.id.next_button).setOnClickListener(object : View.OnClickListener {
            // Sends the whole shared bean. On success it opens SendResultActivity, passing the
            // reply header's ret value as the "result" extra; this screen is not finished here.
            override fun onClick(v: View?) {
                var bean = CardMessageManager.getInstence()
                ApiService.getInstance().updateCardInfo(bean).enqueue(object : BaseCallBack<Resps<Any>>() {
                    override fun onSuccess(returnBean: Resps<Any>) {
                        super.onSuccess(returnBean)
                        startActivity(Intent(this@SendCardMessageActivity, SendResultActivity::class.java).putExtra("result", returnBean.header.ret))
                    }
                })
            }
        })
        checkCommit()
    }

    /**
     * Makes the submit button clickable with the active colour when the bean is not isUploadEmpty,
     * and unclickable with the greyed colour otherwise. Field and date changes call it, and so do
     * the network callbacks.
     */
    fun checkCommit() {
        var bean = CardMessageManager.getInstence()
        if (bean.isUploadEmpty()) {
            findViewById<Button>(R.id.next_button).setClickable(false)
            findViewById<Button>(R.id.next_button).setBackgroundResource(R.color.button_unclickable)
        } else {
            findViewById<Button>(R.id.next_button).setClickable(true)
            findViewById<Button>(R.id.next_button).setBackgroundResource(R.color.txt_check_true_color)
        }
    }

    /**
     * Public with a single View parameter, the shape a layout onClick attribute calls. It keeps
     * the two sex boxes exclusive and stores 2 for woman.
     */
    fun womanZone(view: View) {
        if (findViewById<CheckBox>(R.id.man_sex_checkbox).isChecked) {
            findViewById<CheckBox>(R.id.man_sex_checkbox).isChecked = false
        }
        findViewById<CheckBox>(R.id.woman_sex_checkbox).isChecked = true
        CardMessageManager.saveSex(2)
    }

    /**
     * Mirror of womanZone: it checks man, clears woman and stores 1, the value refreshInfo maps
     * back to the man box.
     */
    fun manZone(view: View) {
        if (findViewById<CheckBox>(R.id.woman_sex_checkbox).isChecked) {
            findViewById<CheckBox>(R.id.woman_sex_checkbox).isChecked = false
        }
        findViewById<CheckBox>(R.id.man_sex_checkbox).isChecked = true
        CardMessageManager.saveSex(1)
    }
}
