/*
 * Captures touch input as smoothed, variable-width ink on an offscreen bitmap and keeps the
 * strokes for undo, redo, export and timed playback. Touch events become pooled BezierPoints that
 * carry the latest accelerometer and gyroscope readings. appendPoint buffers them, draws each
 * curve segment once its neighbours are known, and copies finished points into the current
 * BezierStroke. The stroke list, strokeCount and the actionHistory cursor together decide what
 * undo, redo, clear and getData see, and undo and redo rebuild the bitmap from the first
 * strokeCount strokes. Playback runs on PlaybackHandler messages; while any are queued, touch
 * input, clear, undo, redo, export and the style setters return early.
 */
package com.lorvatix.mobile.library.epaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 签名视图
 * <p>
 * 签名采用贝塞尔曲线算法，让线条更光滑，支持撤销、重做与回放。
 */
public class EPaper extends View {

    /**
     * Widths are in dp and the setters convert them to pixels, so at density 2 the defaults become
     * 10 px and 3 px.
     */
    public static final float DEFAULT_MAX_STROKE_WIDTH = 5f;
    public static final float DEFAULT_MIN_STROKE_WIDTH = 1.5f;
    public static final float DEFAULT_SMOOTHING_RATIO = 0.75f;
    public static final int DEFAULT_DRAWING_BACKGROUND_COLOR = Color.TRANSPARENT;

    /**
     * These hold pixels, not dp, and applyStrokeStyle overwrites them for a while when stored
     * strokes are redrawn.
     */
    float maxStrokeWidth;
    float minStrokeWidth;
    float smoothingRatio = DEFAULT_SMOOTHING_RATIO;
    int strokeColor = Color.BLACK;
    int backgroundColor = DEFAULT_DRAWING_BACKGROUND_COLOR;
    /**
     * Holds the one or two most recent live points whose segment cannot be drawn yet; appendPoint
     * never leaves three here.
     */
    ArrayList<BezierPoint> pendingPoints = new ArrayList<>();
    ObjectPool<BezierPoint> pointPool = new SimplePool<>(1024);
    /**
     * Finished strokes in drawing order; entries past strokeCount are undone or cleared strokes
     * that stay here for redo until the next touch-down discards them.
     */
    ArrayList<BezierStroke> strokes = new ArrayList<>();
    /**
     * Number of leading strokes that are visible and exported; after undo or clear it can be
     * smaller than strokes.size().
     */
    int strokeCount = 0;
    ObjectPool<BezierStroke> strokePool = new SimplePool<>(128);
    /**
     * The stroke being drawn between touch-down and touch-up; null at other times.
     */
    BezierStroke currentStroke;
    /**
     * Undo log of ACTION_COMPLETE_STROKE and ACTION_CLEAR_STROKES codes; entries before
     * historyIndex are applied, and later entries can be redone.
     */
    ArrayList<Integer> actionHistory = new ArrayList<>();
    final static int ACTION_COMPLETE_STROKE = 1;
    final static int ACTION_CLEAR_STROKES = 2;
    /**
     * 回放消息：开始回放一个笔画
     */
    final static int MSG_REPLAY_STROKE = 1;
    /**
     * 回放消息：绘制笔画中的下一段
     */
    final static int MSG_REPLAY_SEGMENT = 2;
    /**
     * Cursor into actionHistory: undo moves it back one entry, redo moves it forward, and clear
     * drops every entry after it before recording itself.
     */
    int historyIndex = 0;
    /**
     * 设备屏幕密度
     */
    float density;
    /**
     * Area covered by the segment being drawn; it is used only to invalidate that region.
     */
    RectF strokeBounds;
    /**
     * Area covered by the points drawn since the last resetBounds; getBitmap crops to it.
     */
    RectF dirtyBounds;
    Bitmap bitmap;
    Canvas canvas;
    Paint paint;
    StrokeCodec parser;
    /**
     * Receives six forward-difference values from BezierPoint.computeCurveSteps and is reused for
     * every segment.
     */
    final float[] curveBuffer = new float[6];

    /**
     * Copy of the view's own style, taken before stored strokes are drawn in their recorded
     * styles, so the user's settings can be put back afterward.
     */
    float savedMaxStrokeWidth;
    float savedMinStrokeWidth;
    int savedStrokeColor;
    float savedSmoothingRatio;
    /**
     * isReplaying checks this handler's queue, so the playback state is the set of messages
     * waiting in it.
     */
    Handler replayHandler = new PlaybackHandler();

    /**
     * 当前加速度矢量
     */
    final float[] accelerometerValues = new float[3];
    /**
     * 当前陀螺仪矢量
     */
    final float[] gyroscopeValues = new float[3];
    SensorManager sensorManager;
    /**
     * Keeps only the latest reading of each sensor; obtainPoint copies these values into every new
     * point.
     */
    final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Only three values are copied, the x, y and z axes of either sensor.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                System.arraycopy(event.values, 0, accelerometerValues, 0,
                        accelerometerValues.length);
            } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                System.arraycopy(event.values, 0, gyroscopeValues, 0,
                        gyroscopeValues.length);
            }
        }
    };

    public EPaper(Context context) {
        this(context, null);
    }

    public EPaper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPaper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Converts the default widths to pixels, builds the native codec on the same pools the view
     * uses, and starts dirtyBounds empty; no bitmap exists until the view has a size.
     */
    private void init(Context context) {
        density = getResources().getDisplayMetrics().density;
        paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        setMaxStrokeWidth(DEFAULT_MAX_STROKE_WIDTH);
        setMinStrokeWidth(DEFAULT_MIN_STROKE_WIDTH);
        parser = new EPaperParserNative(pointPool, strokePool, density);
        strokeBounds = new RectF();
        canvas = new Canvas();
        dirtyBounds = new RectF();
        resetBounds();

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreates the bitmap released at detach when the size is already known.
        clear();
        // A sensor the device lacks is skipped, and its array stays at zero, so points then record
        // zeros for it.
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(sensorListener, sensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if (sensor != null) {
                sensorManager.registerListener(sensorListener, sensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public static String getVersion() {
        return "4.5.0.2";
    }

    /**
     * Takes a pooled point when one is available and otherwise allocates one; the sensor values
     * are those current at this call.
     */
    BezierPoint obtainPoint(float x, float y, long time, float pressure, int toolType,
                            float touchMajor, float orientation) {
        BezierPoint point = pointPool.acquire();
        if (point == null) {
            point = new BezierPoint();
        }
        return point
                .set(x, y, time, pressure, toolType, accelerometerValues[0], accelerometerValues[1],
                        accelerometerValues[2], gyroscopeValues[0], gyroscopeValues[1],
                        gyroscopeValues[2], touchMajor, orientation);
    }

    /**
     * Grows dirtyBounds so that it also covers the given point.
     */
    void expandBounds(float x, float y) {
        if (x < dirtyBounds.left) {
            dirtyBounds.left = x;
        }
        if (x > dirtyBounds.right) {
            dirtyBounds.right = x;
        }

        if (y < dirtyBounds.top) {
            dirtyBounds.top = y;
        }
        if (y > dirtyBounds.bottom) {
            dirtyBounds.bottom = y;
        }
    }

    /**
     * A point's control points need its neighbours, so each segment is drawn one point late. For
     * P1, P2, P3: P1 only sets the paint width; P2 takes its speed from P1, P1 gains half of that
     * speed and gets control points with no predecessor; P3 gives P2 control points from P1 and
     * P3, draws P1 to P2, and moves a copy of P1 into currentStroke.
     */
    void appendPoint(BezierPoint A) {
        pendingPoints.add(A);
        if (pendingPoints.size() == 1) {
            A.velocity = 0f;
            paint.setStrokeWidth(computeStrokeWidth(A));
        } else if (pendingPoints.size() == 2) {
            BezierPoint B = pendingPoints.get(0);
            A.velocity = B.velocityTo(A, density);
            // With speed 0 a finger point would get maxStrokeWidth; adding half the next speed
            // narrows the start, so a next speed of 4 gives the first point 2.
            B.velocity += A.velocity / 2f;

            B.computeControlPoints(null, A, smoothingRatio);
            paint.setStrokeWidth(computeStrokeWidth(B));
        } else if (pendingPoints.size() == 3) {
            //凑齐三个点后绘制前两个点之间的曲线，并将最早的点存入当前笔画
            BezierPoint B = pendingPoints.get(0);
            BezierPoint C = pendingPoints.get(1);
            C.computeControlPoints(B, A, smoothingRatio);
            A.velocity = C.velocityTo(A, density);
            drawSegment(B, C);

            // The original goes back to the pool, so currentStroke must keep a copy.
            B = pendingPoints.remove(0);
            currentStroke.addPoint(copyPoint(B));
            recyclePoint(B);
        }
    }

    /**
     * Draws the cubic from end to now as short lines whose width moves linearly from the paint's
     * current width toward a blend of both widths, and leaves the paint at that blend for the next
     * segment. now must already have its control points, and the paint width must hold the
     * previous segment's end width.
     */
    void drawSegment(BezierPoint end, BezierPoint now) {
        strokeBounds.left = Math.min(end.x, now.x);
        strokeBounds.right = Math.max(end.x, now.x);
        strokeBounds.top = Math.min(end.y, now.y);
        strokeBounds.bottom = Math.max(end.y, now.y);
        expandBounds(end.x, end.y);
        expandBounds(now.x, now.y);

        paint.setStyle(Paint.Style.STROKE);
        //根据速度的变化插补笔宽值
        float acceTheta = Math.abs((now.velocity - end.velocity) / (now.time - end.time));
        float coef = Math.min(0.22f + 0.1f * acceTheta / 3, 1);
        float nowRange = computeStrokeWidth(now);
        float endRange = paint.getStrokeWidth();
        float interpolationRange = nowRange * coef + endRange * (1 - coef);
        float rangeDelta = interpolationRange - endRange;

        //初始点
        float x0 = end.x;
        float y0 = end.y;
        //下一个插值点
        float x1;
        float y1;
        int count = 0;
        //size为需要绘制的线段数，curveBuffer中为逐段递推的增量
        int size = BezierPoint.computeCurveSteps(end, now, curveBuffer);
        float dx = curveBuffer[0];
        float dy = curveBuffer[1];
        float ddx = curveBuffer[2];
        float ddy = curveBuffer[3];
        float dddx = curveBuffer[4];
        float dddy = curveBuffer[5];
        while (count++ < size) {
            x1 = x0 + dx;
            y1 = y0 + dy;

            // count runs from 1 to size, so the last line ends at interpolationRange; with size 4
            // and rangeDelta -0.44 the widths are 5.89, 5.78, 5.67 and 5.56.
            paint.setStrokeWidth(endRange + rangeDelta * count / size);
            canvas.drawLine(x0, y0, x1, y1, paint);
            dx += ddx;
            dy += ddy;
            ddx += dddx;
            ddy += dddy;

            strokeBounds.left = Math.min(strokeBounds.left, x1);
            strokeBounds.right = Math.max(strokeBounds.right, x1);
            strokeBounds.top = Math.min(strokeBounds.top, y1);
            strokeBounds.bottom = Math.max(strokeBounds.bottom, y1);

            x0 = x1;
            y0 = y1;
        }

        paint.setStrokeWidth(interpolationRange);
        // Joins the last stepped point to the exact endpoint, closing any gap left by accumulated
        // float error.
        canvas.drawLine(x0, y0, now.x, now.y, paint);

        // Invalidates only the segment's area, padded by half the largest width so the round caps
        // at its edges are repainted.
        invalidate(
                (int) (strokeBounds.left - maxStrokeWidth / 2),
                (int) (strokeBounds.top - maxStrokeWidth / 2),
                (int) (strokeBounds.right + maxStrokeWidth / 2),
                (int) (strokeBounds.bottom + maxStrokeWidth / 2));
    }

    /**
     * Redraws a stored stroke in its recorded style and then restores the view's style; a
     * one-point stroke becomes a dot. Its points must already have velocities and control points,
     * from live drawing or from prepareStroke.
     */
    void drawStroke(BezierStroke stroke) {
        List<BezierPoint> points = stroke.points;
        if (points.size() == 0) {
            return;
        }
        saveStrokeState();
        applyStrokeStyle(stroke);
        paint.setStrokeWidth(computeStrokeWidth(points.get(0)));
        if (points.size() == 1) {
            drawDot(points.get(0));
        } else {
            for (int i = 1; i < points.size(); i++) {
                BezierPoint end = points.get(i - 1);
                BezierPoint now = points.get(i);
                drawSegment(end, now);
            }
        }
        restoreStrokeState();
    }

    /**
     * Marks dirtyBounds as empty so later expandBounds calls rebuild it; getBitmap treats a width
     * or height of zero or less as nothing drawn.
     */
    void resetBounds() {
        dirtyBounds.left = Float.MAX_VALUE;
        dirtyBounds.top = Float.MAX_VALUE;
        dirtyBounds.right = Float.MIN_VALUE;
        dirtyBounds.bottom = Float.MIN_VALUE;
    }

    /**
     * Overwrites the view's live style fields; callers wrap it in saveStrokeState and
     * restoreStrokeState.
     */
    void applyStrokeStyle(BezierStroke stroke) {
        maxStrokeWidth = stroke.maxStrokeWidth;
        minStrokeWidth = stroke.minStrokeWidth;
        strokeColor = stroke.strokeColor;
        smoothingRatio = stroke.smoothingRatio;
        paint.setColor(stroke.strokeColor);
    }

    void saveStrokeState() {
        savedMaxStrokeWidth = maxStrokeWidth;
        savedMinStrokeWidth = minStrokeWidth;
        savedStrokeColor = strokeColor;
        savedSmoothingRatio = smoothingRatio;
    }

    /**
     * Only the color goes back on the paint; the width is set again when the next stroke starts.
     */
    void restoreStrokeState() {
        maxStrokeWidth = savedMaxStrokeWidth;
        minStrokeWidth = savedMinStrokeWidth;
        strokeColor = savedStrokeColor;
        smoothingRatio = savedSmoothingRatio;
        paint.setColor(savedStrokeColor);
    }

    /**
     * Stylus pressure maps linearly onto the width range, and other tools use speed, so a faster
     * stroke is thinner. With limits of 10 px and 3 px, pressure 0.5 or speed 3.5 both give 6.5
     * px, and a speed of 7 or more gives 3 px.
     */
    float computeStrokeWidth(BezierPoint point) {
        boolean pressureSupported = point.tool == MotionEvent.TOOL_TYPE_STYLUS;
        if (pressureSupported) {
            return minStrokeWidth + (maxStrokeWidth - minStrokeWidth) * point.pressure;
        } else {
            //非触控笔输入时使用速度替代压力，通过经验值7换算为系数
            return maxStrokeWidth - (maxStrokeWidth - minStrokeWidth) * Math.min(point.velocity / 7, 1);
        }
    }

    /**
     * Uses the current paint width as the diameter and invalidates the whole view.
     */
    void drawDot(BezierPoint point) {
        paint.setStyle(Paint.Style.FILL);
        expandBounds(point.x, point.y);
        canvas.drawCircle(point.x, point.y, paint.getStrokeWidth() / 2, paint);
        invalidate();
    }

    void recyclePoint(BezierPoint point) {
        pointPool.release(point);
    }

    /**
     * Rebuilds the velocities and control points a stroke needs before drawSegment, in the order
     * appendPoint uses live. Each speed comes from the previous point, the first point gains half
     * of the second speed, and control points come from both neighbours, with none before the
     * first point and none after the last.
     */
    void prepareStroke(BezierStroke stroke) {
        List<BezierPoint> points = stroke.points;
        if (points.size() == 0) {
            return;
        } else if (points.size() == 1) {
            points.get(0).velocity = 0;
            return;
        }
        for (int i = 1; i < points.size(); i++) {
            BezierPoint prev = points.get(i - 1);
            BezierPoint cur = points.get(i);
            if (i == 1) {
                prev.velocity = 0;

                cur.velocity = prev.velocityTo(cur, density);
                //速度为无穷大时，直接使用上一个点的速度
                if (cur.velocity == Float.POSITIVE_INFINITY) {
                    cur.velocity = prev.velocity;
                }
                prev.velocity += cur.velocity / 2;

                prev.computeControlPoints(null, cur, smoothingRatio);
            }

            BezierPoint next = null;

            if (i + 1 < points.size()) {
                next = points.get(i + 1);
            }
            cur.computeControlPoints(prev, next, smoothingRatio);

            if (next != null) {
                next.velocity = cur.velocityTo(next, density);
                //速度为无穷大时，直接使用上一个点的速度
                if (next.velocity == Float.POSITIVE_INFINITY) {
                    next.velocity = cur.velocity;
                }
            }
        }
    }

    /**
     * Erases the bitmap to the background and records a new history step, but keeps the stroke
     * objects so undo can bring them back. It also creates or resizes the bitmap, which is why
     * onSizeChanged and onAttachedToWindow call it; while the view has no size only the history
     * part runs.
     */
    public void clear() {
        if (isReplaying()) {
            return;
        }
        resetBounds();
        if (prepareBitmap()) {
            bitmap.eraseColor(backgroundColor);
            canvas.setBitmap(bitmap);
            invalidate();
        }

        strokeCount = 0;
        // Drops the redo entries past the cursor before the clear is recorded.
        for (int i = actionHistory.size(); i > historyIndex; i--) {
            actionHistory.remove(actionHistory.size() - 1);
        }
        historyIndex = actionHistory.size();

        // A clear is recorded only when there is earlier history and the last entry is not already
        // a clear, so repeated clears, including those from size changes, add at most one step;
        // history [1, 1] becomes [1, 1, 2] with historyIndex 3.
        if (actionHistory.size() > 0 && actionHistory.get(actionHistory.size() - 1) !=
                ACTION_CLEAR_STROKES) {
            actionHistory.add(ACTION_CLEAR_STROKES);
            historyIndex++;
        }
    }

    /**
     * Returns a new bitmap cropped to the drawn area plus half the maximum width on each side,
     * limited to the view. dirtyBounds from 10,20 to 110,70 with width 10 gives x 5, y 15 and a
     * 110 by 60 crop. Returns null while replaying, before the view has a size, or when nothing
     * has been drawn.
     */
    public Bitmap getBitmap() {
        if (isReplaying()) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        if (dirtyBounds.width() <= 0 || dirtyBounds.height() <= 0) {
            return null;
        }
        int x = Math.max((int) (dirtyBounds.left - maxStrokeWidth / 2), 0);
        int y = Math.max((int) (dirtyBounds.top - maxStrokeWidth / 2), 0);
        int w = Math.min((int) (dirtyBounds.width() + maxStrokeWidth), bitmap.getWidth() - x);
        int h = Math.min((int) (dirtyBounds.height() + maxStrokeWidth), bitmap.getHeight() - y);
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    public byte[] getData() {
        if (isReplaying()) {
            return null;
        }
        if (strokes.size() == 0 || strokeCount == 0) {
            return null;
        }
        // Only the first strokeCount strokes are exported, so undone or cleared strokes are left
        // out; the current view size goes along with them.
        List<BezierStroke> subStrokes = strokes.subList(0, Math.min(strokeCount, strokes.size()));
        return parser.serialize(subStrokes, getWidth(), getHeight());
    }

    float getSmoothingRatio() {
        return smoothingRatio;
    }

    /**
     * True while any playback message is queued.
     */
    public boolean isReplaying() {
        return replayHandler.hasMessages(MSG_REPLAY_STROKE)
                || replayHandler.hasMessages(MSG_REPLAY_SEGMENT);
    }

    public boolean isViewEmpty() {
        return strokeCount == 0 || strokes.size() == 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the bitmap and cancels playback; onAttachedToWindow later recreates the bitmap
        // through clear.
        recycle();
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Depends on the bitmap that clear creates from onSizeChanged or onAttachedToWindow.
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clear();
    }

    /**
     * View能够响应用户的触屏事件返回了true，false代表我不能接收touch事件。
     * 但是，一旦你的View接收了Down事件，那么即使你返回的false，接下来的MOVE等事件你还是可以继续受到，
     * 只有当手指抬起（也就是UP事件）时才停止接收。（android事件分发机制的基本规则，也是难点所在）。
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches during playback are refused, since playback draws with the same paint, canvas
        // and stroke list.
        if (isReplaying()) {
            return false;
        }
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A new stroke throws away redo state: strokes past strokeCount return to the
                // pools and history is cut to strokeCount entries, and then the down point is
                // appended.
                for (int i = strokes.size(); i > strokeCount; i--) {
                    recycleStroke(strokes.remove(strokes.size() - 1));
                }
                for (int i = actionHistory.size(); i > strokeCount; i--) {
                    actionHistory.remove(actionHistory.size() - 1);
                }
                historyIndex = actionHistory.size();
                currentStroke = obtainStroke();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Points still pending at lift-off are flushed: a lone point becomes a dot, and a
                // final pair gets its closing segment with no next point.
                if (pendingPoints.size() == 1) {
                    drawDot(pendingPoints.get(0));
                    currentStroke.addPoint(copyPoint(pendingPoints.get(0)));
                    recyclePoint(pendingPoints.get(0));
                } else if (pendingPoints.size() == 2) {
                    pendingPoints.get(1).computeControlPoints(pendingPoints.get(0), null, smoothingRatio);
                    drawSegment(pendingPoints.get(0), pendingPoints.get(1));
                    currentStroke.addPoint(copyPoint(pendingPoints.get(0)));
                    currentStroke.addPoint(copyPoint(pendingPoints.get(1)));
                    recyclePoint(pendingPoints.get(0));
                    recyclePoint(pendingPoints.get(1));
                }
                pendingPoints.clear();
                // Touch-up adds no point of its own, so the stroke ends at the last down or move
                // point.
                strokeCount++;
                strokes.add(currentStroke);
                currentStroke = null;
                actionHistory.add(ACTION_COMPLETE_STROKE);
                historyIndex++;
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // A move too close to the last point is dropped, which keeps very short segments
                // out of the stroke.
                BezierPoint lastPoint = pendingPoints.get(pendingPoints.size() - 1);
                if (lastPoint.isCloseTo(event.getX(), event.getY())) {
                    return true;
                }
                break;
            }
            // Other actions, such as additional pointers, are consumed without adding points.
            default:
                return true;
        }
        // Only down and far-enough move events reach here, and only pointer 0's tool type is
        // recorded.
        appendPoint(obtainPoint(event.getX(), event.getY(),
                event.getEventTime(), event.getPressure(), event.getToolType(0), event.getTouchMajor(),
                event.getOrientation()
        ));
        return true;
    }

    /**
     * 清除对象，重复调用该方法不会产生异常, 详见{@link EPaper#clear}
     */
    public void recycle() {
        // During playback clear returns early because messages are still queued, so only the
        // bitmap release and message removal take effect.
        clear();
        releaseBitmap();
        replayHandler.removeMessages(MSG_REPLAY_SEGMENT);
        replayHandler.removeMessages(MSG_REPLAY_STROKE);
    }

    /**
     * 重做
     */
    public void redo() {
        if (isReplaying()) {
            return;
        }
        if (strokes.size() == 0 || actionHistory.size() == 0 || historyIndex == actionHistory.size
                ()) {
            return;
        }
        resetBounds();
        bitmap.eraseColor(backgroundColor);
        int lastOperation = actionHistory.get(historyIndex++);
        // Redoing a clear hides every stroke and redoing a stroke shows one more; the bitmap is
        // then rebuilt by redrawing the visible strokes from the first.
        strokeCount = (lastOperation == ACTION_CLEAR_STROKES) ? 0 : strokeCount + 1;
        for (int i = 0, size = Math.min(strokeCount, strokes.size()); i < size; i++) {
            drawStroke(strokes.get(i));
        }
        invalidate();
    }

    /**
     * 回放签名
     */
    public void replay() {
        if (isReplaying()) {
            return;
        }
        resetBounds();
        bitmap.eraseColor(backgroundColor);
        // Starts timed playback of the visible strokes from the first one; PlaybackHandler chains
        // the rest.
        obtainRangeMessage(0, strokeCount).sendToTarget();
    }

    /**
     * 回放签名数据
     *
     * @param data        签名数据
     * @param immediately 为true时直接绘制全部笔画，否则按笔迹的时间间隔回放
     */
    public boolean replay(final byte[] data, final boolean immediately) {
        if (isReplaying()) {
            return false;
        }
        // Before layout the data is parsed with a zero size only to reject data that yields no
        // strokes. The real replay runs again after the next layout, and the listener removes
        // itself first so that this happens once.
        if (!ViewReadiness.isReady(this)) {
            //View尚未完成布局，等待布局完成后再回放
            final ArrayList<BezierStroke> strokes = parser.parse(data, 0, 0);
            if (strokes == null || strokes.size() == 0) {
                return false;
            }
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                    .OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver observer = getViewTreeObserver();
                    LayoutListeners.removeListener(observer, this);
                    replay(data, immediately);
                }
            });
            return true;
        } else {
            ArrayList<BezierStroke> strokes = parser.parse(data, getWidth(), getHeight());
            if (strokes == null || strokes.size() == 0) {
                return false;
            }
        // The old strokes and their points return to the pools before the parsed list replaces
        // them.
        for (BezierStroke stroke : this.strokes) {
            recycleStroke(stroke);
        }
        this.strokes.clear();
        this.strokes = strokes;
        resetBounds();
        bitmap.eraseColor(backgroundColor);

        // History is rebuilt as one completed stroke per parsed stroke, so undo can remove them
        // one at a time.
        actionHistory.clear();
        historyIndex = this.strokes.size();
        for (int i = 0; i < historyIndex; i++) {
            actionHistory.add(ACTION_COMPLETE_STROKE);
        }

        strokeCount = this.strokes.size();
        // Velocities and control points are computed for every parsed stroke before any stroke is
        // drawn.
        for (int j = 0; j < strokeCount; j++) {
            prepareStroke(this.strokes.get(j));
        }
        if (immediately) {
            for (int i = 0; i < strokeCount; i++) {
                drawStroke(this.strokes.get(i));
            }
        } else {
            obtainRangeMessage(0, strokeCount).sendToTarget();
        }
        invalidate();
        return true;
        }
    }

    public void setMaxStrokeWidth(float maxStrokeWidth) {
        if (isReplaying()) {
            return;
        }
        // 5 dp at density 2 gives 10 px. The call is ignored during playback.
        this.maxStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxStrokeWidth,
                getResources().getDisplayMetrics());
    }

    public void setMinStrokeWidth(float minStrokeWidth) {
        if (isReplaying()) {
            return;
        }
        this.minStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minStrokeWidth,
                getResources().getDisplayMetrics());
    }

    void setSmoothingRatio(float smoothingRatio) {
        // Clamps to the range 0 to 1, so 1.3 becomes 1 and -0.2 becomes 0; obtainStroke records
        // the value in each new stroke.
        this.smoothingRatio = Math.max(Math.min(smoothingRatio, 1), 0);
    }

    /**
     * 该方法仅仅用作描画与存储，请勿依赖该值对EPaper进行复位
     */
    public void setStrokeColor(int color) {
        if (isReplaying()) {
            return;
        }
        // obtainStroke copies this color into each new stroke, so strokes keep their own color
        // through undo and replay.
        this.strokeColor = color;
        this.paint.setColor(color);
    }

    public void undo() {
        if (isReplaying()) {
            return;
        }
        if (strokes.size() == 0 || actionHistory.size() == 0 || historyIndex == 0) {
            return;
        }
        resetBounds();
        bitmap.eraseColor(backgroundColor);
        // Undoing a clear brings back historyIndex strokes, the number of entries before the
        // clear; two strokes and then a clear give [1, 1, 2], and undo sets strokeCount to 2.
        // Undoing a stroke hides only the last one.
        int lastOperation = actionHistory.get(--historyIndex);
        strokeCount = (lastOperation == ACTION_CLEAR_STROKES) ? historyIndex : strokeCount - 1;
        for (int i = 0, size = Math.min(strokeCount, strokes.size()); i < size; i++) {
            drawStroke(strokes.get(i));
        }
        invalidate();
    }

    /**
     * Copies the current style into the stroke, so redraws and replays reproduce it whatever the
     * setters do later.
     */
    BezierStroke obtainStroke() {
        BezierStroke stroke = strokePool.acquire();
        if (stroke == null) {
            stroke = new BezierStroke();
        }
        return stroke.set(maxStrokeWidth, minStrokeWidth, smoothingRatio, strokeColor);
    }

    BezierPoint copyPoint(BezierPoint source) {
        BezierPoint point = pointPool.acquire();
        if (point == null) {
            point = new BezierPoint();
        }
        return point.copyFrom(source);
    }

    /**
     * Afterwards the stroke and its points can be handed out again, so the caller must not keep
     * references to them.
     */
    void recycleStroke(BezierStroke stroke) {
        for (BezierPoint point : stroke.points) {
            recyclePoint(point);
        }
        stroke.points.clear();
        strokePool.release(stroke);
    }

    /**
     * Returns false while the view has no size. Otherwise it keeps a bitmap of the same size or
     * replaces it, and a replaced bitmap has no content until the caller erases it.
     */
    boolean prepareBitmap() {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return false;
        }
        if (bitmap != null && w == bitmap.getWidth() && h == bitmap.getHeight()) {
            return true;
        }
        releaseBitmap();
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        return true;
    }

    /**
     * The canvas is detached first so that it never refers to a recycled bitmap.
     */
    void releaseBitmap() {
        canvas.setBitmap(null);
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Drives timed playback. A stroke message sets the range and style and starts at point 1, each
     * segment message draws one segment and schedules the next after the recorded gap, and
     * scheduleNext moves on to the following stroke.
     */
    @SuppressLint("HandlerLeak")
    private class PlaybackHandler extends Handler {

        /**
         * Index of the stroke being played and the exclusive end of the range.
         */
        private int rangeStart = 0;
        private int rangeEnd = 0;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REPLAY_SEGMENT: {
                    if (rangeStart >= rangeEnd) {
                        return;
                    }
                    long millis = -1;
                    BezierStroke stroke = strokes.get(rangeStart);
                    List<BezierPoint> points = stroke.points;
                    // arg1 is the index of the segment's end point; it starts at 1 and is ignored
                    // for one-point strokes.
                    int i = msg.arg1;
                    if (points.size() == 0) {
                        scheduleNext(millis);
                    } else {
                        if (points.size() == 1) {
                            drawDot(points.get(0));
                            millis = points.get(0).time;
                        } else {
                            BezierPoint end = points.get(i - 1);
                            BezierPoint now = points.get(i);
                            drawSegment(end, now);
                            if (i != points.size() - 1) {
                                Message message = obtainStepMessage(i + 1);
                                // Waits the recorded gap between points, so times of 1000 and 1016
                                // delay the next segment by 16.
                                long delay = points.get(i + 1).time - points.get(i).time;
                                replayHandler.sendMessageDelayed(message, delay);
                                return;
                            }
                            millis = points.get(points.size() - 1).time;
                        }
                        scheduleNext(millis);
                    }
                    break;
                }
                case MSG_REPLAY_STROKE: {
                    rangeStart = msg.arg1;
                    rangeEnd = msg.arg2;
                    if (rangeStart >= rangeEnd) {
                        return;
                    }
                    // The user's style is saved only at the first stroke and restored after the
                    // last, so the recorded styles do not carry over into later touch input.
                    if (rangeStart == 0) {
                        saveStrokeState();
                    }
                    BezierStroke stroke = strokes.get(msg.arg1);
                    applyStrokeStyle(stroke);
                    List<BezierPoint> points = stroke.points;
                    if (points.size() > 0) {
                        paint.setStrokeWidth(computeStrokeWidth(points.get(0)));
                    }
                    obtainStepMessage(1).sendToTarget();
                    break;
                }
            }
        }

        /**
         * lastTime is the last timestamp of the finished stroke, or -1 when it had none. The next
         * stroke then starts immediately, or after the recorded pause before its first point.
         */
        private void scheduleNext(long lastTime) {
            int start = rangeStart;
            if (start + 1 < rangeEnd) {
                Message message = EPaper.this.obtainRangeMessage(start + 1, rangeEnd);
                List<BezierPoint> points = strokes.get(rangeStart + 1).points;
                if (points.size() == 0 || lastTime == -1) {
                    replayHandler.sendMessage(message);
                } else {
                    // A stroke ending at time 1000 followed by one starting at 1400 waits 400
                    // before the next stroke message runs.
                    long delay = points.get(0).time - lastTime;
                    replayHandler.sendMessageDelayed(message, delay);
                }
            } else {
                restoreStrokeState();
            }
        }
    }

    /**
     * Builds a segment message whose arg1 is the index of the point to draw up to.
     */
    Message obtainStepMessage(int step) {
        Message message = Message.obtain(replayHandler);
        message.what = MSG_REPLAY_SEGMENT;
        message.arg1 = step;
        return message;
    }

    /**
     * Builds a stroke message that carries the index of the stroke to play and the exclusive end
     * of the range.
     */
    Message obtainRangeMessage(int start, int last) {
        Message message = Message.obtain(replayHandler);
        message.what = MSG_REPLAY_STROKE;
        message.arg1 = start;
        message.arg2 = last;
        return message;
    }

}
