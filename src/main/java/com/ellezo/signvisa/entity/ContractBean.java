package com.ellezo.signvisa.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一份待签合同（J035/J034）：模板名、PDF 地址、是否需要手写摘抄及摘抄状态、摘抄的标记文字。
 */
public class ContractBean implements Serializable {

    private String id;
    private String tempName;
    private String contractPdfUrl;
    private String econtractBatchNo;
    /** "1" 需要客户手写摘抄 */
    private String isNeedHand;
    /** "1" 摘抄已完成 */
    private String abstractStatus;
    /** 摘抄的提示文字 */
    private String contentHand;
    /** 每项摘抄的标记（签名图按顺序对应） */
    private List<String> markList;

    /** 本地合同（只有编号和名称） */
    public ContractBean(String id, String tempName) {
        this.id = id;
        this.tempName = tempName;
    }

    public String getId() {
        return id;
    }

    public String getTempName() {
        return tempName;
    }

    public String getContractPdfUrl() {
        return contractPdfUrl;
    }

    public String getEcontractBatchNo() {
        return econtractBatchNo;
    }

    public String getIsNeedHand() {
        return isNeedHand;
    }

    public String getAbstractStatus() {
        return abstractStatus;
    }

    public String getContentHand() {
        return contentHand;
    }

    public List<String> getMarkList() {
        return markList;
    }
}
