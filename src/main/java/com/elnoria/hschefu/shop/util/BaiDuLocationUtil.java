/*
 * Gets the current city code from the Baidu location SDK and hands it to an
 * OnReceiveLocationListener. getLocationWithoutPermission starts a client at once and forwards
 * whatever city code the first fix carries. getLocationDetail first asks for the location
 * permission group and reports "0" if it is refused. Otherwise it starts a client guarded by a
 * three-second timer, which setTimeOut builds and stores in the static field, and it reports "0"
 * when the timer fires or the fix has no city code. Wherever a client was started, it is stopped
 * before the listener is called.
 */
package com.elnoria.hschefu.shop.util;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.elnoria.hschefu.shop.AppManager;
import com.yanzhenjie.permission.Permission;

import java.util.Timer;
import java.util.TimerTask;

public class BaiDuLocationUtil {

    /**
     * Set by setTimeOut and read straight afterwards by getLocationDetail; because it is static,
     * it holds only the most recently created timer.
     */
    private static Timer mTimeOutTimer;

    public static void getLocationWithoutPermission(OnReceiveLocationListener listener) {
        LocationClient client = new LocationClient(AppManager.getInstance());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Stopping on the first callback makes this a one-shot request rather than a
                // stream of updates.
                client.stop();
                Log.e("当前定位---->", String.valueOf(bdLocation.getAddrStr()));
                listener.onReceive(bdLocation.getCityCode());
            }
        });
        client.start();
        Log.e("开始定位---->", "getLocationWithoutPermission");
    }

    public static void getLocationDetail(Context context, OnReceiveLocationListener listener) {
        PermissionUtil.requestPermission(context, new PermissionUtil.OnPermissionListener() {
            @Override
            public void onSuccess() {
                {
                    LocationClient client = new LocationClient(AppManager.getInstance());
                    LocationClientOption option = new LocationClientOption();
                    option.setIsNeedAddress(true);
                    client.setLocOption(option);
                    // The one-element array lets the anonymous listener read and clear the timer,
                    // because captured locals must be effectively final.
                    final Timer[] timer = new Timer[1];
                    client.registerLocationListener(new BDAbstractLocationListener() {
                        @Override
                        public void onReceiveLocation(BDLocation bdLocation) {
                            // When a fix arrives first, the pending timeout is cancelled so the
                            // timer does not also send "0".
                            if (timer[0] != null) {
                                Log.e("mTimeOutTimer--->", "取消定时");
                                timer[0].cancel();
                                timer[0] = null;
                            }
                            client.stop();
                            // A fix without a city code is reported as "0", the same value used
                            // for a timeout or a refused permission, and it is logged as
                            // nationwide.
                            if (bdLocation.getCityCode() == null) {
                                Log.e("当前定位---->", "全国");
                                listener.onReceive("0");
                            } else {
                                Log.e("当前定位---->", bdLocation.getAddrStr());
                                listener.onReceive(bdLocation.getCityCode());
                            }
                        }
                    });
                    // The timer is created before start so the 3000 ms countdown covers the whole
                    // request; timer[0] then takes it from the static field.
                    setTimeOut(client, listener);
                    timer[0] = mTimeOutTimer;
                    client.start();
                }
            }

            @Override
            public void onFailed() {
                // A refused permission reports "0" without starting any client.
                listener.onReceive("0");
            }
        }, Permission.Group.LOCATION);
    }

    private static void setTimeOut(final LocationClient client, final OnReceiveLocationListener listener) {
        mTimeOutTimer = new Timer();
        mTimeOutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.e("mTimeOutTimer--->", "定位失败");
                client.stop();
                listener.onReceive("0");
            }
        }, 3000);
    }


    public interface OnReceiveLocationListener {
        void onReceive(String cityCode);
    }
}
