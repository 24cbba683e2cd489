// Stand-in for Umeng Push 6.x IUmengCallback (the served AAR needs native code): the members this app calls.
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String s, String s1);
}
