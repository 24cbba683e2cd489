/*
 * Shows the upload of one recording file and offers buttons to stop, upload again or close. The
 * caller starts the transfer with startUpload, which sends the file over HTTP through
 * RepostiorySign and keeps the returned Call. progressListener moves the bar, and uploadCallback
 * ends in uploadSuccess or uploadFail. A meeting SDK callback, registered in show and removed on
 * dismiss, also reports progress, success and errors for the same path. Each finished outcome
 * hides the stop and re-upload buttons and shows close, and HTTP success also posts a
 * RefreshDetailEvent.
 */
package com.tellalix.lib_qualerex.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualerex.cloudroomvideosdk.CRMeetingCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.model.RECORD_FILE_STATE;
import com.tellalix.common.network.response.HttpResponse;
import com.tellalix.lib_qualerex.R;
import com.tellalix.lib_qualerex.api.RepostiorySign;
import com.tellalix.lib_qualerex.bean.evnt.RefreshDetailEvent;
import com.tellalix.lib_qualerex.listener.ProgressListener;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 录制文件上传弹窗
 */
public class RecUploadDialog extends Dialog implements DialogInterface.OnDismissListener{

    private static final String TAG = "RecUploadDialog";

    /** 录制文件上传进度条 */
    private ProgressBar mUploadPB = null;
    /** 录制文件路径 */
    private String mFilePath = null;
    /** 业务ID，用于生成上传文件名 */
    private String businessId = null;
    /** 停止上传按钮 */
    private View mStopUploadBtn = null;
    /** 重新上传按钮 */
    private View mReuploadBtn = null;
    /** 关闭按钮 */
    private View mCloseBtn = null;
    /** 上传进度TV */
    private TextView mUploadTV = null;
    /** The HTTP upload under way, which the stop button cancels. */
    private Call<HttpResponse<String>> mUploadCall = null;

    /**
     * Not cancelable, so the back key and outside touches do not close it; only the stop and close
     * buttons dismiss it. The constructor does not start the upload.
     */
    public RecUploadDialog(Context context, String filePath, String businessId) {
        super(context, R.style.VideoFullScreenTheme);
        mFilePath = filePath;
        this.businessId = businessId;
        setCancelable(false);
        initViews();
        setOnDismissListener(this);
    }

    /**
     * 点击事件监听器
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_stopupload) {
                if (mFilePath != null) {
                    // Cancels the SDK upload of this path and the HTTP upload, then closes the dialog.
                    QualerexVideoMeeting.getInstance().cancelUploadRecordFile(mFilePath);
                }
                if (mUploadCall != null) {
                    mUploadCall.cancel();
                }
                // dismiss also unregisters the meeting callback, through onDismiss.
                dismiss();
            } else if(v.getId() == R.id.btn_reupload) {
                // Re-upload starts a new HTTP call under a new server file name, and mUploadCall
                // then refers to that call.
                startUpload();
            } else if (v.getId() == R.id.btn_close) {
                dismiss();
            }
        }
    };

    private ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(long currentBytes, long contentLength, boolean done) {
            if(TextUtils.isEmpty(mFilePath)){
                return;
            }
            if (mUploadPB != null){
                // The percentage is computed in double: 512000 of 2048000 bytes gives 25. A zero
                // contentLength gives NaN or Infinity, which the int cast turns into 0 or
                // Integer.MAX_VALUE.
                mUploadPB.setProgress((int)((double)currentBytes/contentLength*100));
            }
        }
    };

    private Callback<HttpResponse<String>> uploadCallback = new Callback<HttpResponse<String>>() {
        @Override
        public void onResponse(Call<HttpResponse<String>> call, Response<HttpResponse<String>> response) {
            if(TextUtils.isEmpty(mFilePath)){
                return;
            }
            try{
                // Success needs a body whose code equals HttpResponse.HTTP_OK_COED; a missing
                // body, any other code or an exception while reading it all end in uploadFail.
                if (response.body() != null && Integer.valueOf(HttpResponse.HTTP_OK_COED).equals(response.body().getCode())){
                    if(response.body() != null){
                        uploadSuccess(response.body().getData());
                    }else {
                        uploadFail();
                    }

                }else {
                    uploadFail();
                }
            }catch (Exception e){
                uploadFail();
            }
        }

        @Override
        public void onFailure(Call<HttpResponse<String>> call, Throwable t) {
            uploadFail();
        }
    };

    /**
     * 会议回调
     */
    private CRMeetingCallback mMeetingCallback = new CRMeetingCallback() {

        @Override
        public void uploadRecordFileErr(String filePath, int err) {
            // Events carry a file path, and only those for mFilePath change this dialog.
            if (mFilePath != null && filePath.equals(mFilePath)) {
                mStopUploadBtn.setVisibility(View.GONE);
                mReuploadBtn.setVisibility(View.GONE);
                mCloseBtn.setVisibility(View.VISIBLE);
                // After an error the re-upload button stays hidden as well, so close is the only
                // action left.
                mUploadTV.setText(filePath + "\n" + getContext().getString(R.string.upload_fail));
            }
        }

        @Override
        public void notifyRecordFileUploadProgress(String filePath, int progress) {
            if (mFilePath != null && filePath.equals(mFilePath)) {
                if (mUploadPB != null) {
                    // The SDK value is set as is, while progressListener scales bytes to 0-100.
                    mUploadPB.setProgress(progress);
                }
            }
        }

        @Override
        public void uploadRecordFileSuccess(String filePath, String fileUrl) {
            if (mFilePath != null && filePath.equals(mFilePath)) {
                mStopUploadBtn.setVisibility(View.GONE);
                if (mUploadPB != null) {
                    // Setting the bar to getMax() shows it full whatever its range is.
                    mUploadPB.setProgress(mUploadPB.getMax());
                }
                mReuploadBtn.setVisibility(View.GONE);
                mCloseBtn.setVisibility(View.VISIBLE);
                mUploadTV.setText(filePath + "\n" + getContext().getString(R.string.upload_finished));
                Log.d(TAG, "recFileUploadSuccess fileName:" + filePath + "fileUrl:" + fileUrl);
            }
        }

        @Override
        public void notifyRecordFileStateChanged(String filePath, RECORD_FILE_STATE state) {
            super.notifyRecordFileStateChanged(filePath, state);

        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Pairs with the registration in show, so the callback does not outlive the dialog.
        QualerexVideoMeeting.getInstance().unregisterCallback(mMeetingCallback);
    }

    @Override
    public void show() {
        super.show();
        // Registered only after the dialog is shown, so SDK events from before show do not reach
        // it.
        QualerexVideoMeeting.getInstance().registerCallback(mMeetingCallback);
    }

    /*
     * 初始化组件
     */
    @SuppressLint("InflateParams")
    private void initViews() {
        View rootView = getLayoutInflater().inflate(R.layout.dialog_record_upload, null);
        setContentView(rootView);

        mUploadPB = (ProgressBar)rootView.findViewById(R.id.pb_upload);
        mStopUploadBtn = rootView.findViewById(R.id.btn_stopupload);
        mReuploadBtn = rootView.findViewById(R.id.btn_reupload);
        mCloseBtn = rootView.findViewById(R.id.btn_close);
        mStopUploadBtn.setOnClickListener(mOnClickListener);
        mReuploadBtn.setOnClickListener(mOnClickListener);
        mCloseBtn.setOnClickListener(mOnClickListener);

        mUploadTV = (TextView)rootView.findViewById(R.id.tv_upload);
        // The path goes on the first line and the status on the second, and every later status
        // update rewrites both lines.
        mUploadTV.setText(mFilePath + "\n" + getContext().getString(R.string.uploading));
    }

    public void startUpload() {
        if (mFilePath == null) return;
        String remotePath ="/android_sdk/" + mFilePath;
        // The server file name is businessId, an underscore, the current time in milliseconds and
        // .mp4, such as B12_1234567890123.mp4, so each re-upload uses a new name.
        mUploadCall = RepostiorySign.INSTANCE.uploadVideo(new File(mFilePath),
                businessId + "_" + System.currentTimeMillis() + ".mp4",
                progressListener,
                uploadCallback);
        Log.d(TAG, "startUpload:" + mFilePath + " server:" + businessId + "_" + System.currentTimeMillis() + ".mp4");
        // While the call runs, only the stop button is shown.
        mStopUploadBtn.setVisibility(View.VISIBLE);
        mReuploadBtn.setVisibility(View.GONE);
        mCloseBtn.setVisibility(View.GONE);
    }

    private void uploadSuccess(String url) {
        mStopUploadBtn.setVisibility(View.GONE);
        if (mUploadPB != null) {
            mUploadPB.setProgress(mUploadPB.getMax());
        }
        mReuploadBtn.setVisibility(View.GONE);
        mCloseBtn.setVisibility(View.VISIBLE);
        mUploadTV.setText(mFilePath + "\n" + getContext().getString(R.string.upload_finished));
        Log.d(TAG, "recFileUploadSuccess fileName:" + mFilePath + "fileUrl:" + url);
        // Subscribers to RefreshDetailEvent are told to reload after the HTTP upload succeeds; the
        // SDK success path does not post this event.
        EventBus.getDefault().post(new RefreshDetailEvent());
    }

    private void uploadFail() {
        // Guarded like the callbacks, so a dialog without a path leaves its views untouched.
        if (TextUtils.isEmpty(mFilePath)) {
            return;
        }
        mStopUploadBtn.setVisibility(View.GONE);
        mReuploadBtn.setVisibility(View.GONE);
        mCloseBtn.setVisibility(View.VISIBLE);
        mUploadTV.setText(mFilePath + "\n" + getContext().getString(R.string.upload_fail));
    }
}
