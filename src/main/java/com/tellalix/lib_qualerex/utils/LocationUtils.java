/*
 * Hands a single location fix to a caller. refreshLocation stores the listener, stops any running
 * location and restarts it with the shared receiver. The receiver clears the listener before
 * calling it, so only the first fix after a refresh is delivered and later ones are dropped.
 */
package com.tellalix.lib_qualerex.utils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.tellalix.baidu.BDMapUtils;
import com.tellalix.lib_qualerex.context.ContextHandler;

/** One location fix at a time through Baidu location (BDMapUtils). */
public class LocationUtils {
    public interface RefreshLocationListener {
        void onLocation(BDLocation location);
    }

    private static LocationUtils instance;
    private RefreshLocationListener listener;
    private final BDAbstractLocationListener receiver = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            RefreshLocationListener current = listener;
            listener = null;
            if (current != null) {
                current.onLocation(location);
            }
        }
    };

    public static synchronized LocationUtils getInstense() {
        if (instance == null) {
            instance = new LocationUtils();
        }
        return instance;
    }

    /** Starts locating; the next fix goes to the listener once. */
    public void refreshLocation(RefreshLocationListener listener) {
        // A second call before a fix replaces the pending listener, which is then never called.
        this.listener = listener;
        BDMapUtils.INSTANCE.stopLocation();
        BDMapUtils.INSTANCE.init(ContextHandler.getApplication(), receiver);
    }
}
