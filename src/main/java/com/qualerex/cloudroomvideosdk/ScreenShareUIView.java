/*
 * Shows a shared remote screen and the marks drawn on it. The outer layout holds one inner view
 * that fills it, and that inner view does all the work. Once attached, the inner view listens for
 * meeting callbacks, and each screen-data notice posts a fetch of the decoded image, which becomes
 * a bitmap. A change in bitmap size refits and centers the view and sets the scale used for marks.
 * Drawing paints the bitmap, then the stored marks and the stroke in progress while marking is on.
 * When marking is enabled, touch strokes are stored in bitmap coordinates, packed into a byte
 * sequence, sent to the meeting and kept locally.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.SDK_LOG_LEVEL_DEF;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.ScreenShareImg;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.tool.AndroidTool;

import java.util.ArrayList;

/**
 * @file
 * @brief 该类为**移动会议**可供外部直接使用**桌面共享**显示功能的View组件，如果想实现**移动会议**业务，建议直接使用该类。该类从LinearLayout派生
 */

@SuppressLint({"ClickableViewAccessibility", "DrawAllocation"})
public class ScreenShareUIView extends LinearLayout {
    private static final String TAG = "ScreenShareUIView";

    public ScreenShareUIView(Context context) {
        super(context);
        initScreenShareView();
    }
    public ScreenShareUIView(Context context, AttributeSet attrs){
        super(context, attrs);
        initScreenShareView();
    }

    public ScreenShareUIView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenShareView();
    }

    // Every constructor calls this, so the layout holds exactly one inner view sized to fill it;
    // the inner view later fits itself against this layout as its parent.
    private void initScreenShareView(){
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(new ScreenShareView(getContext()), lp);
    }

    // Ordinals are written as byte 0 of each mark's byte sequence and read back by index, so
    // reordering the constants changes how stored and received marks are read; JS_PEN is ordinal 1
    // and is the only type drawn.
    private enum JobType { JS_NULL, JS_PEN, JS_BOLDPEN, JS_LINE, JS_ARROWLINE, JS_RECT, JobType_BUTT }

    private class ScreenShareView extends View{
        private Handler mMainHandler = new Handler();
        /**
         * Completed marks, both own strokes and those received through callbacks, drawn in list
         * order.
         */
        private ArrayList<ScreenMarkData> mAllMarkDatas = new ArrayList<>();
        /**
         * Sequence number given to each stroke this view sends; it is incremented after use and
         * wraps as a short.
         */
        private short mUseridSN = 0;
        /**
         * Points of the stroke being drawn, in bitmap coordinates (touch position divided by
         * mShowScale).
         */
        private ArrayList<PointF> mMarkingPath = new ArrayList<>();
        private boolean mMarkEnable = false;
        /**
         * Set by the mark start and stop callbacks; onDraw draws marks only while it is true.
         */
        private boolean mMarkStarted = false;
        private boolean mScreenShareStarted = false;
        /**
         * Latest shared-screen frame; it is null before the first frame and after a share or mark
         * stop, which leaves only the black background.
         */
        private Bitmap mScreenBitMap = null;
        /**
         * View pixels per bitmap pixel, set by updateShowSize; it maps touches into bitmap space
         * and maps stored points back to the view.
         */
        private float mShowScale = 1.0f;
        private Paint mPaint = null;
        private boolean mBRedrawMarking = false;
        private PaintFlagsDrawFilter mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0,  Paint.ANTI_ALIAS_FLAG| Paint.FILTER_BITMAP_FLAG);

        public ScreenShareView(Context context) {
            super(context);
            init();
        }

        public ScreenShareView(Context context, AttributeSet attrs){
            super(context, attrs);
            init();
        }

        public ScreenShareView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init(){
            mPaint = new Paint();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setAntiAlias(true);
            // A width of 1 dip converted to pixels keeps lines the same apparent thickness across
            // screen densities.
            mPaint.setStrokeWidth(AndroidTool.dip2px(getContext(), 1.0f));
        }

        /**
         * The listener is attached only when marking is enabled, so a disabled view leaves touches
         * to other handlers; the listener still checks mMarkEnable itself.
         */
        private void setMarkEnable(boolean markEnable){
            mMarkEnable = markEnable;
            setOnTouchListener(mMarkEnable ? mOnTouchListener : null);
        }

        private OnTouchListener mOnTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The do-while(false) gives a single break exit: the listener returns false (touch
                // not consumed) when marking is off, and true for every event while it is on,
                // including actions other than down, move and up.
                do{
                    if (!mMarkEnable) break;
                    float x = event.getX();
                    float y = event.getY();

                    // A new press drops any unfinished stroke. Dividing by the scale stores the
                    // point in bitmap pixels: with mShowScale 0.5, a touch at x=100 is stored as
                    // 200 and drawn back at 200 × 0.5 = 100.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mMarkingPath.clear();
                        mMarkingPath.add(new PointF(x / mShowScale, y / mShowScale));
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        mMarkingPath.add(new PointF(x / mShowScale, y / mShowScale));
                        mBRedrawMarking = true;
                        // Redraws so the growing stroke follows the finger.
                        invalidate();
                        mBRedrawMarking = false;
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        mMarkingPath.add(new PointF(x / mShowScale, y / mShowScale));
                        ScreenMarkData mkDat = new ScreenMarkData();
                        // Own strokes are tagged with the local user and are always red.
                        mkDat.userID = QualerexVideoMeeting.getInstance().getMyUserID();
                        mkDat.color = Color.RED;
                        mkDat.useridSN = mUseridSN++;

                        int pointNum = mMarkingPath.size();
                        // Layout: byte 0 is the job type, bytes 1–2 are the point count high then
                        // low, then four bytes per point: x high, x low, y high, y low. Three
                        // points give 3 + 3×4 = 15 bytes, with bytes 1 and 2 equal to 0 and 3.
                        byte[] mousePos = new byte[3 + pointNum * 4];
                        mousePos[0] = (byte) JobType.JS_PEN.ordinal();
                        mousePos[2] = (byte)(pointNum & 0xff);
                        mousePos[1] = (byte)((pointNum >> 8) & 0xff);
                        for (int i = 0; i < pointNum; ++i) {
                            PointF point = mMarkingPath.get(i);
                            // Coordinates are truncated to int and only their low 16 bits are
                            // kept; x = 300 is written as 1 and 44 (1×256 + 44).
                            int xx = (int) point.x;
                            int yy = (int) point.y;
                            mousePos[3 + i * 4] = (byte) ((xx >> 8) & 0xff);
                            mousePos[4 + i * 4] = (byte) (xx & 0xff);
                            mousePos[5 + i * 4] = (byte) ((yy >> 8) & 0xff);
                            mousePos[6 + i * 4] = (byte) (yy & 0xff);
                        }
                        mkDat.mousePosSeq = mousePos;

                        QualerexVideoMeeting.getInstance().sendMarkData(mkDat);

                        // The stroke is also kept locally, so it stays on screen as a stored mark
                        // once the in-progress path is cleared.
                        mAllMarkDatas.add(mkDat);
                        mMarkingPath.clear();
                        postInvalidate();
                    }
                    return true;
                }while (false);
                return false;
            }
        };

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Registering here and unregistering on detach ties callbacks to the window lifetime,
            // so a detached view gets no frames or marks.
            QualerexVideoMeeting.getInstance().registerCallback(mCallback);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            QualerexVideoMeeting.getInstance().unregisterCallback(mCallback);
        }

        /**
         * The new frame becomes the displayed bitmap. Only the first frame, or a change of width
         * or height, refits the view and, when marking is active, requests all marks; a frame of
         * the same size just redraws.
         */
        private void setScreenImage(Bitmap img){
            boolean shareScreenSizeChanged = false;
            if (mScreenBitMap == null) shareScreenSizeChanged = true;
            else if (img.getWidth() != mScreenBitMap.getWidth()
                    || img.getHeight() != mScreenBitMap.getHeight()) shareScreenSizeChanged = true;
            mScreenBitMap = img;
            if (shareScreenSizeChanged){
                updateShowSize();

                //每次桌面尺寸发生变化都获取下所有的标注数据
                if (QualerexVideoMeeting.getInstance().isMarkedState()){
                    QualerexVideoMeeting.getInstance().getAllMarkData();
                }
            }
            postInvalidate();
        }

        /**
         * True only while updateShowSize calls layout() itself, so the resulting onLayout does not
         * start another refit.
         */
        private boolean mUserLayout = false;
        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            //只有当外部才发生窗口大小变化的情况下（比如旋转了屏幕），才需要updateShowSize
            if (changed && !mUserLayout){
                updateShowSize();
            }
        }

        @SuppressLint("DrawAllocation")
        @Override
        protected void onDraw(Canvas canvas) {
            // When mBRedrawMarking is true, the black fill, the bitmap and the stored marks are
            // skipped and only the stroke in progress is drawn.
            if (!mBRedrawMarking) canvas.drawColor(Color.BLACK);
            // The filter turns on anti-aliasing and bitmap filtering for everything drawn below,
            // which smooths the scaled bitmap.
            canvas.setDrawFilter(mPaintFlagsDrawFilter);
            do{
                if (mScreenBitMap == null) break;
                if (!mBRedrawMarking){
                    Rect src = new Rect(0, 0, mScreenBitMap.getWidth(), mScreenBitMap.getHeight());
                    Rect dst = new Rect(0, 0, getWidth(), getHeight());
                    // The whole bitmap is stretched into the whole view; because updateShowSize
                    // gives the view the bitmap's aspect ratio, proportions are kept.
                    canvas.drawBitmap(mScreenBitMap, src, dst, null);
                }

                // Marks and the current stroke appear only while a mark session is active and a
                // frame exists.
                if (mMarkStarted){
                    if (!mBRedrawMarking) drawAllMark(canvas);
                    drawMarkingPath(canvas);
                }
            }while (false);
            super.onDraw(canvas);
        }

        /**
         * Builds a smoothed curve in which each earlier point is the control point and each
         * segment ends halfway to the next point. For (0,0), (10,0), (20,10) this gives
         * moveTo(0,0), quadTo(0,0,5,0) and quadTo(10,0,15,5); unlike drawPenMark, no closing
         * segment to the last point is added. Fewer than two points draw nothing.
         */
        private void drawMarkingPath(Canvas canvas){
            if (canvas == null) return ;
            if (mMarkingPath.size() <= 1) return;
            mPaint.setColor(Color.RED);
            Path path = new Path();
            PointF startP = null;
            for (PointF endP : mMarkingPath){
                float endX = posCover(mShowScale, endP.x);
                float endY = posCover(mShowScale, endP.y);
                if (startP == null){
                    startP = endP;
                    path.moveTo(endX, endY);
                } else{
                    float startX = posCover(mShowScale, startP.x);
                    float startY = posCover(mShowScale, startP.y);
                    path.quadTo(startX, startY, (endX + startX) / 2, (endY + startY) / 2);
                    startP = endP;
                }
            }
            canvas.drawPath(path, mPaint);
        }

        /**
         * Maps a bitmap coordinate to view pixels; 200 at scale 0.5 gives 100.
         */
        private float posCover(float showScale, float src){
            return src * showScale;
        }

        /**
         * Reads the x of point index from its four-byte slot starting at 3 + index×4, with y two
         * bytes later, and scales it to view pixels.
         */
        private float mousePosX(byte[] mousePosSeq, int index){
            short s = byteArray2Short(mousePosSeq, 3 + index * 4);
            return s * mShowScale;
        }
        private float mousePosY(byte[] mousePosSeq, int index){
            short s = byteArray2Short(mousePosSeq, 3 + index * 4 + 2);
            return s * mShowScale;
        }
        /**
         * Joins two big-endian bytes into a short. Masking with 0xff first stops a high byte from
         * sign-extending, so bytes 1 and 44 give 300.
         */
        private short byteArray2Short(byte[] mousePosSeq, int index){
            short hiByte = mousePosSeq[index];
            hiByte = (short) (0xff & hiByte);
            short loByte = mousePosSeq[index + 1];
            loByte = (short) (0xff & loByte);
            return (short) (loByte | (hiByte << 8));
        }

        private void drawAllMark(Canvas canvas){
            for (ScreenMarkData mkDat : mAllMarkDatas){
                drawMark(canvas, mkDat);
            }
        }

        /**
         * Decodes the job type from byte 0 and skips empty sequences and unknown types; the shared
         * paint takes the mark's own color before drawing.
         */
        private void drawMark(Canvas canvas, ScreenMarkData mkDat){
            if (canvas == null) return;
            if (mkDat == null || mkDat.mousePosSeq == null || mkDat.mousePosSeq.length < 1) return;
            int jobIndex = mkDat.mousePosSeq[0];
            JobType[] jobTypes = JobType.values();
            if (jobIndex < 0 || jobIndex >= jobTypes.length) return;
            JobType jobType = jobTypes[jobIndex];
            mPaint.setColor(mkDat.color);
            if (jobType == JobType.JS_PEN){
                drawPenMark(canvas, mPaint, mkDat);
            }
        }

        /**
         * Checks the header, a count above one, and that the array holds all count points before
         * reading, so a short or truncated sequence draws nothing.
         */
        private void drawPenMark(Canvas canvas, Paint paint, ScreenMarkData mkDat){
            if (mkDat.mousePosSeq.length < 3) return;
            short pointNumber = byteArray2Short(mkDat.mousePosSeq, 1);
            if (pointNumber <= 1) return;
            if (mkDat.mousePosSeq.length < 3 + pointNumber * 4) return;
            Path path = new Path();
            float prePos_x = -1f;
            float prePos_y = -1f;
            for (int i = 0; i < pointNumber; ++i){
                float cur_x = mousePosX(mkDat.mousePosSeq, i);
                float cur_y = mousePosY(mkDat.mousePosSeq, i);
                if(i < 1){
                    prePos_x = cur_x;
                    prePos_y = cur_y;
                    path.moveTo(prePos_x, prePos_y);// 此点为多边形的起点
                }
                else{
                    path.quadTo(prePos_x, prePos_y, (prePos_x + cur_x) / 2, (prePos_y + cur_y) / 2);
                    if(i >= pointNumber - 1){
                        //下面是添加延点取值，原因，绘制到终点的时候，总会缺少最有一个点的圆滑曲线，因此加上下面一句既可。
                        path.quadTo((prePos_x + cur_x) / 2, (prePos_y + cur_y) / 2, cur_x, cur_y);
                    }
                    prePos_x = cur_x;
                    prePos_y = cur_y;
                }
            }
            canvas.drawPath(path, paint);
        }

        /**
         * Fits the bitmap inside the parent, keeping its aspect ratio, and centers this view in
         * it. A parent of 1080×1920 and a bitmap of 1920×1080 give wScale 0.5625 and hScale about
         * 1.78; the smaller wins, so the view becomes 1080×607 at top (1920−607)/2 = 656.
         */
        private void updateShowSize(){
            if (mScreenBitMap == null) return;
            mShowScale = 1.0f;
            View parent = (View) getParent();
            int parentWidth = parent.getWidth();
            int parentHeight = parent.getHeight();
            float wScale = parent.getWidth() / (float) mScreenBitMap.getWidth();
            float hScale = parent.getHeight() / (float) mScreenBitMap.getHeight();

            // Equal scales mean the bitmap already has the parent's aspect ratio, so only the
            // scale is set and the layout is left as it is.
            if (wScale == hScale){
                mShowScale = wScale;
                return;
            }

            int newWidth, newHeight;
            if (wScale > hScale){
                mShowScale = hScale;
                newWidth = (int) (mScreenBitMap.getWidth() * hScale);
                newHeight = parent.getHeight();
            } else{
                mShowScale = wScale;
                newWidth = parent.getWidth();
                newHeight = (int) (mScreenBitMap.getHeight() * wScale);
            }

            // Skipping an unchanged size lets the calls that layout() itself triggers return here
            // without laying out again.
            if (newWidth == getWidth() && newHeight == getHeight()) return;
            int newLeft = (parentWidth - newWidth) / 2;
            int newTop = (parentHeight - newHeight) / 2;
            mUserLayout = true;
            layout(newLeft, newTop, newLeft + newWidth, newTop + newHeight);
            mUserLayout = false;
            Log.d(TAG, "updateShowSize width:" + newWidth + " height:" + newHeight + " mShowScale:" + mShowScale);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            //note: 设置了View的大小以后需要更新内部控件的大小，否则内部控件将继续按照很久以前的大小进行绘制
            updateShowSize();
        }

        /**
         * Meeting events that drive display and marking. Share start and stop reset the frame,
         * mark start clears stored marks, and received marks are appended or replace the list.
         */
        private CRMeetingCallback mCallback = new CRMeetingCallback(){
            @Override
            public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF rslt) {
                // Marking permission is read again on a successful entry, on share start and on
                // mark start, and enableOtherMark sets it directly.
                if (rslt == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR){
                    setMarkEnable(QualerexVideoMeeting.getInstance().isEnableOtherMark());

                    QualerexVideoSDK.getInstance().writeLog(SDK_LOG_LEVEL_DEF.SDKLEVEL_DEBUG, "enableOtherMark " + mMarkEnable);
                }
            }

            @Override
            public void notifyScreenShareStarted() {
                setMarkEnable(QualerexVideoMeeting.getInstance().isEnableOtherMark());
                mScreenShareStarted = true;
                // Dropping the old frame makes the next frame count as a size change, so the view
                // is refit and marks are fetched again.
                mScreenBitMap = null;
                postInvalidate();
            }

            @Override
            public void notifyScreenShareStopped() {
                mScreenShareStarted = false;
                mScreenBitMap = null;
                postInvalidate();
            }

            // Runs on the main handler. It skips hidden views, missing images and data whose
            // length is not width × height (one int color per pixel), then turns the data into an
            // ARGB_8888 bitmap.
            private Runnable mScreenShareDataRunnable = new Runnable() {
                @Override
                public void run() {
                    do{
                        if (getVisibility() != VISIBLE) break;
                        ScreenShareImg screenShareImg = QualerexVideoMeeting.getInstance().getShareScreenDecodeImg();
                        if (screenShareImg == null) break;

                        if (screenShareImg.rgbDat.length <= 0 || screenShareImg.rgbDat.length != screenShareImg.rgbWidth * screenShareImg.rgbHeight)
                            break;

                        Bitmap bitmap = Bitmap.createBitmap(screenShareImg.rgbDat,
                                screenShareImg.rgbWidth,
                                screenShareImg.rgbHeight,
                                Bitmap.Config.ARGB_8888);
                        setScreenImage(bitmap);
                    }while (false);
                }
            };

            @Override
            public void notifyScreenShareData(String beShareUserID, Rect shareRect, Size shareImgSize) {
                // Removing before posting keeps at most one fetch pending, so a burst of notices
                // leads to one decode of the image available when it runs.
                mMainHandler.removeCallbacks(mScreenShareDataRunnable);
                mMainHandler.post(mScreenShareDataRunnable);
            }

            @Override
            public void notifyScreenMarkStarted() {
                mMarkStarted = true;
                setMarkEnable(QualerexVideoMeeting.getInstance().isEnableOtherMark());
                mAllMarkDatas.clear();
                postInvalidate();
            }

            @Override
            public void notifyScreenMarkStopped() {
                mMarkStarted = false;
                mScreenBitMap = null;
                mAllMarkDatas.clear();
                postInvalidate();
            }

            @Override
            public void enableOtherMark(boolean bEnable) {
                setMarkEnable(bEnable);
            }

            @Override
            public void sendMarkData(ScreenMarkData mkDat) {
                // Marks from other participants are appended after the ones already held and drawn
                // in arrival order.
                mAllMarkDatas.add(mkDat);
                postInvalidate();
            }

            @Override
            public void sendAllMarkData(ArrayList<ScreenMarkData> mkDatList) {
                // Replaces rather than appends, so receiving a full set does not duplicate marks
                // already held.
                mAllMarkDatas.clear();
                mAllMarkDatas.addAll(mkDatList);
                postInvalidate();
            }

            @Override
            public void clearAllMarks(){
                mAllMarkDatas.clear();
                postInvalidate();
            }
        };
    }
}
