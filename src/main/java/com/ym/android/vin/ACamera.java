/*
 * Runs the capture screen: the SurfaceView's callbacks open, size and close the camera through
 * CameraManager, and the shutter buttons ask it to focus. The capture result arrives as a message
 * on mHandler, which stores the file name and JPEG bytes and opens ARecognize with them under
 * request code 113. The click listener and the handler share imagesName and plateData. The name
 * list is cleared on every resume and dropped on destroy. The flash mode is read from Config at
 * creation, checked against the camera once the surface exists, and cycled by the flash-mode
 * button.
 */
package com.ym.android.vin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.tellalix.car.R;
import com.ym.android.base.vin.BaseActivity;
import com.ym.android.base.vin.Config;
import com.ym.android.other.vin.CameraManager;

import java.io.IOException;
import java.util.ArrayList;

public class ACamera extends BaseActivity implements SurfaceHolder.Callback {

	private ImageButton mShutter;// 拍照按钮
	private ImageButton mFlash;// 闪光灯
	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	private ImageButton mFlash_true;// 闪光灯
	private CameraManager mCameraManager;// 相机管理器
	/**
	 * Holds "on", "off" or "auto" for the flash cycle; onCreate replaces this initial value with
	 * the one from Config, and surfaceCreated may replace it with the camera default.
	 */
	private String flashModel = "off";// 闪光灯模式
	/**
	 * File names sent to ARecognize; entries build up until onResume clears them, and safeRelease
	 * sets the field to null.
	 */
	private ArrayList<String> imagesName = new ArrayList<String>();
	/**
	 * JPEG bytes of the last capture; stays null until mHandler gets a what == 1 message, and the
	 * recognize button checks for that.
	 */
	private byte[] plateData = null;
	private Button camera_shutter_a;
	private Button camera_shutter_b;
	private Button camera_recog;

	/**
	 * A message with what 1 carries the file name in obj and the JPEG bytes under "picData". Any
	 * other value restarts the preview. Both paths re-enable the shutters that onClick disabled.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				imagesName.add((String) msg.obj);
				plateData = msg.getData().getByteArray("picData");

				Intent aRecognize = new Intent(ACamera.this, ARecognize.class);
				aRecognize.putExtra("imagesName", imagesName);
				aRecognize.putExtra("plateData", plateData);
				// Request code 113 is never checked: onActivityResult restarts the preview for any
				// returning result.
				startActivityForResult(aRecognize, 113);
			} else {
				Toast.makeText(ACamera.this, R.string.ym_vin_capture_failed, Toast.LENGTH_SHORT).show();
				mCameraManager.initDisplay();
			}

			mShutter.setEnabled(true);
			camera_shutter_a.setEnabled(true);
			camera_shutter_b.setEnabled(true);
		}
	};

	private View.OnClickListener mLsnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.vin_shutter_b:
				case R.id.vin_shutter:
				case R.id.vin_shutter_a:
					// The shutters stay disabled until mHandler receives the capture result, so a
					// second press cannot start another focus and capture first.
					mShutter.setEnabled(false);
					camera_shutter_a.setEnabled(false);
					camera_shutter_b.setEnabled(false);
					// Only focus is requested here; the capture result is expected later as a
					// message on mHandler, the handler passed to CameraManager in onCreate.
					mCameraManager.requestFocuse();
					break;
				case R.id.vin_recognize:
					// Recognition needs an earlier capture, because only mHandler sets plateData.
					if (plateData == null) {
						Toast.makeText(ACamera.this, "请拍摄车牌", Toast.LENGTH_LONG)
								.show();
					} else {
						System.out.println("-------------recognize-------------");
						Intent aRecognize = new Intent(ACamera.this, ARecognize.class);
						aRecognize.putExtra("imagesName", imagesName);
						aRecognize.putExtra("plateData", plateData);
						startActivityForResult(aRecognize, 113);
					}
					break;
				case R.id.vin_flash:
					// This button sends a fixed name and no "plateData" extra, so ARecognize reads
					// null bytes.
					imagesName.add("001.jpg");
					Intent aRecognize = new Intent(ACamera.this, ARecognize.class);
					aRecognize.putExtra("imagesName", imagesName);
					startActivityForResult(aRecognize, 113);
					break;
				case R.id.vin_flash_mode:
					setFlashModel();
					break;
			}
		}
	};

	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.ym_vin_camera);

		// The manager gets mHandler before initViews looks up the buttons that handleMessage
		// re-enables.
		mCameraManager = new CameraManager(this, mHandler);
		flashModel = Config.getFlashMode(this);
		initViews();
	}

	@Override
	protected void onResume() {
		// Clearing on each resume, including the return from ARecognize, keeps names from earlier
		// captures out of the next launch.
		imagesName.clear();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		safeRelease();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request or result code restarts the preview, including the 104 that ARecognize sets
		// on failure.
		mCameraManager.initDisplay();

	}

	/** Init All Views here. */
	private void initViews() {
		mShutter = findViewById(R.id.vin_shutter);
		mFlash = findViewById(R.id.vin_flash);
		mFlash_true = findViewById(R.id.vin_flash_mode);
		camera_shutter_a = findViewById(R.id.vin_shutter_a);
		camera_shutter_b = findViewById(R.id.vin_shutter_b);
		camera_recog = findViewById(R.id.vin_recognize);

		mShutter.setOnClickListener(mLsnClick);
		mFlash.setOnClickListener(mLsnClick);
		mFlash_true.setOnClickListener(mLsnClick);
		camera_shutter_a.setOnClickListener(mLsnClick);
		camera_shutter_b.setOnClickListener(mLsnClick);
		camera_recog.setOnClickListener(mLsnClick);

		mSurfaceView = findViewById(R.id.vin_camera_surface);
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(ACamera.this);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * 设置闪光灯模式
	 */
	private void setFlashModel() {
		Log.d("test", "-------->>" + flashModel);
		// Cycles on → off → auto → on, and tries the mode after that when the next one is
		// unsupported; for example, from "on" with "off" unsupported it moves to "auto". If
		// neither is supported, or the value is none of the three, the mode stays unchanged.
		if ("on".equals(flashModel)) {
			if (mCameraManager.isSupportFlash("off")) {
				flashModel = "off";
				mFlash_true.setImageResource(R.drawable.ym_flash_off);
			} else if (mCameraManager.isSupportFlash("auto")) {
				flashModel = "auto";
				mFlash_true.setImageResource(R.drawable.ym_flash_auto);
			}
		} else if ("off".equals(flashModel)) {
			if (mCameraManager.isSupportFlash("auto")) {
				flashModel = "auto";
				mFlash_true.setImageResource(R.drawable.ym_flash_auto);
			} else if (mCameraManager.isSupportFlash("on")) {
				flashModel = "on";
				mFlash_true.setImageResource(R.drawable.ym_flash_on);
			}
		} else if ("auto".equals(flashModel)) {
			if (mCameraManager.isSupportFlash("on")) {
				flashModel = "on";
				mFlash_true.setImageResource(R.drawable.ym_flash_on);
			} else if (mCameraManager.isSupportFlash("off")) {
				flashModel = "off";
				mFlash_true.setImageResource(R.drawable.ym_flash_off);
			}
		}

		try {
			// Errors while applying the mode are ignored, so flashModel and the icon keep the new
			// value.
			mCameraManager.setCameraFlashMode(flashModel);
		} catch (Exception e) {

		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCameraManager.openCamera(holder);
			// The camera has to be open before support can be checked; a null or unsupported saved
			// mode falls back to the camera's default.
			if (flashModel == null || !mCameraManager.isSupportFlash(flashModel)) {
				flashModel = mCameraManager.getDefaultFlashMode();
			}
			// Only "on" and "off" set an icon here; for "auto" or any other value the button keeps
			// its current image.
			if ("on".equals(flashModel)) {
				mFlash_true.setImageResource(R.drawable.ym_flash_on);
			} else if ("off".equals(flashModel)) {
				mFlash_true.setImageResource(R.drawable.ym_flash_off);
			}
			mCameraManager.setCameraFlashMode(flashModel);
		} catch (RuntimeException | IOException e) {
			// A failure to open or configure the camera only shows a toast, and the screen stays
			// open.
			Toast.makeText(ACamera.this, R.string.ym_vin_camera_failed, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The larger side is always passed first; for example, a 1080x1920 portrait surface gives
		// setPreviewSize(1920, 1080).
		if (width > height) {
			mCameraManager.setPreviewSize(width, height);
		} else {
			mCameraManager.setPreviewSize(height, width);
		}
		mCameraManager.initDisplay();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Pairs with openCamera in surfaceCreated, which runs again when the surface is recreated.
		mCameraManager.closeCamera();
	}

	private void safeRelease() {
		if (imagesName != null) {
			imagesName.clear();
			imagesName = null;
		}
	}

}
