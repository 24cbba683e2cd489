package com.ellezo.signvisa.entity;

/**
 * 上传设置（J015）：图片服务器地址和存储方式。
 */
public class UploadSettingBean {

    private String imageserver;
    private String storetype;

    public String getImageserver() {
        return imageserver;
    }

    public String getStoretype() {
        return storetype;
    }
}
