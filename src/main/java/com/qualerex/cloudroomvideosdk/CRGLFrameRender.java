/*
 * Draws video frames with an OpenGL ES 2.0 program picked at construction, RGB or YUV, and
 * letterboxes them to keep their aspect ratio. The GLSurfaceView callbacks forward to GL10-free
 * variants. onSurfaceChanged sets the viewport and records the surface size, and updateFrame
 * records the video size. Whenever either size changes, updateShowSize fits the video into the
 * surface and setCoordinates hands the program a centred quad in normalized coordinates.
 * onDrawFrame then clears to black and lets the program draw the latest frame.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLES20;

import com.qualerex.cloudroomvideosdk.model.SDK_LOG_LEVEL_DEF;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@SuppressLint("DefaultLocale")
class CRGLFrameRender implements CRGLRenderer {
    private static final String TAG = "CRGLFrameRender";

    private CRProgram mGLProgram = null;//YUV显示程序

    private int mVideoWidth = 0, mVideoHeight = 0; //视频的尺寸
    private int mSufaceWidth = 0, mSufaceHeight = 0;//显示视频的表面大小

    private boolean mBInitProgram = false;//GL是否已经做过初始化

    public CRGLFrameRender(CRProgram.PROGRAM_TYPE type) {
        // Every type other than RGB, YUV included, gets the YUV program.
        switch (type) {
            case RGB:
                mGLProgram = new CRGLRGBProgram();
                break;
            default:
                mGLProgram = new CRGLYUVProgram();
                break;
        }

    }

    public static boolean detectOpenGLES20(Context context) {
        ActivityManager am =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // reqGlEsVersion holds the major version in its upper 16 bits, so devices reporting 3.x
        // also pass this check.
        return (info.reqGlEsVersion >= 0x20000);//0x20000代表支持opengles2.0
    }

    //更新视频显示的surface大小
    void updateSufaceSize(int width, int height) {
        mSufaceWidth = width;
        mSufaceHeight = height;
        // Refits right away so the next draw already uses coordinates for the new surface aspect
        // ratio.
        updateShowSize();
    }

    /**
     * 析构，释放GL程序资源。
     */
    public void destroyFrameRender() {
        mGLProgram.release();
    }

    /**
     * GL上下文渲染接口，由GL的线程回调，需要将此renderer设置到GLSurfaceview中去。
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        onDrawFrame();
    }

    @Override
    public void onDrawFrame() {
        // Clearing to opaque black first keeps the bars outside the fitted quad black.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Draw frame
        mGLProgram.drawFrame();
        // glFinish blocks until every queued GL command has completed before returning.
        GLES20.glFinish();
    }

    /**
     * 更新视频帧
     *
     * @param dataBytes 帧数据
     * @param w,h       帧宽高
     */
    public void updateFrame(byte[] dataBytes, int w, int h) {
        // Only a positive size that differs from the last one triggers a refit. A zero or negative
        // size, such as the 0x0 sent by the clear runnable, is stored without refitting, so the
        // previous coordinates stay in place.
        if (w > 0 && h > 0) {
            if (w != mVideoWidth || h != mVideoHeight) {
                mVideoWidth = w;
                mVideoHeight = h;
                updateShowSize();
            }
        } else {
            mVideoWidth = w;
            mVideoHeight = h;
        }

        // The data is forwarded in every case, including null data and a zero size.
        mGLProgram.updateFrame(dataBytes, w, h);
    }

    /**
     * Scales by width first and switches to scaling by height if the result is too tall. For a
     * 1080x1920 surface and 640x480 video, rate 1.6875 gives 1080x810. For a 1920x1080 surface,
     * rate 3.0 gives height 1440 > 1080, so rate 2.25 gives 1440x1080.
     */
    private void updateShowSize() {
        // Without a valid video size, the full surface size is passed on unchanged.
        int sw = mSufaceWidth, sh = mSufaceHeight;
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            float rate = (mSufaceWidth * 1.0f) / mVideoWidth;
            sh = (int) (mVideoHeight * rate);
            if (sh > mSufaceHeight) {
                rate = (mSufaceHeight * 1.0f) / mVideoHeight;
                sw = (int) (mVideoWidth * rate);
                sh = mSufaceHeight;
            } else {
                sw = mSufaceWidth;
            }
        }

        {
            String log = TAG + ":updateShowSize mSufaceSize:" + mSufaceWidth + "x" + mSufaceHeight;
            QualerexVideoSDK.getInstance().writeLog(SDK_LOG_LEVEL_DEF.SDKLEVEL_DEBUG, log);
        }

        setCoordinates(sw, sh);
    }

    /**
     * The fitted size becomes a fraction of the surface, and the quad spans -dw..dw by -dh..dh
     * around the centre; 1440 of 1920 gives x from -0.75 to 0.75. Float division means a zero
     * surface size yields NaN or infinity instead of an exception.
     */
    private void setCoordinates(int width, int height) {
        float dw = (width * 1.0f) / mSufaceWidth;
        // Ratios within 5% of 1 snap to full size, so near-matching aspects fill the surface
        // instead of leaving thin bars.
        if (Math.abs(1.0f - dw) <= 0.05) {
            dw = 1.0f;
        }
        float dh = (height * 1.0f) / mSufaceHeight;
        if (Math.abs(1.0f - dh) <= 0.05) {
            dh = 1.0f;
        }
        mGLProgram.setCoordinates(0.0f - dw, 0.0f - dh, dw, dh);

        {
            String log = String.format("%s:setCoordinates width:%d height:%d dw:%f dh:%f"
                    , TAG, width, height, dw, dh);
            QualerexVideoSDK.getInstance().writeLog(SDK_LOG_LEVEL_DEF.SDKLEVEL_DEBUG, log);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        onSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        onSurfaceChanged(width, height);
    }

    @Override
    public void onSurfaceCreated() {
        if (!mBInitProgram) {
            mGLProgram.initProgram();
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        // The viewport always covers the whole surface; fitting is done only through the quad
        // coordinates.
        GLES20.glViewport(0, 0, width, height);
        updateSufaceSize(width, height);
    }


    /**
     * These lifecycle hooks are empty; GL resources are released only through destroyFrameRender.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }
}
