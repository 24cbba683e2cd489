/*
 * Sends one file, with its order and assurer numbers, as a POST to the signing bean's upload host
 * and reports the outcome through a TransferCallback. Each upload call builds a fresh request and
 * overwrites filePath and request. It hands the request to CallServer together with one
 * FileUploadListener that is shared across calls and reads this instance's callback field.
 */
package com.ellezo.signvisa.util;

import android.content.Context;
import android.text.format.Formatter;

import com.ellezo.signvisa.callback.TransferCallback;
import com.ellezo.signvisa.config.Config;
import com.ellezo.signvisa.entity.ElectronSignBean;
import com.ellezo.signvisa.http.CallServer;
import com.ellezo.signvisa.http.SimpleHttpListener;
import com.ellezo.signvisa.http.StringRequest;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.RequestMethod;

import java.io.File;

/**
 * 文件上传
 */
public final class FileUploader {

    private SimpleHttpListener<String> uploadListener = new FileUploadListener(this);
    Context context;
    String filePath;
    StringRequest request;
    TransferCallback callback;

    /**
     * 构造
     *
     * @param context  上下文
     * @param callback 回调
     */
    public FileUploader(Context context, TransferCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 上传
     *
     * @param filePath 文件路径
     * @param bean     签约Bean
     */
    public final void upload(String filePath, ElectronSignBean bean) {
        this.filePath = filePath;
        // The upload host is joined directly to the path, so it must end with a separator for the
        // URL to be well formed.
        this.request = new StringRequest(bean.getUploadHost() + "upload/fileUpload", RequestMethod.POST);
        this.request.add("orderNo", bean.getOrderNo());
        this.request.add("file", new FileBinary(new File(filePath)));
        this.request.add("assurerNo", bean.getAssurerNo());
        Formatter.formatFileSize(context, new File(this.filePath).length());
        CallServer.getInstance().add(this.context, Config.UPFILE, this.request, this.uploadListener, true, true, true, Config.LoadWiat);
    }

}
