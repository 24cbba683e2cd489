/*
 * Plain data holder for one entry in a list of contracts. It is read and written only through its
 * setters and getters. All seventeen fields are Strings with no validation or defaults, so each
 * one stays null until it is set. Codes such as bankCode, unitCode and sceneCode are carried as
 * text, exactly as the setters receive them. toString prints only userTypes and econtractBatchNo,
 * so it cannot tell apart two beans that differ in any other field. The class overrides neither
 * equals nor hashCode, so two beans with the same values are still distinct as collection keys.
 */
package com.ellezo.signvisa.entity;

/**
 * @ClassName: ContractsBean
 * @Description: 合同列表bean
 */
public class ContractsBean {

    /**
     * Batch number; its spelling differs from contractBatchNo in ElectronSignBean, so a value
     * copied between the two beans must be moved by hand.
     */
    private String econtractBatchNo;
    private String orderNo;
    private String parentUnitCode;
    private String unitCode;
    private String parentBankCode;
    private String bankCode;
    private String secondLevelBankCode;
    private String sourceOrderNo;
    /**
     * The field and its accessors use the spelling bussinessType. Code that maps fields by name
     * must use this exact spelling.
     */
    private String bussinessType;
    private String signMethod;
    private String sceneCode;
    /**
     * A single String despite the plural name; any list packed into it must be split by the
     * reader.
     */
    private String userTypes;
    private String productCode;
    private String assurerName;
    private String assurerNo;
    private String taskCode;
    /**
     * authId and taskCode share their names with AuthRecordsBean fields, so values can be matched
     * between the two beans by name.
     */
    private String authId;

    public String getAssurerName() {
        return assurerName;
    }

    public String getAssurerNo() {
        return assurerNo;
    }

    public String getAuthId() {
        return authId;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBussinessType() {
        return bussinessType;
    }

    public String getEcontractBatchNo() {
        return econtractBatchNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getParentBankCode() {
        return parentBankCode;
    }

    public String getParentUnitCode() {
        return parentUnitCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public String getSecondLevelBankCode() {
        return secondLevelBankCode;
    }

    public String getSignMethod() {
        return signMethod;
    }

    public String getSourceOrderNo() {
        return sourceOrderNo;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public String getUserTypes() {
        return userTypes;
    }

    public void setAssurerName(String assurerName) {
        this.assurerName = assurerName;
    }

    public void setAssurerNo(String assurerNo) {
        this.assurerNo = assurerNo;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBussinessType(String bussinessType) {
        this.bussinessType = bussinessType;
    }

    public void setEcontractBatchNo(String econtractBatchNo) {
        this.econtractBatchNo = econtractBatchNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setParentBankCode(String parentBankCode) {
        this.parentBankCode = parentBankCode;
    }

    public void setParentUnitCode(String parentUnitCode) {
        this.parentUnitCode = parentUnitCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public void setSecondLevelBankCode(String secondLevelBankCode) {
        this.secondLevelBankCode = secondLevelBankCode;
    }

    public void setSignMethod(String signMethod) {
        this.signMethod = signMethod;
    }

    public void setSourceOrderNo(String sourceOrderNo) {
        this.sourceOrderNo = sourceOrderNo;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public void setUserTypes(String userTypes) {
        this.userTypes = userTypes;
    }

    @Override
    public String toString() {
        // Fifteen of the seventeen fields are omitted here; log other fields explicitly when they
        // matter.
        return "ContractsBean{" +
                "userTypes='" + userTypes + '\'' +
                ", econtractBatchNo='" + econtractBatchNo + '\'' +
                '}';
    }
}
