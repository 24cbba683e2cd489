/*
 * A base view that shows RGB or YUV frames through a CRGLFrameRender and takes snapshots of the
 * picture. A subclass calls init once with the pixel format, then update for each frame. update
 * drops invisible or undersized frames, hands the rest to the renderer and requests a render.
 * Snapshots come from the subclass's getDrawingImg, are turned into an ARGB bitmap, and are
 * compressed either to a file or to a Base64 string. Detaching from the window releases the GL
 * program.
 */
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Base64;

import com.qualerex.cloudroomvideosdk.model.ScreenShareImg;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

abstract class CRGLTextureView extends GLESTextureView {
    private static final String TAG = "YUVView";
    /**
     * Static, so one Handler is shared by every instance; the no-argument constructor binds it to
     * the looper of the thread that first loads this class.
     */
    protected static Handler mMainHandler = new Handler();

    private CRGLFrameRender mGLFrameRender = null;

    public CRGLTextureView(Context context) {
        super(context);
    }

    public CRGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZOrderMediaOverlay(boolean b) {
    }

    //------------------------方法-----------------------------------------

    /**
     * 初始化调用
     *
     * @param type rgb/yuv视频类型，要与后续的update回调数据格式一致
     */
    protected void init(CRProgram.PROGRAM_TYPE type) {
        // init must run before update or detach, because both dereference mGLFrameRender, which
        // stays null until this line.
        mGLFrameRender = new CRGLFrameRender(type);
        setRenderer(mGLFrameRender);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /***
     * 刷新画面方法，在回调函数中调用此函数以刷新画面
     *
     * @param dats 画面数据
     * @param w    画面宽高
     * @param h
     */
    protected void update(final byte[] dats, final int w, final int h) {
        // Frames arriving while the view is not visible never reach the renderer.
        if (getVisibility() != VISIBLE)
            return;

        if(dats != null) {//格式：w*h(RGB),w*h*3/2(YUV420)
            // The required minimum is the YUV420 size; 640x480 needs 460800 bytes, and shorter
            // buffers are dropped silently. Null data skips this check entirely.
            int needSize = w * h * 3 / 2;
            if(dats.length < needSize)
                return;
        }

        mGLFrameRender.updateFrame(dats, w, h);
        requestRender();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The base view's onDestroy runs before the frame renderer's GL program is released.
        onDestroy();
        mGLFrameRender.destroyFrameRender();
    }

    /**
     * 清空画面显示
     */
    public void clear() {
    }


    //------获取画面快照-------

    /**
     * 保存当前画面快照，保存至指定文件
     *
     * @param pathFileName 文件路径/名
     * @param format       图像格式
     * @return 0=成功，-1=失败
     */
    public int savePicToFile(String pathFileName, Bitmap.CompressFormat format) {
        Bitmap pic = null;
        BufferedOutputStream bos = null;
        try {
            // When no image is available this is null, so compress throws and the catch turns that
            // into -1.
            pic = getDrawingBitmap();
            File file = new File(pathFileName);
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100; lossless formats such as PNG ignore this value.
            pic.compress(format, 100, bos);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            // Runs on success and on failure alike; errors while recycling or closing are
            // swallowed and do not change the result.
            try {
                if (pic != null)
                    pic.recycle();
                if (bos != null)
                    bos.close();
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * 保存当前画面快照，保存为base64码字符串
     *
     * @param format - .PNG - .JPG - .JPEG
     * @return null=失败
     */
    public String savePicToBase64(Bitmap.CompressFormat format) {
        // Stays null on any failure, including when no image is available.
        String str = null;
        Bitmap pic = null;
        ByteArrayOutputStream baos = null;
        byte[] b = null;
        try {
            pic = getDrawingBitmap();
            baos = new ByteArrayOutputStream();
            pic.compress(format, 100, baos);
            b = baos.toByteArray();
            // Base64.DEFAULT wraps the output with line breaks, so the returned string is
            // multi-line for larger images.
            str = Base64.encodeToString(b, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (pic != null)
                    pic.recycle();
                if (baos != null)
                    baos.close();
            } catch (Exception e) {
            }
        }

        return str;
    }

    /**
     * Builds an ARGB_8888 bitmap from the subclass's pixel array and dimensions, or returns null
     * when getDrawingImg gives null.
     */
    private Bitmap getDrawingBitmap() {
        Bitmap bitmap = null;
        ScreenShareImg info = getDrawingImg();
        if (info != null) {
            bitmap = Bitmap.createBitmap(info.rgbDat, info.rgbWidth, info.rgbHeight, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    /**
     * Subclasses return the current picture as RGB pixel data with its width and height, or null
     * if none is available.
     */
    protected abstract ScreenShareImg getDrawingImg();

    /**
     * Clears by sending a null 0x0 frame through update, so it still passes the visibility check
     * and reaches the renderer.
     */
    protected Runnable mClearRunnable = new Runnable() {
        @Override
        public void run() {
            update(null, 0, 0);
        }
    };
}
