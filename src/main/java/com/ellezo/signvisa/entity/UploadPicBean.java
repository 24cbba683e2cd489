package com.ellezo.signvisa.entity;

/**
 * 文件上传（upload/fileUpload）的应答：服务器上的文件名。
 */
public class UploadPicBean {

    private String fileName;

    public String getFileName() {
        return fileName;
    }
}
