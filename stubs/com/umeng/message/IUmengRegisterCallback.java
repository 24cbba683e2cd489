// Stand-in for Umeng Push 6.x IUmengRegisterCallback (the served AAR needs native code): the members this app calls.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
