// Stand-in for the Qualerex video SDK's manager (native engine, not on this host): login against the video server, and the calls an agent places.
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QualerexVideoMgr {
    private static QualerexVideoMgr instance;

    private final List<CRMgrCallback> callbacks = new CopyOnWriteArrayList<>();
    private String userID;

    public static synchronized QualerexVideoMgr getInstance() {
        if (instance == null) {
            instance = new QualerexVideoMgr();
        }
        return instance;
    }

    public void registerCallback(CRMgrCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(CRMgrCallback callback) {
        callbacks.remove(callback);
    }

    public void login(LoginDat dat, String cookie) {
        JSONObject body = new JSONObject();
        try {
            body.put("nickName", dat.nickName).put("privAcnt", dat.privAcnt)
                    .put("authAcnt", dat.authAcnt).put("authPswd", dat.authPswd);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        QualerexVideoSDK.getInstance().call("qualerex/login", body, data -> {
            String id = data == null ? null : data.optString("usrID", null);
            if (id == null) {
                for (CRMgrCallback callback : callbacks) {
                    callback.loginFail(data == null ? CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOSERVER_RSP
                            : CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_AUTHERROR, cookie);
                }
                return;
            }
            userID = id;
            for (CRMgrCallback callback : callbacks) {
                callback.loginSuccess(id, cookie);
            }
        });
    }

    /** The meeting list is kept by the engine for its own use; nothing reads it here. */
    public void getMeetings() {
    }

    public void logout() {
        if (userID == null) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("usrID", userID);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        userID = null;
        QualerexVideoSDK.getInstance().call("qualerex/logout", body, data -> {
        });
    }

    public void acceptCall(String callID, MeetInfo meetInfo, String usrExtDat) {
        JSONObject body = new JSONObject();
        try {
            body.put("callID", callID).put("usrExtDat", usrExtDat);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        QualerexVideoSDK.getInstance().call("qualerex/call/accept", body, data -> {
            for (CRMgrCallback callback : callbacks) {
                if (data != null) {
                    callback.acceptCallSuccess(callID, "");
                }
            }
        });
    }

    /** An agent calls the user in (the queue hands the user to an agent). */
    void callIn(String callID, MeetInfo meetInfo, String agent, String param) {
        for (CRMgrCallback callback : callbacks) {
            callback.notifyCallIn(callID, meetInfo, agent, param);
        }
    }
}
