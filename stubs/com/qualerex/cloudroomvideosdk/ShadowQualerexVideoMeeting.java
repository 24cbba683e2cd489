// Stand-in for the Qualerex video engine's meeting natives (libQualerexVideoSDK, not on this host): a Robolectric shadow that enters and leaves meetings on the video server, keeps the video config and upload rate, plays media by name and takes the list of videos to watch; the other natives answer nothing.
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VideoCfg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(value = QualerexVideoMeeting.class, isInAndroidSdk = false)
public class ShadowQualerexVideoMeeting {
    private QualerexVideoMeeting.QualerexVideoCallback callback;
    private int meetID;
    private final VideoCfg videoCfg = new VideoCfg();

    {
        // The engine's defaults.
        videoCfg.fps = 12;
        videoCfg.maxbps = -1;
        videoCfg.minQuality = 18;
        videoCfg.maxQuality = 26;
    }
    private int uploadRateKB;
    private String playingMedia;
    private final List<UsrVideoId> watchedVideos = new ArrayList<>();

    /** The cameras whose video the app asked for. */
    public List<UsrVideoId> getWatchedVideos() {
        return watchedVideos;
    }

    /** The media file being played, or null. */
    public String getPlayingMedia() {
        return playingMedia;
    }

    public int getFileUploadRate() {
        return uploadRateKB;
    }

    @Implementation
    protected void setCallback(QualerexVideoMeeting.QualerexVideoCallback callback) {
        this.callback = callback;
    }

    /** The server checks the meeting's password; the members already in come in after the result. */
    @Implementation
    protected void enterMeeting(int meetID, String userID, String token, String nick) {
        JSONObject body = new JSONObject();
        try {
            body.put("meetID", meetID).put("userID", userID).put("pswd", token).put("nick", nick);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        QualerexVideoSDK.getInstance().call("qualerex/meeting/enter", body, data -> {
            if (callback == null) {
                return;
            }
            if (data == null) {
                callback.enterMeetingRslt(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_ANCTPSWD_ERR);
                return;
            }
            this.meetID = meetID;
            callback.enterMeetingRslt(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR);
            JSONArray members = data.optJSONArray("members");
            for (int i = 0; members != null && i < members.length(); i++) {
                callback.userEnterMeeting(members.optString(i));
            }
        });
    }

    @Implementation
    protected void exitMeeting() {
        if (meetID == 0) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("meetID", meetID);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        meetID = 0;
        QualerexVideoSDK.getInstance().call("qualerex/meeting/exit", body, data -> {
        });
    }

    @Implementation
    protected boolean getVideoCfg(VideoCfg cfg) {
        cfg.sizeType = videoCfg.sizeType;
        cfg.fps = videoCfg.fps;
        cfg.maxbps = videoCfg.maxbps;
        cfg.minQuality = videoCfg.minQuality;
        cfg.maxQuality = videoCfg.maxQuality;
        cfg.whRate = videoCfg.whRate;
        return true;
    }

    @Implementation
    protected void setVideoCfg(VideoCfg cfg) {
        videoCfg.sizeType = cfg.sizeType;
        videoCfg.fps = cfg.fps;
        videoCfg.maxbps = cfg.maxbps;
        videoCfg.minQuality = cfg.minQuality;
        videoCfg.maxQuality = cfg.maxQuality;
        videoCfg.whRate = cfg.whRate;
    }

    @Implementation
    protected void setFileUploadRate(int kb) {
        uploadRateKB = kb;
    }

    @Implementation
    protected void startPlayMedia(String fileName, boolean localPlay, boolean loop) {
        playingMedia = fileName;
    }

    @Implementation
    protected void stopPlayMedia() {
        playingMedia = null;
    }

    @Implementation
    protected void watchVideos(ArrayList<UsrVideoId> usrVideoIds) {
        watchedVideos.clear();
        watchedVideos.addAll(usrVideoIds);
    }
}
