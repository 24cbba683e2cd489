/*
 * Draws a horizontal step tracker: a track line, one circle for each label and a caption under
 * each circle, with the first currentProgress steps highlighted. setCurrentProgress supplies the
 * step and the labels. The node spacing comes from the width stored by onMeasure.
 */
package com.tellalix.finance.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.tellalix.common.utils.ScreenUtil
import com.tellalix.finance.R

class CustomLoanProgressView : View {
    constructor(context: Context) : super(context)

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes)

    constructor(context: Context, attributes: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributes,
        defStyleAttr
    )

    private var halfHeight = 0
    private var mWidth = 0
    /**
     * The number of steps reached. At -1 the highlight color is never applied, so every circle
     * keeps the track color.
     */
    private var currentProgress = -1
    private val paint = Paint()
    private var textList: List<String>? =  listOf("提交申请", "征信审核", "资质审核", "放款成功")
    private val rect = Rect()
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        halfHeight = measuredHeight / 2
        mWidth = measuredWidth
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.isAntiAlias = true
        paint.strokeWidth = 8f
        paint.strokeCap = Paint.Cap.ROUND
        //绘制设定的百分百的进度条
        paint.color = ContextCompat.getColor(context, R.color.c_5e7cf22)
        canvas.drawLine(0f, 20f, width.toFloat(), 20f, paint)
        // This splits the width into three units per gap plus two edge units. With four labels
        // that makes 11 units, and nodes sit at 1/11, 4/11, 7/11 and 10/11 of the width.
        val totalPeriod = (textList!!.size - 1) * 3 + 2
        if (currentProgress != -1)
            paint.color = ContextCompat.getColor(context, R.color.c_FFC600)
        //绘制当前进度的进度条
        canvas.drawLine(
            0f,
            20f,
            mWidth * ((currentProgress - 1) * 3 + 1).toFloat() / totalPeriod,
            20f,
            paint
        )

        for (index in 1..textList!!.size) {
            // The paint switches back to the track color at the first circle after the current
            // step and keeps it for the rest, so only circles 1 to currentProgress are
            // highlighted.
            if (currentProgress == index - 1)
                paint.color = ContextCompat.getColor(context, R.color.c_5e7cf22)
            canvas.drawCircle(
                mWidth * ((index - 1) * 3 + 1) / totalPeriod.toFloat(),
                20f,
                12f,
                paint
            )
        }
        paint.color = ContextCompat.getColor(context, R.color.white)
        paint.textSize = ScreenUtil.sp2px(12f).toFloat()

        for (index in 1..textList!!.size) {
            // Labels before the current step stay white. From the label at index currentProgress
            // onward, the dimmer color stays in effect.
            if (currentProgress <= index - 1)
                paint.color = ContextCompat.getColor(context, R.color.c_73fffff)
            paint.getTextBounds(textList!![index - 1], 0, textList!![index - 1].length, rect)
            canvas.drawText(
                textList!![index - 1],
                mWidth * ((index - 1) * 3 + 1) / totalPeriod.toFloat() - rect.width() / 2,
                76f,
                paint
            )//设定每个字起始位置
        }
    }

    /**
     * Stores the values and requests a redraw so they appear right away.
     */
    fun setCurrentProgress(currentProgress: Int,textArray: List<String> = arrayListOf("申请分期", "征信审核",  "资质审核", "申请成功")) {
        // When no labels are passed, the default list replaces the one set at construction.
        this.currentProgress = currentProgress
        this.textList = textArray
        invalidate()
    }
}
