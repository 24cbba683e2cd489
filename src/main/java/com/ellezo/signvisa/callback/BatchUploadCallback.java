package com.ellezo.signvisa.callback;

import java.util.List;

/**
 * @ClassName: BatchUploadCallback
 * @Description: 批量上传回调
 */
public interface BatchUploadCallback {
    /**
     * Reports a batch upload: the source filePath with every resulting url.
     */
    void onUploadSuccess(String filePath, List<String> urls);
}
