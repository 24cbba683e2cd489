/*
 * Connects Android system events and audio settings to a native meeting engine, using a BaseHelper
 * for the app context and OEM key. After construction, init() appends the OEM key to each instance
 * broadcast action and reads a boxLoginID from /system/box.ini to decide cloud box mode, which in
 * turn picks the audio stream that the volume methods use. Each watch method registers one
 * receiver or listener at most once, guarded by its null field, and most receivers forward their
 * event to a native method only after the static mMeetLibsLoad flag is set by meetLibsLoad.
 * installAudioPlugin copies bundled assets on a background thread and installs a plugin APK with
 * root shell commands when it is newer than the installed copy.
 */
package com.qualerex.tool;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;

/**
 * The non-static ACTION_ fields start as bare prefixes and only become full action names when
 * init() appends the OEM key, so reading them before init() yields the prefix alone.
 */
@SuppressLint({ "HandlerLeak", "InlinedApi" })
public class MeetingTool {
	private static final String TAG = "MeetingTool";
	public static final String MEETING_PERMISSION = "com.meeting";

	/* 广播通信接口 */
	public String ACTION_RESTART_MEETING = "MeetingTool.ACTION_RESTART_MEETING_";
	public static final String PARAM_CRMT = "crmt";
	public static final String KEYCODE_QUALEREX_RECENT = "keycode_qualerex_recent";
	public static final String KEYCODE_QUALEREX_HOME = "keycode_qualerex_home";
	public static final String KEYCODE_QUALEREX_SWITCH_CAMERA = "keycode_qualerex_switch_camera";
	public String ACTION_START_MEETING = "MeetingTool.ACTION_START_MEETING_";
	public static final String PARAM_CRUISE = "CRUISE";
	public static final String PARAM_OLDCRUISE = "OLDCRUISE";
	public static final String PARAM_PACKAGENAME = "PACKAGENAME";
	public static final String ACTION_SUBMEETINGMODE_CHANFED = "MeetingTool.ACTION_SUBMEETINGMODE_CHANFED";
	public static final String ACTION_WEBSVR_CHANGED = "MeetingTool.ACTION_WEBSVR_CHANGED";
	public String ACTION_MEETING_RSP = "MeetingTool.ACTION_START_MEETING_RSP_";
	public String ACTION_STOP_MEETING = "MeetingTool.ACTION_STOP_MEETING_";

	public String ACTION_MONITOR="MeetingMonitor.ACTION_MONITOR_";		/* 会议监控 */    
	public String ACTION_MONITOR_RSP="MeetingMonitor.ACTION_MONITOR_RSP_";
	public String ACTION_MEETING_LOGGING ="MeetingMonitor.ACTION_MEETING_LOGGING_";
	public String ACTION_MEETING_RUNNING="MeetingMonitor.ACTION_MEETING_RUNNING_";
	public  String ACTION_MEETING_END="MeetingMonitor.ACTION_MEETIiNG_END_";

	/* 会议模式 */
	public static final int MEET_NULL = -1;
	// isMeeting maps these modes to whether a meeting is in progress; MEET_NULL and any value
	// outside 0..3 fall to its default case.
	public static final int MEET_NORMAL = 0;
	public static final int MEET_CRUISER = 1; 	/* 视频巡航主 */
	public static final int MEET_CRUISED = 2; 	/* 视频巡航从 */
	public static final int MEET_CRUISED_1V1 = 3; 	/* 双方的视频巡航从 */

	private static final String PLUGIN_NAME = "AudioPlugin.apk";
	// Static so the static javaLog can test it; it stays false until meetLibsLoad(true) runs, and
	// it gates every native call made from the receivers that check isMeetLibsLoad.
	private static boolean mMeetLibsLoad = false;

	private BaseHelper mBaseHelper = null;
	// Chosen by setBCloudBox: STREAM_MUSIC on a cloud box, otherwise STREAM_VOICE_CALL; every
	// volume getter and setter reads this stream.
	private int mAudioStreanType = AudioManager.STREAM_VOICE_CALL;// 当前使用的流类型
	private boolean mBCloudBox = false;
	// Set from headset profile connection events and read on ACL disconnect, so a link drop only
	// reports a disconnect when the profile never reported a connection.
	private boolean mHasConnectedBT = false;
	// The no-argument Handler binds to the looper of the thread that builds this object;
	// watchPhoneCallState posts its setup there.
	private Handler mMainHandler = new Handler();
	private UsbReceiver mUsbReceiver = null;
	private HDInfoChangeReceiver mHDInfoChangeReceiver = null;
	private ScreenReceiver mScreenReceiver = null;
	private NetChangeReceiver mNetChangeReceiver = null;
	private BluetoothHeadsetReceiver mBluetoothHeadsetReceiver = null;
	private HeadsetReceiver mHeadsetReceiver = null;
	private PhoneCallStateListener mPhoneCallStateListener =null;

	protected MeetingTool(BaseHelper baseHelper) {
		mBaseHelper = baseHelper;
	}

	void init() {
		// Each action gets the key as a suffix, so with key abc the start action becomes
		// MeetingTool.ACTION_START_MEETING_abc and only senders using the same key match it.
		ACTION_RESTART_MEETING = "MeetingTool.ACTION_RESTART_MEETING_" + mBaseHelper.GetOemKey();
		ACTION_START_MEETING = "MeetingTool.ACTION_START_MEETING_" + mBaseHelper.GetOemKey();
		ACTION_MEETING_RSP = "MeetingTool.ACTION_START_MEETING_RSP_" + mBaseHelper.GetOemKey();
		ACTION_STOP_MEETING = "MeetingTool.ACTION_STOP_MEETING_" + mBaseHelper.GetOemKey();

		ACTION_MONITOR="MeetingMonitor.ACTION_MONITOR_"+mBaseHelper.GetOemKey();    
		ACTION_MONITOR_RSP="MeetingMonitor.ACTION_MONITOR_RSP_"+mBaseHelper.GetOemKey();
		ACTION_MEETING_LOGGING ="MeetingMonitor.ACTION_MEETING_LOGGING_" + mBaseHelper.GetOemKey();
		ACTION_MEETING_RUNNING="MeetingMonitor.ACTION_MEETING_RUNNING_" + mBaseHelper.GetOemKey();
		ACTION_MEETING_END="MeetingMonitor.ACTION_MEETIiNG_END_" + mBaseHelper.GetOemKey();
		
		/* 读取云盒配置 */
		String boxLoginID = "";
		FileInputStream fis = null;
		try {
			String configpath = "/system/box.ini";
			fis = new FileInputStream(configpath);
			Properties pp = new Properties();
			pp.load(fis);

			// If the file lacks boxLoginID, getProperty returns null and trim throws; the catch
			// below logs it and boxLoginID stays empty.
			boxLoginID = pp.getProperty("boxLoginID").trim();
		} catch (Exception ex) {
			Log.w(TAG, "read box config fail: " + ex);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ex) {
				}
			}
		}
		// Cloud box mode is on only when a non-empty ID was read; a missing file, a missing key or
		// any read error leaves it off.
		setBCloudBox(!TextUtils.isEmpty(boxLoginID));

		// 打开自动同步时间云盒开启
		if (bCloudBox()) {
			// A cloud box also gets automatic network time turned on through a shell settings
			// command.
			AndroidTool.runCommand("settings put global auto_time 1");
		}

	}

	// 会议库加载完毕
	private void meetLibsLoad(boolean success) {
		Log.d(TAG, "meetLibsLoad:" + success);
		// The flag is static, so this one call enables native logging and native event forwarding
		// for every instance.
		mMeetLibsLoad = success;
	}

	/* 杀APP进程 */
	private void KillProcess(final int pId, int exitcode) {
		android.os.Process.killProcess(pId);
	}

	private int GetCurrentProcessId() {
		return android.os.Process.myPid();
	}

	// Normal, cruiser and 1v1 cruised count as meeting; plain cruised counts as not meeting. For
	// example isMeeting(2) and isMeeting(-1) both return false, while isMeeting(3) returns true.
	public boolean isMeeting(int iCruise) {
		switch (iCruise) {
		case MEET_NORMAL:
			return true;
		case MEET_CRUISER:
			return true;
		case MEET_CRUISED:
			return false;
		case MEET_CRUISED_1V1:
			return true;
		default:
			return false;
		}
	}

	/* 跳转到系统设置 */
	private boolean GoSysSeeting() {
		try {
			Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mBaseHelper.GetAppContext().startActivity(intent);
		} catch (Exception ex) {
			return false;
		}

		return true;
	}

	// Tries the vendor sub-action first, then the standard Wi-Fi settings action, then general
	// settings. It returns true only when a Wi-Fi screen opened; reaching general settings still
	// returns false.
	private boolean GoSysWifiSetting() {
		try {
			Intent intent = new Intent("android.settings.sub.WIFI_SETTINGS");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mBaseHelper.GetAppContext().startActivity(intent);
		} catch (Exception ex) {
			try {
				Intent intent = new Intent("android.settings.WIFI_SETTINGS");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mBaseHelper.GetAppContext().startActivity(intent);
				return true;
			} catch (Exception ex2) {
				GoSysSeeting();
				return false;
			}
		}
		return true;
	}

	// Same fallback chain as the Wi-Fi version: vendor wired settings, then wireless settings,
	// then general settings with a false result.
	private boolean GoSysWiredSetting() {
		try {
			Intent intent = new Intent("android.settings.sub.WIRED_SETTINGS");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mBaseHelper.GetAppContext().startActivity(intent);
		} catch (Exception ex) {
			try {
				Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mBaseHelper.GetAppContext().startActivity(intent);
				return true;
			} catch (Exception ex2) {
				GoSysSeeting();
				return false;
			}

		}
		return true;
	}

	// Uses the fixed action without the OEM key suffix, so listeners of every key receive it.
	private void onWebSvrChanged() {
		Intent intent = new Intent(ACTION_WEBSVR_CHANGED);
		mBaseHelper.GetAppContext().sendBroadcast(intent);
	}

	public void resetAudioOutput() {

	}

	// Copies an asset in 8 KB chunks and returns true only when the loop reaches end of stream;
	// any exception returns false. Closing fs in the finally block flushes its buffered tail into
	// fos, so the file is complete only after that block runs, on both paths.
	private boolean copyAssert(Context context, String dstPath, String srcName) {
		InputStream inStream = null;
		OutputStream fs = null;
		FileOutputStream fos = null;

		try {
			int byteread = 0;
			inStream = context.getResources().getAssets().open(srcName);
			fos = new FileOutputStream(dstPath);
			fs = new BufferedOutputStream(fos);
			byte[] buffer = new byte[8192];
			// read returns -1 at end of stream, and only byteread bytes are written because the
			// last chunk may be short. For example, a 20000-byte asset is written as 8192, 8192
			// and 3616.
			while ((byteread = inStream.read(buffer)) != -1) {
				fs.write(buffer, 0, byteread);
			}

			return true;
		} catch (Exception e) {
		} finally {
			try {
				inStream.close();
				fs.close();
				fos.close();
			} catch (Exception ex) {
			}
		}

		return false;
	}

	// Returns true as soon as the worker thread starts; the real outcome is only logged or passed
	// on to resetAudioOutput.
	public boolean installAudioPlugin(final Context context) {
		Log.d(TAG, "installAudioPlugin");

		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Each target is deleted before copying so a stale file from an earlier run
					// cannot remain; the copy results for the two sound files are not checked.
					String tmpConnectedPath = AndroidTool.getAppPath(mBaseHelper.GetAppContext()) + "/HeadsetConnected.wav";
					final File tmpConnectedFile = new File(tmpConnectedPath);
					if (tmpConnectedFile.exists()) {
						tmpConnectedFile.delete();
					}
					copyAssert(context, tmpConnectedPath, "HeadsetConnected.wav");

					String tmpDisconnectedPath = AndroidTool.getAppPath(mBaseHelper.GetAppContext()) + "/HeadsetDisconnected.wav";
					final File tmpDisconnectedFile = new File(tmpDisconnectedPath);
					if (tmpDisconnectedFile.exists()) {
						tmpDisconnectedFile.delete();
					}
					copyAssert(context, tmpDisconnectedPath, "HeadsetDisconnected.wav");

					String dstFilePath = "/system/app/AudioPlugin.apk";
					String tmpPath = AndroidTool.getAppPath(mBaseHelper.GetAppContext()) + "/" + PLUGIN_NAME;
					final File tmpFile = new File(tmpPath);
					if (tmpFile.exists()) {
						tmpFile.delete();
					}
					copyAssert(context, tmpPath, PLUGIN_NAME);
					final File dstFile = new File(dstFilePath);

					// Installation stops when the plugin copy did not even create the temporary
					// file.
					if (!tmpFile.exists()) {
						return;
					}

					// 已安装的插件版本不低于新插件时不再安装
					if (dstFile.exists()) {
						PackageManager pm = context.getPackageManager();
						PackageInfo dstInfo = pm.getPackageArchiveInfo(dstFilePath, 0);
						PackageInfo tmpInfo = pm.getPackageArchiveInfo(tmpFile.getAbsolutePath(), 0);

						if (dstInfo.versionCode >= tmpInfo.versionCode) {
							return;
						}
					}

					boolean result = false;
					ArrayList<String> cmds = new ArrayList<String>();
					// The commands run as one root batch in this order: make the copy readable,
					// remount /system writable, copy it into /system/app, then reinstall it with
					// pm replacing the existing package. An exit value of 0 counts as success.
					cmds.add("chmod 644 " + tmpPath);
					cmds.add("mount -o rw,remount /system ");
					cmds.add("cp " + tmpPath + " /system/app");
					cmds.add("LD_LIBRARY_PATH=/vendor/lib:/system/lib pm install -r " + dstFilePath);

					final int value = AndroidTool.suCommand(cmds);
					if (value == 0) {
						result = true;
					}

					if (result) {
						mBaseHelper.GetMeetingTool().resetAudioOutput();
					} else {
						Log.w(TAG, "installAudioPlugin  fail");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		t.start();

		return true;
	}

	// Derives the manager app name from the last dot-separated part of its package name, e.g.
	// com.qualerex.abcMgr gives abcMgr. It prefers an existing folder with that name in external
	// storage, then that package's private directory, and falls back to this app's path on any
	// exception.
	@SuppressLint("SdCardPath")
	private String getMgrPath() {
		try {
			String mgrPackageName = MeetingPackageHelper
					.getMeetingMgrPackageName(mBaseHelper.GetOemKey());
			if (TextUtils.isEmpty(mgrPackageName)) {
				// When the helper has no package name for the key, one is built from the key, so
				// key abc gives com.qualerex.abcMgr.
				mgrPackageName = "com.qualerex." + mBaseHelper.GetOemKey() + "Mgr";
			}
			String[] strs = mgrPackageName.split("\\.");
			String mgrAppName = strs[strs.length - 1];

			String mgrPath = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/" + mgrAppName;

			File appDir = new File(mgrPath);
			if (appDir.exists()) {
				return mgrPath;
			}

			// A package context of the manager app is needed so that getDir creates the directory
			// under that package rather than this one.
			Context context = mBaseHelper.GetAppContext().createPackageContext(
					mgrPackageName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
			mgrPath = context.getDir(mgrAppName, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE)
					.getAbsolutePath();

			if (!TextUtils.isEmpty(mgrPath)) {
				return mgrPath;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return AndroidTool.getAppPath(mBaseHelper.GetAppContext());
	}

	public int getAudioStreanType() {
		return mAudioStreanType;
	}

	private void setAudioStreanType(int audioStreanType) {
		this.mAudioStreanType = audioStreanType;
	}

	public boolean bCloudBox() {
		return mBCloudBox;
	}

	private void setBCloudBox(boolean bCloudBox) {
		// The lock is the static TAG string, so the cloud box flag and the stream type are changed
		// together under one lock shared by all instances.
		synchronized (TAG) {
			this.mBCloudBox = bCloudBox;

			int audioStreanType = bCloudBox ? AudioManager.STREAM_MUSIC
					: AudioManager.STREAM_VOICE_CALL;
			setAudioStreanType(audioStreanType);

			Context context = mBaseHelper.GetAppContext();
			AudioManager am = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			// The maximum and current volume are read here only for the log line.
			int maxVolume = am.getStreamMaxVolume(audioStreanType);
			int volume = am.getStreamVolume(audioStreanType);
			Log.d(TAG, "setBCloudBox audioStreanType:" + audioStreanType + "  maxVolume:"
					+ maxVolume + "  volume:" + volume);
		}
	}

	public void setStreamVolume(int volume, boolean showUi) {
		Context context = mBaseHelper.GetAppContext();
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = am.getStreamMaxVolume(mAudioStreanType);
		// Clamps the request into 0..max, so with a maximum of 15 a request of 20 becomes 15 and
		// -3 becomes 0.
		volume = volume > maxVolume ? maxVolume : volume;
		volume = volume < 0 ? 0 : volume;
		am.setStreamVolume(mAudioStreanType, volume, showUi ? AudioManager.FLAG_SHOW_UI
				: 0);
		Log.d(TAG, "setStreamVolume volume:" + volume + "  showUi:" + showUi);

		// The native engine is told after the system volume changes so it can pick up the new
		// level.
		updateEngVolume();
	}

	public native void updateEngVolume();

	private int getStreamVolume() {
		Context context = mBaseHelper.GetAppContext();
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int volume = am.getStreamVolume(mAudioStreanType);
		return volume;
	}

	private int getStreamMaxVolume() {
		Context context = mBaseHelper.GetAppContext();
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = am.getStreamMaxVolume(mAudioStreanType);
		return maxVolume;
	}

	public float screenDpi() {
		return AndroidTool.screenDpi(mBaseHelper.GetAppContext());
	}

	public float screenScale() {
		return AndroidTool.screenScale(mBaseHelper.GetAppContext());
	}

	// top samples over a delay, so it runs on its own thread and its output goes to javaLog at
	// WARN level.
	private void logTopProcess() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String strLog = AndroidTool.execCommand("top -m 10 -n 1 -d 1");
				MeetingTool.javaLog(LOG_LEVEL.WARN, "current top process:" + strLog);
			}
		});

		thread.start();
	}

	public boolean isMeetLibsLoad() {
		return mMeetLibsLoad;
	}

	// The ordinals become the native log level, DEBUG 0 through CRIT 4, so reordering these
	// constants changes the levels the engine receives.
	public enum LOG_LEVEL {
		DEBUG, INFO, WARN, ERR, CRIT,
	};

	private static native void javaLog(int level, String log);

	// Before the native libraries load, the native logger cannot be called, so every message goes
	// to the Android debug log whatever its level.
	public static void javaLog(LOG_LEVEL level, String log) {
		if (!mMeetLibsLoad) {
			Log.d("javaLog", log);
			return;
		}
		javaLog(level.ordinal(), log);
	}

	private native void headsetChanged(boolean plugged, boolean hasMicrophone);

	private class HeadsetReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// Acts only when the intent carries a state extra and the libraries are loaded; a
			// state of 1 means plugged, and hasMicrophone defaults to false when absent.
			if (intent.hasExtra("state") && isMeetLibsLoad()) {
				MeetingTool
						.javaLog(LOG_LEVEL.DEBUG, "HeadsetReceiver :" + intent.getIntExtra("state", 0));
				boolean hasMicrophone = false;
				if(intent.hasExtra("hasMicrophone")){
					hasMicrophone = intent.getBooleanExtra("hasMicrophone", false);
				}
				headsetChanged( intent.getIntExtra("state", 0) == 1,hasMicrophone);
			}
		}
	}

	private native void phoneCallStateChanged(int state, String incomingNumber);

	private class PhoneCallStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Idle and off-hook pass an empty number, ringing passes the caller number, and any
			// other state is dropped.
			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					phoneCallStateChanged(state, "");
					break;
	
				case TelephonyManager.CALL_STATE_OFFHOOK:
					phoneCallStateChanged(state, "");
					break;
	
				case TelephonyManager.CALL_STATE_RINGING:
					phoneCallStateChanged(state, incomingNumber);
					break;
	
				default:
					break;
				}
	
		}
	}

	private void watchPhoneCallState()
	{
		if(mPhoneCallStateListener!=null)
		{
			return;
		}
		
		// The listener is built inside the posted runnable, so PhoneStateListener takes the
		// handler thread's looper for its callbacks.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				Context context = mBaseHelper.GetAppContext();
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
				mPhoneCallStateListener=new PhoneCallStateListener();
				tm.listen(mPhoneCallStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			}
		});
	}
	
	// The non-null field makes repeat calls a no-op, so the receiver is registered at most once.
	private void watchUsb() {
		if (mUsbReceiver != null) {
			return;
		} else {
			Context context = mBaseHelper.GetAppContext();
			mUsbReceiver = new UsbReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
			filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
			context.registerReceiver(mUsbReceiver, filter);
		}
	}

	private native void usbDeviceChanged();

	private class UsbReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// Audio output is reset on every attach or detach, even before the native libraries
			// load.
			resetAudioOutput();

			if (isMeetLibsLoad()) {
				usbDeviceChanged();
			}
		}
	}

	private void watchHDInfo() {
		if (mHDInfoChangeReceiver != null) {
			return;
		} else {
			Context context = mBaseHelper.GetAppContext();
			mHDInfoChangeReceiver = new HDInfoChangeReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
			filter.addAction("android.intent.action.MEDIA_MOUNTED");
			filter.addAction("android.intent.action.MEDIA_REMOVED");
			filter.addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
			context.registerReceiver(mHDInfoChangeReceiver, filter);
		}
	}

	private native void hdInfoChanged();

	private class HDInfoChangeReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			if (isMeetLibsLoad()) {
				hdInfoChanged();
			}
		}
	}

	private void watchScreenState() {
		if (mScreenReceiver != null) {
			return;
		} else {
			Context context = mBaseHelper.GetAppContext();
			mScreenReceiver = new ScreenReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			context.registerReceiver(mScreenReceiver, filter);
		}
	}

	private native void screenStateChanged(boolean screenOn);

	private class ScreenReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Screen changes reach the engine only on a cloud box with loaded libraries.
			if (isMeetLibsLoad() && bCloudBox()) {
				String action = intent.getAction();

				if (Intent.ACTION_SCREEN_OFF.equals(action)) {
					screenStateChanged(false);
				} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
					screenStateChanged(true);
				}
			}
		}
	}

	private void watchNetwork() {
		if (mNetChangeReceiver != null) {
			return;
		} else {
			Context context = mBaseHelper.GetAppContext();
			mNetChangeReceiver = new NetChangeReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			context.registerReceiver(mNetChangeReceiver, filter);
		}
	}

	private native void networkChanged();

	private class NetChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The network type string is used only for the log line; the engine gets an
			// argument-free notification.
			String setworkTypeStr = AndroidTool.getNetworkTypeStr(mBaseHelper
					.GetAppContext());
			Log.d(TAG, "NetChangeReceiver  " + setworkTypeStr);
			if (isMeetLibsLoad()) {
				networkChanged();
			}
		}
	}

	@SuppressLint("NewApi")
	private boolean isBluetoothHeadsetConnect() {
		try {
			BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
			if (ba == null) {
				return false;
			}

			if (ba.isEnabled()) {
				int headset = ba.getProfileConnectionState(BluetoothHeadset.HEADSET);
				return headset == BluetoothHeadset.STATE_CONNECTED;
			}
		} catch (Exception ex) {
		}
		return false;
	}

	private void watchBluetoothHeadset() {
		if (mBluetoothHeadsetReceiver != null) {
			return;
		} else {
			try {
				Log.d(TAG, "watchBluetoothHeadset  mBluetoothHeadsetReceiver");

				Context context = mBaseHelper.GetAppContext();
				mBluetoothHeadsetReceiver = new BluetoothHeadsetReceiver();
				IntentFilter filter = new IntentFilter();
				filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
				// SCO audio updates and ACL connections reach onReceive but cause nothing beyond
				// its log line.
				filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
				filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
				filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
				context.registerReceiver(mBluetoothHeadsetReceiver, filter);
			} catch (Exception ex) {
			}
		}
	}

	private native void bluetoothHeadsetChanged(boolean connected);

	private class BluetoothHeadsetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.d(TAG, "BluetoothHeadsetReceiver : " + action);

			// A connected profile sets the flag and reports true, and a disconnected profile
			// clears it and reports false; intermediate states such as connecting are ignored.
			if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
				int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, 0);

				if (state == BluetoothHeadset.STATE_CONNECTED) {
					mHasConnectedBT = true;
					bluetoothHeadsetChanged(true);
				} else if (state == BluetoothHeadset.STATE_DISCONNECTED) {
					mHasConnectedBT = false;
					bluetoothHeadsetChanged(false);
				}
			} else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
			} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
				// An ACL disconnect reports false only when the headset profile never reported a
				// connection; otherwise the profile's own disconnect event reports it.
				if (!mHasConnectedBT) {
					bluetoothHeadsetChanged(false);
				}
			}
		}
	}
}
