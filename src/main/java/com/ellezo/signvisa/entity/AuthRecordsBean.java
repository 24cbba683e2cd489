/*
 * Plain data holder for one authorization record, filled through its setters, for example by a
 * JSON mapper. Every field but operator is a String, so counts, flags and timestamps need parsing
 * before they can be compared numerically. operator is typed Object and so accepts any value,
 * including null. toString prints the twelve record fields but leaves out authId, cardNo and
 * facePath.
 */
package com.ellezo.signvisa.entity;

/**
 * ClassName: AuthRecordsBean
 * Description: 授权记录bean
 */
public class AuthRecordsBean {

    private String id;
    private String orderNo;
    private String processDefKey;
    private String taskCode;
    private String userType;
    private String userId;
    /**
     * Declared as Object, so a caller must check its runtime type before casting.
     */
    private Object operator;
    /**
     * Held as text, so "10" sorts before "9" in string order; convert with Integer.parseInt before
     * comparing counts.
     */
    private String authCount;
    /**
     * isDel and isComplete are String flags. Checks must compare text, and a null must be handled
     * before calling equals on the field.
     */
    private String isDel;
    private String updateTime;
    private String createTime;
    private String isComplete;

    /**
     * These three fields are not part of toString, so logs of this bean never show them.
     */
    private String authId;
    private String cardNo;
    private String facePath;

    public String getAuthCount() {
        return authCount;
    }

    public String getAuthId() {
        return authId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFacePath() {
        return facePath;
    }

    public String getId() {
        return id;
    }

    public String getIsComplete() {
        return isComplete;
    }

    public String getIsDel() {
        return isDel;
    }

    public Object getOperator() {
        return operator;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getProcessDefKey() {
        return processDefKey;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setAuthCount(String authCount) {
        this.authCount = authCount;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFacePath(String facePath) {
        this.facePath = facePath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public void setOperator(Object operator) {
        this.operator = operator;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setProcessDefKey(String processDefKey) {
        this.processDefKey = processDefKey;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        // Null fields print as the word null inside quotes, for example id='null'.
        return "AuthRecordsBean{" +
                "id='" + id + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", processDefKey='" + processDefKey + '\'' +
                ", taskCode='" + taskCode + '\'' +
                ", userType='" + userType + '\'' +
                ", userId='" + userId + '\'' +
                ", operator=" + operator +
                ", authCount='" + authCount + '\'' +
                ", isDel='" + isDel + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", isComplete='" + isComplete + '\'' +
                '}';
    }
}
