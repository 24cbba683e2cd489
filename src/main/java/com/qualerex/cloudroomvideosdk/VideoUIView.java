/*
 * Shows one user's video on a GL texture view set up for YUV frames. While attached, it listens
 * for meeting callbacks and is listed with VideoWatchHelper, which asks the meeting for video for
 * every listed view's id. A video notice matching this view's id posts one fetch of the latest
 * frame to the main handler, and the raw data goes to update. getDrawingImg fetches an RGB image
 * for the same id on demand.
 */
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.util.AttributeSet;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.ScreenShareImg;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;

public class VideoUIView extends CRGLTextureView{
    private static final String CLASS_NAME = "VideoUIView";
    private String TAG = CLASS_NAME;

    private UsrVideoId mUsrVideoId = null;

    public VideoUIView(Context context) {
        super(context);
        super.init(CRProgram.PROGRAM_TYPE.YUV);
    }

    public VideoUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.init(CRProgram.PROGRAM_TYPE.YUV);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        QualerexVideoMeeting.getInstance().registerCallback(mCallback);
        VideoWatchHelper.getInstance().addVideoUIView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        QualerexVideoMeeting.getInstance().unregisterCallback(mCallback);
        VideoWatchHelper.getInstance().removeVideoUIView(this);
    }

    @Override
    public void clear() {
        // Posted rather than run directly, so the clear happens on the handler's thread.
        mMainHandler.post(mClearRunnable);
    }

    public UsrVideoId getUsrVideoId() {
        return mUsrVideoId;
    }
    /**
     * Changing the id renames the log tag and asks the helper to rebuild the watch list; a null id
     * also clears the view and stops it from fetching frames.
     */
    public void setUsrVideoId(UsrVideoId usrVideoId) {
        mUsrVideoId = usrVideoId;
        if (mUsrVideoId == null) {
            clear();
            TAG = CLASS_NAME;
        }
        else TAG = CLASS_NAME + ":" +mUsrVideoId.toString();
        // The engine sends the video of the ids the views show.
        VideoWatchHelper.getInstance().startWatchVideos();
    }

    @Override
    protected ScreenShareImg getDrawingImg() {
        if (mUsrVideoId == null) return null;
        ScreenShareImg img = new ScreenShareImg();
        if (!QualerexVideoMeeting.getInstance().getVideoRGBImg(mUsrVideoId, img)) return null;
        return img;
    }

    private CRMeetingCallback mCallback = new CRMeetingCallback() {
        /**
         * 收到音视频数据后的回调(YUV格式视频帧数据回调)
         * @param usrVideoId    音视频数据
         * @param frameTime     时间戳,音视频帧的播放时间戳
         */
        public void notifyVideoData(UsrVideoId usrVideoId, long frameTime){
            // Only notices for this view's own id are handled; with a null id, nothing matches.
            boolean equal = (usrVideoId != null && usrVideoId.equals(mUsrVideoId));
            if (!equal) return;
            mVideoDataRunnable.usrVideoId = usrVideoId;
            // Removing before posting keeps one fetch pending, so frames that arrive faster than
            // the main thread runs are skipped rather than queued.
            mMainHandler.removeCallbacks(mVideoDataRunnable);
            mMainHandler.post(mVideoDataRunnable);
        }
    };

    class VideoDataRunnable implements Runnable{
        public UsrVideoId usrVideoId = null;
        public  VideoDataRunnable(){
        }
        @Override
        public void run() {
            do{
                if (usrVideoId == null) break;
                if (getVisibility() != VISIBLE) break;
                RawFrame frame = QualerexVideoMeeting.getInstance().getVideoImg(usrVideoId);
                // A missing or empty frame leaves the last picture as it is.
                boolean error = (frame == null
                        || frame.dat == null
                        || frame.dat.length <= 0);
                if (error) break;
                update(frame.dat, frame.frameWidth, frame.frameHeight);
            }while (false);
        }
    }
    private VideoDataRunnable mVideoDataRunnable = new VideoDataRunnable();
}
