/*
 * Draws a 3×3 unlock pattern of bitmap points and reports through GestureResultInterface whether a
 * finished stroke touched more than four points. onMeasure sizes the view and places the nine
 * PointXY entries on a grid at quarters of the width and height. onTouchEvent passes each down and
 * move position to addPoint, which marks every point hit; addMiddlePoint then adds any point
 * skipped between the last two. onDraw renders lines and bitmaps from the shared point lists and
 * status codes. After a failed stroke, onDraw starts a 200 ms timer that clears the selection, and
 * a new touch cancels that timer.
 */
package com.tellalix.finance.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.tellalix.finance.R

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlin.math.abs

/*
* 九宫格手势解锁
* */
class CustomGesture : View {
    /**
     * Last touch position; the open line from the last selected point is drawn to it while a
     * stroke is still valid.
     */
    private var currentX = 0f
    private var currentY = 0f

    private var resultInterface: GestureResultInterface? = null

    private var viewHeight = 0
    private var viewWidth = 0
    /**
     * Goes false only on an ACTION_UP with too few points, and stays false until the reset timer
     * or the next ACTION_DOWN. While false, lines are red, the trailing line is hidden and each
     * onDraw restarts the reset timer.
     */
    private var isGestureCorrect = true
    /**
     * Height-to-width ratio used by onMeasure: 1 in small mode, otherwise 0.8, so a 1080 px wide
     * view gets 864 px of height.
     */
    private var heightDivideWidth = 1f

    //    画线的画笔
    private var paint = Paint()

    //    9个点的坐标集合
    private var pointList = ArrayList<PointXY>()
    /**
     * Holds the same PointXY objects as pointList, in selection order, so a status change made
     * through either list shows in both.
     */
    private var selectPointList = ArrayList<PointXY>()
    /**
     * Status codes stored in PointXY.pointStatus; onDraw maps them to bitmapSelect, bitmapUnselect
     * and bitmapError.
     */
    private val pointStatusSelect = 1
    private val pointStatusUnselect = 2
    private val pointStatusError = 3

    private var isDrawSmallView = false

    private var bitmapUnselect: Bitmap
    private var bitmapSelect: Bitmap
    private var bitmapError: Bitmap

    /**
     * Half-side of the square hit box around each point centre: 2/5 of the bitmap width, so a 100
     * px bitmap gives a 40 px radius and an 80 px box.
     */
    private var pointRadius = 0

    /**
     * Holds the pending reset timer, so that a newer timer or a touch can dispose it before it
     * fires.
     */
    private var resetDisposable: Disposable? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttrs(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        readAttrs(attrs)
    }

    /**
     * Attribute 0 of customGesture is read here from the theme and defaults to false; the
     * constructors given attrs read it again from them.
     */
    init {

        //获取自定义属性
        val style = context.theme.obtainStyledAttributes(R.styleable.customGesture)
        isDrawSmallView = style.getBoolean(0, false)
        style.recycle()
        heightDivideWidth = if (isDrawSmallView) 1f else 0.8f
        for (index in 1..9) {
            pointList.add(PointXY(0f, 0f, pointStatusUnselect, index))
        }
        bitmapUnselect = BitmapFactory.decodeResource(resources, R.drawable.custom_unselect)
        bitmapSelect = BitmapFactory.decodeResource(resources, R.drawable.custom_select)
        bitmapError = BitmapFactory.decodeResource(resources, R.drawable.custom_error)
        // The hit box is a little smaller than the drawn bitmap, so a touch near a bitmap's edge
        // does not select that point.
        pointRadius = 2 * bitmapUnselect.width / 5
        paint.color = ContextCompat.getColor(context, R.color.white)
        paint.isAntiAlias = true
    }


    /**
     * With both specs AT_MOST at 1080×1500 and not small mode, the height becomes 1080×0.8 = 864.
     * The points then sit at x 270/540/810 and y 216/432/648.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val mHeightSize: Int = MeasureSpec.getSize(heightMeasureSpec)
        val mWidthSize: Int = MeasureSpec.getSize(widthMeasureSpec)
        val mHeightMode: Int = MeasureSpec.getMode(heightMeasureSpec)
        val mWidthMode: Int = MeasureSpec.getMode(widthMeasureSpec)
        viewWidth = mWidthSize
        viewHeight = mHeightSize

        // When both sides are AT_MOST, the shorter side is kept and the other is derived from it
        // using heightDivideWidth.
        if (mWidthMode == MeasureSpec.AT_MOST && mHeightMode == MeasureSpec.AT_MOST) {
            if (mWidthSize > mHeightSize) {
                viewHeight = mHeightSize
                viewWidth = if (isDrawSmallView) mHeightSize else (mHeightSize / heightDivideWidth).toInt()
            } else {
                viewHeight = if (isDrawSmallView) mWidthSize else (mWidthSize * heightDivideWidth).toInt()
                viewWidth = mWidthSize
            }
        } else if (mWidthMode == MeasureSpec.AT_MOST) {
            viewWidth = if (mWidthSize > mHeightSize) {
                if (isDrawSmallView) mHeightSize else (mHeightSize / heightDivideWidth).toInt()
            } else {
                mWidthSize
            }
        } else if (mHeightMode == MeasureSpec.AT_MOST) {
            viewHeight = if (mWidthSize > mHeightSize) {
                if (isDrawSmallView) mHeightSize else minOf(mHeightSize, (mWidthSize * heightDivideWidth).toInt())
            } else {
                mWidthSize
            }
        }

        // Index i maps to column i%3+1 and row i/3+1, so index 4 is the centre point (2,2), which
        // addMiddlePoint depends on.
        for (index in 0..8) {
            pointList[index].x = (viewWidth * (index % 3 + 1) / 4).toFloat()
            pointList[index].y = (viewHeight * (index / 3 + 1) / 4).toFloat()
            pointList[index].positionX = index % 3 + 1
            pointList[index].positionY = index / 3 + 1
        }
        setMeasuredDimension(viewWidth, viewHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
//        根据手势结果画出不同颜色的画笔
        paint.color = ContextCompat.getColor(context, if (isGestureCorrect) R.color.white else R.color.red)

//        画出已选中的点之间的连线
        if (selectPointList.size == 1 && isGestureCorrect) {
            // With one point, only the rubber-band line to the finger is drawn, and only while the
            // stroke is still valid.
            canvas.drawLine(selectPointList[0].x, selectPointList[0].y, currentX, currentY, paint)
        } else if (selectPointList.size > 1) {
            for (index in 1 until selectPointList.size) {
                canvas.drawLine(selectPointList[index - 1].x, selectPointList[index - 1].y, selectPointList[index].x, selectPointList[index].y, paint)
            }
            if (isGestureCorrect) canvas.drawLine(
                selectPointList[selectPointList.size - 1].x,
                selectPointList[selectPointList.size - 1].y,
                currentX,
                currentY,
                paint
            )
        }

        pointList.forEach {
            val bitmap = when (it.pointStatus) {
                pointStatusError -> bitmapError
                pointStatusSelect -> bitmapSelect
                else -> bitmapUnselect
            }
            // Every bitmap is centred using the unselected bitmap's size, so all three drawables
            // need matching dimensions to line up.
            canvas.drawBitmap(bitmap, it.x - bitmapUnselect.width / 2, it.y - bitmapUnselect.height / 2, paint)
        }
        if (!isGestureCorrect) {
            // Fires 200 ms after the error state is drawn and then resets all points on the main
            // thread. Because onComplete makes isGestureCorrect true, the next draw does not
            // schedule another timer.
            Observable.timer(200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Long> {
                    override fun onComplete() {
                        isGestureCorrect = true
                        selectPointList.clear()
                        pointList.forEach {
                            it.pointStatus = pointStatusUnselect
                        }
                        invalidate()
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Each redraw in the error state subscribes again; disposing the previous
                        // timer here leaves only the latest one able to fire.
                        resetDisposable?.dispose()
                        resetDisposable = d

                    }

                    override fun onNext(t: Long) {
                    }

                    override fun onError(e: Throwable) {
                    }
                })
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new touch cancels the pending reset and clears the leftover error state at
                // once, so the new stroke starts empty.
                resetDisposable?.dispose()
                if (!isGestureCorrect) {
                    selectPointList.clear()
                    pointList.forEach { it.pointStatus = pointStatusUnselect }
                }
                isGestureCorrect = true
                addPoint(event)
            }
            MotionEvent.ACTION_MOVE -> addPoint(event)
            MotionEvent.ACTION_UP -> {
                // Success requires at least five points, including any middle points added
                // automatically.
                if (selectPointList.size > 4) {
                    isGestureCorrect = true
                    selectPointList.clear()
                    pointList.forEach {
                        it.pointStatus = pointStatusUnselect
                    }
                    resultInterface?.success()
                } else {
                    // Too few points: selected points switch to the error bitmap and stay that way
                    // until the timer in onDraw or the next touch clears them.
                    isGestureCorrect = false
                    pointList.forEach {
                        if (it.pointStatus == pointStatusSelect) it.pointStatus = pointStatusError
                    }
                    resultInterface?.failed()
                }
                invalidate()
            }
        }
        return true
    }

    /*
    * 轨迹连续触摸，根据触摸点判断是否要连线
    *
    *
    * */
    private fun addPoint(event: MotionEvent) {
        currentX = event.x
        currentY = event.y
        pointList.forEach {
            // Strict bounds on both axes, so a touch exactly on the box edge does not select the
            // point.
            if (it.x - pointRadius < currentX && currentX < it.x + pointRadius && it.y - pointRadius < currentY && currentY < it.y + pointRadius) {
                it.pointStatus = pointStatusSelect
                // The status is set on every hit, but the point is appended only once; a point
                // already in the list is not added again when the finger returns to it.
                if (!selectPointList.contains(it)) {
                    selectPointList.add(it)
                    addMiddlePoint()
                }
            }
        }
        invalidate()
    }

    /*
     * 判断最后两个选中点之间是否隔着一个点，有则添加进选中点的集合，防止线从中间穿过点
     * */
    private fun addMiddlePoint() {
        // Runs after each new point is appended, so it only checks the segment between the latest
        // point and the one before it.
        val maxPointListSize = selectPointList.size
        if (maxPointListSize > 1) {
            val firstToLast = selectPointList[maxPointListSize - 1]
            val twoToLast = selectPointList[maxPointListSize - 2]

            val firstX = firstToLast.positionX
            val firstY = firstToLast.positionY
            val secondX = twoToLast.positionX
            val secondY = twoToLast.positionY

//            三点纵或横坐标相等或两点斜线


            if ((firstX == secondX && abs(firstY - secondY) == 2) || (firstY == secondY && abs(firstX - secondX) == 2) || (firstX + secondX == 4 && firstY + secondY == 4) || (firstX + secondX == 4 && firstY + secondY == 4)) {
                // Positions are 1 to 9, so the midpoint index is the average minus 1. For example,
                // points 1 and 9 give (1+9)/2-1 = 4, the centre, and points 1 and 3 give index 1,
                // position 2.
                val middlePoint = pointList[(firstToLast.position + twoToLast.position) / 2 - 1]
                if (middlePoint.pointStatus == pointStatusUnselect) {
                    middlePoint.pointStatus = pointStatusSelect
                    // The middle point is inserted before the latest point, so lines follow the
                    // path through it. A middle point that is already selected or in error is left
                    // where it is.
                    selectPointList.add(maxPointListSize - 1, middlePoint)
                }
            }
        }
    }

    /**
     * Reads the same attribute as init, but from the layout attrs, and recomputes the ratio before
     * the first measure.
     */
    private fun readAttrs(attrs: AttributeSet?) {
        val style = context.obtainStyledAttributes(attrs, R.styleable.customGesture)
        isDrawSmallView = style.getBoolean(0, false)
        style.recycle()
        heightDivideWidth = if (isDrawSmallView) 1f else 0.8f
    }

    fun setResultInterface(resultInterface: GestureResultInterface) {
        this.resultInterface = resultInterface
    }

    interface GestureResultInterface {
        fun success()
        fun failed()
    }

    /**
     * position runs from 1 to 9 in grid order. positionX and positionY are the column and row from
     * 1 to 3, filled in by onMeasure.
     */
    class PointXY(
        var x: Float,
        var y: Float,
        var pointStatus: Int,
        var position: Int,
        var positionX: Int = 0,
        var positionY: Int = 0
    ) {
        override fun toString(): String {
            return "PointXY(x=$x, y=$y, pointStatus=$pointStatus)"
        }
    }


}
