/*
 * Shows the user's ID card details from the server and runs in one of two modes, chosen by the
 * boolean "realAuthen" extra. When started through the companion startActivity, the screen is an
 * editable form. It loads dictionary lists for the nation and sex pickers, opens date pickers, and
 * checks the fields in order before submitting them with updateUserInfo. finish then runs the
 * stored static callback once. Otherwise the screen is read-only and tapping the name starts the
 * auth flow in StartRealAuthenUtils, which reloads the data through getRealName when it reports
 * success.
 */
package com.tellalix.finance.function.my.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.hyb.library.PreventKeyboardBlockUtil
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.StringUtils
import com.tellalix.common.utils.ToastUtil
import com.tellalix.common.widget.LoadingDialog
import com.tellalix.finance.R
import com.tellalix.finance.function.my.bean.RealNameAuthDTO
import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.SelectPopupWindowUtils
import com.tellalix.finance.utils.StartRealAuthenUtils
import com.tellalix.finance.utils.TimeUtils
import com.tellalix.finance.utils.UserInfoUtil
import com.tellalix.model.ApplyLoanPSBCOsBean
import com.tellalix.model.StaticUserInfo

import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.activity_verify_real_name.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class VerifyRealNameActivity :
    BaseActivity(R.layout.activity_verify_real_name) {
    /**
     * Assigned only in the dictionary request's success handler; the picker listeners capture that
     * response directly rather than reading this field later.
     */
    var dictBean: ApplyLoanPSBCOsBean? = null
    /**
     * Stays false unless the activity was opened through the companion startActivity; it decides
     * both the screen mode and whether finish fires callBack.
     */
    var realAuthen = false
    override fun getPageName(): String {
        return resources.getString(R.string.real_name)
    }

    companion object {
        /**
         * Lives in the companion, so it outlives any activity instance and holds one pending
         * callback; a second startActivity before finish replaces the first.
         */
        var callBack: (() -> Unit)? = null
        fun startActivity(context: Context, mcallBack: () -> Unit) {
            callBack = mcallBack
            val rel = Intent(context, VerifyRealNameActivity::class.java)
            rel.putExtra("realAuthen", true)
            context.startActivity(rel)
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun initView() {
        tv_toolbar.text = getPageName()
        realAuthen = intent.getBooleanExtra("realAuthen", false)
        iv_toolbar_back.onClick {
            finish()
        }
        UserInfoUtil.getUserInfo()
        // Runs in both modes, so editable mode starts pre-filled with whatever the server already
        // has.
        getRealName()
        if (realAuthen) {
            tv_id_assue.isEnabled = true
            tv_id_address.isEnabled = true
            tv_nation.isEnabled = true
            tv_next.visibility = View.VISIBLE
            top_hint.visibility = View.VISIBLE
            tv_name.setTextColor(resources.getColor(R.color.c_999999))
            tv_id.setTextColor(resources.getColor(R.color.c_999999))
            tv_name_hint.setTextColor(resources.getColor(R.color.c_999999))
            tv_id_hint.setTextColor(resources.getColor(R.color.c_999999))
            // The picker, dictionary and submit listeners are attached only in this branch, so
            // read-only mode leaves those views without handlers.
            sureRealName()
        } else {
            top_hint.visibility = View.GONE
            tv_name.setTextColor(resources.getColor(R.color.c_222222))
            tv_id.setTextColor(resources.getColor(R.color.c_222222))
            tv_name_hint.setTextColor(resources.getColor(R.color.c_222222))
            tv_id_hint.setTextColor(resources.getColor(R.color.c_222222))
            tv_name.onClick {
                // Disabling the name blocks repeat taps while the auth flow starts; the delayed
                // task below enables it again.
                tv_name.isEnabled = false
                StartRealAuthenUtils.start(this@VerifyRealNameActivity, resultBack = {
                    if (it) {
                        // A false result leaves the shown data untouched; only a true result
                        // triggers a reload.
                        getRealName()
                    }
                })
                TimeUtils.delayExecution(callBack = {
                    println("我coco方式")
                    tv_name.isEnabled = true
                })
            }
        }

    }

    override fun onPause() {
        super.onPause()
        // Pairs with the register in onResume, so the keyboard helper is active only while the
        // screen is in the foreground.
        PreventKeyboardBlockUtil.getInstance(this).unRegister()
    }

    override fun onResume() {
        super.onResume()
        PreventKeyboardBlockUtil.getInstance(this).setBtnView(tv_sex).register()
    }

    /**
     * 确认实名
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun sureRealName() {
        tv_id_start_time.onClick {
            var popu = SelectPopupWindowUtils.showReanlStartDate(this@VerifyRealNameActivity, callback = {
                tv_id_start_time.text = it
            }).show()

        }
        tv_dead_time.onClick {
            SelectPopupWindowUtils.showReanlEndDate(this@VerifyRealNameActivity, callback = {
                tv_dead_time.text = it
            }).show()

        }
        // The nation and sex pickers get click handlers only when their lists are non-null in the
        // response; otherwise tapping those views does nothing.
        request(Api.dict(0), this, success = {
            ///获取字典数据
            dictBean = it
            dictBean?.let { os ->
                if (os.ethnic != null) {
                    tv_nation.onClick {
                        SelectPopupWindowUtils.showNation(
                            this@VerifyRealNameActivity,
                            os.ethnic!!,
                            callback = {
                                tv_nation.text = it.codeName
                            }).showPop(tv_nation)
                    }
                }
                if (os.sex != null) {
                    tv_sex.onClick {
                        SelectPopupWindowUtils.showSex(this@VerifyRealNameActivity,
                            os.sex!!, callback = {
                                tv_sex.text = it.codeName
                            }).showPop(tv_sex)
                    }
                }
            }

        })
        // The checks run in a fixed order; the first empty field shows its toast and ends the
        // handler without sending anything.
        tv_next.onClick {
            var str = tv_name.text.toString()
            if (str.isEmpty()) {
                Toast.makeText(this@VerifyRealNameActivity, "姓名不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            str = tv_id.text.toString()
            if (str.isEmpty()) {
                Toast.makeText(this@VerifyRealNameActivity, "身份证号码不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            str = tv_id_start_time.text.toString()
            if (str.isEmpty()) {
                Toast.makeText(this@VerifyRealNameActivity, "身份证有效期起始日不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            str = tv_dead_time.text.toString()
            if (str.isEmpty()) {
                Toast.makeText(this@VerifyRealNameActivity, "身份证有效期截止日不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val deaddate = sdf.parse(tv_dead_time.text.toString())
            val todyDate = sdf.parse(StringUtils.getTodyTime("yyyy-MM-dd"))
            // Both dates parse to midnight, so the millisecond gap divided by 86,400,000 gives
            // whole days. An end date 45 days after today gives 45 and passes. One 29 days out
            // gives 29 and is rejected, as does any past date, which gives a negative value.
            val days = (deaddate.time - todyDate.time) / (1000 * 3600 * 24)
            if (days < 30) {
                Toast.makeText(this@VerifyRealNameActivity, "身份证截止日必须超过当前时间30天", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            str = tv_id_assue.text.toString()
            if (str.isEmpty()) {
                Toast.makeText(this@VerifyRealNameActivity, "身份证签发机关不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            str = tv_id_address.text.toString()
            if (str.isEmpty()) {
                Toast.makeText(this@VerifyRealNameActivity, "身份证地址不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            str = tv_sex.text.toString()
            if (str.isEmpty()) {
                Toast.makeText(this@VerifyRealNameActivity, "性别不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            str = tv_nation.text.toString()
            if (str.isEmpty()) {
                Toast.makeText(this@VerifyRealNameActivity, "民族不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // The DTO is built from the text currently in the views, and the user id comes from
            // StaticUserInfo rather than from the stored cookie value.
            val dao = RealNameAuthDTO()
            dao.idCardAddress = tv_id_address.text.toString()
            dao.idCardStartDate = tv_id_start_time.text.toString()
            dao.idCardEndDate = tv_dead_time.text.toString()
            dao.idCardName = tv_name.text.toString()
            dao.idCardNo = tv_id.text.toString()
            dao.issueDept = tv_id_assue.text.toString()
            dao.nation = tv_nation.text.toString()
            dao.sex = tv_sex.text.toString()
            dao.userId = StaticUserInfo.userId
            LoadingDialog.showLoadingDialog(this@VerifyRealNameActivity)
            // On success the submitted name is cached locally, and finish then runs the caller's
            // callback.
            request(Api.updateUserInfo(dao), this@VerifyRealNameActivity, success = {
                PreUtil.setValue("userRealName", dao.idCardName)
                finish()
            })

        }
    }

    override fun finish() {
        // Only editable mode fires the callback. Clearing it afterwards means it runs at most once
        // and the static field no longer holds the lambda.
        if (realAuthen) {
            callBack?.let {
                it.invoke()
            }
            callBack = null
        }
        super.finish()
    }

    fun getRealName() {
        // Reads the id from the "SP_COOKIE" store; a null or empty value shows a re-login prompt
        // and sends no request.
        val userId = PreUtil.getValue<String>("user_id", null, "SP_COOKIE")
        if (userId.isNullOrEmpty()) {
            Toast.makeText(this, "请重新登录", Toast.LENGTH_SHORT).show()
            return
        }
        request(
            Api.realName(PreUtil.getValue<String>("user_id", null, "SP_COOKIE") ?: "-1"), this,
            {
                // The views are filled only when the status equals Api.OK and data is present.
                // Only a null name is turned into an empty string; the other fields are set as
                // received.
                if (it?.status == Api.OK && it?.data != null) {
                    val data = it.data
                    data?.let {
                        PreUtil.setValue("userRealName", it.name ?: "")

                        tv_name.text = it.name ?: ""
                        tv_id.text = it.cardId
                        tv_id_start_time.text = it.certStartDate
                        tv_dead_time.text = it.certEndDate
                        tv_id_assue.setText(it.issueDept)
                        tv_id_address.setText(it.address)
                        tv_sex.text = it.sex
                        tv_nation.setText(it.nation)
                        StaticUserInfo.userName = it.name
                    }
                }
            },
            {
                // Failures show the error's message and leave the current field contents
                // unchanged.
                ToastUtil.toast(this, it.message)
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded to StartRealAuthenUtils, the same helper that starts
        // the auth flow from tv_name.
        StartRealAuthenUtils.onActivityResult(requestCode, resultCode, data)
    }
}
