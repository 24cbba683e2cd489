// Stand-in for Baidu Location's BDAbstractLocationListener (not served): the members this app overrides.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
