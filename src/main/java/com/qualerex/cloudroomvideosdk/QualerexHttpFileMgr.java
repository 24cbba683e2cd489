/*
 * A process-wide singleton for HTTP file transfers. The Java side keeps one current callback and
 * forwards its registration to the HttpFileMgrCallback singleton, and the transfer operations
 * themselves are native methods. getAllTransferInfos creates an empty list and passes it to its
 * native overload to be filled.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.FileTransInfo;
import com.qualerex.cloudroomvideosdk.model.HTTP_TRANSFER_STATE;
import com.qualerex.cloudroomvideosdk.model.HttpReqInfo;

import java.util.ArrayList;

public final class QualerexHttpFileMgr {
    /**
     * getInstance locks on this string so that only one instance is created.
     */
    private static String TAG = "QualerexHttpFileMgr";
    private static QualerexHttpFileMgr mInstance = null;
    private QualerexHttpFileMgrCallback mCallback = null;

    private QualerexHttpFileMgr() {
    }

    public static QualerexHttpFileMgr getInstance() {
        synchronized (TAG) {
            if (null == mInstance) {
                mInstance = new QualerexHttpFileMgr();
            }
        }
        return mInstance;
    }

    /**
     * The previous callback is unregistered before the new one is registered. Passing null only
     * unregisters and clears the field, and passing the current callback again unregisters and
     * then re-registers it.
     */
    public void setHttpFileMgrCallback(QualerexHttpFileMgrCallback callback) {
        if (null != mCallback)
            unregisterCallback(mCallback);
        if (null != callback)
            registerCallback(callback);
        mCallback = callback;
    }

    /**
     * These bypass mCallback, so a callback added here is not removed by a later
     * setHttpFileMgrCallback.
     */
    public void registerCallback(QualerexHttpFileMgrCallback callback) {
        HttpFileMgrCallback.getInstance().registerCallback(callback);
    }

    public void unregisterCallback(QualerexHttpFileMgrCallback callback) {
        HttpFileMgrCallback.getInstance().unregisterCallback(callback);
    }

    public interface QualerexHttpFileMgrCallback {

        /**
         * HTTP文件传输进度回调
         * @param fileID
         *            文件唯一标识ID
         * @param percent
         *            传输百分比%
         * @param type
         *            文件传送任务类型
         */
        public void fileProgress(String fileID, int percent, int type);

        /**
         * HTTP文件传输完毕回调
         * @param fileID
         *            文件唯一标识ID
         * @param err
         *            错误码
         */
        public void fileFinished(String fileID, int err);

        /**
         * HTTP任务状态改变回调
         * @param fileID
         *            文件唯一标识ID
         * @param newState
         *            新状态
         */
        public void fileStateChanged(String fileID, HTTP_TRANSFER_STATE newState);
    }




    /**
     * 获取所有下载和上传文件的信息
     * @return 文件传输信息列表
     */
    public ArrayList<FileTransInfo> getAllTransferInfos()
    {
        // Each call gets a fresh list, so callers never share results between calls.
        ArrayList<FileTransInfo> files = new ArrayList<FileTransInfo>();
        getAllTransferInfos(files);
        return files;
    }

    private native void getAllTransferInfos(ArrayList<FileTransInfo> files);

    /**
     * 取消指定上传或下载
     * @param fileID 文件唯一标识ID
     */
    public native void cancelFileTransfer(String fileID);

    /**
     * 从本地删除指定上传下载文件信息
     * @param fileID 文件唯一标识ID
     * @param fileType 文件传送任务类型
     */
    public native void rmTransferInfo(String fileID, int fileType);
    native void setCallback(QualerexHttpFileMgrCallback callback);
    public native void startMgr();
    /**
     * A transfer is described entirely by the HttpReqInfo passed to native code; fileID values
     * from the callback methods identify it in cancelFileTransfer and rmTransferInfo.
     */
    public native void startTransferFile(HttpReqInfo reqInfo);
    public native void stopMgr();

}
