/*
 * Runs a renderer on one worker thread per SurfaceTexture. The thread starts when the texture
 * becomes available and sets up an EGL context and window surface. It calls the renderer's
 * onSurfaceCreated once, onSurfaceChanged after each resize, and onDrawFrame before each buffer
 * swap. In continuous mode it draws again at once; in when-dirty mode it waits for requestRender,
 * a resize or quit. onDestroy, also run when the texture is destroyed, stops the worker and waits
 * for it. A renderer must be set before the texture becomes available.
 */
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A TextureView that renders with GLES 2.0 on its own thread, like GLSurfaceView: the renderer is
 * called when the surface comes and changes, and draws on requestRender (or continuously).
 */
public class GLESTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private CRGLRenderer mRenderer;
    /**
     * Read by the worker on each pass, so a change is seen the next time it checks.
     */
    private int mRenderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private GLThread mGLThread;

    public GLESTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public GLESTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setRenderer(CRGLRenderer renderer) {
        mRenderer = renderer;
    }

    public void setRenderMode(int renderMode) {
        mRenderMode = renderMode;
    }

    public void requestRender() {
        GLThread thread = mGLThread;
        if (thread != null) {
            thread.requestRender();
        }
    }

    public void onDestroy() {
        GLThread thread = mGLThread;
        // Clearing the field first stops requestRender and resize from reaching a quitting thread.
        mGLThread = null;
        if (thread != null) {
            thread.quit();
            boolean interrupted = false;
            // Join is retried until the thread has ended, and an interrupt meanwhile is restored
            // afterwards. The caller therefore never goes on while the worker still uses the
            // renderer or surface.
            while (thread.isAlive()) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        } else if (mRenderer != null) {
            mRenderer.onDestroy();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mGLThread = new GLThread(surface, width, height);
        mGLThread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        GLThread thread = mGLThread;
        if (thread != null) {
            thread.resize(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        onDestroy();
        // Returning true lets the TextureView release the SurfaceTexture, which happens only after
        // the worker stopped above.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private class GLThread extends Thread {
        private final SurfaceTexture mSurface;
        private int mWidth;
        private int mHeight;
        /**
         * Both start true, so the first pass calls onSurfaceChanged and draws one frame even in
         * when-dirty mode.
         */
        private boolean mSizeChanged = true;
        private boolean mRenderRequested = true;
        private boolean mQuit;

        GLThread(SurfaceTexture surface, int width, int height) {
            super("GLESTextureView");
            mSurface = surface;
            mWidth = width;
            mHeight = height;
        }

        synchronized void requestRender() {
            mRenderRequested = true;
            notifyAll();
        }

        synchronized void resize(int width, int height) {
            mWidth = width;
            mHeight = height;
            mSizeChanged = true;
            notifyAll();
        }

        synchronized void quit() {
            mQuit = true;
            notifyAll();
        }

        @Override
        public void run() {
            EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            EGL14.eglInitialize(display, version, 0, version, 1);
            int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // Takes the first matching config only: 8-bit red, green and blue with ES 2 rendering.
            EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0);
            EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            EGLSurface surface = EGL14.eglCreateWindowSurface(display, configs[0], mSurface, new int[]{EGL14.EGL_NONE}, 0);
            EGL14.eglMakeCurrent(display, surface, surface, context);
            mRenderer.onSurfaceCreated();
            while (true) {
                int width;
                int height;
                boolean sizeChanged;
                synchronized (this) {
                    // Continuous mode never waits; an interrupt is treated as quit.
                    while (!mQuit && !mRenderRequested && !mSizeChanged && mRenderMode == GLSurfaceView.RENDERMODE_WHEN_DIRTY) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            mQuit = true;
                        }
                    }
                    if (mQuit) {
                        break;
                    }
                    // Size and flags are copied and cleared under the lock while rendering runs
                    // outside it, so requestRender, resize and quit never block on a draw. A
                    // request during a draw sets the flag again and causes one more pass.
                    width = mWidth;
                    height = mHeight;
                    sizeChanged = mSizeChanged;
                    mSizeChanged = false;
                    mRenderRequested = false;
                }
                if (sizeChanged) {
                    mRenderer.onSurfaceChanged(width, height);
                }
                mRenderer.onDrawFrame();
                EGL14.eglSwapBuffers(display, surface);
            }
            // Runs while the context is still current, so the renderer can delete its GL objects
            // before the EGL objects go.
            mRenderer.onDestroy();
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglTerminate(display);
        }
    }
}
