package com.ellezo.signvisa.callback;

/**
 * @ClassName: UploadCallback
 * @Description: 上传回调
 */
public interface UploadCallback {

    /**
     * Reports a finished upload: the file's name and the url returned.
     */
    void onUploadSuccess(String fileName,String url);

}
