/*
 * Loads the native library "BcEngine" once, when the class initializes, and declares native entry
 * points that take image files, memory images or YUV frames, along with buffers and handles.
 * GetState relays integer states from the engine to a Handler as messages.
 */
package ym.bankcard.ocr;

import android.os.Handler;
import android.util.Log;

public class NativeBcOcr {
	/* Load Engine's .so */
	static {
		try {
			System.loadLibrary("BcEngine");
		} catch (Exception e) {}
	}
	
	private static final String LIB = "BcEngine";
	/**
	 * Because this field is static, every GetState call goes to the Handler from the most recent
	 * one-argument constructor; the no-argument constructor leaves it unchanged, and GetState
	 * throws NullPointerException if none was ever set.
	 */
	private static Handler mHandler;
	
	public NativeBcOcr() {}
	
	public NativeBcOcr(Handler handler) { mHandler = handler; }
	
	public native int Initialize();
	
	public native int GetCharInfoThread(int arg[], int corp);

	public native int GetCardNumRectThread(int arg[]);

	// Called from native code to report the recognition state to the handler
	private static int GetState(int state) {
		Log.d("tag", "-----state--1-------->"+state);
		// States 1 and 2 each send a fixed empty message, and any other state is sent as message
		// 204 with the state boxed as obj; the return value is always the same constant.
		switch (state) {
		case 1:
			mHandler.sendEmptyMessage(201);
			break;
		case 2:
			mHandler.sendEmptyMessage(208);
			break;
		default:
			mHandler.sendMessage(mHandler.obtainMessage(204, state));
			break;
		}
		return 1234;
	}

	public native long GetCardNum(byte[] workDir, int nCheckCard);

	public native long GetTrnImageThread();

	public native long SaveImageJpg(long phTrnImage, byte[] workDir);

	public native long loadImageMem(long imgdata, long imgsize, int width, int height, int imgSample);
	
	public native int RecognizeFile(byte[] workDir, byte[] fileName, int nCheckCard, byte[] bankInfo);

	public native int CheckTextBinInfo(byte[] bankInfo, byte[] bankText, int length);

	public native int GetCardBinInfo(long hCard, byte[] bankInfo, int nBinType);

	public native int LicenseStr(byte[] license);

    public native int doLineOCR(long hManager, long hTrnImage, byte[] imagePath, int nChannelNum);

    public native int startOCR(long[] handle, byte[] imagePath, byte[] workDir);
	
	public native int freeImage(long onImage, long[] handle);
	
	public native int closeOCR(long[] handle);

	public native int RecYuvImg(byte[] yuvImage, int width, int height, int[] rotate, int[] corp, byte[] nocr);

	public native int RecYuvImgVertical(byte[] yuvImage, int width, int height, int[] rotate, int[] corp, byte[] nocr);

}
