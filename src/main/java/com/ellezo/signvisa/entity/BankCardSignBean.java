package com.ellezo.signvisa.entity;

/**
 * 认证类接口（J021 实名、J014 人脸）的业务结果：busiCode "0" 为通过，filePath 为人脸照片路径。
 */
public class BankCardSignBean {

    private String busiCode;
    private String busiMsg;
    private String filePath;

    public String getBusiCode() {
        return busiCode;
    }

    public String getBusiMsg() {
        return busiMsg;
    }

    public String getFilePath() {
        return filePath;
    }
}
