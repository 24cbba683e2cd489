/*
 * Runs VIN recognition on the JPEG bytes that ACamera passes in the "plateData" extra. onCreate
 * starts run on a new thread, which calls OcrEngine.recognize and posts the status to mOcrHandler.
 * The handler either shows the plate text or finishes with result code 104.
 */
package com.ym.android.vin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tellalix.car.R;
import com.ym.android.base.vin.BaseActivity;
import com.ym.android.engine.vin.OcrEngine;
import com.ym.android.vo.vin.VinInfo;

/**
 * 车牌识别过程界面
 */
public class ARecognize extends BaseActivity implements Runnable {

	private VinInfo plate = new VinInfo();
	private TextView mRecoResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ym_vin_recognize);

		mRecoResult = findViewById(R.id.vin_result);
		// 启动识别进程
		new Thread(this).start();
	}

	/** 识别引擎的识别结果处理句柄 */
	private Handler mOcrHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Status 1 shows the result and leaves the screen open. Statuses 0, 3, 7, 8, 9 and -2
			// finish with 104, and all but 0 show a toast first. Any other status is ignored.
			switch (msg.what) {
				case 0:
					setResult(104);
					finish();
					break;
				case 1:// 识别成功
					mRecoResult.setVisibility(View.VISIBLE);
					mRecoResult.setText(plate.toString());
					break;
				case 8:// 授权失败
					Toast.makeText(getBaseContext(), "授权失败", Toast.LENGTH_LONG).show();
					setResult(104);
					finish();
					break;
				case 7:// 过期
					Toast.makeText(getBaseContext(), "引擎过期", Toast.LENGTH_LONG).show();
					setResult(104);
					finish();
					break;
				case 9:// 引擎初始化失败
					Toast.makeText(getBaseContext(), "引擎初始化失败", Toast.LENGTH_LONG).show();
					setResult(104);
					finish();
					break;
				case -2:// 内存不足
					Toast.makeText(ARecognize.this, R.string.ym_vin_recognize_failed, Toast.LENGTH_SHORT).show();
					setResult(104);
					finish();
					break;
				case 3:
					Toast.makeText(ARecognize.this, R.string.ym_vin_recognize_failed, Toast.LENGTH_SHORT).show();
					setResult(104);
					finish();
					break;
			}
		}
	};

	/** 识别引擎线程执行句柄 */
	@Override
	public void run() {

		Intent intent = getIntent();
		// 获取车牌图片数组
		byte[] plateData = intent.getByteArrayExtra("plateData");

		OcrEngine ocrEngine = new OcrEngine();
		try {
			// plateData is null when ACamera starts this screen with names only.
			plate = ocrEngine.recognize(this, plateData);
			// 识别成功
			if (plate.getRecogStatus() == 1) {
				mOcrHandler.sendEmptyMessage(1);
			} else {
				// Other statuses are forwarded unchanged, so the handler's case values follow the
				// codes from getRecogStatus.
				mOcrHandler.sendEmptyMessage(plate.getRecogStatus());
			}
		} catch (OutOfMemoryError e) {
			// Running out of memory during recognition maps to -2, which the handler reports as a
			// recognition failure.
			mOcrHandler.sendEmptyMessage(-2);
		}

	}
}
