package com.ellezo.signvisa.callback;

/**
 * @ClassName: TransferCallback
 * @Description: 上传回调
 */
public interface TransferCallback {

    /**
     * Success delivers only the json; failure below carries no details.
     */
    void onUploadSuccess(String json);

    void onUploadFailed();

}
