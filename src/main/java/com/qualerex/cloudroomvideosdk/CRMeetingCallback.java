/*
 * An adapter for the meeting callback interface in which each method body is empty. A subclass
 * overrides only the events it cares about, and every other notification is silently discarded.
 * Nothing is stored and no state is shared between calls, so the order in which the SDK invokes
 * these methods has no effect here.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.graphics.Rect;

import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.DiskSummary;
import com.qualerex.cloudroomvideosdk.model.FileInfo;
import com.qualerex.cloudroomvideosdk.model.MAIN_PAGE;
import com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON;
import com.qualerex.cloudroomvideosdk.model.MIXER_STATE;
import com.qualerex.cloudroomvideosdk.model.MixerOutputInfo;
import com.qualerex.cloudroomvideosdk.model.RECORD_FILE_STATE;
import com.qualerex.cloudroomvideosdk.model.RECORD_STATE;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.SubPage;
import com.qualerex.cloudroomvideosdk.model.SubPageInfo;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VIDEO_WALL_MODE;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class CRMeetingCallback implements QualerexVideoMeeting.QualerexVideoCallback {

    /**
     * Audio events: a device change carries no arguments, and the close-all notice names only the
     * user who issued it.
     */
    @Override
    public void audioDevChanged() {
    }

    @Override
    public void notifyAllAudioClose(String fromUserId) {
    }

    @Override
    public void openVideoRslt(String devID, boolean bSuccess) {
    }

    /**
     * Status changes pass both the old and the new ASTATUS, so an override can react to a
     * transition without tracking the previous value itself.
     */
    @Override
    public void audioStatusChanged(String userID, ASTATUS oldStatus, ASTATUS newStatus) {
    }

    @Override
    public void defVideoChanged(String userID, short newDevId) {
    }

    /**
     * Result callbacks report their outcome as a CRVIDEOSDK_ERR_DEF; with the empty defaults, a
     * failed enter or stop goes unnoticed unless overridden.
     */
    @Override
    public void stopMeetingRslt(CRVIDEOSDK_ERR_DEF sdkErr) {
    }

    @Override
    public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF errCode) {
    }

    @Override
    public void setNickNameRsp(CRVIDEOSDK_ERR_DEF sdkErr, String userID, String newNicknmae) {
    }

    @Override
    public void notifyNickNameChanged(String userID, String oldNickname, String newNickname) {
    }

    /**
     * Both end-of-meeting notifications are ignored here; a subclass that keeps meeting state
     * needs to override each one separately.
     */
    @Override
    public void meetingDropped() {
    }

    @Override
    public void meetingStopped() {
    }

    /**
     * Microphone energy arrives as an old and a new level per user, both dropped here.
     */
    @Override
    public void micEnergyUpdate(String userID, int oldLev, int newLev) {
    }

    @Override
    public void notifyRoomStateChanged(boolean bLocked) {
    }

    @Override
    public void notifyLockRoomFail(boolean isIamLocker) {
    }

    @Override
    public void netStateChanged(int state) {
    }

    /**
     * Screen-share data gives the sharing user, a Rect and the full screen size as a Size.
     */
    @Override
    public void notifyScreenShareData(String userID, Rect rect, Size screenSZ) {
    }

    @Override
    public void notifyScreenShareStarted() {
    }

    @Override
    public void notifyScreenShareStopped() {
    }

    /**
     * Video-data notices identify the stream by UsrVideoId and carry a long update value.
     */
    @Override
    public void notifyVideoData(UsrVideoId usrVideoID, long timeUpdated_value) {
    }

    @Override
    public void notifyScreenMarkStarted() {
    }

    @Override
    public void notifyScreenMarkStopped() {
    }

    @Override
    public void enableOtherMark(boolean bEnable) {
    }

    /**
     * Marks arrive either one ScreenMarkData at a time or as a complete list, and clearAllMarks
     * removes them all.
     */
    @Override
    public void sendMarkData(ScreenMarkData marks) {
    }

    @Override
    public void sendAllMarkData(ArrayList<ScreenMarkData> alMarkSets) {
    }

    @Override
    public void clearAllMarks() {
    }

    @Override
    public void userEnterMeeting(String userID) {
    }

    @Override
    public void userLeftMeeting(String userID) {
    }

    @Override
    public void videoDevChanged(String userID) {
    }


    /**
     * Video status changes, like audio ones, pass both the old and the new VSTATUS.
     */
    @Override
    public void videoStatusChanged(String userID, VSTATUS oldStatus, VSTATUS newStatus) {
    }

    /**
     * Media playback events: opening reports the total time and picture size, and stop includes a
     * MEDIA_STOP_REASON.
     */
    @Override
    public void notifyMediaOpened(int totalTime, Size picSZ) {
    }

    @Override
    public void notifyMediaPause(String userid, boolean bPause) {
    }

    @Override
    public void notifyMediaStart(String userid) {
    }

    @Override
    public void notifyMediaStop(String userid, MEDIA_STOP_REASON reason) {
    }

    @Override
    public void notifyMediaData(String userid, int curTimePos) {
    }

    /**
     * Instant messages carry sender, text and an int timestamp; the send result pairs a taskID and
     * cookie with an error code.
     */
    @Override
    public void notifyIMmsg(String fromUserID, String text, int timeStamp) {
    }

    @Override
    public void sendIMmsgRlst(String taskID, CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
    }

    /**
     * Page switching, video wall mode and the main video user are each reported as separate
     * events.
     */
    @Override
    public void notifySwitchToPage(MAIN_PAGE mainPage, SubPage subPage) {
    }

    @Override
    public void notifyVideoWallMode(VIDEO_WALL_MODE videoWallMode) {
    }

    @Override
    public void notifyMainVideo(String mainVideo_userID) {
    }

    /**
     * Whiteboard events identify a board by SubPage and, where page-scoped, by page number.
     * Elements arrive as JSON strings, deletions as a list of element IDs, and the initial page
     * image as Base64. Every event names the operating user.
     */
    @Override
    public void notifyInitBoards(ArrayList<SubPageInfo> boardInfos) {
    }

    @Override
    public void notifyInitBoardPageDat(SubPage boardID, int boardPageNo, String boardpage_image_base64, String elements_json, String operator_userID) {
    }

    @Override
    public void notifyCreateBoard(SubPageInfo boardInfo, String operator_userID) {
    }

    @Override
    public void notifyCloseBoard(SubPage boardID, String operator_userID) {
    }

    @Override
    public void notifyAddBoardElement(SubPage boardID, int boardPageNo, String element_json, String operator_userID) {
    }

    @Override
    public void notifyModifyBoardElement(SubPage boardID, int boardPageNo, String element_json, String operator_userID) {
    }

    @Override
    public void notifyDelBoardElement(SubPage boardID, int boardPageNo, ArrayList<String> elementIDs, String operator_userID) {
    }

    @Override
    public void notifyMouseHotSpot(SubPage boardID, int boardPageNo, int pos_x, int pos_y, String operator_userID) {
    }

    /**
     * The current-page event also gives the total page count and a scale value.
     */
    @Override
    public void notifyBoardCurPageNo(SubPage boardID, int curPageNo, int totalPageNum, int pageScale1000, String operator_userID) {
    }

    /**
     * Recording events cover local record errors, state changes, file states and upload progress,
     * success and failure, plus server-side recording state and contents.
     */
    @Override
    public void recordErr(CRVIDEOSDK_ERR_DEF sdkErr) {
    }

    @Override
    public void recordStateChanged(int newState) {
    }

    @Override
    public void cancelUploadRecordFileErr(int errState) {
    }

    @Override
    public void notifyRecordFileStateChanged(String recordID, RECORD_FILE_STATE state) {
    }

    @Override
    public void uploadRecordFileSuccess(String filePath, String downloadUrl) {
    }

    @Override
    public void notifyRecordFileUploadProgress(String recordPath, int progress) {
    }

    @Override
    public void uploadRecordFileErr(String recordPath, int errState) {
    }

    @Override
    public void svrRecordStateChanged(RECORD_STATE state, CRVIDEOSDK_ERR_DEF sdkErr) {
    }

    @Override
    public void svrRecContentsChanged() {
    }

    /**
     * Raw PCM audio bytes arrive per side value and are discarded unless overridden.
     */
    @Override
    public void notifyAudioPCMData(int aSide, byte[] audioDats) {
    }

    /**
     * Meeting-disk and net-disk results mirror each other: summaries, file lists, delete results,
     * and transfer progress with an upload flag.
     */
    @Override
    public void getMeetingDiskSummaryRslt(DiskSummary statRs) {
    }

    @Override
    public void getMeetingDiskFileListRslt(ArrayList<FileInfo> files) {
    }

    @Override
    public void getNetDiskSummaryRslt(DiskSummary statRs) {
    }

    @Override
    public void getNetDiskFileListRslt(ArrayList<FileInfo> files) {
    }

    @Override
    public void notifyMeetingDiskFileDeleteRslt(String fileIDOrName, boolean isSuccess) {
    }

    @Override
    public void notifyMeetingDiskTransforProgress(String fileID, int progress, boolean isUpload) {
    }

    @Override
    public void notifyNetDiskFileDeleteRslt(String fileIDOrName, boolean isSuccess) {
    }

    @Override
    public void notifyNetDiskTransforProgress(String fileID, int progress, boolean isUpload) {
    }

    /**
     * Mixer events report local and server mixer state, output info, and configuration changes.
     */
    @Override
    public void locMixerOutputInfo(String mixerID, String url, MixerOutputInfo mixerOutDat) {
    }

    @Override
    public void locMixerStateChanged(String mixerID, MIXER_STATE state) {
    }

    @Override
    public void svrMixerStateChanged(String operatorID, MIXER_STATE state, CRVIDEOSDK_ERR_DEF sdkErr) {
    }

    @Override
    public void svrMixerCfgChanged() {
    }

    /**
     * Server mixer output info has no mixer ID, unlike the local variant above.
     */
    @Override
    public void svrMixerOutputInfo(MixerOutputInfo mixerOutDat) {
    }
}
