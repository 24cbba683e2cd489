/*
 * Fans the HTTP file manager's single callback out to any number of listeners. getInstance creates
 * the one instance and installs a dynamic proxy as the manager's callback, so every interface call
 * the manager makes lands in one handler. That handler posts the call to the main looper, and the
 * posted task replays it by reflection on each listener in the copy-on-write list as it stands
 * when the task runs. So a listener sees an event only if it is registered at that moment, and
 * registerCallback and unregisterCallback may run on any thread while a dispatch is iterating.
 */
package com.qualerex.cloudroomvideosdk;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one callback the HTTP file manager holds: it hands each event, on the main thread, to every
 * QualerexHttpFileMgrCallback registered here.
 */
final class HttpFileMgrCallback {
    /**
     * Created lazily under the class lock in getInstance and kept for the life of the process.
     */
    private static HttpFileMgrCallback mInstance = null;

    private final List<QualerexHttpFileMgr.QualerexHttpFileMgrCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private HttpFileMgrCallback() {
    }

    static synchronized HttpFileMgrCallback getInstance() {
        if (mInstance == null) {
            mInstance = new HttpFileMgrCallback();
            // Runs only on the first call, so the manager is given exactly one proxy and later
            // calls never replace it.
            QualerexHttpFileMgr.getInstance().setCallback(mInstance.dispatcher());
        }
        return mInstance;
    }

    void registerCallback(QualerexHttpFileMgr.QualerexHttpFileMgrCallback callback) {
        // Null is ignored, and the contains check stops a listener from being added twice, which
        // would make it get each event twice.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    void unregisterCallback(QualerexHttpFileMgr.QualerexHttpFileMgrCallback callback) {
        mCallbacks.remove(callback);
    }

    private QualerexHttpFileMgr.QualerexHttpFileMgrCallback dispatcher() {
        return (QualerexHttpFileMgr.QualerexHttpFileMgrCallback) Proxy.newProxyInstance(
                QualerexHttpFileMgr.QualerexHttpFileMgrCallback.class.getClassLoader(),
                new Class<?>[]{QualerexHttpFileMgr.QualerexHttpFileMgrCallback.class},
                (proxy, method, args) -> {
                    // Object methods called on the proxy are answered here instead of being posted
                    // and fanned out: equals is identity, hashCode is the identity hash, and
                    // toString gives a fixed name.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "HttpFileMgrCallback";
                    }
                    // Posting moves every listener call onto the main thread, whatever thread the
                    // manager calls from.
                    mMainHandler.post(() -> {
                        for (QualerexHttpFileMgr.QualerexHttpFileMgrCallback callback : mCallbacks) {
                            try {
                                // The same Method and argument array are reused for each listener.
                                method.invoke(callback, args);
                            } catch (IllegalAccessException e) {
                                throw new IllegalStateException(e);
                            } catch (InvocationTargetException e) {
                                // The listener's own exception is unwrapped and rethrown inside
                                // the posted task, which ends the loop, so listeners later in the
                                // list miss this event.
                                throw new IllegalStateException(e.getCause());
                            }
                        }
                    });
                    // The manager gets null back at once, before any listener has run.
                    return null;
                });
    }
}
