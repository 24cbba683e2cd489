/*
 * Shows a bottom-sheet dialog with year and month wheels, limited to a range given as two
 * "yyyy-MM" strings, and passes the picked month back to the callback as a "yyyy-MM" string. The
 * init block does all the setup: it parses the range, builds the picker with a custom layout, then
 * moves the dialog to the bottom of the screen. Nothing appears until show() is called. The
 * layout's confirm button reads the wheels through returnData(), which fires the select listener,
 * and then closes the dialog.
 */
package com.tellalix.common.widget

import android.content.Context
import android.icu.text.SimpleDateFormat
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.tellalix.common.R
import org.jetbrains.anko.sdk25.coroutines.onClick
import java.util.Calendar
import java.util.Date

/**
 * yyyy年MM月  时间选择器
 *@param popTitle 控件标题
 *@param startMoth 起始时间
 *@param endMoth  结束时间
 *@param callback 选择后的结束 回调
 */
@RequiresApi(Build.VERSION_CODES.N)
class YearMonthPickerUtil(context: Context, popTitle: String, startMoth:String, endMoth:String, callback: (String) -> Unit) {

    /**
     * Assigned once in init. The confirm-button handler uses it with !!, which works because
     * clicks can only happen after build() has returned and the field has been set.
     */
    var pvTime: TimePickerView? = null


    /**
     * Formats with a new "yyyy-MM" formatter on each call. For example, any day in March 2020
     * becomes "2020-03", so the day of the picked date is dropped.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun getTime(date: Date): String {
        val format = SimpleDateFormat("yyyy-MM")
        return format.format(date)
    }

    init {

        // Both bounds must match this pattern. "2020-03" parses to the start of 1 March 2020 in
        // local time, and text in any other shape makes parse throw, so the constructor fails.
        val sdf = SimpleDateFormat("yyyy-MM")

        val startDate = Calendar.getInstance()
        startDate.time = sdf.parse(startMoth)

        val endDate = Calendar.getInstance()
        endDate.time = sdf.parse(endMoth)
        //分割线颜色
        val dividerColor = 0xffe0e0e0.toInt()


        // The builder closures refer to pvTime before this assignment finishes. That only works
        // because they run later, on user events.
        pvTime =
                TimePickerBuilder(context,
                        OnTimeSelectListener { date, _ ->
                            //选中事件回调
                            callback(getTime(date))

                        })
                        .setTimeSelectChangeListener { dates ->
                            Log.i("pvTime", "onTimeSelectChanged")
                        }
                        //年月日时分秒 的显示与否，不设置则默认全部显示
                        .setType(booleanArrayOf(true, true, false, false, false, false))
                        .isDialog(true) //默认设置false ，内部实现将DecorView 作为它的父控件。

                        .addOnCancelClickListener { Log.i("pvTime", "onCancelClickListener") }

                        .setLayoutRes(R.layout.dialog_date_pickerview)
                        { v ->
                            val tvSubmit = v.findViewById<TextView>(R.id.tv_select_sure)
                            // Both view ids must exist in R.layout.dialog_date_pickerview, or
                            // findViewById returns null and setting the text fails.
                            val title = v.findViewById<TextView>(R.id.select_address_close_title)
                            title.text = popTitle
                            tvSubmit.onClick {
                                // Reports the current wheel values through the
                                // OnTimeSelectListener above, so the callback gets the "yyyy-MM"
                                // string. Dismissing comes second so the wheels are read first.
                                pvTime!!.returnData()
                                pvTime!!.dismiss()

                            }
                        }
                        //添加自定义的布局，包含确定和取消按钮
                        .setDate(Calendar.getInstance())// 注：如果不设置时间，默认没选中时间。如果没选中时间，用户直接点击确定按钮，返回的时间是当前手机的系统时间
                        .setContentTextSize(18)
                        .setDividerColor(dividerColor)

                        .setRangDate(startDate, endDate)//起始终止年月日设定，不设置则默认显示100年前和100年后

                        .build()

        // The dialog is only used after a null check, so the bottom placement is skipped when the
        // picker has none.
        val mDialog=pvTime!!.dialog //改造dialog

        if (mDialog != null) {

            val params =
                    FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM)
            // Zeroed margins together with MATCH_PARENT make the picker span the full dialog
            // width, with no side gaps.
            params.leftMargin = 0
            params.rightMargin = 0
            val dialogContainerLayout = pvTime!!.dialogContainerLayout
            dialogContainerLayout.layoutParams = params
            // The window is also null-checked; animation, gravity and dim only apply when it
            // exists.
            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim) //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                // 0.1 keeps the background only slightly darkened behind the sheet.
                dialogWindow.setDimAmount(0.1f) //设置灰度
            }
        }
    }

    /**
     * 弹出日期选择器
     */
    fun show() {
        // Safe call, though init has already set pvTime before any caller can reach this.
        pvTime?.show()
    }
}
