/*
 * Receives the drawn signature pictures from SignDrawDialog, closes that dialog, and uploads the
 * first path through a new FileUploader. Its FileUploadListener then finishes the flow with
 * submitSign.
 */
package com.ellezo.signvisa.dialog;

import com.ellezo.signvisa.callback.BatchUploadCallback;
import com.ellezo.signvisa.util.FileUploader;
import com.ellezo.signvisa.util.ToastUtils2;

import java.util.List;

final class PicUploadListener implements BatchUploadCallback {
    final ContractDialog owner;

    PicUploadListener(ContractDialog owner) {
        this.owner = owner;
    }

    public final void onUploadSuccess(String type, List<String> picList) {
        this.owner.signDrawDialog.dismiss();
        // Only the first picture is uploaded. An empty list shows a toast, and nothing is
        // submitted.
        if (picList.size() != 0) {
            String picPath = picList.get(0);
            owner.picUploader = new FileUploader(owner.activity, new FileUploadListener(owner));
            owner.picUploader.upload(picPath, owner.signBean);
        } else {
            ToastUtils2.show2("piclist size = 0");
        }
    }
}
