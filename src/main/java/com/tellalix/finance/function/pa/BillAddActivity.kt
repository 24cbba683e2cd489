/*
 * Collects a bank card bill (card number, name, statement date, amount and credit) and submits it.
 * The camera button asks for camera and storage permission, then starts card OCR. The OCR result
 * comes back through onActivityResult and fills the card number field. Submitting checks the
 * required fields in order, reads the stored user id and calls Api.addBankBill.
 */
package com.tellalix.finance.function.pa

import android.Manifest
import android.content.Intent
import android.os.Build
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.cc.ocr.yunmai.OcrUtils
import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.PreUtil
import com.tellalix.common.utils.TimePickerUtil
import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import com.tellalix.finance.network.Api
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.activity_bill_add.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class BillAddActivity : BaseActivity(R.layout.activity_bill_add) {

    override fun getPageName(): String = "添加帐单"

    @RequiresApi(Build.VERSION_CODES.N)
    override fun initView() {
        iv_toolbar_back.onClick {
            finish()
        }

        tv_toolbar.text = getPageName()
        tv_bank_date.onClick {
            // The picked date is kept only as this view's text, and submission reads it back from
            // there.
            TimePickerUtil(this@BillAddActivity, "请选择出账日") {
                tv_bank_date.text = it
            }.show()
        }

        iv_camera.onClick {
            AndPermission.with(this@BillAddActivity)
                    .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted {
                        OcrUtils.startOcrBank(this@BillAddActivity)
                    }.onDenied {
                        ToastUtil.toast(this@BillAddActivity, "请设置拍照和访问相册权限")
                    }.start()
        }

        // Checks stop at the first empty field, so only one toast shows; et_bank_credit is never
        // checked and may be sent empty.
        tv_next.onClick {
            if (et_bank_number.text.toString().isEmpty()) {
                Toast.makeText(this@BillAddActivity, "请输入完整卡号", Toast.LENGTH_SHORT).show()
                return@onClick
            }

            if (et_bank_name.text.toString().isEmpty()) {
                Toast.makeText(this@BillAddActivity, "请输入真实姓名", Toast.LENGTH_SHORT).show()
                return@onClick
            }

            if (tv_bank_date.text.toString().isEmpty()) {
                Toast.makeText(this@BillAddActivity, "请选择出账日", Toast.LENGTH_SHORT).show()
                return@onClick
            }

            if (et_bank_amout.text.toString().isEmpty()) {
                Toast.makeText(this@BillAddActivity, "请输入账单金额", Toast.LENGTH_SHORT).show()
                return@onClick
            }

            // A missing user id becomes an empty string, so the request is still sent.
            val userId = PreUtil.getValue<String>("user_id", null, "SP_COOKIE") ?: ""
            // Both lambdas passed to request call finish, so the screen closes whichever one runs.
            Api.addBankBill(userId, et_bank_name.text.toString(),
                    et_bank_number.text.toString(), tv_bank_date.text.toString(),
                    et_bank_amout.text.toString(), et_bank_credit.text.toString()).request(this@BillAddActivity, {
                finish()
            }, {
                finish()
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result is handed to OcrUtils along with its request code and result code.
        OcrUtils.bankOnActivityResult(this, requestCode, resultCode, data) {
            // A null result leaves the field as it was; only Num is copied in.
            it?.apply {
                et_bank_number.setText(this.Num)
            }
        }
    }
}
