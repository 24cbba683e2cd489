/*
 * Plays spoken question prompts and a closing prompt through the video SDK's media player, and
 * stages the audio files those prompts need. One shared instance holds thirteen asset names.
 * copyAssets copies each asset from the app's assets into the VIDEO_FILE_DIR directory, and both
 * play methods build their paths in that same directory, so the copy has to have run before
 * playback can find the files. Each play call stops the media currently playing before it starts
 * the new file.
 */
package com.tellalix.lib_qualerex.utils;

import android.content.Context;
import android.text.TextUtils;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.tellalix.lib_qualerex.constant.VideoSignConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class QaSoundUtil {
    private static final QaSoundUtil ourInstance = new QaSoundUtil();

    public static QaSoundUtil getInstance() {
        return ourInstance;
    }

    /**
     * Each asset name is also its target file name: copyAssert opens the asset under this name and
     * writes it under the same name in VIDEO_FILE_DIR.
     */
    private final String file_qa1 = "q1.m4a";
    private final String file_qa2 = "q2.m4a";
    private final String file_qa3 = "q3.m4a";
    private final String file_qa4 = "q4.m4a";
    private final String file_qa5="q5.m4a";
    private final String file_qa6="q6.m4a";
    private final String file_qa7="q7.m4a";
    private final String file_qa8="q8.m4a";
    private final String file_qa9="q9.m4a";
    private final String file_qa10="q10.m4a";
    private final String file_qa11="q11.m4a";
    private final String file_qa12="q12.m4a";
    private final String file_end="q_end.m4a";

    private QaSoundUtil() {

    }

    /**
     * Position is zero-based: position 3 selects q4.m4a and position 11 selects q12.m4a.
     */
    public void playQuestion(int position) {
        // Playback stops before the switch, so even an out-of-range position silences the current
        // prompt.
        QualerexVideoMeeting.getInstance().stopPlayMedia();
        String path = null;
        switch (position) {
            case 0:
                path = VideoSignConfig.INSTANCE.getVIDEO_FILE_DIR() + file_qa1;
                break;
            case 1:
                path = VideoSignConfig.INSTANCE.getVIDEO_FILE_DIR()+file_qa2;
                break;
            case 2:
                path = VideoSignConfig.INSTANCE.getVIDEO_FILE_DIR()+file_qa3;
                break;
            case 3:
                path = VideoSignConfig.INSTANCE.getVIDEO_FILE_DIR() + file_qa4;
                break;
            case 4:
                path = VideoSignConfig.INSTANCE.getVIDEO_FILE_DIR()+file_qa5;
                break;
            case 5:
                path = VideoSignConfig.INSTANCE.getVIDEO_FILE_DIR()+file_qa6;
                break;
            case 6:
                path = VideoSignConfig.INSTANCE.getVIDEO_FILE_DIR()+file_qa7;
                break;
            case 7:
                path = VideoSignConfig.INSTANCE.getVIDEO_FILE_DIR()+file_qa8;
                break;
            case 8:
                path = VideoSignConfig.INSTANCE.getVIDEO_FILE_DIR()+file_qa9;
                break;
            case 9:
                path = VideoSignConfig.INSTANCE.getVIDEO_FILE_DIR()+file_qa10;
                break;
            case 10:
                path = VideoSignConfig.INSTANCE.getVIDEO_FILE_DIR()+file_qa11;
                break;
            case 11:
                path = VideoSignConfig.INSTANCE.getVIDEO_FILE_DIR()+file_qa12;
                break;
        }
        // Any position outside 0 to 11 leaves path null, so nothing new is played.
        if (!TextUtils.isEmpty(path)) {
            QualerexVideoMeeting.getInstance().startPlayMedia(path, true);
        }
    }

    public void playEnd() {
        QualerexVideoMeeting.getInstance().stopPlayMedia();
        QualerexVideoMeeting.getInstance().startPlayMedia(VideoSignConfig.INSTANCE.getVIDEO_FILE_DIR() + file_end, true);
    }

    /**
     * Copies all thirteen prompts. The boolean from each copyAssert is ignored, so a failed copy
     * is not reported to the caller.
     */
    public void copyAssets(Context context) {
        copyAssert(context, file_qa1);
        copyAssert(context, file_qa2);
        copyAssert(context, file_qa3);
        copyAssert(context, file_qa4);
        copyAssert(context, file_qa5);
        copyAssert(context, file_qa6);
        copyAssert(context, file_qa7);
        copyAssert(context, file_qa8);
        copyAssert(context, file_qa9);
        copyAssert(context, file_qa10);
        copyAssert(context, file_qa11);
        copyAssert(context, file_qa12);
        copyAssert(context, file_end);
    }

    private boolean copyAssert(Context context, String name) {
        // The path is plain concatenation with no separator inserted, built the same way the play
        // methods build theirs.
        String target = VideoSignConfig.INSTANCE.getVIDEO_FILE_DIR() + name;
        File file = new File(target);
        // An existing file is never overwritten, so a changed asset with the same name does not
        // replace an older copy.
        if (file.exists()) {
            return true;
        }
        InputStream is = null;
        FileOutputStream fos = null;
        OutputStream bos = null;
        try {
            is = context.getResources().getAssets().open(name);
            fos = new FileOutputStream(target);
            bos = new BufferedOutputStream(fos);
            // Streams the asset in 8192-byte chunks. read returns -1 only at end of stream and may
            // fill less than the buffer, so each write uses only len bytes.
            byte[] bt = new byte[8192];
            int len;
            while ((len = is.read(bt)) != -1) {
                bos.write(bt, 0, len);
            }
        } catch (Exception e) {
            // Deleting the partial target means the exists check above will not treat a truncated
            // file as done on the next call.
            file.delete();
            return false;
        } finally {
            try {
                // bos is closed before fos so its buffered remainder is flushed into the file
                // stream first. Any error while closing is swallowed.
                is.close();
                bos.close();
                fos.close();
            } catch (Exception e) {
            }
        }
        return true;
    }
}
