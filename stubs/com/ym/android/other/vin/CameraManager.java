// Stand-in for the Yunmai VIN SDK's CameraManager (vendor jar, not served): the members this app calls, over android.hardware.Camera.
package com.ym.android.other.vin;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera on a surface and takes pictures. A picture goes to the handler as what 1
 * with the file name in obj and the JPEG under "picData"; a failed one as what 0.
 */
@SuppressWarnings("deprecation")
public class CameraManager {
    private final Context context;
    private final Handler handler;
    private Camera camera;
    private int previewWidth;
    private int previewHeight;

    public CameraManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void openCamera(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
        }
        if (camera == null) {
            throw new IOException("no back camera");
        }
        camera.setPreviewDisplay(holder);
    }

    public void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** (Re)starts the preview, at the size chosen by setPreviewSize. */
    public void initDisplay() {
        if (camera == null) {
            return;
        }
        if (previewWidth > 0) {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size best = null;
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                if (best == null || Math.abs(size.width * previewHeight - size.height * previewWidth)
                        < Math.abs(best.width * previewHeight - best.height * previewWidth)) {
                    best = size;
                }
            }
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
                camera.setParameters(parameters);
            }
        }
        camera.startPreview();
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public boolean isSupportFlash(String mode) {
        if (camera == null) {
            return false;
        }
        List<String> modes = camera.getParameters().getSupportedFlashModes();
        return modes != null && modes.contains(mode);
    }

    public String getDefaultFlashMode() {
        return camera == null ? null : camera.getParameters().getFlashMode();
    }

    public void setCameraFlashMode(String mode) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }

    /** Focuses (where the camera can) and then takes a picture. */
    public void requestFocuse() {
        if (camera == null) {
            handler.sendEmptyMessage(0);
            return;
        }
        List<String> focusModes = camera.getParameters().getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            camera.autoFocus((success, c) -> takePicture());
        } else {
            takePicture();
        }
    }

    private void takePicture() {
        camera.takePicture(null, null, (jpeg, c) -> {
            if (jpeg == null || jpeg.length == 0) {
                handler.sendEmptyMessage(0);
                return;
            }
            String name = "vin_" + System.currentTimeMillis() + ".jpg";
            try (FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), name))) {
                out.write(jpeg);
            } catch (IOException e) {
                handler.sendEmptyMessage(0);
                return;
            }
            Message message = handler.obtainMessage(1, name);
            Bundle data = new Bundle();
            data.putByteArray("picData", jpeg);
            message.setData(data);
            handler.sendMessage(message);
        });
    }
}
