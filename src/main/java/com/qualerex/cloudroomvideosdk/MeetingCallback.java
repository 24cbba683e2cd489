/*
 * Fans the meeting engine's single callback out to any number of QualerexVideoCallback listeners.
 * The first getInstance call builds the instance and hands the engine a dynamic proxy, so each
 * callback method the engine invokes reaches one shared handler. The handler queues the call on
 * the main looper, and when that task runs it invokes the same method by reflection on every
 * listener then in the copy-on-write list. Listeners can therefore be added or removed from any
 * thread, and one registered after an event is posted but before its task runs still receives it.
 */
package com.qualerex.cloudroomvideosdk;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one callback the meeting engine holds: it hands each event, on the main thread, to every
 * QualerexVideoCallback registered here.
 */
final class MeetingCallback {
    /**
     * Set once inside the synchronized getInstance and never cleared.
     */
    private static MeetingCallback mInstance = null;

    private final List<QualerexVideoMeeting.QualerexVideoCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private MeetingCallback() {
    }

    static synchronized MeetingCallback getInstance() {
        if (mInstance == null) {
            mInstance = new MeetingCallback();
            // Happens only when the instance is first made, so the engine holds one proxy and
            // later calls leave it unchanged.
            QualerexVideoMeeting.getInstance().setCallback(mInstance.dispatcher());
        }
        return mInstance;
    }

    void registerCallback(QualerexVideoMeeting.QualerexVideoCallback callback) {
        // A null listener is skipped, and a listener already present is not added again, so no
        // listener gets an event twice.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    void unregisterCallback(QualerexVideoMeeting.QualerexVideoCallback callback) {
        mCallbacks.remove(callback);
    }

    private QualerexVideoMeeting.QualerexVideoCallback dispatcher() {
        return (QualerexVideoMeeting.QualerexVideoCallback) Proxy.newProxyInstance(
                QualerexVideoMeeting.QualerexVideoCallback.class.getClassLoader(),
                new Class<?>[]{QualerexVideoMeeting.QualerexVideoCallback.class},
                (proxy, method, args) -> {
                    // equals, hashCode and toString on the proxy are handled locally: identity
                    // comparison, identity hash and a fixed name, with no posting.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "MeetingCallback";
                    }
                    // Every listener call is queued for the main thread; the engine's thread does
                    // not wait for it.
                    mMainHandler.post(() -> {
                        for (QualerexVideoMeeting.QualerexVideoCallback callback : mCallbacks) {
                            try {
                                method.invoke(callback, args);
                            } catch (IllegalAccessException e) {
                                throw new IllegalStateException(e);
                            } catch (InvocationTargetException e) {
                                // A listener's exception is unwrapped and rethrown in the posted
                                // task, stopping the loop so the remaining listeners skip this
                                // event.
                                throw new IllegalStateException(e.getCause());
                            }
                        }
                    });
                    // The engine receives null immediately, before any listener has been called.
                    return null;
                });
    }
}
