/*
 * Keeps one process-wide helper between the app and the video SDK. Its constructor registers three
 * SDK callback objects, whose methods copy SDK events into plain fields that callers read through
 * getters: login user id, meeting flag, enter time, queue lists and received IM messages. A
 * Handler on the constructing thread's Looper runs a 10-second self-rescheduling check that
 * reports when the app has stayed in the background for over three minutes. The same Handler shows
 * toasts posted from any thread. Error text and toasts rely on a Context supplied through
 * setContext.
 */
package com.tellalix.lib_qualerex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.qualerex.cloudroomvideosdk.CRMeetingCallback;
import com.qualerex.cloudroomvideosdk.CRMgrCallback;
import com.qualerex.cloudroomvideosdk.CRQueueCallback;
import com.qualerex.cloudroomvideosdk.QualerexQueue;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.QueueInfo;
import com.qualerex.tool.AndroidTool;
import com.tellalix.lib_qualerex.R;
import com.tellalix.lib_qualerex.bean.IMmsg;
import com.tellalix.lib_qualerex.context.ContextHandler;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class VideoSDKHelper implements Handler.Callback {
    public interface CheckBackgroundCallback {
        void backgroundLongTime();
    }

    /**
     * Field initialisers, including the three callback objects and mMainHandler, run before this
     * body, so the objects registered here are never null. Registration happens once, when
     * getInstance first builds the instance.
     */
    private VideoSDKHelper() {
        QualerexVideoMgr.getInstance().registerCallback(mMgrCallback);
        QualerexVideoMeeting.getInstance().registerCallback(mMeetingCallback);
        QualerexQueue.getInstance().registerCallback(mQueueCallback);
    }

    private static VideoSDKHelper mInstance = null;

    public static VideoSDKHelper getInstance() {
        // The static TAG string serves as the lock, so concurrent first calls build only one
        // instance; the later read of mInstance happens outside the lock.
        synchronized (TAG) {
            if (null == mInstance) {
                mInstance = new VideoSDKHelper();
            }
        }
        return mInstance;
    }

    /**
     * With no Looper argument, this Handler binds to the Looper of the thread that first calls
     * getInstance, and checks and toasts run on that thread. That thread must have a Looper, or
     * construction throws.
     */
    private Handler mMainHandler = new Handler(this);

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == MSG_CHECK_BACKGROUND) {
            checkBackground();
        }
        // Returning false also lets the Handler's own handleMessage run, which does nothing
        // because Handler is not subclassed here.
        return false;
    }

    public void startCheckBackground(CheckBackgroundCallback callback) {
        // Resetting the timestamp makes each start measure background time afresh. The first check
        // runs 10 seconds later.
        mBackgroundTime = 0;
        mCheckBackgroundCallback = callback;
        // A second start before stop queues another message, but the first checkBackground removes
        // every pending one, so only one loop survives.
        mMainHandler.sendEmptyMessageDelayed(MSG_CHECK_BACKGROUND, 1000 * 10);
    }

    public void stopCheckBackground() {
        mBackgroundTime = 0;
        mMainHandler.removeMessages(MSG_CHECK_BACKGROUND);
        mCheckBackgroundCallback = null;
    }

    private void checkBackground() {
        // Rescheduling first keeps the 10-second loop going whatever the result, until
        // stopCheckBackground removes it.
        mMainHandler.removeMessages(MSG_CHECK_BACKGROUND);
        mMainHandler.sendEmptyMessageDelayed(MSG_CHECK_BACKGROUND, 1000 * 10);
        Context context = ContextHandler.getApplication();
        boolean forground = AndroidTool.isAppForground(context, context.getPackageName());
        Log.d(TAG, "checkBackground forground:" + forground);
        if (forground) {
            mBackgroundTime = 0;
        } else {
            // Zero means no background tick has been seen yet, so the first one stores the current
            // time instead of comparing.
            if (mBackgroundTime == 0) {
                mBackgroundTime = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - mBackgroundTime > 1000 * 60 * 3) {
                Log.d(TAG, "checkBackground exitVideoCall");
                mBackgroundTime = 0;
                if (null != mCheckBackgroundCallback) {
                    mCheckBackgroundCallback.backgroundLongTime();
                }
            }
        }
    }


    //===========================视频SDK===========================
    private static final String TAG = "VideoCallSDKMgr";
    private CRMgrCallback mMgrCallback = new CRMgrCallback() {

        /**登录成功回调。*/
        public void loginSuccess(final String userID, final String cookie) {
            // Stored for enterMeeting, which passes it as the user id.
            mLoginUserID = userID;
        }

        /**登录失败回调。*/
        public void loginFail(final CRVIDEOSDK_ERR_DEF errCode, final String cookie) {
            // Losing the login also drops the peer and call ids that callers set through the
            // setters.
            mPeerUserId = null;
            mCallId = null;
            mLoginUserID = null;
        }

        /**掉线回调。*/
        public void lineOff(final CRVIDEOSDK_ERR_DEF errCode) {
            mPeerUserId = null;
            mCallId = null;
            mLoginUserID = null;
        }

        /**对端挂断回调。*/
        public void notifyCallHungup(final String callID, final String useExtDat) {
            // Resets the enter time to 0, the value it holds before any meeting is entered.
            mEnterTime = 0;
        }

        /**主动挂断呼叫回调。*/
        public void hangupCallSuccess(final String callID, final String cookie) {
            mEnterTime = 0;
        }
    };

    private CRQueueCallback mQueueCallback = new CRQueueCallback() {
        public void initQueueDatRslt(final CRVIDEOSDK_ERR_DEF errCode, final String cookie) {
            // Both lists are replaced by fresh SDK snapshots whatever errCode is. Because the
            // getters hand out these same list objects, callers holding them see the change.
            mQueueInfos.clear();
            mQueueInfos.addAll(QualerexQueue.getInstance().getAllQueueInfo());
            mServiceQueues.clear();
            mServiceQueues.addAll(QualerexQueue.getInstance().getServiceQueues());
        }
    };

    private CRMeetingCallback mMeetingCallback = new CRMeetingCallback() {
        @Override
        public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF errCode) {
            // Messages from any earlier meeting are cleared on each entry result, success or not.
            mIMmsgList.clear();
            if (errCode == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                mBInMeeting = true;
                // Enter time is wall-clock milliseconds, read through getEnterTime and set back to
                // 0 by both hangup callbacks.
                mEnterTime = System.currentTimeMillis();
            } else
                mBInMeeting = false;
        }

        /**会议中断回调。*/
        @Override
        public void meetingDropped() {
            mBInMeeting = false;
        }

        /**离会回调。*/
        @Override
        public void meetingStopped() {
            mBInMeeting = false;
        }

        @Override
        public void notifyIMmsg(String fromUserID, String text, int time) {
            Log.d(TAG, "notifyIMmsg fromUserID:" + fromUserID + " text:" + text + " sendTime:" + time);
            IMmsg imMsg = new IMmsg();
            imMsg.fromUserID = fromUserID;
            imMsg.text = text;
            // time arrives in seconds, and the long literal makes the product long. For example,
            // 3000000 s gives 3000000000 ms instead of overflowing the int maximum of 2147483647.
            imMsg.sendTime = time * 1000l;
            mIMmsgList.add(imMsg);
        }
    };

    private static final int MSG_CHECK_BACKGROUND = 10001;
    /**
     * Holds the wall-clock time of the first background tick, or 0 when none has been seen.
     */
    private long mBackgroundTime = 0;
    private CheckBackgroundCallback mCheckBackgroundCallback = null;
    private boolean mBInMeeting = false;
    private String mLoginUserID = null;
    /**
     * Peer and call ids are set only through the setters and are cleared on loginFail or lineOff.
     */
    private String mPeerUserId = null;
    private String mCallId = null;
    private long mEnterTime = 0;
    private ArrayList<QueueInfo> mQueueInfos = new ArrayList<>();
    private ArrayList<Integer> mServiceQueues = new ArrayList<Integer>();
    private ArrayList<IMmsg> mIMmsgList = new ArrayList<>();



    public String getLoginUserID() {
        return mLoginUserID;
    }

    public boolean isInMeeting() {
        return mBInMeeting;
    }

    public String getPeerUserId() {
        return mPeerUserId;
    }

    public void setPeerUserId(String peerUserId) {
        this.mPeerUserId = peerUserId;
    }

    public String getCallId() {
        return mCallId;
    }

    public void setCallId(String mCallId) {
        this.mCallId = mCallId;
    }

    public long getEnterTime() {
        return mEnterTime;
    }

    /**
     * Returns the live list, not a copy; initQueueDatRslt clears and refills it in place.
     */
    public ArrayList<QueueInfo> getQueueInfos() {
        return mQueueInfos;
    }

    public ArrayList<Integer> getServiceQueues() {
        return mServiceQueues;
    }

    public ArrayList<IMmsg> getIMmsgList() {
        return mIMmsgList;
    }




    public void enterMeeting(int meetId, String pwd) {
        // Uses the id stored by loginSuccess, which is null before a successful login and after
        // loginFail or lineOff.
        QualerexVideoMeeting.getInstance().enterMeeting(meetId, mLoginUserID, pwd, mLoginUserID);
    }

    public String getErrStr(final CRVIDEOSDK_ERR_DEF errCode) {
        int nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
        // Every listed case, like the default, maps to CRVIDEOSDK_UNKNOW_ERR, so all codes give
        // the same text; a specific message needs its own resource id in that case. A null errCode
        // throws when the switch reads it.
        switch (errCode) {
            case CRVIDEOSDK_OUTOF_MEM://内存溢出
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_INNER_ERR://内部错误
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_MISMATCHCLIENTVER://客户端版本不匹配
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_MEETPARAM_ERR://会议参数错误
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_ERR_DATA://错误参数
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_ANCTPSWD_ERR://会议密码错误
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_LOGINSTATE_ERROR://登录状态错误
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_USER_BEEN_KICKOUT://用户已经被踢出会议
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_SERVER_EXCEPTION://服务器异常
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_NETWORK_INITFAILED://内部网络初始化失败
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_NO_SERVERINFO://缺少服务器信息
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_NOSERVER_RSP://服务器无响应
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_CREATE_CONN_FAILED://创建连接失败
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_SOCKETEXCEPTION://SOCKET错误
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_SOCKETTIMEOUT://网络通信超时
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_FORCEDCLOSECONNECTION://强制关闭链接
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_CONNECTIONLOST://网络连接丢失
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_QUE_ID_INVALID://排队ID 类型定义不支持
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_QUE_NOUSER://队列中没有用户
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_QUE_USER_CANCELLED://用户取消排队
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_QUE_SERVICE_NOT_START://排队业务未开始
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_ALREADY_OTHERQUE://已经在其他队列中
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_INVALID_CALLID://无效的呼叫ID
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_ERR_CALL_EXIST://呼叫ID已经存在
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_ERR_BUSY://终端忙
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_ERR_OFFLINE://对方不在线
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_ERR_NOANSWER://无人应答
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_ERR_USER_NOT_FOUND://用户UID或者用户ID找不到
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_ERR_REFUSE://呼叫被拒绝
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_MEETNOTEXIST://会议不存在
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_AUTHERROR://授权错误
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_MEMBEROVERFLOWERROR://会议授权人数超过限制
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_RESOURCEALLOCATEERROR://资源分配错误
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_MEETROOMLOCKED://会议室已经锁定
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_CATCH_SCREEN_ERR://屏幕抓取异常
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_RECORD_MAX://录像数量过多
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
            case CRVIDEOSDK_RECORD_NO_DISK://没有硬盘空间
                nResourceID = R.string.CRVIDEOSDK_UNKNOW_ERR;
                break;
        }
        // mContext is null until setContext is called.
        return mContext.getString(nResourceID);
    }

    private Context mContext = null;

    public void setContext(Context context) {
        mContext = context;
    }

    private Toast mToast = null;


    public void showToast(final String txt) {
        // Null or empty text is ignored.
        if (TextUtils.isEmpty(txt)) {
            return;
        }
        // Posting to mMainHandler lets any thread call this, while the toast is built on the
        // Handler's thread.
        mMainHandler.post(new Runnable() {
            public void run() {
                try {
                    // Cancelling the previous toast keeps only the latest message on screen.
                    if (mToast != null) {
                        mToast.cancel();
                    }
                    Log.e("pp", "====" + txt);
                    mToast = Toast.makeText(mContext, txt, Toast.LENGTH_LONG);
                    mToast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showToast(final int id) {
        showToast(mContext.getString(id));
    }

    public void showToast(final String txt, final CRVIDEOSDK_ERR_DEF errCode) {
        // Appends the numeric code; for example, text Login failed with code value 8 becomes Login
        // failed ( 8 ).
        String postTxt = String.format("%s ( %d )", txt, errCode.value());
        showToast(postTxt);
    }

    public void showToast(final int id, final CRVIDEOSDK_ERR_DEF errCode) {
        // Looks up the text through mContext, so setContext must have been called first.
        showToast(mContext.getString(id), errCode);
    }



}
