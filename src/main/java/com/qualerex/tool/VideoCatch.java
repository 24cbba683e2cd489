/*
 * Wraps one Android camera so that native code can poll preview frames. A caller opens a device
 * with initByDevId and starts capture with startCap. startCap stops any earlier preview, applies
 * size, format and frame rate, allocates buffers, registers this object for preview and autofocus
 * callbacks, and starts preview into a SurfaceTexture. The caller then calls getRawData repeatedly
 * and ends with stopCap or destroy. Frames from onPreviewFrame pass through a two-slot queue plus
 * one slot lent to the consumer, all guarded by mBuffersLock, and in buffer mode every released
 * array goes back to the camera for reuse.
 */
package com.qualerex.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.qualerex.tool.MeetingTool.LOG_LEVEL;

@SuppressLint({ "NewApi", "DefaultLocale" })
public class VideoCatch implements Camera.PreviewCallback, Camera.AutoFocusCallback {
    private static final String TAG = "VideoCatch";
    public static final String PARAM_ZOOM = "zoom";
    // Fps ranges from getSupportedPreviewFpsRange are frames per second times 1000, so dividing or
    // multiplying by this converts between the two, e.g. 30000 becomes 30.
    private static final int RATE_SCALE = 1000;
    private final static int MAGIC_TEXTURE_ID = 10;
    // Shared texture read only by the constructor, so it must be set before an instance is built
    // for that instance to use it.
    private static SurfaceTexture mPreviewTexture = null;
    // Read only by rotateDegree, which returns 0 when this is false; nothing here sets it to
    // false.
    private static boolean mBSupportPortrait = true; //是否支持竖屏
    // Shared by all instances but taken only through lock and unlock, so callers use it to
    // serialise camera use; the class never takes it internally.
    private static ReentrantReadWriteLock mCameraLock = new ReentrantReadWriteLock();
    // True means frames are written into the preallocated arrays via setPreviewCallbackWithBuffer;
    // false means the camera supplies its own arrays and nothing is handed back.
    private boolean mBUseBuffers = true;
    public SurfaceTexture mSurfaceTexture = new SurfaceTexture(MAGIC_TEXTURE_ID);
    private Camera mCamera = null;
    // Guards the buffer arrays and the three frame slots between the camera callback thread and
    // the thread calling getRawData.
    private ReentrantReadWriteLock mBuffersLock = new ReentrantReadWriteLock();
    private final static int PRE_DATA_COUNT = 4;
    // Up to two arrays wait in the queue and one is lent to the consumer, which leaves one array
    // for the camera to fill.
    private byte[][] mBufferDatas = new byte[PRE_DATA_COUNT][];
    // Older queued frame; getRawData hands this one out before mCurData2.
    private byte[] mCurData1 = null;
    private byte[] mCurData2 = null;
    // Array currently lent to the caller of getRawData; it is given back to the camera on the next
    // call.
    private byte[] mJniUseData = null;
    private boolean mBPreview = false;
    private boolean mBPreviewCallback = false;
    private BaseHelper mBaseHelper = null;
    // Assigned only after a successful open; the rotation helpers and isFacingFront read it.
    private Camera.CameraInfo mCameraInfo = null;

    public static SurfaceTexture getPreviewTexture() {
        return mPreviewTexture;
    }

    // Takes effect only for instances constructed after this call.
    public static void setPreviewTexture(SurfaceTexture mPreviewTexture) {
        VideoCatch.mPreviewTexture = mPreviewTexture;
    }

    // Write lock on the static camera lock; reentrant for the same thread and must be paired with
    // unlock.
    public void lock() {
        mCameraLock.writeLock().lock();
    }

    public void unlock() {
        mCameraLock.writeLock().unlock();
    }

    // Describes the currently open camera, or returns an empty string when none is open.
    public String GetDeviceCapabilities() {
        return CameraDeviceCapabilities(mCamera);
    }

    // Produces one "id:name;" entry per camera, e.g. a back camera at 0 and a front one at 1 give
    // "0:CAMERA_FACING_BACK;1:CAMERA_FACING_FRONT;"; with no cameras the result is empty.
    static public String EnumerateDeviceNames() {
        int devCount = android.hardware.Camera.getNumberOfCameras();
        StringBuffer devSB = new StringBuffer("");
        if (devCount > 0) {
            for (int i = 0; i < devCount; i++) {
                CameraInfo info = new CameraInfo();
                Camera.getCameraInfo(i, info);
                String devId = i + "";
                String devName = getDevName(info.facing);
                devSB.append(devId);
                devSB.append(":");
                devSB.append(devName);
                devSB.append(";");
            }
        }

        return devSB.toString();
    }

    public static String GetDeviceCapabilities(int nDevID) {
        String rslt = "";
        try {
            // One attempt only; the camera is opened just to read its parameters and is released
            // right after, and a failed open yields an empty string.
            Camera camera = openCamera(nDevID, 1);
            if (camera != null) {
                rslt = CameraDeviceCapabilities(camera);
                closeCamera(camera);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return rslt;
    }

    // Emits "width:height:format:fps;" for every combination of preview size, preview format and
    // distinct maximum fps, e.g. two sizes, one format and ranges 15000-15000 and 7500-30000 give
    // rates 15 and 30, so four entries.
    private static String CameraDeviceCapabilities(Camera camera) {
        MeetingTool.javaLog(LOG_LEVEL.DEBUG, "CameraDeviceCapabilities camera:" + camera);
        if (camera == null) {
            return "";
        }

        StringBuffer strBuffer = new StringBuffer("");
        try {
            Camera.Parameters param = camera.getParameters();
            List<int[]> rates = param.getSupportedPreviewFpsRange();
            List<Camera.Size> sizes = param.getSupportedPreviewSizes();
            List<Integer> formats = param.getSupportedPreviewFormats();
            // The set merges ranges sharing a maximum; its iteration order is unspecified, so
            // rates in the output are not sorted.
            HashSet<Integer> macRates = new HashSet<Integer>();
            for (int i = 0; i < rates.size(); i++) {
                // Only the upper bound is kept and integer division truncates, e.g. 29970 becomes
                // 29.
                Integer rate = rates.get(i)[1] / RATE_SCALE;
                macRates.add(rate);
            }

            MeetingTool.javaLog(LOG_LEVEL.DEBUG, "CameraDeviceCapabilities macRates:" + macRates.size() + " previewSizes:" + sizes.size() + " previewFormats:" + formats.size());
            for (int i = 0; i < sizes.size(); i++) {
                Camera.Size size = sizes.get(i);
                for (int j = 0; j < formats.size(); j++) {
                    Integer format = formats.get(j);
                    for (Integer rate : macRates) {
                        strBuffer.append(size.width);
                        strBuffer.append(":");
                        strBuffer.append(size.height);
                        strBuffer.append(":");
                        strBuffer.append(format);
                        strBuffer.append(":");
                        strBuffer.append(rate);
                        strBuffer.append(";");
                    }
                }
            }
        } catch (Exception ex) {
            // Whatever was appended before the exception is still returned.
            ex.printStackTrace();
        }

        return strBuffer.toString();
    }

    /** 判断是否需要画面上下翻转
     * @return 设备朝向与屏幕朝向的上下翻转状态是否不一致
     */
    public boolean bNeedUpsideDown() {
        // Display rotation is reduced to two labels: 180 and 270 become ROTATION_90, and 0 and 90
        // become ROTATION_0.
        WindowManager windowManager = (WindowManager) mBaseHelper.GetAppContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int sctOrit = display.getRotation();
        if (sctOrit == Surface.ROTATION_180) {
            sctOrit = Surface.ROTATION_90;
        } else if (sctOrit == Surface.ROTATION_270) {
            sctOrit = Surface.ROTATION_90;
        } else {
            sctOrit = Surface.ROTATION_0;
        }

        int devSctOrit = 0;
        if (null != mCameraInfo) {
            // Sensor orientation is rounded down to a multiple of 90, and only 180 counts as
            // flipped; e.g. 270 gives ROTATION_0, so with the display at 180 the result is true.
            // Without camera info the sensor counts as unflipped.
            devSctOrit = 90 * ((mCameraInfo.orientation % 360) / 90);
            if (devSctOrit == 180) {
                devSctOrit = Surface.ROTATION_90;
            } else {
                devSctOrit = Surface.ROTATION_0;
            }
        }
        return devSctOrit != sctOrit;
    }

    public boolean isFacingFront() {
        return mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    // Needs mCameraInfo from a successful initByDevId.
    public int rotateDegree() {
        if (!mBSupportPortrait) {
            return 0;
        }

        CameraInfo camInfo = mCameraInfo;
        WindowManager windowManager = (WindowManager) mBaseHelper.GetAppContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int window = display.getRotation(); //窗口的显示的角度
        switch (window) {
        case Surface.ROTATION_0:
            window = 0;
            break;
        case Surface.ROTATION_90:
            window = 90;
            break;
        case Surface.ROTATION_180:
            window = 180;
            break;
        case Surface.ROTATION_270:
            window = 270;
            break;
        default:
            window = 0;
            break;
        }

        // Front: (orientation + display) % 360, e.g. 270 + 90 gives 0; back: (orientation -
        // display + 360) % 360, e.g. 90 with display 90 gives 0.
        int rslt = 0;
        if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rslt = (camInfo.orientation + window) % 360;
        } else { // back-facing 
            rslt = (camInfo.orientation - window + 360) % 360;
        }

        return rslt;
    }

    @SuppressWarnings("deprecation")
    public boolean updateFrameInfo(int nframerate, int nformat, int width, int height) {
        // Three separate parameter rounds, so a rejected frame rate cannot undo the size and
        // format; only a size or format failure returns false.
        if (null != mCamera) {
            try {
                Camera.Parameters param = mCamera.getParameters();
                param.setPreviewSize(width, height);
                param.setPreviewFormat(nformat);
                mCamera.setParameters(param);
            } catch (Exception e) {
                return false;
            }

            try {
                Camera.Parameters param = mCamera.getParameters();
                // A failure here is printed and ignored; the fps range below is still tried.
                param.setPreviewFrameRate(nframerate);
                mCamera.setParameters(param);
                MeetingTool.javaLog(LOG_LEVEL.DEBUG, "setPreviewFrameRate:" + nframerate);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 从支持的帧率范围中选取上限不低于目标帧率的较小范围
            try {
                Camera.Parameters param = mCamera.getParameters();
                List<int[]> rates = param.getSupportedPreviewFpsRange();
                int[] range = rates.get(0);
                int realRate = nframerate * RATE_SCALE;
                for (int i = 0; i < rates.size(); i++) {
                    int[] tmp = rates.get(i);
                    // Target 25 gives 25000. Starting from 15000-15000, the range 15000-30000
                    // qualifies, and 30000-30000 is not lower, so 15000-30000 is kept. If no upper
                    // bound reaches the target, the first range stays; ties keep the earlier
                    // range.
                    if (tmp[1] >= realRate && (range[1] < realRate || tmp[1] < range[1])) {
                        range = tmp;
                    }
                }
                param.setPreviewFpsRange(range[0], range[1]);
                mCamera.setParameters(param);
                MeetingTool.javaLog(LOG_LEVEL.DEBUG, "setPreviewFpsRange:" + range[0] + "-" + range[1]);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed fps range still counts as success, since size and format were applied.
            return true;
        }

        Camera.Parameters param = mCamera.getParameters();
        return param.getPreviewFormat() == nformat;
    }

    public boolean startCap(int nframerate, int nformat, int width, int height) {
        try {
            // Stops any running preview first so that a restart with new settings reconfigures an
            // idle camera.
            stopCap();

            if (null == mCamera) {
                return false;
            }

            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("startCap");
            strBuffer.append("  rate:");
            strBuffer.append(nframerate);
            strBuffer.append("  format:");
            strBuffer.append(nformat);
            strBuffer.append("  width:");
            strBuffer.append(width);
            strBuffer.append("  height:");
            strBuffer.append(height);
            MeetingTool.javaLog(LOG_LEVEL.DEBUG, strBuffer.toString());
            if (!updateFrameInfo(nframerate, nformat, width, height)) {
                return false;
            }

            if (mBUseBuffers) {
                Camera.Parameters param = mCamera.getParameters();
                // Size is width * height * bits per pixel / 8 for the format read back from the
                // camera, e.g. 640x480 at 12 bits gives 460800 bytes.
                int dataSize = width * height;
                dataSize = ImageFormat.getBitsPerPixel(param.getPreviewFormat()) * dataSize / 8;
                // Must come before setPreviewCallback, which queues these arrays with the camera.
                initBuffers(dataSize);
            }

            setFocusMode(mCamera);

            setPreviewCallback(this);

            updateRotation();

            mCamera.setPreviewTexture(mSurfaceTexture);

            mCamera.startPreview();
            mBPreview = true;

            clearCountFps();

            // Triggers a single onAutoFocus callback on this object.
            mCamera.autoFocus(this);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    // Replaces all arrays, so arrays sized for an earlier resolution are dropped rather than
    // reused.
    private void initBuffers(int dataSize) {
        mBuffersLock.writeLock().lock();
        for (int i = 0; i < PRE_DATA_COUNT; i++) {
            mBufferDatas[i] = new byte[dataSize];
        }
        mBuffersLock.writeLock().unlock();
        // Slots are cleared so that an old array is never handed out or given back after
        // reallocation.
        initBufferState();
    }

    private void initBufferState() {
        mBuffersLock.writeLock().lock();
        mCurData1 = null;
        mCurData2 = null;
        mJniUseData = null;
        mBuffersLock.writeLock().unlock();
    }

    private void updateRotation() {
        try {
            if (null == mCamera || null == mCameraInfo) {
                return;
            }

            // 设备由于朝向未改变引起画面的旋转角度
            WindowManager wm = (WindowManager) mBaseHelper.GetAppContext().getSystemService(Context.WINDOW_SERVICE);
            int rotation = wm.getDefaultDisplay().getRotation();

            int degrees = 0;
            switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
            }

            int result = 0;
            if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (mCameraInfo.orientation + degrees) % 360;
                // Front-camera result is negated to offset the mirrored preview, e.g. orientation
                // 270 with display 0 gives 270, then 90; back orientation 90 with display 90 gives
                // 0.
                result = (360 - result) % 360;
            } else {
                result = (mCameraInfo.orientation - degrees + 360) % 360;
            }

            // Affects only how the preview is displayed, not the bytes delivered to
            // onPreviewFrame.
            mCamera.setDisplayOrientation(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The callback is removed before stopping so no frame arrives afterwards; the flags are reset
    // even with no camera or on exception.
    public void stopCap() {
        try {
            if (null != mCamera) {
                setPreviewCallback(null);
                mCamera.stopPreview();
            }
        } catch (Exception e) {
        }
        mBPreview = false;
        mBPreviewCallback = false;
    }

    // Works with no camera open, which is why initByDevId calls it before opening.
    public void destroy() {
        stopCap();
        closeCamera(mCamera);
        mCamera = null;
        mCameraInfo = null;
    }

    public boolean checkSession() {
        return true;
    }

    public VideoCatch(BaseHelper baseHelper) {
        mBaseHelper = baseHelper;
        mBPreview = false;
        mCamera = null;
        // The instance's own texture is released and the shared one used instead.
        if (null != mPreviewTexture) {
            mSurfaceTexture.release();
            mSurfaceTexture = mPreviewTexture;
        }
        // This OEM key switches to callbacks without preallocated buffers.
        if ("BEXA".equals(mBaseHelper.GetOemKey())) {
            mBUseBuffers = false;
        }
    }

    public boolean isRunning() {
        return mBPreview;
    }

    private static String getDevName(int facing) {

        if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            return "CAMERA_FACING_BACK";
        }

        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return "CAMERA_FACING_FRONT";
        }

        return "CAMERA_FACING_UNKNOW";
    }

    // Returns true if /dev/video<nid> is already readable and writable; otherwise returns the
    // result of a chmod run through AndroidTool.suCommand.
    static boolean VideoRoot(int nid) {
        String deviceName = "/dev/video" + nid;
        boolean rslt = false;
        File file = new File(deviceName);
        if (file.canWrite() && file.canRead()) {
            return true;
        }

        rslt = AndroidTool.suCommand("chmod 777 " + deviceName);
        return rslt;
    }

    // Makes up to tryCount attempts with 200 ms sleeps between them, e.g. 15 attempts allow 14
    // sleeps, about 2.8 s; an interrupt ends the retries and the logged count is the number of
    // failures.
    private static Camera openCamera(int devID, int tryCount) {
        Camera camera = null;
        int i = 0;
        while (true) {
            try {
                camera = Camera.open(devID);
            } catch (Exception e) {
                camera = null;
                Log.i(TAG, "openCamera fail");
                if (++i < tryCount) {
                    try {
                        Thread.sleep(200);
                        continue;
                    } catch (InterruptedException e2) {
                    }
                }
            }
            break;
        }
        MeetingTool.javaLog(LOG_LEVEL.DEBUG, "openCamera tryCount:" + i + " rslt:" + (camera != null));

        return camera;
    }

    private static void closeCamera(Camera camera) {
        if (null == camera) {
            return;
        }

        try {
            camera.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean initByDevId(int nid) {
        destroy();

        CameraInfo cameraInfo = new CameraInfo();
        Camera.getCameraInfo(nid, cameraInfo);

        // Three times five gives 15 attempts.
        mCamera = openCamera(nid, 3 * 5);
        boolean rslt = initDevParameters();

        // Camera info is kept only when the open succeeded, so the rotation helpers never see info
        // for an unopened device.
        if (rslt) {
            mCameraInfo = cameraInfo;
        }

        MeetingTool.javaLog(LOG_LEVEL.DEBUG, "initByDevId:" + nid + " rslt:" + rslt + " mCamera:" + mCamera);
        return rslt;
    }

    // Returns true whenever a camera is open; rejection of the landscape setting is ignored.
    private boolean initDevParameters() {
        if (null == mCamera) {
            return false;
        }

        // 设置为横屏方向
        try {
            Camera.Parameters param = mCamera.getParameters();
            param.set("orientation", "landscape");
            mCamera.setParameters(param);
        } catch (Exception e) {
        }

        return true;
    }

    @SuppressWarnings("deprecation")
    private void setPreviewCallback(PreviewCallback callback) {
        if (null == mCamera) {
            return;
        }

        // 设置或关闭数据回调
        mBuffersLock.writeLock().lock();
        // addCallbackBuffer checks this flag, so it must be set before the arrays are queued
        // below.
        mBPreviewCallback = (null != callback);
        if (mBUseBuffers) {
            mCamera.setPreviewCallbackWithBuffer(callback);
            if (mBPreviewCallback) {
                for (byte[] rawBuff : mBufferDatas) {
                    addCallbackBuffer(rawBuff);
                }
            }
        } else {
            mCamera.setPreviewCallback(callback);
        }
        mBuffersLock.writeLock().unlock();
        // Runs after the unlock. The slots are cleared because every array was just queued with
        // the camera, and none should also sit in a slot.
        initBufferState();
    }

    // Returns the older queued frame first, then the newest, or null when none is queued. E.g.
    // slots A,B with C held: C goes back to the camera, A is returned, and the slots become empty
    // and B. The array stays valid only until the next call.
    public byte[] getRawData() {
        byte[] rslt = null;

        mBuffersLock.writeLock().lock();
        // 归还之前的数据缓存区
        if (null != mJniUseData) {
            addCallbackBuffer(mJniUseData);
            mJniUseData = null;
        }

        if (null != mCurData1) {
            mJniUseData = mCurData1;
            mCurData1 = null;
        } else if (null != mCurData2) {
            mJniUseData = mCurData2;
            mCurData2 = null;
        }

        rslt = mJniUseData;
        mBuffersLock.writeLock().unlock();
        return rslt;
    }

    public void deviceOrientationChanged() {
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onPreviewFrame(byte[] data, Camera camera) {
        // 释放之前的帧
        mBuffersLock.writeLock().lock();
        addCallbackBuffer(mCurData1);

        // 帧队列后移
        mCurData1 = mCurData2;
        mCurData2 = data;
        mBuffersLock.writeLock().unlock();

        countFps(); // 计数视频回调
    }

    @SuppressWarnings("deprecation")
    private void addCallbackBuffer(byte[] data) {
        if (!mBUseBuffers) {
            return;
        }

        if (null == data) {
            return;
        }

        if (mBPreviewCallback) {
            mCamera.addCallbackBuffer(data);
        }
    }

    private int mFpsCount = 0;
    private long mTime = 0;

    private void clearCountFps() {
        mFpsCount = 0;
    }

    // The first frame stamps the time. After 3000 ms the log shows count divided by 3 with
    // truncation (e.g. 91 frames gives 30) and the window restarts; the frame that closes the
    // window is not counted.
    private void countFps() {
        if (0 == mFpsCount) {
            mTime = System.currentTimeMillis();
            mFpsCount++;
        } else {
            long curTime = System.currentTimeMillis();
            if ((curTime - mTime) >= 3000) { // 每3秒统计一次
                MeetingTool.javaLog(LOG_LEVEL.DEBUG, "countFps:" + (mFpsCount / (3)));
                mFpsCount = 0;
                System.gc();
            } else {
                mFpsCount++;
            }
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        try {
            setFocusMode(camera);
            camera.startPreview();
            camera.cancelAutoFocus();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setFocusMode(Camera camera) {
        try {
            Camera.Parameters param = camera.getParameters();
            param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            // If the device rejects this mode, setParameters throws and the flash change is
            // dropped too, silently.
            param.setFocusMode("continuous-video"); // 连续自动聚焦
            camera.setParameters(param);
        } catch (Exception ex) {
        }
    }

    /**
     * 获取本地视频参数
     * 参数名: "zoom" 支持的缩放比例列表
     *
     */
    public String getLocalVideoParams() {
        // Returns an empty string with no camera, "{}" without zoom support, or e.g.
        // {"zoom":[100,150,200]} with the ratio list.
        String params = "";
        if (null == mCamera)
            return params;
        try {
            JSONObject mjson = new JSONObject();
            Parameters param = mCamera.getParameters();
            if (param.isZoomSupported()) {
                List<Integer> mZooms = param.getZoomRatios();
                JSONArray jarray_zoom = new JSONArray(mZooms);
                mjson.put(PARAM_ZOOM, jarray_zoom);
            }
            params = mjson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "getLocalVideoParams:" + params);
        return params;
    }

    // Only "zoom" is handled. The value is a ratio from the list and is converted to its index,
    // e.g. "150" in [100,150,200] gives index 1. A non-numeric value or a ratio not in the list
    // returns false.
    public boolean setLocalVideoParam(String name, String value) {
        if (null == mCamera || TextUtils.isEmpty(name) || TextUtils.isEmpty(value))
            return false;
        boolean bool = false;
        try {
            if (name.equals(PARAM_ZOOM)) {
                Parameters param = mCamera.getParameters();
                //支持缩放功能设置
                List<Integer> mZooms = param.getZoomRatios();
                Log.d(TAG, "setLocalVideoParameter:" + mZooms);
                int zoomRatio = Integer.parseInt(value);
                if (mZooms.contains(zoomRatio)) {
                    // 支持平滑缩放（SmoothZoom）
                    if (param.isSmoothZoomSupported()) {
                        // Smooth zoom runs asynchronously, so true means the zoom was started, not
                        // that it finished.
                        mCamera.startSmoothZoom(mZooms.indexOf(zoomRatio));
                    } else { // 不支持则处理跳跃缩放（Zoom）
                        param.setZoom(mZooms.indexOf(zoomRatio)); // 设置缩放比率  
                        mCamera.setParameters(param); // 把设置保存到摄像头参数  
                    }
                    Log.d(TAG, "setLocalVideoParam:" + zoomRatio);
                    //重新启动预览以使设置生效
                    mCamera.startPreview();
                    bool = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bool;
    }
}
