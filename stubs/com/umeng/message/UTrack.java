// Stand-in for Umeng Push 6.x UTrack (the served AAR needs native code): the members this app calls.
package com.umeng.message;

public class UTrack {
    private UTrack() {
    }

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
