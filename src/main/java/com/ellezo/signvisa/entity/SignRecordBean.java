package com.ellezo.signvisa.entity;

import java.io.Serializable;

/**
 * 签约记录（J031）的一条：签约人、合同批次、状态和时间。
 */
public class SignRecordBean implements Serializable {

    private String id;
    private String userId;
    private String userName;
    private String econtractBatchNo;
    private String taskCode;
    private String statusName;
    private String createTime;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getEcontractBatchNo() {
        return econtractBatchNo;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getCreateTime() {
        return createTime;
    }
}
