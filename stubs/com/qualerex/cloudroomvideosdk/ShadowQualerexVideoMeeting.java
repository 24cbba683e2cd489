// Stand-in for the Qualerex video engine's meeting natives (libQualerexVideoSDK, not on this host): a Robolectric shadow that enters and leaves meetings on the video server; the other natives answer nothing.
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = QualerexVideoMeeting.class, isInAndroidSdk = false)
public class ShadowQualerexVideoMeeting {
    private QualerexVideoMeeting.QualerexVideoCallback callback;
    private int meetID;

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
}
