/*
 * Draws a semicircular credit gauge pivoted on the bottom centre: a background arc, a progress arc
 * with a dot at its end, and a ring of tick marks. initData sets the tick count, the current tick
 * and the credit. startAnimation then runs mCurrentAnimatorValue from 0 to that credit and redraws
 * on each frame, so the progress grows. onMeasure sets the radius and centre that onDraw reads.
 */
package com.tellalix.finance.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.tellalix.finance.R

import kotlin.math.cos
import kotlin.math.sin

class TemCustomCreditView : View {


    constructor ( context: Context) : super(context)


    constructor(context: Context, attributes: AttributeSet): super(context ,attributes)

    constructor(context: Context, attributes: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributes,
        defStyleAttr
    )


    private var mPaint = Paint()
    private val mPadding = 12
    private var mRadius: Int = 0
    private var mHalfWidth = 0
    private var mHalfHeight = 0
    private val mRectF = RectF()



    private val mTotalAngle: Float = 180f
    private val mScaleLength = 12//刻度的长度

    /**
     * Animated credit; its ratio to mCurrentCredit scales both the progress arc and the count of
     * white ticks.
     */
    private var mCurrentAnimatorValue = 0
    private var mTotalScale = 36//刻度总数
    private var mCurrentScale = 24//当前额度刻度位置

    private var mCurrentCredit = 276//当前额度


    /**
     * 初始化View
     */
    fun initData(totalScale:Int,currentScale:Int,currentCredit:Int){
        // Does not redraw; call startAnimation afterwards so the new values show.
        mTotalScale = totalScale
        mCurrentScale = currentScale
        mCurrentCredit = currentCredit
    }

    /**
     * 开始动画
     */
    fun startAnimation(){
        val valueAnimator = ValueAnimator.ofInt(0,mCurrentCredit)
        valueAnimator.duration = 800
        valueAnimator.addUpdateListener { animation ->
            mCurrentAnimatorValue = animation.animatedValue.toString().toInt()
            invalidate()
        }
        valueAnimator.start() }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Radius is the smaller of half the width and the full height, minus 24 px, so a half
        // circle fits; e.g. 600x400 gives min(300, 400) - 24 = 276.
        mRadius = (
                if (measuredWidth / 2 >= measuredHeight)
                    measuredHeight
                else
                    measuredWidth / 2) -
                mPadding * 2

        mHalfWidth = measuredWidth / 2
        mHalfHeight = measuredHeight / 2
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        mPaint.isAntiAlias = true
        mPaint.color = ContextCompat.getColor(context, R.color.c_6394fb)
        // Reset on every draw because the tick pass at the end leaves the paint 2 px wide and
        // white.
        mPaint.strokeWidth = 10f
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeCap = Paint.Cap.ROUND

        val startRotetaAngle = 8f//起始角度
        val endRotetaAngle = mTotalAngle - startRotetaAngle//结束角度


        // Ticks span 8° to 172°; with the defaults 36 and 24 the step is 164/35 ≈ 4.69° and the
        // current angle is 8 + 23·4.69 ≈ 115.8°.
        val everyScaleAngle = (endRotetaAngle-startRotetaAngle)/(mTotalScale -1)//每两个刻度之间的角度
        // When the current tick is the last one, the angle is 180°, so the whole half circle
        // fills.
        val currentCreditAngle = if(mTotalScale == mCurrentScale){//当前额度对应的角度
            endRotetaAngle + startRotetaAngle

        }else{
            startRotetaAngle + everyScaleAngle * (mCurrentScale-1)
        }



        // 指示点—灰色刻度

        mRectF.set(
            (mHalfWidth - mRadius).toFloat(),
            (measuredHeight - mRadius - mPadding).toFloat(),
            (mHalfWidth + mRadius).toFloat(),
            (measuredHeight + mRadius - mPadding).toFloat()
        )

        // Start 180° with sweep 180° draws the upper half, clockwise from the left end to the
        // right end.
        canvas.drawArc(mRectF, mTotalAngle, mTotalAngle, false, mPaint)

        // 指示点—彩色进度条
        val currentColorAngle = mCurrentAnimatorValue * currentCreditAngle/mCurrentCredit
        mPaint.color = ContextCompat.getColor(context,R.color.white)

        canvas.drawArc(mRectF, mTotalAngle, currentColorAngle, false, mPaint)
        val mcosinNumber = cos(Math.toRadians(currentColorAngle.toDouble())) * mRadius
        val msinNumber = sin(Math.toRadians(currentColorAngle.toDouble())) * mRadius
        // The dot sits at the end of the progress arc: angle 0 is the left end and 90° is the top.
        val x = mHalfWidth - mcosinNumber
        val y = measuredHeight - msinNumber - mPadding
        canvas.drawCircle(x.toFloat(), y.toFloat(), 6f, mPaint)

        // 刻度线
        mPaint.strokeWidth = 2f
        mPaint.color = ContextCompat.getColor(context,R.color.c_6394fb)
        var x0 = mHalfWidth.toFloat()
        var y0 = (measuredHeight - mPadding).toFloat()
        // Each tick is a horizontal segment 36 to 48 px from the left edge, rotated about the
        // bottom-centre pivot.
        var x1 = mScaleLength * 3.toFloat()
        var x2 = x1 + mScaleLength

        canvas.rotate(startRotetaAngle,x0,y0)
        for(i in 1..mTotalScale){
            canvas.drawLine(x1,y0,x2,y0,mPaint)
            canvas.rotate(everyScaleAngle,x0,y0)
        }

        // Undoes the per-tick rotations but keeps the first 8°, so the white pass starts on the
        // first tick.
        canvas.rotate(-mTotalScale*everyScaleAngle,x0,y0)
        mPaint.color = ContextCompat.getColor(context,R.color.white)
        val ani = mCurrentAnimatorValue.toFloat()/mCurrentCredit
        // Truncated count; at half progress with 24 current ticks, 12 are redrawn white over the
        // blue ones.
        val animatorlineCount = mCurrentScale * ani
        for (i in 1..animatorlineCount.toInt()) {
            canvas.drawLine(x1, y0, x2, y0, mPaint)
            canvas.rotate(everyScaleAngle, x0, y0)
        }
    }

}
