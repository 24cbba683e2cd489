/*
 * Draws an animated upper half-circle gauge whose centre sits padding pixels above the bottom
 * edge. It draws a full background arc, a foreground arc up to the current period, a knob at its
 * tip and one tick per period. initData supplies the period counts and startAnimation the scale
 * value, and onDraw divides by totalPeriods - 1 and by currrentCredit. onMeasure fixes the centre
 * and radius. Each animator frame stores a value from 0 to 276 and invalidates, so onDraw grows
 * the foreground arc from zero to its target.
 */
package com.tellalix.finance.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tellalix.finance.R;

public class CustomCreditView extends View {

    private String TAG = "日志";

    // 画笔类
    private Paint paint;
    // 弧形的矩阵区域
    private RectF rectF;
    // 半径
    private int radius = 0;
    // 圆心坐标
    private int halfWidth;
    // 间距
    private int padding = 30;
    // 长刻度的长度
    int scaleLength = 14;
    //分成的期数
    private int totalPeriods;
    //当前期数
    private int currentPeriods;

    // 圆弧的总角度，也作为圆弧的起始角度
    float totalAngle = 180;
    // 首尾刻度距圆弧端点的偏移角度
    float startAngle = 8;

    /**
     * Derived once at construction from padding's initial value (30 / 2 = 15); a later change to
     * padding does not update it.
     */
    int halfPadding = padding / 2;

    //给定圆弧动画
    int animatorCurrentAngle=0;
    /**
     * Divisor for the animated value in onDraw. The final sweep is scaled by 276 / currrentCredit,
     * so only 276 lands the arc exactly on the current period.
     */
    int currrentCredit=0;





    public CustomCreditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        rectF = new RectF();
    }

    public CustomCreditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        rectF = new RectF();
    }

    //-------------------------------------
    //初始化数据
    public void initData(int totalPeriods, int currentPeriods) {

        // Only stores the counts and requests no redraw; the values show on the next invalidate,
        // such as the frames from startAnimation.
        this.totalPeriods = totalPeriods;
        this.currentPeriods = currentPeriods;


    }

    /**
     * Radius is the smaller of half the width and the full height, less halfPadding. A 1000 x 400
     * view gives halfWidth 500 and radius min(500, 400) - 15 = 385; a 400 x 1000 view gives 200 -
     * 15 = 185.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 初始化view的宽高，给定圆弧的半径
        halfWidth = getMeasuredWidth() / 2;
        // 长宽比较小一方为准
        if (getMeasuredWidth() > getMeasuredHeight()) radius = Math.min(halfWidth, getMeasuredHeight()) - halfPadding;
            // 高度较大，那么 halfWidth 作为半径
        else radius = halfWidth - halfPadding;
    }

    /**
     * Each call starts a new 800 ms animator from 0 to 276 that writes animatorCurrentAngle and
     * invalidates on every frame.
     */
    public void startAnimation(int currrentCredit){
        this.currrentCredit=currrentCredit;

        ValueAnimator animator = ValueAnimator.ofInt(0, 276);
        animator.setDuration(800);
        animator.addUpdateListener(animation -> {
            animatorCurrentAngle = (int) animator.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Tick spacing is the 180 degree span minus an 8 degree margin at each end, split into
        // totalPeriods - 1 gaps; 12 periods give 164 / 11 ≈ 14.91 degrees.
        float sweepAngle =  (totalAngle-startAngle*2) / (totalPeriods-1);

        // 1. 画上点和下点
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.c_6394fb));
        paint.setStrokeWidth(8);
        // 右上点
        canvas.drawCircle(halfWidth + radius, getMeasuredHeight() - padding, 1, paint);
        // 2. 画圆弧
        rectF.set(halfWidth - radius, getMeasuredHeight() - radius - padding, halfWidth + radius, getMeasuredHeight() + radius - padding);
        // The rectangle set above is centred on (halfWidth, height - padding), so a 180 degree
        // start sweeping 180 clockwise traces the upper half from the left end to the right end.
        paint.setStrokeWidth(10);
        // 第一个被angle 代表开始的角度，第二个为绘制的角度，
        canvas.drawArc(rectF, totalAngle, totalAngle, false, paint);

        paint.setColor(getResources().getColor(R.color.c_ffffff));
        // The target angle is the 8 degree margin plus one spacing per period before the current
        // one, scaled by animation progress. 12 periods with current 4 end at 8 + 3 × 14.91 ≈ 52.7
        // degrees.
        float currentAngle=(startAngle+sweepAngle*(currentPeriods-1))*animatorCurrentAngle/currrentCredit;
        // When every period is reached, the whole half-circle is filled instead of stopping at the
        // last tick's angle.
        if (currentPeriods==totalPeriods)
            canvas.drawArc(rectF, totalAngle, totalAngle, false, paint);
        else
            canvas.drawArc(rectF, totalAngle, currentAngle, false, paint);

        paint.setStrokeWidth(8);
        // 左下点
        canvas.drawCircle(halfPadding, getMeasuredHeight() - padding, 1, paint);
        paint.setStrokeWidth(26);
        paint.setColor(getResources().getColor(R.color.c_eeeeee));
        double  tempPointX, tempPointY;
        // Offsets run from the arc's left end clockwise over the top, so the knob sits at
        // halfWidth minus the cosine part and above the centre by the sine part.
        tempPointX = Math.cos(Math.toRadians(currentAngle)) * radius;
        tempPointY = Math.sin(Math.toRadians(currentAngle)) * radius;
        if(currentPeriods==totalPeriods) {
            canvas.drawCircle(getMeasuredWidth() - halfPadding, getMeasuredHeight() - padding, 1, paint);
        }else {
            canvas.drawCircle((float) (halfWidth - tempPointX), (float) (getMeasuredHeight() - tempPointY - padding), 1, paint);
        }


// 3. 画长短刻度线
        paint.setStrokeWidth(4);
        paint.setColor(getResources().getColor(R.color.white));
        // Each tick is a short horizontal segment near the left edge, and rotating the canvas
        // about the arc centre swings it up along the arc.
        float rotateX = halfWidth;
        float rotateY = getMeasuredHeight() - padding;
        // 画笔初始的角度
        canvas.rotate(startAngle, rotateX, rotateY);
        for (int i = 1; i <= totalPeriods; i++) {
            // Ticks 1 to currentPeriods keep the white paint; from the first tick past the current
            // one, the colour switches to the background arc's colour and stays.
            if (i>currentPeriods)
                paint.setColor(getResources().getColor(R.color.c_6394fb));
            canvas.drawLine(padding, rotateY, padding + scaleLength, rotateY, paint);
            // 每次长刻度顺时针旋转一个单位单元格
            canvas.rotate(sweepAngle, rotateX, rotateY);
        }
    }
}
