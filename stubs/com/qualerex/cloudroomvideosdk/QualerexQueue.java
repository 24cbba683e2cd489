// Stand-in for the Qualerex video SDK's queue (native engine, not on this host): queues, place and waiting time from the video server, polled each second; when an agent takes the user the agent calls in.
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.QueueInfo;
import com.qualerex.cloudroomvideosdk.model.QueuingInfo;
import com.qualerex.cloudroomvideosdk.model.SessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QualerexQueue {
    private static final long POLL_MS = 1000;
    private static QualerexQueue instance;

    private final List<CRQueueCallback> callbacks = new CopyOnWriteArrayList<>();
    private final List<QueueInfo> queues = new ArrayList<>();
    private final List<Integer> serviceQueues = new ArrayList<>();
    private QueuingInfo queuingInfo = new QueuingInfo();
    private SessionInfo sessionInfo = new SessionInfo();
    private String usrExtDat;
    private final Runnable poll = this::poll;

    public static synchronized QualerexQueue getInstance() {
        if (instance == null) {
            instance = new QualerexQueue();
        }
        return instance;
    }

    public void registerCallback(CRQueueCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(CRQueueCallback callback) {
        callbacks.remove(callback);
    }

    public void initQueue(String cookie) {
        QualerexVideoSDK.getInstance().call("qualerex/queue/init", new JSONObject(), data -> {
            queues.clear();
            serviceQueues.clear();
            if (data != null) {
                JSONArray list = data.optJSONArray("queues");
                for (int i = 0; list != null && i < list.length(); i++) {
                    QueueInfo queue = new QueueInfo();
                    queue.queID = list.optJSONObject(i).optInt("queID");
                    queue.name = list.optJSONObject(i).optString("name");
                    queues.add(queue);
                }
                JSONArray services = data.optJSONArray("serviceQueues");
                for (int i = 0; services != null && i < services.length(); i++) {
                    serviceQueues.add(services.optInt(i));
                }
                queuingInfo = queuing(data.optJSONObject("queuing"));
                sessionInfo = session(data.optJSONObject("session"));
            }
            for (CRQueueCallback callback : callbacks) {
                callback.initQueueDatRslt(data == null ? CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOSERVER_RSP
                        : CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR, cookie);
            }
        });
    }

    public void startQueuing(int queID, String usrExtDat) {
        this.usrExtDat = usrExtDat;
        JSONObject body = new JSONObject();
        try {
            body.put("queID", queID).put("usrExtDat", usrExtDat);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        QualerexVideoSDK.getInstance().call("qualerex/queue/start", body, data -> {
            if (data != null) {
                queuingInfo = queuing(data);
            }
            for (CRQueueCallback callback : callbacks) {
                callback.startQueuingRslt(data == null ? CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_QUE_SERVICE_NOT_START
                        : CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR, "");
            }
            if (data != null) {
                QualerexVideoSDK.getInstance().main.postDelayed(poll, POLL_MS);
            }
        });
    }

    public void stopQueuing(String cookie) {
        QualerexVideoSDK.getInstance().main.removeCallbacks(poll);
        queuingInfo = new QueuingInfo();
        QualerexVideoSDK.getInstance().call("qualerex/queue/stop", new JSONObject(), data -> {
            for (CRQueueCallback callback : callbacks) {
                callback.stopQueuingRslt(data == null ? CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOSERVER_RSP
                        : CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR, cookie);
            }
        });
    }

    public QueuingInfo getQueuingInfo() {
        return queuingInfo;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public List<QueueInfo> getAllQueueInfo() {
        return new ArrayList<>(queues);
    }

    public List<Integer> getServiceQueues() {
        return new ArrayList<>(serviceQueues);
    }

    /** Asks the server for the user's place; an agent that took the user calls in. */
    private void poll() {
        QualerexVideoSDK.getInstance().call("qualerex/queue/info", new JSONObject(), data -> {
            if (data == null || queuingInfo.queID <= 0) {
                return;
            }
            JSONObject call = data.optJSONObject("call");
            if (call == null) {
                queuingInfo = queuing(data);
                for (CRQueueCallback callback : callbacks) {
                    callback.queuingInfoChanged(queuingInfo);
                }
                QualerexVideoSDK.getInstance().main.postDelayed(poll, POLL_MS);
                return;
            }
            queuingInfo = new QueuingInfo();
            sessionInfo = session(call);
            MeetInfo meet = new MeetInfo();
            meet.ID = sessionInfo.meetingID;
            meet.pswd = sessionInfo.meetingPswd;
            QualerexVideoMgr.getInstance().callIn(sessionInfo.callID, meet, sessionInfo.peerID, usrExtDat);
        });
    }

    private static QueuingInfo queuing(JSONObject json) {
        QueuingInfo info = new QueuingInfo();
        if (json != null) {
            info.queID = json.optInt("queID");
            info.position = json.optInt("position");
            info.queuingTime = json.optInt("queuingTime");
        }
        return info;
    }

    private static SessionInfo session(JSONObject json) {
        SessionInfo info = new SessionInfo();
        if (json != null) {
            info.callID = json.optString("callID", null);
            info.peerID = json.optString("peerID", null);
            info.meetingID = json.optInt("meetingID");
            info.meetingPswd = json.optString("meetingPswd", null);
        }
        return info;
    }
}
