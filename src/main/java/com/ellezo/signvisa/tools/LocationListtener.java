package com.ellezo.signvisa.tools;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.ellezo.signvisa.util.SessionUtils;

/**
 * 签约地点的定位监听：定位成功（GPS、网络、离线、缓存）时把地址存进会话（SessionUtils.imageAddr），
 * 签约页从那里取地址上送。
 */
public class LocationListtener {

    public String imageAddr;
    public String latitude;
    public String longitude;

    public final BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            int type = location.getLocType();
            if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                    || type == BDLocation.TypeOffLineLocation || type == BDLocation.TypeCacheLocation) {
                imageAddr = location.getAddrStr();
                if (imageAddr != null) {
                    SessionUtils.setImageAddr(imageAddr);
                }
            }
        }
    };

    public LocationListtener(String imageAddr, String latitude, String longitude) {
        this.imageAddr = imageAddr;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
