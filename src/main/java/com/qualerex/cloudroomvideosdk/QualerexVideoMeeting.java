package com.qualerex.cloudroomvideosdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.AudioCfg;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.DiskSummary;
import com.qualerex.cloudroomvideosdk.model.FileInfo;
import com.qualerex.cloudroomvideosdk.model.MAIN_PAGE;
import com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON;
import com.qualerex.cloudroomvideosdk.model.MIXER_STATE;
import com.qualerex.cloudroomvideosdk.model.MediaFrame;
import com.qualerex.cloudroomvideosdk.model.MediaInfo;
import com.qualerex.cloudroomvideosdk.model.MemberInfo;
import com.qualerex.cloudroomvideosdk.model.MixerCfg;
import com.qualerex.cloudroomvideosdk.model.MixerCotent;
import com.qualerex.cloudroomvideosdk.model.MixerOutPutCfg;
import com.qualerex.cloudroomvideosdk.model.MixerOutputInfo;
import com.qualerex.cloudroomvideosdk.model.RECORD_FILE_STATE;
import com.qualerex.cloudroomvideosdk.model.RECORD_STATE;
import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.RecContentItem;
import com.qualerex.cloudroomvideosdk.model.RecordCfg;
import com.qualerex.cloudroomvideosdk.model.RecordFileShow;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.ScreenShareImg;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.SubPage;
import com.qualerex.cloudroomvideosdk.model.SubPageInfo;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;
import com.qualerex.cloudroomvideosdk.model.VIDEO_WALL_MODE;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.model.VideoCfg;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;

public final class QualerexVideoMeeting {

    /**
     * Also used as the lock object in getInstance, so it must keep referring to the same string.
     */
    private static String TAG = "QualerexVideoMeeting";

    private static QualerexVideoMeeting mInstance = null;

    /**
     * One background thread per instance. Everything posted to mMeetingHandler runs on it one task
     * at a time, in posting order.
     */
    private HandlerThread mHandlerThread = new HandlerThread("VideoMeeting");
    private Handler mMeetingHandler = null;

    private QualerexVideoMeeting() {
        // The thread must be started before getLooper; otherwise there is no looper to bind the
        // handler to.
        mHandlerThread.start();
        mMeetingHandler = new Handler(mHandlerThread.getLooper());
    }

    public static QualerexVideoMeeting getInstance() {
        // Creation is guarded by a lock on the static TAG string, so concurrent first calls still
        // create only one instance, and only one meeting HandlerThread.
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new QualerexVideoMeeting();
            }
        }

        return mInstance;
    }

    private QualerexVideoCallback mCallback = null;
    /**
     * Replaces the callback set through this method: the previous one is unregistered first, then
     * the new one registered. Passing null only removes the old one. Callbacks added through
     * registerCallback directly are not touched here.
     */
    public void setMeetingCallBack(QualerexVideoCallback callback) {

        if (mCallback != null) {
            unregisterCallback(mCallback);
        }

        if (callback != null) {
            registerCallback(callback);
        }

        // Remembered so the next call can unregister it.
        mCallback = callback;
    }
    public void registerCallback(QualerexVideoCallback callBack) {
        MeetingCallback.getInstance().registerCallback(callBack);
    }
    public void unregisterCallback(QualerexVideoCallback callBack) {
        MeetingCallback.getInstance().unregisterCallback(callBack);
    }

    native void setCallback(QualerexVideoCallback callback);

    /**
     * 加入会议
     * @param meetID  会议号
     * @param userID  用户ID
     * @param token
     * @param nick    昵称
     */
    public native void enterMeeting(int meetID, String userID, String token, String nick);

    /**
     * 退出会议
     */
    public native void exitMeeting();

    /**
     * 获取会议中所有成员
     * @param mems
     */
    private native void getAllMembers(ArrayList<MemberInfo> mems);
    /**
     * 获取会议中所有成员
     * @return
     */
    public ArrayList<MemberInfo> getAllMembers() {
        // The native method fills a fresh list, so the result is never null but may be empty.
        ArrayList<MemberInfo> mems = new ArrayList<MemberInfo>();

        getAllMembers(mems);

        return mems;
    }

    /**
     * 获取指定成员信息
     * userID 成员userID
     * info 成员信息
     * @return 是否成功
     */
    private native boolean getMemberInfo(String userID, MemberInfo info);
    /**
     * 获取指定成员信息
     * @param userID 成员userID
     * @return 成员信息
     */
    public MemberInfo getMemberInfo(String userID) {

        // Returns null when the native lookup reports failure, for example for an unknown userID,
        // so callers must check.
        MemberInfo info = new MemberInfo();
        boolean rslt = getMemberInfo(userID, info);
        if (rslt) {
            return info;
        } else {
            return null;
        }

    }

    /**
     * 成员是否在会
     * @param userID
     * @return
     */
    public native boolean isUserInMeeting(String userID);

    /**
     * 获取服务器时间
     * @return 服务器时间
     */
    public native int getCurrentSvrTime();

    /***
     * 获取自己userID
     * @return 自己userID
     */
    public native String getMyUserID();

    /**
     * 设置本地显示昵称
     * @param userid
     * @param nickname
     */
    public native void setNickName(String userid, String nickname);

    /**
     * 根据userID获取成员显示昵称
     * @param userID
     * @return
     */
    public native String getNickName(String userID);

    /**
     * 获取麦克风音量
     * @return  MicVolume
     */
    public native int getMicVolume();
    /**
     * 设置麦克风音量
     * @param volume MicVolume
     * @return true设置成功，false设置失败
     */
    public native boolean setMicVolume(int volume);

    /**
     * 设置麦克风音量增幅
     * @param scaling 增幅
     * @return true设置成功，false设置失败
     */
    public native boolean setMicVolumeScaling(int scaling);

    /**
     * 获取麦克风当前音量能量值
     * @param userID
     * @return 能量值
     */
    public native int getMicEnergy(String userID);

    /**
     * 获取音频设备名
     * @param devNames
     * @param devIDs
     */
    public native void getAudioDeviceName(ArrayList<String> devNames, ArrayList<String> devIDs);

    /**
     * 获取音频配置参数
     * @param pAudioCfg 输出的音频配置
     */
    private native void getAudioCfg(AudioCfg pAudioCfg);
    /**
     * 获取音频配置参数
     * @return  AudioCfg
     */
    public AudioCfg getAudioCfg() {
        // The native call reports no result, so a default-constructed AudioCfg is returned even if
        // nothing was filled in.
        AudioCfg tmp = new AudioCfg();
        getAudioCfg(tmp);

        return  tmp;
    }

    /**
     * 设置音频配置参数
     * @param Data AudioCfg
     */
    public native void setAudioCfg(AudioCfg Data);

    /**
     * 获得外放状态
     * @return 是否为外部播放
     */
    public native boolean getSpeakerOut();
    /**
     * 设置外放状态
     * @param enable
     * @return 是否设置成功
     */
    public native boolean setSpeakerOut(boolean enable);

    /**
     * 获得扬声器音量
     * @return
     */
    public native int getSpeakerVolume();

    /**
     * 设置扬声器音量
     * @param volume
     * @return 是否成功
     */
    public native boolean setSpeakerVolume(int volume);

    /**
     * 获取扬声器是否静音
     * @return
     */
    public native boolean getSpeakerMute();
    /**
     * 设置扬声器是否静音
     * @param bMute
     */
    public native void setSpeakerMute(boolean bMute);
    
    /**
	 * 获得多媒体播放音量
	 * @return
	 */
	public native int getMediaVolume();
	/**
	 * 设置多媒体播放音量
	 * @param volume
	 */
	public native void setMediaVolume(int volume);

    /**
     * 获取音频状态
     * @param userID
     * @return
     */
    private native int getAudioStatusInt(String userID);
    /**
     * 获取用户音频状态
     * @param userID
     * @return
     */
    public ASTATUS getAudioStatus(String userID) {

        // Native codes outside 1..length-1 fall back to the first ASTATUS constant. Example: with
        // 4 constants, codes 0, -1 and 7 all return values[0].
        int status = getAudioStatusInt(userID);

        ASTATUS[] values = ASTATUS.values();
        if (status <= 0 || status >= values.length) {
            status = 0;
        }
        return values[status];
    }

    /**
     * 获取用户所有视频信息
     * @param usrID 用户ID
     * @return
     */
    public native ArrayList<UsrVideoInfo> getAllVideoInfo(String usrID);
    /**
     * 获取默认视频id
	 * @param usrID 用户ID
     * @return
     */
    public native short getDefaultVideo(String usrID);
    public native void setDefaultVideo(String usrID, short camID);
    /**
	 * 创建用户自定义视频
	 * @param camName 设备名称
	 * @param pixFmt 像素格式
	 * @param width  宽度
	 * @param height 高度
     * @param extParams 扩展参数
	 * @return 设备编号
     */
    private native short createCustomVideoDev(String camName, int pixFmt, int width, int height, String extParams);
    public short createCustomVideoDev(String camName, VIDEO_FORMAT pixFmt, int width, int height, String extParams) {
        // pixFmt must not be null, since its native code is read through value() before the call.
        return createCustomVideoDev(camName, pixFmt.value(), width, height, extParams);
    }

    /**
     * 销毁用户自定义视频
     * @param videoIdx 设备编号
     */
    public native void destroyCustomVideoDev(short videoIdx);

    /**
     * 输入自定义视频数据
     * @param videoIdx 设备编号
     * @param data 视频数据
     * @param timeStamp
     */
    public native void inputCustomVideoDat(short videoIdx, byte[] data, int timeStamp);

    /**
     * 设置本地视频参数
     * @param videoIdx 视频编号
     * @param key      参数key
     * @param value    参数value
     */
    public native void setLocalVideoParam(short videoIdx, String key, String value);

    public native String getLocalVideoParams(short videoIdx);

    /**
     * 打开视频
     * @param userID 用户ID
     */
    public native void openVideo(String userID);

    /**
     * 监听视频，指定用户视频编号,
     * @param usrVideoIDs 指定用户视频编号序列
     */
    public native void watchVideos(ArrayList<UsrVideoId> usrVideoIDs);

    /**
     * 判断用户的视频状态
     * @param usrVideoID 用户ID
     * @return VSTATUS 视频状态
     */
    private native int getVideoStatusInt(String usrVideoID);
    /**
     * 判断用户的视频状态
     * @param usrID 用户ID
     * @return VSTATUS 视频状态
     */
    public VSTATUS getVideoStatus(String usrID) {

        int status = getVideoStatusInt(usrID);

        VSTATUS[] values = VSTATUS.values();
        // Same fallback as the audio status: out-of-range codes become the first VSTATUS constant.
        if (status <= 0 || status >= values.length) {
            status = 0;
        }
        return values[status];
    }

    /**
     *判断usrVideoID有效性，获取RawFrame
     * @param usrVideoID 获取某用户某个视频，其视频编号(可从getAllVideoInfo获取)
     * @param frm RawFrame
     * @return 是否成功
     */
    private native boolean getVideoImg(UsrVideoId usrVideoID, RawFrame frm);
    /**
     *判断usrVideoID有效性，获取RawFrame
     * @param usrVideoID 获取某用户某个视频，其视频编号(可从getAllVideoInfo获取)
     * @return 成功返回RawFrame，失败返回NULL
     */
    public RawFrame getVideoImg(UsrVideoId usrVideoID) {
        // Returns null when the native layer rejects usrVideoID or has no frame.
        RawFrame frame = new RawFrame();

        if (getVideoImg(usrVideoID, frame))
            return frame;
        else
            return null;
    }
  protected native boolean getVideoRGBImg(UsrVideoId usrVideoID, ScreenShareImg frameImg);

    /**
     * 获取屏幕共享解码图像
     * @param img 输出图像
     * @return 是否成功
     */
    private native boolean getShareScreenDecodeImg(ScreenShareImg img);
    /**
     * 获取屏幕共享解码图像
     * @return 成功返回图像，失败返回null
     */
    public ScreenShareImg getShareScreenDecodeImg() {
        // Returns null when no decoded screen-share image is available.
        ScreenShareImg img = new ScreenShareImg();

        if (getShareScreenDecodeImg(img))
            return img;
        else
            return null;
    }

    /**
     * 获取当前视频观看列表
     * @param watchableVideos
     */
    private native void getWatchableVideos(ArrayList<UsrVideoId> watchableVideos);
    /**
     * 获取当前视频观看列表
     */
    public ArrayList<UsrVideoId> getWatchableVideos () {
        // Never null: an empty list means nothing is watchable.
        ArrayList<UsrVideoId> watchableVideos = new ArrayList<>();
        getWatchableVideos(watchableVideos);

        return  watchableVideos;
    }

    /**
     * 发送IM文本消息功能
     * @param sMsgContent
     * @param to
     * @param extraInfo
     * @return
     */
    public native String sendIMmsg(String sMsgContent, String to, String extraInfo);
    public String sendIMmsg(String sMsgContent, String to) {
        // An empty extraInfo is sent when none is given.
        return sendIMmsg(sMsgContent, to, "");
    }

    /**
     * 获取本地视频配置参数
     * @return  VideoCfg
     */
    private native boolean getVideoCfg(VideoCfg pVideoCfg);
    /**
     * Returns null when the native layer fails to fill the config.
     */
    public VideoCfg getVideoCfg() {
        VideoCfg pVideoCfg = new VideoCfg();
        if (!getVideoCfg(pVideoCfg))
            return null;

        return pVideoCfg;
    }
    public native void setVideoCfg(VideoCfg Data);

    private native void setPicFileResource(String picID, String pathName);

    private native void setPicResource(String picID, MediaFrame pic);

    /**
     * decodeFile yields null when the path can't be read or decoded; the null then makes the call
     * a silent no-op.
     */
    public void setPicResource(String picID, String pathName) {
        Bitmap logoBitmap = BitmapFactory.decodeFile(pathName);
        setPicResource(picID, logoBitmap);
    }

    /**
     * Bitmaps passed in directly are always flagged as having alpha.
     */
    public void setPicResource(String picID, Bitmap bitmap) {
        setPicResource(picID, bitmap, true);
    }
    /**
     * Converts any bitmap into a tightly packed ARGB_8888 byte array and passes it to the native
     * layer. A null bitmap is ignored. Any exception is caught and only printed, so the caller
     * never learns about a failure.
     */
    private void setPicResource(String picID, Bitmap bitmap, boolean hasAlpha) {
        try {
            if (bitmap == null) { return; }

            Bitmap bp = bitmap;
            // Native code expects 4 bytes per pixel, so other configs are copied to ARGB_8888
            // first. The caller's bitmap itself is never modified.
            if (bp.getConfig() != Bitmap.Config.ARGB_8888) {
                bp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }

            // For ARGB_8888 this is width*height*4. Example: 100x50 gives 20000 bytes, and
            // copyPixelsToBuffer fills the buffer in the bitmap's own pixel order.
            int bytes = bp.getByteCount();
            ByteBuffer buf = ByteBuffer.allocate(bytes);
            bp.copyPixelsToBuffer(buf);
            byte[] byteArray = buf.array();

            MediaFrame pic = new MediaFrame();
            pic.buf = byteArray;
            // pixel format codes expected by the native layer
            if (hasAlpha) { pic.fmt = 28; }
            else { pic.fmt = 296; }
            pic.w = bp.getWidth();
            pic.h = bp.getHeight();
            // Frame time is wall-clock milliseconds at conversion time, not the capture time of
            // the image.
            pic.frameTime = System.currentTimeMillis();
            this.setPicResource(picID, pic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the view's current size as the target, so no resizing happens. The view must already be
     * laid out, otherwise false is returned.
     */
    public boolean setPicResource(String picID, View view) {
        if (view == null){ return false; }
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Size sz = new Size(view.getWidth(), view.getHeight());
            return setPicResource(picID, view, sz);
        }
        return false;
    }
    /**
     * Asynchronous capture: returns true as soon as the work is posted to the view's UI thread,
     * before anything is drawn or handed to the native layer. Later failures inside the task are
     * swallowed silently, so true does not mean the picture was set. Returns false without posting
     * when the view is null or not yet laid out (zero width or height).
     */
    public boolean setPicResource(final String picID, final View view, final Size sz) {
        if (view == null){ return false; }
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            view.post(new Runnable() {
                @Override public void run() {
                    try {
                        int width = view.getWidth();
                        int height = view.getHeight();
                        // Size is read again on the UI thread because the view may have
                        // changed or collapsed to zero since the check in the caller; a zero size
                        // would make createBitmap throw.
                        if (width <= 0 || height <= 0) return;

                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas c = new Canvas(bitmap);
                        // Shifts the canvas by the view's scroll offset so the currently visible
                        // part of the content lands at the bitmap origin.
                        c.translate(-view.getScrollX(), -view.getScrollY());
                        view.draw(c);

                        // Scales only when the requested size differs from the view's size.
                        // resizeImage keeps the aspect ratio, so the result can be smaller than sz
                        // in one dimension.
                        if (width != sz.width || height != sz.height) {
                            bitmap = resizeImage(bitmap, sz.width, sz.height);
                        }
                        // View snapshots are always handed over with hasAlpha false, unlike the
                        // public Bitmap overload.
                        setPicResource(picID, bitmap, false);
                        // Safe to recycle here because the pixels were already copied into a byte
                        // array inside setPicResource.
                        bitmap.recycle();
                    } catch (Exception e) {
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Uniform scale that fits w by h while keeping the aspect ratio, using the smaller of the two
     * factors. Example: 400x300 into 200x200 gives factors 0.5 and about 0.667; 0.5 is used for
     * both, giving 200x150.
     */
    private Bitmap resizeImage(Bitmap bms,int w,int h){
        int width = bms.getWidth();
        int height = bms.getHeight();
        float scaleWidth = w/(float)width;
        float scaleHeight = h/(float)height;
        if(scaleWidth>scaleHeight){
            scaleWidth = scaleHeight;
        }else{
            scaleHeight = scaleWidth;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // The filter flag true asks for bilinear filtering while scaling. The source bitmap is
        // left as it is.
        Bitmap newbm = Bitmap.createBitmap(bms, 0, 0, width, height, matrix, true);
        return newbm;
    }

    /**
     * 设置视频显示布局
     * @param videoWallPage 视频布局
     */
    public native void setVideoWallMode(VIDEO_WALL_MODE videoWallPage);

    private native int getVideoWallModeInt();
    /**
     * 获取当前视频布局
     * @return 视频布局
     */
    public VIDEO_WALL_MODE getVideoWallMode() {
        int modeInt = getVideoWallModeInt();
        VIDEO_WALL_MODE[] modes = VIDEO_WALL_MODE.values();
        // Out-of-range codes map to VLO_1v1_M. Code 0 is taken as a valid index here, unlike the
        // status getters.
        if (modeInt >= modes.length || modeInt < 0 ) {
            return VIDEO_WALL_MODE.VLO_1v1_M;
        } else {
            return modes[modeInt];
        }
    }

    /**
     * 开始服务器混流
     * @param cfgs     混流器配置
     * @param contents 混流内容
     * @param outputs  混流输出
     */
    public native CRVIDEOSDK_ERR_DEF startSvrMixer(Map<String, MixerCfg> cfgs,
          Map<String, ArrayList<MixerCotent>> contents,
          Map<String, ArrayList<MixerOutPutCfg>> outputs);

    /**
     * 停止服务器混流
     */
    public native void stopSvrMixer();

    public native CRVIDEOSDK_ERR_DEF updateSvrMixerContent(Map<String, ArrayList<MixerCotent>> contents);

    /**
     * 获取服务器混流状态
     * @return  服务器状态
     */
    public native MIXER_STATE getSvrMixerState();

    /**
     * 设置服务器录制内容
     * @param  recordTemplet     录制内容列表
     */
    public native void setRecordVideos(ArrayList<RecContentItem> recordTemplet);

    /**
     * 开始服务器录制
     * @param  cfg           录制配置
     * @param  recordTemplet 录制内容列表
     */
    public native void startSvrRecording(RecordCfg cfg, ArrayList<RecContentItem> recordTemplet);

    /**
     * 更新服务器录制内容
     * @param recordTemplet 录制内容列表
     */
    public native void updateSvrRecordContents(ArrayList<RecContentItem> recordTemplet);

    /**
     * 停止服务器录制
     */
    public native void stopSvrRecording();

    public native CRVIDEOSDK_ERR_DEF createLocMixer(String mixerId, MixerCfg cfg, ArrayList<MixerCotent> contents);

    public native void destroyLocMixer(String mixerIde);

    public native CRVIDEOSDK_ERR_DEF updateLocMixerContent(String mixerId, ArrayList<MixerCotent> contents);

    public native CRVIDEOSDK_ERR_DEF addLocMixerOutput(String mixerId, ArrayList<MixerOutPutCfg> outputs);

    public native void rmLocMixerOutput(String mixerId, ArrayList<String> outputIds);

    public native CRVIDEOSDK_ERR_DEF getLocMixerState(String mixerId);

    protected native boolean getMediaRGBImg(String mediaID, ScreenShareImg frameImg);

    public native void setFileUploadRate(int KB);
    public native void setFileDownloadRate(int KB);

    /**
     * 获取网盘容量信息
     */
    public void getNetDiskSummary() {
        // The NetDisk methods are thin aliases that forward to the matching MeetingDisk natives
        // with the same arguments.
        getMeetingDiskSummary();
    }

    /**
     * 获取网盘文件列表
     */
    public void getNetDiskFileList() {
        getMeetingDiskFileList();
    }

    /**
     * 生成网盘文件ID
     * @param fileType 0:文件 1:目录
     * @param fileName 文件名称
     */
    public String makeNetDiskFileID(int fileType, String fileName) {
        // fileType is 0 for a file and 1 for a directory, as documented on the native method.
        return makeMeetingDiskFileID(fileType, fileName);
    }

    /**
     * 上传文件
     * @param fileID
     * @param LocalFilePathName
     */
    public void uploadNetDiskFile(String fileID, String LocalFilePathName) {
        uploadMeetingDiskFile(fileID, LocalFilePathName);
    }

    /**
     * 下载文件
     * @param fileID
     * @param LocalFilePathName
     */
    public void downloadNetDiskFile(String fileID, String LocalFilePathName) {
        downloadMeetingDiskFile(fileID, LocalFilePathName);
    }

    /**
     * 取消上传或下载文件
     * @param fileID
     */
    public void cancleNetDiskFile(String fileID) {
        cancleMeetingDiskFile(fileID);
    }

    /**
     * 删除网盘中文件
     * @param fileID
     */
    public void deleteNetDiskFile(String fileID) {
        deleteMeetingDiskFile(fileID);
    }

    /**
     * 暂停或恢复网盘传输
     * @param fileID
     * @param isPause true:暂停，false:恢复
     */
    public void setNetDiskTransportPause(String fileID, boolean isPause) {
        // fileID is passed where the native method's parameter is named user.
        setMeetingDiskTransportPause(fileID, isPause);
    }

    /**
     * 获取会议网盘容量信息
     */
    public native void  getMeetingDiskSummary();

    /**
     * 会议期间中获取用户磁盘文件更新信息
     */
    public native void getMeetingDiskFileList();

    /**
     * 磁盘文件传输管理
     * @param fileType 0:文件 1:目录
     * @param fileName 文件名称
     */
    public native String makeMeetingDiskFileID(int fileType, String fileName);

    /**
     * 会议期间中上传文件
     * @param fileID
     * @param LocalFilePathName
     */
    public native void uploadMeetingDiskFile(String fileID, String LocalFilePathName);

    /**
     * 会议期间中下载文件
     * @param fileID
     * @param LocalFilePathName
     */
    public native void downloadMeetingDiskFile(String fileID, String LocalFilePathName);

    /**
     * 取消上传或下载文件
     * @param fileID
     */
    public native void cancleMeetingDiskFile(String fileID);

    /**
     * 删除网盘中文件
     * @param fileID
     */
    public native void deleteMeetingDiskFile(String fileID);

    /**
     * 暂停或恢复网盘传输
     * @param user
     * @param isPause TRUE:暂停使用中的网盘传输线程，FASLE:恢复暂停的网盘传输线程
     */
    public native void setMeetingDiskTransportPause(String user, boolean isPause);

    /**
     * 会议期间获取服务器录制状态
     * @return  服务器状态
     */
    private native int getSvrRecordStateJni();
    public RECORD_STATE getSvrRecordState() {
        int state = getSvrRecordStateJni();
        RECORD_STATE[] vals = RECORD_STATE.values();
        // Codes outside the enum range are reported as NO_RECORD rather than throwing.
        if (state >= vals.length || state < 0 ) {
            return RECORD_STATE.NO_RECORD;
        } else {
            return RECORD_STATE.values()[state];
        }
    }

    /**
     * 将录制文件添加到录制管理器中
     * @param fileID  文件ID
     * @param fileFullName  录制文件路径名称
     * @return  0：成功，否则为错误码
     */
    public native int addFileToRecordMgr(String fileID, String fileFullName);

    /**
     * 将录制文件从录制管理器中移除
     * @param fileID
     */
    public native void removeFromFileMgr(String fileID);

    /**
     * 获取所有录制文件
     * @param recordFiles 输出的录制文件列表
     */
    private native void getAllRecordFiles(ArrayList<RecordFileShow> recordFiles);
    /**
     * 获取所有录制文件
     * @return 录制文件列表
     */
    public ArrayList<RecordFileShow> getAllRecordFiles() {
        // Never null: an empty list means no record files.
        ArrayList<RecordFileShow> recordFiles = new ArrayList<>();
        getAllRecordFiles(recordFiles);

        return recordFiles;
    }

    /**
     * 获取录制时长
     * @return int
     */
    public native int recordDuration();

    /**
     * 获取录制文件大小
     * @return int record file size(bytes)
     */
    public native int recordFileSize();

    /**
     * 停止录制
     */
    public native void stopRecording();
    /**
     * 开始录制
     * @param cfg 录制配置
     */
    public native boolean startRecording(RecordCfg cfg);

    /**
     * 播放本地录制文件
     * @param fileName 本地录制文件名
     */
    public native void playbackRecordFile(String fileName);

    /**
     * 上传录制文件到服务器
     * @param filesrc 录制文件相对路径名
     * @param fileDest 服务器中录制文件存放目录，默认为空即存放默认目录
     */
    public native void uploadRecordFile(String filesrc, String fileDest);
    public void uploadRecordFile(String filesrc) {
        // An empty destination stores the file in the server's default directory, as documented on
        // the two-argument form.
        uploadRecordFile(filesrc, "");
    }
    /**
     * 取消录制文件上传
     * @param filesrc 录制文件相对路径名
     */
    public native void cancelUploadRecordFile(String filesrc);

    /**
     * 设置录制文件加密
     * @param bCrypt 是否加密
     */
    public native void setRecordFileEncrypt(boolean bCrypt);

    private native boolean getMediaInfo(MediaInfo info);
    /**
     * Returns null when the native layer reports no media info.
     */
    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        if (getMediaInfo(info)) {
            return  info;
        } else {
            return  null;
        }
    }

    public native void startPlayMedia(String fileName, boolean localplay, boolean loop);
    public void startPlayMedia(String fileName, boolean localplay) {
        // Defaults to playing once without looping.
        startPlayMedia(fileName, localplay, false);
    }

    public native void pausePlayMedia(boolean pause);

    public native void stopPlayMedia();

    public native void setMediaPlayPos(int percent);

    /**
     * 获取媒体目录下所有文件
     * @param files 输出的文件列表
     */
    private native void getAllFilesInMediaPath(ArrayList<String> files);
    /**
     * 获取媒体目录下所有文件
     * @return 文件列表
     */
    public ArrayList<String> getAllFilesInMediaPath() {
        // Never null: an empty list when the media path holds no files.
        ArrayList<String> files = new ArrayList<>();
        getAllFilesInMediaPath(files);

        return files;
    }
    
    private native void getMediaCfg(VideoCfg cfg);
    /**
	 * 获取音视频文件解码配置
	 * @return 
	 */
	public VideoCfg getMediaCfg() {
	    // As with getAudioCfg, the result is returned whether or not the native layer filled it.
	    VideoCfg cfg = new VideoCfg();
	    getMediaCfg(cfg);
		return cfg;
	}
	/**
	 * 设置音视频文件解码配置
	 * @return 
	 */
	public native boolean setMediaCfg(VideoCfg cfg);
    
    private native boolean getMediaImg(String mediaID, MediaFrame frame);
    /**
     * Returns null when no frame is available for mediaID.
     */
    public MediaFrame getMediaImg(String mediaID) {
        MediaFrame frame = new MediaFrame();

        if (getMediaImg(mediaID, frame))
            return frame;
        else
            return null;
    }

    /**
     * 设置鼠标状态
     * @param pg
     * @param m_x 鼠标位置x
     * @param m_y 鼠标位置y
     * @param m_state 鼠标状态
     */
    public native void setMouseHotSpot(SubPage pg, int m_x, int m_y, int m_state);

    /**
     * 清空所有标注数据
     */
    public native void clearAllMarks();

    /**
     * 发送标注数据
     * @param markData 标注数据信息
     */
    public native void sendMarkData(ScreenMarkData markData);

   /**
     * 是否处于标注状态
     * @return
     */
    public native boolean isMarkedState();

    /**
     * 是否允许他人标注
     * @return
     */
    public native boolean isEnableOtherMark();

    /**
     * 获取所有标注数据信息
     */
    public native void getAllMarkData();

    /**
     * 屏幕共享是否已开始
     * @return
     */
    public native boolean isScreenShareStarted();

    /**
     * 设置主画面视频
     * @param strUserID 用户ID
     */
    public native void setMainVideo(String strUserID);

    /**
     * 获取主画面视频
     * @return 用户ID
     */
    public native  String  getMainVideo();

    /**
     * 切换到指定页面
     * @param model 主页面
     * @param pg 子页面
     */
    public native void switchToPage(MAIN_PAGE model, SubPage pg);

    private native int getCurrentMainPageInt();
    /**
     * 获取当前主页面
     * @return 主页面
     */
    public MAIN_PAGE getCurrentMainPage() {
        int mainPage = getCurrentMainPageInt();

        MAIN_PAGE[] values = MAIN_PAGE.values();
        // Out-of-range page codes, including negatives, fall back to the first MAIN_PAGE constant.
        if (mainPage <= 0 || mainPage >= values.length) {
            mainPage = 0;
        }
        return values[mainPage];
    }

    private native boolean getCurrentSubPage(SubPage subPage);
    /**
     * 获取当前子页面
     * @return 成功返回子页面，失败返回null
     */
    public SubPage getCurrentSubPage() {
        // Returns null when the native layer reports no current sub-page.
        SubPage subPage = new SubPage();
        if (!getCurrentSubPage(subPage))
            return null;

        return subPage;
    }

    /**
     * 关闭所有用户麦克风
     */
    public native void setAllAudioClose();

    /**
     * 关闭用户麦克风
     * @param userID
     */
    public native void closeMic(String userID);

    /**
     * 关闭用户视频
     * @param userID
     */
    public native void closeVideo(String userID);

    /**
     * 开启用户麦
     * @param userID
     */
    public native void openMic(String userID);

    /**
     * 电子白板，创建页面
     * @param boardName  白板名
     * @param boardWidth  白板宽
     * @param boardHeigh  白板高
     * @param boardPageCount  初始化页数
     * @return  SubPage
     */
    public native SubPage createBoard(String boardName, int boardWidth, int boardHeigh,
            int boardPageCount);

    /**
     * 电子白板，关闭页
     * @param pg  白板页
     */
    public native void closeBoard(SubPage pg);

    /**
     * 电子白板，绘制元素
     * @param pg 白板页
     * @param elmType 白板元素类型
     * @param elmDat 白板数据
     */
    public native void addBoardElement(SubPage pg, int elmType, String elmDat);

    /**
     * 电子白板，删除元素
     * @param pg 白板页
     * @param delList 要删除的元素
     */
    public native void delBoardElement(SubPage pg, int elmType, ArrayList<String> delList);
    /**
     * 电子白板，修改元素
     * @param pg 白板页
     * @param elmData 白板数据
     */
    public native void modifyBoardElement(SubPage pg, int elmType, String elmData);

    /**
     * 电子白板，初始化白板分页数据
     * @param pg 白板页
     * @param pageNo
     * @param elmDat  白板数据
     */
    public native void initBoardPageDat(SubPage pg,int  pageNo, String elmId, String elmDat);

    /**
     * 电子白板，获取元素ID
     * @return String 元素ID
     */
    public native String createElementID();

    /**
     * 电子白板，设置当前页
     * @param pg 白板页
     * @param curPageNo 当前页码
     * @param allPageCount  总页面
     * @param isSyn
     */
    public native void setBoardCurPageNo(SubPage pg, int curPageNo, int allPageCount, int isSyn);

    /**
     * 获取屏幕共享者
     * @return 用户ID
     */
    public native String getScreenSharer();


    /**
     * 会议回调接口
     */
    public interface QualerexVideoCallback {
        /**
         * 当前网络状态改变
         * @param quality
         */
        void netStateChanged(int quality);
        /**
         * 通知消息，掉线
         */
        void meetingDropped();
        /**
         *	会议被结束
         */
        void meetingStopped();
        /**
         * 音频设备变化
         */
        void audioDevChanged();
        /**
         * 加入会议结果
         * @param reason 错误码
         */
        void enterMeetingRslt(CRVIDEOSDK_ERR_DEF reason);
        /**
         * 服务器录制状态改变
         * @param recStatus 当前服务器录制状态
         * @param errID 错误码
         */
        void svrRecordStateChanged(RECORD_STATE recStatus, CRVIDEOSDK_ERR_DEF errID);
        /**
         * 用户进入会议
         * @param userID 用户ID
         */
        void userEnterMeeting(String userID);
        /**
         * 用户离开会议
         * @param userID 用户ID
         */
        void userLeftMeeting(String userID);
        /**
         * 视频设备变化
         * @param strUserID 用户ID
         */
        void videoDevChanged(String strUserID);
        /**
         * 用户默认视频改变
         * @param strUserID 用户ID
         * @param nVideoID 默认视频ID
         */
        void defVideoChanged(String strUserID, short nVideoID);
        /**
         * 视频状态改变
         * @param strUserID 用户ID
         * @param oldStatus 原状态
         * @param newStatus 新状态
         */
        void videoStatusChanged(String strUserID, VSTATUS oldStatus, VSTATUS newStatus);
        /**
        * 音频状态改变
        * @param strUserID 用户ID
        * @param oldStatus 原状态
        * @param newStatus 新状态
         */
        void audioStatusChanged(String strUserID, ASTATUS oldStatus, ASTATUS newStatus);
        /**
        * 服务器混流配置改变
        */
        void svrMixerCfgChanged();


        /**
         * 服务器混流状态
         * @param mixerId 混流器ID
         * @param state 混流状态
         * @param cause 错误码
         * @see MIXER_STATE
         */
        void svrMixerStateChanged(String mixerId, MIXER_STATE state, CRVIDEOSDK_ERR_DEF cause);
        /**
         * 录制错误
         * @param error 错误信息
         */
        void recordErr(CRVIDEOSDK_ERR_DEF error);
        /**
         * 服务器录制内容改变
         */
        void svrRecContentsChanged();
        /**
         * 主画面视频改变
         * @param userID 用户ID
         */
        void notifyMainVideo(String userID);

        /**
         * 显示标注数据
         * @param pMarkData 标注数据信息
         */
        void sendMarkData(ScreenMarkData pMarkData);

        /**
         * 显示所有标注数据
         * @param markList 标注数据列表
         */
        void sendAllMarkData(ArrayList<ScreenMarkData> markList);

        /**
         * 清空所有标注
         */
        void clearAllMarks();

        /**
         * 屏幕共享开始
         */
        void notifyScreenShareStarted();
        /**
         * 屏幕共享停止
         */
        void notifyScreenShareStopped();
        /**
         * 开始标注
         */
        void notifyScreenMarkStarted();
        /**
         * 停止标注
         */
        void notifyScreenMarkStopped();
        /**
         * 他人标注权限变化
         * @param enableSet 是否允许标注
         */
        void enableOtherMark(boolean enableSet);
        /**
         * 通知所有麦克风被关闭
         * @param audioInActive
         */
        void notifyAllAudioClose(String audioInActive);
        /**
         * 通知视频数据到达
         * @param usrVideoID 用户视频编号
         * @param frameTime 视频数据帧时间，单位毫秒
         */

        void notifyVideoData(UsrVideoId usrVideoID, long frameTime);

        /**
         * 屏幕共享数据到达
         * @param serverID
         * @param rcWnd 区域
         * @param imgSize 图片尺寸
         */
        void notifyScreenShareData(String serverID, Rect rcWnd, Size imgSize);
        /**
         * 结束会议结果
         * @param err CRVIDEOSDK_ERR_DEF
         */
        void stopMeetingRslt(CRVIDEOSDK_ERR_DEF err);
        /**
         * 本地混流状态
         * @param locMixerId 混流器ID
         * @param errID 混流状态
         */
        void locMixerStateChanged(String locMixerId, MIXER_STATE errID);
        /**
         * 混流器输出状态
         * @param outputInfo 混流器输出
         */
        void locMixerOutputInfo(String locMixerId, String outputId, MixerOutputInfo outputInfo);
        /**
         * 服务器混流输出状态
         * @param outputInfos 混流输出
         */
        void svrMixerOutputInfo(MixerOutputInfo outputInfos);
        /**
         * 麦克风能量变化
         * @param userID 用户ID
         * @param avgVolumeEnergy
         * @param peakVolumeEnergy
         */
        void micEnergyUpdate(String userID, int avgVolumeEnergy, int peakVolumeEnergy);
        /**
         * 添加板页中元素
         * @param pg  页面
         * @param dataObj 元素数据
         * @param rep
         */
        void notifyAddBoardElement(SubPage pg, int dataType, String dataObj, String rep);
        /**
         * 删除板页中元素
         * @param pg  页面
         * @param delList 删除的元素
         * @param rep
         */
        void notifyDelBoardElement(SubPage pg, int dataType, ArrayList<String> delList, String rep);

        /**
         * 修改板页中元素
         * @param pg  页面
         * @param dataObj 元素数据
         * @param rep
         */
        void notifyModifyBoardElement(SubPage pg, int dataType, String dataObj, String rep);
        /**
         * 初始化页面回调
         * @param pg  页面
         * @param pageNo 页面号
         * @param dataObj 元素数据
         * @param rep
         */
        void notifyInitBoardPageDat(SubPage pg, int pageNo, String elementId, String dataObj, String rep);
        /**
         * 电子白板当前页状态回调
         * @param pg  页面
         * @param pageNo 页面号
         * @param allPageCount 总页数
         * @param isSyn
         * @param rep
         */
        void notifyBoardCurPageNo(SubPage pg, int pageNo, int allPageCount, int isSyn, String rep);
        /**
         * 鼠标状态通知
         * @param pg  页面
         * @param x 鼠标位置x
         * @param y 鼠标位置y
         * @param state 鼠标状态
         * @param rep
         */
        void notifyMouseHotSpot(SubPage pg, int x, int y, int state, String rep);
        /**
         * 跳转到指定页面
         * @param mainPage  主页面
         * @param subPage 子页面
         */
        void notifySwitchToPage(MAIN_PAGE mainPage, SubPage subPage);

        /**
         * 网盘容量信息反馈
         * @param diskSummary 容量信息
         */
        void getNetDiskSummaryRslt(DiskSummary diskSummary);

        /**
         * 返回网盘文件列表
         * @param fileList 文件列表
         */
        void getNetDiskFileListRslt(ArrayList<FileInfo> fileList);

        /**
         * 网盘文件传输进度
         * @param fileID 文件ID
         * @param process 进度
         * @param up 是否为上传
         */
        void notifyNetDiskTransforProgress(String fileID, int process, boolean up);
        /**
         * 网盘文件删除结果
         * @param fileID 文件ID
         * @param success 是否成功
         */
        void notifyNetDiskFileDeleteRslt(String fileID, boolean success);

        /**
         * 会议网盘容量信息反馈
         * @param diskSummary 容量信息
         */
        void getMeetingDiskSummaryRslt(DiskSummary diskSummary);

        /**
         * 会议网盘文件列表
         */
        void getMeetingDiskFileListRslt(ArrayList<FileInfo> fileList);

        /**
         * 会议网盘文件传输进度
         * @param fileID 文件ID
         * @param process 进度
         * @param up 是否为上传
         */
        void notifyMeetingDiskTransforProgress(String fileID, int process, boolean up);

        /**
         * 会议网盘文件删除结果
         * @param fileID 文件ID
         * @param success 是否成功
         */
        void notifyMeetingDiskFileDeleteRslt(String fileID, boolean success);

        /**
         * 录制状态改变
         * @param recordServerStatus 录制状态
         */
        void recordStateChanged(int recordServerStatus);

        /**
         * 录制文件上传失败
         * @param upDatFullName 本地录制的文件名
         * @param success 错误码
         */
        void uploadRecordFileErr(String upDatFullName, int success);

        /**
         * 录制文件上传成功
         * @param upDatFullName 本地录制的文件名
         * @param fullFileIDName 服务器录制文件ID
         */
        void uploadRecordFileSuccess(String upDatFullName, String fullFileIDName);

        /**
         * 取消录制文件上传失败
         * @param err 错误码
         */
        void cancelUploadRecordFileErr(int err);

        /**
         * 录制文件上传进度
         * @param fileName 文件名
         * @param percent 进度
         */
        void notifyRecordFileUploadProgress(String fileName, int percent);

        /**
         * 锁定房间失败
         * @param isOwner
         */
        void notifyLockRoomFail(boolean isOwner);

        /**
         * 设置昵称结果
         * @param err 错误码
         * @param userID 用户ID
         * @param nickName 昵称
         */
        void setNickNameRsp(CRVIDEOSDK_ERR_DEF err, String userID, String nickName);
        /**
         * 昵称变更通知
         * @param userID 用户ID
         * @param oldNick 原昵称
         * @param newNick 新昵称
         */
        void notifyNickNameChanged(String userID, String oldNick, String newNick);
        /**
         * 录制文件状态改变
         * @param fileName 文件名
         * @param msg 文件状态
         */
        void notifyRecordFileStateChanged(String fileName, RECORD_FILE_STATE msg);

        /**
        * 音频PCM数据
        * @param size 数据长度
        * @param buf 音频数据
        */
       void notifyAudioPCMData(int size, byte[] buf);

        /**
        * 多媒体播放开始
        * @param mediaID 多媒体播放ID
        */
       void notifyMediaStart(String mediaID);

       /**
        * 多媒体播放数据
        * @param mediaID 多媒体播放ID
        * @param ms 当前时间，单位毫秒
        */
       void notifyMediaData(String mediaID, int ms);

       /**
        * 多媒体已打开
        * @param mediaID 多媒体播放ID
        * @param sz 图像尺寸
        */
       void notifyMediaOpened(int mediaID, Size sz);

       /**
        * 多媒体播放暂停状态
        * @param mediaID 多媒体播放ID
        * @param pause 是否暂停
        */
       void notifyMediaPause(String mediaID, boolean pause);

       /**
        * 多媒体播放停止
        * @param mediaID 多媒体播放ID
        * @param reason 停止播放原因
        */
       void notifyMediaStop(String mediaID, MEDIA_STOP_REASON reason);

        /**
        * IM消息发送结果
        * @param msgID 消息ID
        * @param result 错误码
        * @param userID
        */
       void sendIMmsgRlst(String msgID, CRVIDEOSDK_ERR_DEF result, String userID);
       /**
        * 房间连接状态发生变更
        */
       void notifyRoomStateChanged(boolean isConnected);

       /**
        * 收到IM消息
        * @param msgID 消息ID，msg消息，type类型
        */
        void notifyIMmsg(String msgID, String msg, int type);

        /**
        * 初始化各个面板
        * @param subPageList 面板列表
         * @see SubPageInfo
        */
        void notifyInitBoards(ArrayList<SubPageInfo> subPageList);

        /**
        * 创建面板
        * @param subPageInfo 面板属性
         * @see SubPageInfo
        */
        void notifyCreateBoard(SubPageInfo subPageInfo, String rep);
        /**
        * 关闭面板
        * @param pg 面板
         * @see SubPageInfo
        */
        void notifyCloseBoard(SubPage pg, String rep);

        /**
         * 打开视频结果
         * @param userID 用户ID
         * @param success 是否成功
         */
        void openVideoRslt(String userID, boolean success);
        /**
         * 设置视频布局模式
         * @param mode 视频布局模式
         * @see VIDEO_WALL_MODE
         */
        void notifyVideoWallMode(VIDEO_WALL_MODE mode);
    }
}
