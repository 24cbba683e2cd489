/*
 * Turns a finished upload request into calls on the owning FileUploader's callback. FileUploader
 * builds this listener with itself, and each event reads its callback field, so that field must be
 * set before a response arrives. Network failures go through onFailed, and replies go through
 * onSucceed, which parses the JSON body.
 */
package com.ellezo.signvisa.util;

import com.ellezo.signvisa.http.Result;
import com.ellezo.signvisa.http.SimpleHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps the server reply to the callback. Code "0" passes data to onUploadSuccess. Any other code
 * toasts msg and calls onUploadFailed, which network failures also use.
 */
final class FileUploadListener extends SimpleHttpListener<String> {

    final FileUploader uploader;

    FileUploadListener(FileUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void onFailed(int what) {
        // The base handler runs first, and then the uploader's callback learns of the failure.
        super.onFailed(what);
        this.uploader.callback.onUploadFailed();
    }

    @Override
    public final void onFinish(int what) {
        super.onFinish(what);
    }

    @Override
    public final void onSucceed(int what, Result<String> result) {
        String resultJsonStr = result.getResult();
        try {
            JSONObject jsonObject = new JSONObject(resultJsonStr);
            // A reply missing code, data or msg throws JSONException, which ends in onUploadFailed
            // without a toast; only JSONException is caught, so other exceptions skip
            // super.onSucceed.
            String code = jsonObject.getString("code");
            if ("0".equals(code)) {
                String data = jsonObject.getString("data");
                this.uploader.callback.onUploadSuccess(data);
            } else {
                String msg = jsonObject.getString("msg");
                ToastUtils2.show2(msg);
                this.uploader.callback.onUploadFailed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.uploader.callback.onUploadFailed();
        }
        super.onSucceed(what, result);
    }
}
