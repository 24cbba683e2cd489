/*
 * Captures finger strokes as a handwriting pad and keeps two white bitmaps in step: a preview
 * bitmap sized to the view less PADDING on each side, which onDraw shows, and a fixed 320x180
 * record bitmap, which updateSignatureRes hands to the meeting SDK under SIGNATURE_RES_ID. Touch
 * events on the UI thread post work to a HandlerThread. That thread draws line segments into both
 * bitmaps under the write lock of mDrawLock and then asks for a redraw, while onDraw reads the
 * preview under the read lock. onSizeChanged pushes the view to a 16:9 inner area before it makes
 * the preview bitmap, so both bitmaps share the record bitmap's 16:9 ratio. The draw thread starts
 * in the constructor, stops on detach and starts again on attach.
 */
package com.tellalix.lib_qualerex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.tool.AndroidTool;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 手写板类，支持实时显示输入轨迹，手写完毕后能够获取图片资源设置到SDK
 */
public class HandWriteView extends View {

    /** 日志tag */
    private static final String TAG = "HandWriteView";

    /** SDK中获取图片资源的resId */
    public static final String SIGNATURE_RES_ID = "signature";

    /** 画笔 */
    private Paint mPaint = null;
    /** 画布，用于绘制预览笔迹 */
    private Canvas mPreviewCanvas = null;
    /** 画布，用于绘制保存笔迹*/
    private Canvas mRecCanvas = null;
    /** 预览笔迹位图 */
    private Bitmap mPreviewBitmap = null;
    /** 保存笔迹位图 */
    private Bitmap mRecBitmap = null;
    /** 保存笔迹位图是否改变标志 */
    private boolean mRecBitmapChanged = false;

    /** 预览笔迹的边距 */
    private int PADDING = AndroidTool.dip2px(getContext(), 2);
    /** 笔迹显示前一点的x坐标 */
    private float mLastX = 0;
    /** 笔迹显示前一点的y坐标 */
    private float mLastY = 0;
    /** 笔迹宽度 */
    private float mStrokeWidth = AndroidTool.dip2px(getContext(), 3);

    /** 绘图锁 */
    ReentrantReadWriteLock mDrawLock = new ReentrantReadWriteLock();
    /** 绘图线程 */
    private HandlerThread mDrawThread = new HandlerThread(TAG);
    /** 绘图线程消息处理 */
    private Handler mDrawHandler = null;

    public HandWriteView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);

        // The record bitmap is always 320x180, a 16:9 ratio, whatever the view size, and strokes
        // are scaled onto it in updateBitmap.
        initRecBitmap(320, 180);
        // Before layout, getWidth() and getHeight() are 0, so both sizes here are negative and
        // initPreviewBitmap returns at its guard; the preview bitmap is made later in
        // onSizeChanged.
        initPreviewBitmap(getWidth()-PADDING*2, getHeight()-PADDING*2);

        // The thread must be started before getLooper() is called, because the Handler is bound to
        // that looper and every stroke runs on it.
        mDrawThread.start();
        mDrawHandler = new Handler(mDrawThread.getLooper());
    }

    /**
     * 初始化保存笔迹位图
     */
    public void initRecBitmap(int width, int height) {
        // A zero or negative size leaves the current bitmap and canvas as they are.
        if (width <= 0 || height <= 0) return;
        mDrawLock.writeLock().lock();
        mRecBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mRecCanvas = new Canvas(mRecBitmap);
        mRecCanvas.drawColor(Color.WHITE);
        mRecCanvas.save();
        mRecCanvas.restore();
        // A fresh white bitmap counts as changed, so the next updateSignatureRes sends it even if
        // nothing has been drawn.
        mRecBitmapChanged = true;
        mDrawLock.writeLock().unlock();
    }

    /**
     * 初始化预览笔迹位图
     */
    private void initPreviewBitmap(int width, int height) {
        if (width <= 0 || height <= 0) return;
        mDrawLock.writeLock().lock();
        mPreviewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mPreviewCanvas = new Canvas(mPreviewBitmap);
        mPreviewCanvas.drawColor(Color.WHITE);
        mPreviewCanvas.save();
        mPreviewCanvas.restore();
        mDrawLock.writeLock().unlock();
    }

    /**
     * 清除手写笔迹
     */
    public void clear() {
        mDrawLock.writeLock().lock();
        if (mPreviewCanvas != null) {
            mPreviewCanvas.drawColor(Color.WHITE);
            mPreviewCanvas.save();
            mPreviewCanvas.restore();
        }
        if (mRecCanvas != null) {
            mRecCanvas.drawColor(Color.WHITE);
            mRecCanvas.save();
            mRecCanvas.restore();
            // Marking the cleared record bitmap as changed makes the next updateSignatureRes send
            // the blank image.
            mRecBitmapChanged = true;
        }
        mDrawLock.writeLock().unlock();
        invalidate();
    }

    /**
     * 将保存笔迹位图设置为SDK图片资源
     * @return 位图有变化并已设置时返回true
     */
    public boolean updateSignatureRes() {
        boolean rslt = false;
        mDrawLock.readLock().lock();
        // Sends only when a stroke, a clear or a new bitmap has happened since the last send, and
        // resets the flag, so repeated calls return false until the next change.
        if (mRecBitmap != null && mRecBitmapChanged) {
            QualerexVideoMeeting.getInstance().setPicResource(SIGNATURE_RES_ID, mRecBitmap);
            mRecBitmapChanged = false;
            rslt = true;
        }
        mDrawLock.readLock().unlock();
        return rslt;
    }

    /**
     * 设置笔迹宽度
     */
    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The gray fill shows as a PADDING-wide frame around the preview bitmap, which is drawn
        // offset by PADDING on both axes.
        canvas.drawColor(Color.GRAY);
        mDrawLock.readLock().lock();
        if (mPreviewBitmap != null) {
            canvas.drawBitmap(mPreviewBitmap, PADDING, PADDING, null);
        }
        mDrawLock.readLock().unlock();

        super.onDraw(canvas);
    }

    private void updateBitmap(float x, float y) {

        // Runnables run on the single draw thread in the order they were posted, so the
        // ACTION_DOWN runnable that sets the start point runs before the moves that follow it.
        mDrawHandler.post(new Runnable() {
            public void run() {
                mDrawLock.writeLock().lock();

                //预览
                int width = getWidth();
                if (mPreviewCanvas != null) {
                    // x and y are both multiplied by the width ratio, which fits because
                    // onSizeChanged keeps the inner area at 16:9.
                    float scale = (float)mPreviewBitmap.getWidth() / (float)width;
                    // The shared paint's width is set again for each canvas, so the stroke stays
                    // the same thickness relative to each bitmap.
                    mPaint.setStrokeWidth(mStrokeWidth * scale);
                    mPreviewCanvas.drawLine(mLastX*scale,
                            mLastY*scale,
                            x*scale,
                            y*scale,
                            mPaint
                    );
                    mPreviewCanvas.save();
                    mPreviewCanvas.restore();
                }

                //截图
                if (mRecCanvas != null) {
                    // Example: with a view 640 wide, the scale is 320/640 = 0.5, so a move from
                    // (100,60) to (120,70) is drawn from (50,30) to (60,35) at half the stroke
                    // width.
                    float scale = (float)mRecBitmap.getWidth()/(float)width;
                    mPaint.setStrokeWidth(mStrokeWidth * scale);
                    mRecCanvas.drawLine(mLastX*scale,
                            mLastY*scale,
                            x*scale,
                            y*scale,
                            mPaint
                    );
                    mRecCanvas.save();
                    mRecCanvas.restore();

                    mRecBitmapChanged = true;

                    Log.d(TAG, "updateBitmap mRecBitmap:" + mRecBitmap.getWidth() + "x" + mRecBitmap.getHeight()
                            + " LastPos:" + mLastX + "x" + mLastY
                            + " Pos:" + x + "x" + y
                            + " scale:" + scale
                    );
                }

                // The end point becomes the start of the next segment, so consecutive moves draw
                // one connected line.
                mLastX = x;
                mLastY = y;

                mDrawLock.writeLock().unlock();

                // postInvalidate is used because this runs on the draw thread, not the UI thread.
                postInvalidate();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN only records the start point, also through the draw thread so it stays in
        // order with queued segments; returning true keeps the move events coming to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final float downX = event.getX();
            final float downY = event.getY();
            mDrawHandler.post(new Runnable() {
                public void run() {
                    mDrawLock.writeLock().lock();
                    mLastX = downX;
                    mLastY = downY;
                    mDrawLock.writeLock().unlock();
                }
            });
            invalidate();
            return true;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Each move draws one segment from the last point; other actions, such as ACTION_UP,
            // fall through to the base class.
            updateBitmap(event.getX(), event.getY());
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The handler is null only after onDetachedFromWindow, so a view attached again gets a new
        // draw thread, while the first attach keeps the thread started in the constructor.
        if (mDrawHandler == null) {
            mDrawThread = new HandlerThread(TAG);
            mDrawThread.start();
            mDrawHandler = new Handler(mDrawThread.getLooper());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // quit() drops stroke runnables still in the queue, and a quit HandlerThread cannot be
        // started again, hence the new instance on attach.
        mDrawThread.quit();
        mDrawHandler = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // rate is the inner aspect ratio minus 16/9; a gap beyond 0.01 triggers a relayout instead
        // of a new bitmap.
        float rate = (float)(w-PADDING*2)/(h-PADDING*2)-16F/9F;
        if (Math.abs(rate) > 0.01) {
            Log.d(TAG, "onSizeChanged reset");
            //按16:9比例在父布局中重新布局
            View parent = (View)getParent();
            int parentW = parent.getWidth();
            int parentH = parent.getHeight() - PADDING*2;

            int newW = parentW;
            int newH = parentH;
            // Example with PADDING 4 in a 1000x600 parent: parentH is 592, rateW is (1000-8)/16 =
            // 62 and rateH is (592-8)/9 ≈ 64.9. The height becomes 9*62+8 = 566 and the frame
            // (0,13)-(1000,579). The inner size, 992x558, is 16:9, so the next onSizeChanged
            // builds the bitmap.
            float rateW = (float)(parentW-PADDING*2) / 16;
            float rateH = (float)(parentH-PADDING*2) / 9;
            // The smaller per-unit size limits the box, so only the side with room to spare
            // shrinks and the other keeps the parent size.
            if (rateW > rateH) {
                newW = (int)(16 * rateH) + PADDING * 2;
            } else {
                newH = (int)(9 * rateW) + PADDING * 2;
            }

            layout((parentW-newW)/2,
                    (parentH-newH)/2,
                    (parentW+newW)/2,
                    (parentH+newH)/2
            );
        } else {
            // Only a size already within tolerance of 16:9 gets a new preview bitmap, and that
            // bitmap replaces the old one, dropping its strokes.
            initPreviewBitmap(w-PADDING*2, h-PADDING*2);
        }
    }

}
