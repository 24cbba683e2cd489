/*
 * Builds a date picker dialog with year, month and day wheels that slides up from the bottom of
 * the screen, and passes the chosen date to the callback as a "yyyy-MM-dd" string. The constructor
 * sets the date range and the custom layout, then restyles the dialog window, and show() displays
 * it. A tap on the layout's confirm view calls returnData(), which hands the picked date to the
 * OnTimeSelectListener, which formats it with getTime().
 */
package com.tellalix.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.tellalix.common.R

import org.jetbrains.anko.sdk25.coroutines.onClick

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@RequiresApi(Build.VERSION_CODES.N)
class TimePickerUtil(context: Context, popTitle: String, isEnd: Boolean = false, callback: (result: String) -> Unit) {
    var pvTime: TimePickerView? = null

    init {
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // With isEnd the range runs from 31 days after today to 1 February 2080, and the picker
        // opens at its start. If today is 1 March, it opens at 1 April. Otherwise the range runs
        // from 6 June 2000 to today and the picker opens at today.
        if (isEnd){
            startDate.add(Calendar.DATE,31)
            endDate.set(2080,Calendar.FEBRUARY,1)
        }else{
            startDate.set(2000,Calendar.JUNE,6)
        }

        // This literal is too large for Int, so Kotlin makes it a Long; toInt() below keeps the
        // same ARGB bits.
        val dividerColor = 0xffe0e0e0
        pvTime = TimePickerBuilder(context, OnTimeSelectListener { date, _ ->
            callback.invoke(getTime(date))
        })
                .setTimeSelectChangeListener { Log.i("pvTime", "onTimeSelectChanged") }
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .isDialog(true)
                .addOnCancelClickListener { Log.i("pvTime", "onCancelClickListener") }
                .setLayoutRes(R.layout.dialog_date_pickerview, object : CustomListener {
                    override fun customLayout(v: View) {
                        val tvSubmit = v.findViewById<View>(R.id.tv_select_sure) as TextView
                        val title =  v.findViewById<View>(R.id.select_address_close_title) as TextView
                        title.text =popTitle
                        tvSubmit.onClick {
                            // pvTime is only assigned once build() returns, so these !! calls
                            // depend on the tap coming after construction has finished.
                            pvTime!!.returnData()
                            pvTime!!.dismiss()
                        }
                    }
                })
                .setDate(if(isEnd)startDate else Calendar.getInstance())
                .setContentTextSize(18).setDividerColor(dividerColor.toInt())
                .setRangDate(startDate,endDate)//设置起始日期
                .build()

        // The dialog comes from isDialog(true); the null check skips the restyling if none was
        // created.
        val mDialog = pvTime!!.dialog
        if (mDialog != null) {

            // The container fills the width, has no side margins and sits at the bottom.
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM)

            params.leftMargin = 0
            params.rightMargin = 0
            pvTime!!.dialogContainerLayout.layoutParams = params

            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim)//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM)//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f)
            }
        }
    }

    fun show() {
        pvTime?.show()
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun getTime(date: Date): String {//可根据需要自行截取数据显示
        @SuppressLint("SimpleDateFormat") val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }
}
