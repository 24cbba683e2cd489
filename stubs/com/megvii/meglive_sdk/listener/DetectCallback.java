// Stand-in for Megvii MegLive's DetectCallback (vendor AAR, not served): the members this app implements.
package com.megvii.meglive_sdk.listener;

public interface DetectCallback {
    void onDetectFinish(String token, int errorCode, String errorMessage, String data);
}
