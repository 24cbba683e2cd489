package com.ellezo.signvisa.callback;

import java.util.List;

/**
 * @ClassName: BatchUploadCallback
 * @Description: 批量上传回调
 */
public interface BatchUploadCallback {
    /**
     * Reports the saved signature pages: the sign pad's type with the path of every saved file.
     */
    void onUploadSuccess(String type, List<String> filePaths);
}
