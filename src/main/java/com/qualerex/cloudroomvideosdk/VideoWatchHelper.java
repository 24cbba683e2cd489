/*
 * Collects the video ids of all attached video views and hands them to the meeting as one watch
 * list. Views are added and removed as they attach and detach, and any change that involves an id
 * schedules a rebuild 10 ms later through a handler message. A pending message absorbs further
 * requests, so several changes lead to a single call.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.qualerex.cloudroomvideosdk.model.UsrVideoId;

import java.util.ArrayList;
import java.util.LinkedList;

@SuppressLint("HandlerLeak")
final class VideoWatchHelper {
    private static final String TAG = "VideoWatchHelper";
    /**
     * Only a message code; the actual delay is the 10 ms passed when sending.
     */
    private static final int MSG_WATCH_VIDEOS = 1000 * 10;
    private static VideoWatchHelper mInstance = null;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that first calls getInstance.
     */
    private Handler mMainHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WATCH_VIDEOS) watchVideos();
            super.handleMessage(msg);
        }
    };

    private VideoWatchHelper(){
    }

    public static VideoWatchHelper getInstance(){
        synchronized (TAG) {
            if (mInstance == null)
                mInstance = new VideoWatchHelper();
        }
        return mInstance;
    }

    private LinkedList<VideoUIView> mVideoUIViews = new LinkedList<>();
    void addVideoUIView(VideoUIView videoUIView){
        if (videoUIView == null) return;
        if (mVideoUIViews.contains(videoUIView)) return;
        mVideoUIViews.add(videoUIView);

        UsrVideoId usrVideoId = videoUIView.getUsrVideoId();
        // A view without an id adds nothing to the watch list, so no rebuild is needed.
        if (usrVideoId == null) return;
        startWatchVideos();
    }
    void removeVideoUIView(VideoUIView videoUIView){
        if (videoUIView == null) return;
        if (!mVideoUIViews.contains(videoUIView)) return;
        mVideoUIViews.remove(videoUIView);

        UsrVideoId usrVideoId = videoUIView.getUsrVideoId();
        if (usrVideoId == null) return;
        startWatchVideos();
    }

    void startWatchVideos(){
        boolean has = mMainHandler.hasMessages(MSG_WATCH_VIDEOS);
        if (has) return;
        mMainHandler.sendEmptyMessageDelayed(MSG_WATCH_VIDEOS, 10L);
    }

    private void watchVideos(){
        // Null and repeated ids are dropped, so two views showing the same id put it in the list
        // once.
        ArrayList <UsrVideoId> usrVideoIds = new ArrayList <> ();
        for (VideoUIView videoUIView : mVideoUIViews) {
            if (videoUIView == null) continue;
            UsrVideoId usrVideoId = videoUIView.getUsrVideoId();
            if (usrVideoId == null) continue;
            if (usrVideoIds.contains(usrVideoId)) continue;
            usrVideoIds.add(usrVideoId);
        }
        QualerexVideoMeeting.getInstance().watchVideos(usrVideoIds);
    }
}
