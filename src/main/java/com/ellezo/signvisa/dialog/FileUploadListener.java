package com.ellezo.signvisa.dialog;

import com.google.gson.Gson;
import com.ellezo.signvisa.callback.TransferCallback;
import com.ellezo.signvisa.entity.UploadPicBean;

final class FileUploadListener implements TransferCallback {
    final ContractDialog owner;

    FileUploadListener(ContractDialog owner) {
        this.owner = owner;
    }

    public final void onUploadSuccess(String json) {
        // The file name from the upload reply becomes signImagePath in submitSign.
        // onUploadFailed does nothing, so a failed upload ends the flow without a message.
        UploadPicBean uploadPicBean = new Gson().fromJson(json, UploadPicBean.class);
        String fileName = uploadPicBean.getFileName();
        this.owner.submitSign(fileName);
    }

    public final void onUploadFailed() {
    }
}
