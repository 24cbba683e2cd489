/*
 * A full-screen dialog that lets the user edit the meeting's video encoding settings, the local
 * recording settings and a file upload rate limit. Spinner positions map to values through the
 * resource arrays: a value equals the array's first entry plus the position, and resolutions are
 * counted from an enum base ordinal. The constructor seeds the widgets with defaults and builds
 * the dialog's own RecordCfg. Each show() reloads the widgets from the SDK's current VideoCfg and
 * the stored RecordCfg. Pressing OK checks the two text fields, pushes the VideoCfg to the SDK,
 * rewrites the RecordCfg in place and applies the upload rate.
 */
package com.tellalix.lib_qualerex.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.model.RecordCfg;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.VIDEO_SIZE_TYPE;
import com.qualerex.cloudroomvideosdk.model.VideoCfg;
import com.tellalix.lib_qualerex.R;
import com.tellalix.lib_qualerex.constant.ServiceMode;
import com.tellalix.lib_qualerex.utils.VideoSDKHelper;

public class VideoSettingDialog extends Dialog {
    private static final String TAG = "SettingDialog";

    /**
     * Shown in upLimitET on every show(), and only replaced once updateSettings accepts the input.
     */
    private int mUploadLimit = 100;     // (KBits/s) 上传速度限制, 默认100Kb/s
    /**
     * Built once in the constructor and then changed in place by resetRecordCfg, so the object
     * handed out by getRecordCfg sees later edits.
     */
    private RecordCfg mRecordCfg = null;

    private View mContentView = null;

    private Spinner videoResolution = null, videoMode = null,
            videoMinQuality = null, videoMaxQuality = null, videoWHRate = null,
            videoFps = null, recResolution = null, recFps = null;
    private EditText recBitrateET = null, upLimitET = null;


    public VideoSettingDialog(Context context) {
        // The content view must be set before initViews, and initViews must run before the two
        // init*Show calls, because those calls dereference the spinner fields.
        super(context, R.style.VideoFullScreenTheme);

        //initialize items
        mContentView = getLayoutInflater().inflate(R.layout.dialog_video_setting, null);
        setContentView(mContentView);
        initViews();

        // These defaults only fill the spinners until the first show(), which replaces them with
        // the SDK's current VideoCfg.
        VideoCfg videoCfg = new VideoCfg();
        videoCfg.fps = 12;
        videoCfg.maxbps = -1;
        videoCfg.minQuality = 18;
        videoCfg.maxQuality = 26;
        videoCfg.sizeType = VIDEO_SIZE_TYPE.VSIZE_SZ_576;
        initVideoCfgShow(videoCfg);

        String[] recBpsArray = getContext().getResources().getStringArray(R.array.recbps);
        int videoSizeOffset = VIDEO_SIZE_TYPE.VSIZE_SZ_360.ordinal() - VIDEO_SIZE_TYPE.VSIZE_SZ_256.ordinal();
        // The recbps and recsizes arrays are indexed as if entry 0 were the VSIZE_SZ_256 size and
        // later entries followed the enum order, so this ordinal difference selects the 720 entry
        // in both arrays.
        int recResolutionIndex = VIDEO_SIZE_TYPE.VSIZE_SZ_720.ordinal() - VIDEO_SIZE_TYPE.VSIZE_SZ_256.ordinal();
        int recBitRate = Integer.parseInt(recBpsArray[recResolutionIndex]);

        mRecordCfg = new RecordCfg();
        mRecordCfg.fps = 12;
        // Bitrate array entries are multiplied by 1000, so an entry of 1500 becomes a maxBPS of
        // 1500000.
        mRecordCfg.maxBPS = recBitRate * 1000;
        mRecordCfg.dstResolution = this.getRecResolution(recResolutionIndex);
        initRecCfgShow(mRecordCfg);
    }

    /**
     * Each recsizes entry has the form "W*H". The '*' is escaped because split takes a regex, and
     * a malformed entry makes parseInt throw.
     */
    private Size getRecResolution(int recResolutionIndex) {
        String[] recSizes = this.getContext().getResources().getStringArray(R.array.recsizes);
        String[] strs = recSizes[recResolutionIndex].split("\\*");
        int recWidth = Integer.parseInt(strs[0]);
        int recHeight = Integer.parseInt(strs[1]);
        return new Size(recWidth, recHeight);
    }

    private void initViews() {
        mContentView.findViewById(R.id.btn_cacel).setOnClickListener(listener);
        mContentView.findViewById(R.id.btn_ok).setOnClickListener(listener);

        videoResolution = (Spinner) mContentView.findViewById(R.id.btn_video_resolution);
        videoMode = (Spinner) mContentView.findViewById(R.id.btn_video_mode);
        videoMinQuality = (Spinner) mContentView.findViewById(R.id.btn_video_minquality);
        videoMaxQuality = (Spinner) mContentView.findViewById(R.id.btn_video_maxquality);
        videoWHRate = (Spinner) mContentView.findViewById(R.id.btn_video_whrate);
        videoFps = (Spinner) mContentView.findViewById(R.id.btn_video_fps);

        videoMinQuality.setOnItemSelectedListener(this.mVideoMinQualitySelectedListener);
        videoMaxQuality.setOnItemSelectedListener(this.mVideoMaxQualitySelectedListener);

        recFps = (Spinner) mContentView.findViewById(R.id.btn_rec_fps);
        recResolution = (Spinner) mContentView.findViewById(R.id.btn_rec_resolution);
        recResolution.setOnItemSelectedListener(this.mRecResolutionSelectedListener);
        recBitrateET = (EditText) mContentView.findViewById(R.id.et_rec_bitrate);

        upLimitET = (EditText) mContentView.findViewById(R.id.et_up_limit);

        // mServiceMode is read only here, during construction, so it must be set before the dialog
        // is created. REMOTE_REC hides the recording block and shows the aspect-rate row, and
        // every other mode does the reverse.
        mContentView.findViewById(R.id.view_rec_settings).setVisibility(mServiceMode == ServiceMode.REMOTE_REC ? View.GONE : View.VISIBLE);
        mContentView.findViewById(R.id.view_video_whrate).setVisibility(mServiceMode == ServiceMode.REMOTE_REC ? View.VISIBLE : View.GONE);
    }

    //视频设置listener
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any exception thrown by dismiss is swallowed.
            if (v.getId() == R.id.btn_cacel) {
                try {
                    dismiss();
                } catch (Exception ignored) {
                }
            } else if (v.getId() == R.id.btn_ok) {
                // When updateSettings returns false the dialog stays open so the user can correct
                // the input.
                if (updateSettings()) {
                    try {
                        dismiss();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    };

    //视频settings，返回false --> 重新设置；true --> 设置保存并关闭此对话框
    private boolean updateSettings() {
        int uploadLimit;
        try {
            uploadLimit = Integer.parseInt(upLimitET.getEditableText().toString());
            // The parse only checks that the bitrate text is a number, and its result is dropped.
            // resetRecordCfg parses the text again.
            Integer.parseInt(recBitrateET.getEditableText().toString());

        } catch (Exception e) {
            // Nothing is applied on invalid input, because the return happens before either config
            // or the upload rate is touched.
            VideoSDKHelper.getInstance().showToast(R.string.input_invalid);
            return false;
        }

        // The video config goes to the SDK first, then the record config is rewritten, and the
        // upload rate is set last after being scaled from Kbit/s by 1000.
        resetVideoCfg();
        resetRecordCfg();

        mUploadLimit = uploadLimit;
        QualerexVideoMeeting.getInstance().setFileUploadRate(mUploadLimit * 1000);

        return true;
    }

    //视频质量最低listener
    private AdapterView.OnItemSelectedListener mVideoMinQualitySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String[] minQualitys = getContext().getResources().getStringArray(R.array.minquality);
            String[] maxQualitys = getContext().getResources().getStringArray(R.array.maxquality);

            // Qualities are rebuilt as the array's first value plus the position. For instance,
            // with a max of 22 and a newly chosen min of 25, the max is raised to 32 and its
            // position is clamped to the last entry.
            int maxQuality = videoMaxQuality.getSelectedItemPosition() + Integer.parseInt(maxQualitys[0]);
            int minQuality = Integer.parseInt(minQualitys[0]) + position;
            if (maxQuality < minQuality) {
                maxQuality += 10;
                int index = maxQuality - Integer.parseInt(maxQualitys[0]);
                if (index > maxQualitys.length - 1) {
                    index = maxQualitys.length - 1;
                }
                videoMaxQuality.setSelection(index);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    //视频最高质量listener
    private AdapterView.OnItemSelectedListener mVideoMaxQualitySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Spinner videoMinQuality = (Spinner) mContentView.findViewById(R.id.btn_video_minquality);

            String[] minQualitys = getContext().getResources().getStringArray(R.array.minquality);
            String[] maxQualitys = getContext().getResources().getStringArray(R.array.maxquality);

            // This mirrors the min listener. If the chosen max drops below the current min, the
            // min is lowered by 10 and its position is clamped to 0.
            int minQuality = videoMinQuality.getSelectedItemPosition() + Integer.parseInt(minQualitys[0]);
            int maxQuality = Integer.parseInt(maxQualitys[0]) + position;
            if (minQuality > maxQuality) {
                minQuality -= 10;
                int index = minQuality - Integer.parseInt(minQualitys[0]);
                if (index < 0) {
                    index = 0;
                }
                videoMinQuality.setSelection(index);
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    // 录制分辨率回调
    private AdapterView.OnItemSelectedListener mRecResolutionSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // recsizes and recbps are parallel arrays, so picking a resolution overwrites the
            // bitrate field with that size's default.
            String[] recBps = getContext().getResources().getStringArray(R.array.recbps);
            recBitrateET.setText(recBps[position]);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    //打开此对话框的操作
    @Override
    public void show() {
        // The video widgets reflect whatever the SDK currently holds, not the constructor
        // defaults.
        initVideoCfgShow(QualerexVideoMeeting.getInstance().getVideoCfg());
        initRecCfgShow(mRecordCfg);
        upLimitET.setText(mUploadLimit + "");
        super.show();
    }


    /*******************************************************************************************************
     * 视频设置相关
     ******************************************************************************************************/

    //视频设置根据界面选定生成VideoCfg
    public VideoCfg getVideoCfg() {
        // Min, max and fps are rebuilt as the position plus the first entry of their arrays.
        // whRate is the raw position, and the resolution spinner's position 0 stands for
        // VSIZE_SZ_128.
        String[] minqualitys = getContext().getResources().getStringArray(R.array.minquality);
        String[] maxqualitys = getContext().getResources().getStringArray(R.array.maxquality);
        int minQuality = videoMinQuality.getSelectedItemPosition() + Integer.parseInt(minqualitys[0]);
        int maxQuality = videoMaxQuality.getSelectedItemPosition() + Integer.parseInt(maxqualitys[0]);
        int whRate = videoWHRate.getSelectedItemPosition();

        String[] fpsArray = getContext().getResources().getStringArray(R.array.fps);
        int fps = videoFps.getSelectedItemPosition() + Integer.parseInt(fpsArray[0]);
        int sizeTypeIndex = videoResolution.getSelectedItemPosition() + VIDEO_SIZE_TYPE.VSIZE_SZ_128.ordinal();
        VIDEO_SIZE_TYPE sizeType = VIDEO_SIZE_TYPE.values()[sizeTypeIndex];

        // The SDK's VideoCfg object is updated field by field, and maxbps is always forced to -1,
        // as in the constructor.
        VideoCfg cfg = QualerexVideoMeeting.getInstance().getVideoCfg();
        cfg.maxQuality = maxQuality;
        cfg.minQuality = minQuality;
        cfg.sizeType = sizeType;
        cfg.fps = fps;
        cfg.maxbps = -1;
        cfg.whRate = whRate;

        return cfg;
    }

    private void initVideoCfgShow(VideoCfg cfg) {
        String[] minqualitys = getContext().getResources().getStringArray(R.array.minquality);
        String[] maxqualitys = getContext().getResources().getStringArray(R.array.maxquality);
        String[] fpsArray = getContext().getResources().getStringArray(R.array.fps);
        // This is the inverse of getVideoCfg. For example, a minQuality of 18 with a minquality
        // array starting at 15 selects position 3. The video mode spinner is always reset to its
        // first position.
        int minQuality = cfg.minQuality - Integer.parseInt(minqualitys[0]);
        int maxQuality = cfg.maxQuality - Integer.parseInt(maxqualitys[0]);
        int fps = cfg.fps - Integer.parseInt(fpsArray[0]);
        int sizeTypeIndex = cfg.sizeType.ordinal() - VIDEO_SIZE_TYPE.VSIZE_SZ_128.ordinal();
        videoResolution.setSelection(sizeTypeIndex);
        videoMode.setSelection(0);
        videoMinQuality.setSelection(minQuality);
        videoMaxQuality.setSelection(maxQuality);
        videoFps.setSelection(fps);
        videoWHRate.setSelection(cfg.whRate);
    }

    @SuppressLint("DefaultLocale")
    private void resetVideoCfg() {
        // The config is logged before it is applied, and then read back from the SDK so the log
        // shows what the SDK kept.
        VideoCfg cfg = this.getVideoCfg();

        String log = String.format("resetVideoCfg sizeType:%s(%d) Quality:%d-%d",
                cfg.sizeType, cfg.sizeType.ordinal(), cfg.minQuality, cfg.maxQuality);
        Log.d(TAG, log);

        QualerexVideoMeeting.getInstance().setVideoCfg(cfg);

        cfg = QualerexVideoMeeting.getInstance().getVideoCfg();
        Log.d(TAG, "resetVideoCfg rslt sizeType:" + cfg.sizeType + " minQuality:" + cfg.minQuality
                + " maxQuality:" + cfg.maxQuality);
    }

    /*******************************************************************************************************
     * 录制配置相关
     ******************************************************************************************************/
    public static ServiceMode mServiceMode = ServiceMode.REMOTE_REC;

    public RecordCfg getRecordCfg() {
        return mRecordCfg;
    }

    public void resetRecordCfg() {
        // The recording size comes from the "W*H" entry at the selected position, and the fps
        // reuses the same fps array as the video settings.
        String[] recSizes = this.getContext().getResources().getStringArray(R.array.recsizes);
        int recResolutionIndex = this.recResolution.getSelectedItemPosition();
        String[] strs = recSizes[recResolutionIndex].split("\\*");
        int recWidth = Integer.parseInt(strs[0]);
        int recHeight = Integer.parseInt(strs[1]);

        String[] fpsArray = getContext().getResources().getStringArray(R.array.fps);
        int fps = this.recFps.getSelectedItemPosition() + Integer.parseInt(fpsArray[0]);

        String[] recBps = this.getContext().getResources().getStringArray(R.array.recbps);
        // The bitrate falls back to the array default for the selected resolution whenever the
        // typed text fails to parse.
        int recBitRate = Integer.parseInt(recBps[recResolutionIndex]);
        try {
            recBitRate = Integer.parseInt(this.recBitrateET.getEditableText().toString());
        } catch (Exception ignored) {

        }

        mRecordCfg.fps = fps;
        mRecordCfg.maxBPS = recBitRate * 1000;
        mRecordCfg.dstResolution = new Size(recWidth, recHeight);
    }

    private void initRecCfgShow(RecordCfg cfg) {
        String[] fpsArray = getContext().getResources().getStringArray(R.array.fps);
        // A config fps that is lower than the array's first entry gives a negative position.
        int fpsIndex = cfg.fps - Integer.parseInt(fpsArray[0]);
        int sizeTypeIndex = getRecResolutionIndex(cfg.dstResolution);

        this.recResolution.setSelection(sizeTypeIndex);
        this.recFps.setSelection(fpsIndex);
    }

    private int getRecResolutionIndex(Size recResolution) {
        // An entry matches if it ends with "W*H" or exactly equals "H*W", so a portrait
        // Size(720,1280) matches an entry "1280*720". The first match wins.
        String sizeText = String.format("%d*%d", recResolution.width, recResolution.height);
        String swappedSizeText = String.format("%d*%d", recResolution.height, recResolution.width);
        String[] recSizes = this.getContext().getResources().getStringArray(R.array.recsizes);
        int index = 0;
        for (String size : recSizes) {
            if (size.endsWith(sizeText) || size.equals(swappedSizeText)) {
                return index;
            }
            index++;
        }

        // When no entry matches, the index falls back to the ordinal distance between VSIZE_SZ_360
        // and VSIZE_SZ_256, which is the 360 entry under the same array layout as in the
        // constructor.
        return VIDEO_SIZE_TYPE.VSIZE_SZ_360.ordinal() - VIDEO_SIZE_TYPE.VSIZE_SZ_256.ordinal();
    }
}
