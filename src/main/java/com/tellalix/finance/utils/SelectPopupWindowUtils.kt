/*
 * Builds the app's selection pickers: date pickers, list popups, city and address pickers, a
 * colour popup, a number dialog and a year-month picker. Each factory pairs a fixed Chinese prompt
 * title with the caller's result callback. Apart from showNumberPicker, each call constructs a new
 * widget and returns it. The selected value reaches the caller only through the callback. Nothing
 * here holds state. The date and month factories carry @RequiresApi(N), so callers must guard them
 * on devices below API 24.
 */
package com.tellalix.finance.utils

import android.app.FragmentManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.tellalix.common.manager.RxManager
import com.tellalix.common.utils.TimePickerUtil
import com.tellalix.common.widget.NumberPickerDialog
import com.tellalix.common.widget.YearMonthPickerUtil
import com.tellalix.finance.function.home.bean.AddressBean
import com.tellalix.finance.widget.SelectAddressPopupWindow
import com.tellalix.finance.widget.SelectCarPopupWindow
import com.tellalix.finance.widget.SelectCityPopupWindow
import com.tellalix.finance.widget.SelectColorPopupWindow
import com.tellalix.finance.widget.SelectPopupWindow
import com.tellalix.finance.widget.SelectWindow
import com.tellalix.model.ApplyLoanPSBCOsBean
import com.tellalix.model.ApplyLoanPSBCOsBean.PSBCOsBean
import com.tellalix.model.CarBeanH5
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination

/**
 * Desc:选择弹窗工具类
 */
class SelectPopupWindowUtils {

    /**
     * Members live on the companion, so callers write SelectPopupWindowUtils.showX(...) without an
     * instance. The list-based factories pass beanList or stringList to the widget unchanged, so
     * any ordering, filtering or empty-list handling belongs to the caller or the widget. The
     * float passed to SelectPopupWindow varies per factory (0f, 0.4f, 0.5f) and is forwarded as
     * is.
     */
    companion object {

        /**
         * 上牌时间
         */
        @RequiresApi(Build.VERSION_CODES.N)
        fun showDate(context: Context, callback: (String) -> Unit): TimePickerUtil =
            TimePickerUtil(context, "请选择上牌时间", false, callback)

        /**
         * 出厂日期
         */
        @RequiresApi(Build.VERSION_CODES.N)
        fun showFactoryDate(context: Context, callback: (String) -> Unit): TimePickerUtil =
            TimePickerUtil(context, "请选择出厂日期", false, callback)

        /**
         * 选择车型
         */
        @Throws(BadHanyuPinyinOutputFormatCombination::class)
        fun showCarPopupWindow(
            context: Context,
            rxManager: RxManager,
            beanList: List<CarBeanH5>,
            callback: (List<CarBeanH5>) -> Unit
        ): SelectCarPopupWindow =
            SelectCarPopupWindow(beanList, context, rxManager, "请选择车型", callback)

        /**
         * 教育程度
         */
        fun showEducationLevelPopupWindow(
            context: Context,
            beanList: List<ApplyLoanPSBCOsBean.PSBCOsBean>,
            callback: (ApplyLoanPSBCOsBean.PSBCOsBean) -> Unit
        ): SelectPopupWindow =
            SelectPopupWindow(beanList, context, "请选择教育程度", 0f, callback)

        /**
         * 分期年限
         */
        fun showApplyYear(
            context: Context,
            beanList: List<ApplyLoanPSBCOsBean.PSBCOsBean>,
            callback: (ApplyLoanPSBCOsBean.PSBCOsBean) -> Unit
        ): SelectPopupWindow =
            SelectPopupWindow(beanList, context, "请选择分期年限", 0.4f, callback)

        /**
         * 联系人
         */
        fun showLink(
            context: Context,
            beanList: List<ApplyLoanPSBCOsBean.PSBCOsBean>,
            callback: (ApplyLoanPSBCOsBean.PSBCOsBean) -> Unit
        ): SelectPopupWindow =
            SelectPopupWindow(beanList, context, "请选择联系人", 0.0f, callback)

        /**
         * 性别
         */
        fun showSex(
            context: Context,
            beanList: List<ApplyLoanPSBCOsBean.PSBCOsBean>,
            callback: (ApplyLoanPSBCOsBean.PSBCOsBean) -> Unit
        ): SelectPopupWindow =
            SelectPopupWindow(beanList, context, "请选择性别", 0.4f, callback)

        /**
         * 年份
         */
        fun showYear(
            context: Context,
            stringList: List<String>,
            callback: (String) -> Unit
        ): SelectWindow =
            SelectWindow(stringList, context, "请选择分期年限", 0.4f,  callback )


        /**
         * 与联系人关系
         */
        fun showReltship(
            context: Context,
            beanList: List<ApplyLoanPSBCOsBean.PSBCOsBean>,
            callback: (ApplyLoanPSBCOsBean.PSBCOsBean) -> Unit
        ): SelectPopupWindow =
            SelectPopupWindow(beanList, context, "请选择请选择联系人与申请人关系", 0.0f, callback)

        /**
         * 联系人关系
         */
        fun linkReation(
            context: Context,
            beanList: List<ApplyLoanPSBCOsBean.PSBCOsBean>,
            callback: (ApplyLoanPSBCOsBean.PSBCOsBean) -> Unit
        ): SelectPopupWindow =
            SelectPopupWindow(beanList, context, "请选择与本人关系", 0.0f, callback)


        /**
         * 民族
         */
        fun showNation(
            context: Context,
            beanList: List<ApplyLoanPSBCOsBean.PSBCOsBean>,
            callback: (ApplyLoanPSBCOsBean.PSBCOsBean) -> Unit
        ): SelectPopupWindow =
            SelectPopupWindow(beanList, context, "请选择民族", 0.0f, callback)

        /**
         * 选择城市
         */
        fun showCityPopupWindow(
            context: Context,
            rxManager: RxManager?,
            callback: (List<AddressBean>) -> Unit
        ): SelectCityPopupWindow =
            SelectCityPopupWindow(context, rxManager, "请选择所在地区", callback)

        /**
         * 选择地址
         */
        fun showAddressPopupWindow(
            context: Context,
            rxManager: RxManager?,
            callback: (List<AddressBean>) -> Unit
        ): SelectAddressPopupWindow =
            SelectAddressPopupWindow(context, rxManager, "请选择所在地区", callback)


        /**
         * 住宅情况
         */
        fun showResidenceSituationPopupWindow(
            context: Context,
            beanList: List<PSBCOsBean>,
            callback: (PSBCOsBean) -> Unit
        ): SelectPopupWindow =
            SelectPopupWindow(beanList, context, "请选择住宅情况", 0f, callback)

        /**
         * 行业
         */
        fun showIndustryPopupWindow(
            context: Context,
            beanList: List<PSBCOsBean>,
            callback: (PSBCOsBean) -> Unit
        ): SelectPopupWindow =
            SelectPopupWindow(beanList, context, "请选择行业", 0f, callback)


        /**
         * 职业
         */
        fun showOccupationPopupWindow(
            context: Context,
            beanList: List<PSBCOsBean>,
            callback: (PSBCOsBean) -> Unit
        ): SelectPopupWindow =
            SelectPopupWindow(beanList, context, "请选择职业", 0f, callback)

        /**
         * 能源类型
         */
        fun showEnergyType(
            context: Context,
            beanList: List<PSBCOsBean>,
            callback: (PSBCOsBean) -> Unit
        ): SelectPopupWindow =
            SelectPopupWindow(beanList, context, "请选择能源类型", 0.5f,callback)

        /**
         * 车身颜色
         */
        fun showCarColors(
            context: Context,
            beanList: List<PSBCOsBean>,
            callback: (PSBCOsBean) -> Unit
        ): SelectColorPopupWindow =
            SelectColorPopupWindow(beanList, context, "请选择车身颜色", callback)

        /**
         * 技术状况
         */
        fun showCarTechnicalCondition(
            context: Context,
            beanList: List<PSBCOsBean>,
            callback: (PSBCOsBean) -> Unit
        ): SelectPopupWindow =
            SelectPopupWindow(beanList, context, "请选择技术状况", 0.5f,callback)

        /**
         * 时间
         */
        @RequiresApi(Build.VERSION_CODES.N)
        fun showReanlStartDate(context: Context, callback: (String) -> Unit): TimePickerUtil =
            TimePickerUtil(context, "请选择起始时间", false, callback)
        /**
         * Matches showReanlStartDate except that the third TimePickerUtil argument is true instead
         * of false. It is the only factory here that passes true, so any behaviour tied to that
         * flag applies to this end-date picker alone.
         */
        @RequiresApi(Build.VERSION_CODES.N)
        fun showReanlEndDate(context: Context, callback: (String) -> Unit): TimePickerUtil =
            TimePickerUtil(context, "请选择截止时间", true, callback)


        /**
         * Takes the framework android.app.FragmentManager, not the AndroidX one. Because callback
         * is not the last parameter, it cannot be passed as a trailing lambda and must go inside
         * the parentheses. Title defaults to the work-years prompt.
         */
        fun showNumberPicker(fragmentManager: FragmentManager, callback: (String) -> Unit,title:String="请选择工作年限") {
           NumberPickerDialog.showDialog(fragmentManager,title, callback)
        }
        /**
         * Overload that also forwards index and endIndex. showDialog receives them after the
         * callback, unlike this function's own parameter order. A call with two Int arguments
         * resolves here rather than to the overload above.
         */
        fun showNumberPicker(fragmentManager: FragmentManager,index: Int,endIndex:Int, callback: (String) -> Unit,title:String="请选择工作年限") {
            NumberPickerDialog.showDialog(fragmentManager,title, callback,index,endIndex)
        }

        /**
         * popTitle, startMoth and endMoth are handed to YearMonthPickerUtil as raw strings with no
         * checking here, so their format must already match what that picker expects.
         */
        @RequiresApi(Build.VERSION_CODES.N)
        fun showKyMonthPicker(context: Context,popTitle:String,startMoth:String,endMoth:String,callback: (String) -> Unit,): YearMonthPickerUtil =
            YearMonthPickerUtil(context,popTitle,startMoth,endMoth,callback)
    }

}
