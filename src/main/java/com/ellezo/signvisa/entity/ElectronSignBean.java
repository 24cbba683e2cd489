/*
 * Input object carrying the environment, order, user and identity values for one signing session.
 * It implements Serializable, so it can travel as an Intent extra or in a Bundle. Every field has
 * a getter and a setter, and nothing is validated or copied. userCode is the only primitive field,
 * and result holds a list of ResultBean entries. ResultBean is a non-static inner class, so each
 * entry keeps a reference to the bean that created it. No serialVersionUID is declared, so Java
 * derives one from the class shape; adding or removing a field makes earlier serialized copies
 * unreadable.
 */
package com.ellezo.signvisa.entity;

import java.io.Serializable;
import java.util.List;

/**
 * ClassName: ElectronSignBean
 * Description: 入参对象
 */
public class ElectronSignBean implements Serializable {

    /**
     * packageName : 包名
     * host : 环境
     * uploadHost : 批量上传环境
     * visaHost : visa环境
     * productCode : 产品编号
     * taskCode : 任务编号
     * orderNo : 订单号
     * userType : 用户类型
     * userId : 用户id
     * authTaskId : 认证任务id
     * authId : 认证id
     * organOrderNo : 机构订单号
     * bankcard : 卡号
     * name : 姓名
     * idcard : 身份证号
     * phone : 手机号
     * facePath : 人脸路径
     * signMethod : 加密方式
     * signTaskId : 签章任务ID
     * userCode : 用户状态 0 正常用户 1 回原始资料 2 未认证 3 审核未通过授权码
     * contractBatchNo : 批次号
     * latitude : 纬度
     * longitude : 经度
     * authTypes : 认证方式
     * secondLevelBankCode : 二级分行号
     * regFrom : 注册通道
     * sceneCode : 认证场景
     * bankCode :银行编号
     * imageAddr : 扫描件储存地址
     * isBack : 是否回退
     * bodyAuthStatus : 活检认证状态
     * businessType : 业务类型
     * estageuserType : 分期三方身份
     * frontPic : 正面
     * backPic : 反面
     */

    private String packageName;
    /**
     * host, uploadHost and visaHost are kept as Strings, separate from the int HOST_* ids in
     * Config.
     */
    private String host;
    private String uploadHost;
    private String visaHost;
    private String productCode;
    private String taskCode;
    private String orderNo;
    private String userType;
    private String userId;
    private String authTaskId;
    private String authId;
    private String organOrderNo;
    private String bankcard;
    private String name;
    private String idcard;
    private String phone;
    private String facePath;
    private String signMethod;
    private String signTaskId;
    /**
     * Coordinates are kept as text; parse them before doing any arithmetic or range check.
     */
    private String latitude;
    private String longitude;
    private String authTypes;
    private String secondLevelBankCode;
    private String regFrom;
    private String sceneCode;
    private String bankCode;
    /**
     * As an int it defaults to 0 when never set, which is the value the field list above gives for
     * a normal user.
     */
    private int userCode;
    private String contractBatchNo;
    private String imageAddr;
    private String isBack;
    private String bodyAuthStatus;
    private String businessType;
    /**
     * assurerNo appears in the field declarations but not in the field list above.
     */
    private String assurerNo;

    /**
     * 责任号  || 批量上传
     */
    private List<ResultBean> result;

    /**
     * backPic and frontPic are plain Strings set by the caller; the bean does not check their
     * content.
     */
    private String backPic;
    private String frontPic;

    /**
     * The lowercase "u" in estageuserType also appears in the accessor names, so code that maps
     * fields by name must use this spelling.
     */
    private String estageuserType;

    public String getAssurerNo() {
        return assurerNo;
    }

    public String getAuthId() {
        return authId;
    }

    public String getAuthTaskId() {
        return authTaskId;
    }

    public String getAuthTypes() {
        return authTypes;
    }

    public String getBackPic() {
        return backPic;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankcard() {
        return bankcard;
    }

    public String getBodyAuthStatus() {
        return bodyAuthStatus;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getContractBatchNo() {
        return contractBatchNo;
    }

    public String getEstageuserType() {
        return estageuserType;
    }

    public String getFacePath() {
        return facePath;
    }

    public String getFrontPic() {
        return frontPic;
    }

    public String getHost() {
        return host;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getImageAddr() {
        return imageAddr;
    }

    public String getIsBack() {
        return isBack;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrganOrderNo() {
        return organOrderNo;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPhone() {
        return phone;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getRegFrom() {
        return regFrom;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this bean. It is null
     * until setResult is called.
     */
    public List<ResultBean> getResult() {
        return result;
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

    public String getSignTaskId() {
        return signTaskId;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public String getUploadHost() {
        return uploadHost;
    }

    /**
     * Nothing stops values outside the documented 0 to 3 range from being stored and read back
     * here.
     */
    public int getUserCode() {
        return userCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public String getVisaHost() {
        return visaHost;
    }

    public void setAssurerNo(String assurerNo) {
        this.assurerNo = assurerNo;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setAuthTaskId(String authTaskId) {
        this.authTaskId = authTaskId;
    }

    public void setAuthTypes(String authTypes) {
        this.authTypes = authTypes;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public void setBodyAuthStatus(String bodyAuthStatus) {
        this.bodyAuthStatus = bodyAuthStatus;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setContractBatchNo(String contractBatchNo) {
        this.contractBatchNo = contractBatchNo;
    }

    public void setEstageuserType(String estageuserType) {
        this.estageuserType = estageuserType;
    }

    public void setFacePath(String facePath) {
        this.facePath = facePath;
    }

    public void setFrontPic(String frontPic) {
        this.frontPic = frontPic;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setImageAddr(String imageAddr) {
        this.imageAddr = imageAddr;
    }

    public void setIsBack(String isBack) {
        this.isBack = isBack;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrganOrderNo(String organOrderNo) {
        this.organOrderNo = organOrderNo;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setRegFrom(String regFrom) {
        this.regFrom = regFrom;
    }

    /**
     * Stores the caller's list reference as is; later changes to that list change this bean's
     * result.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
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

    public void setSignTaskId(String signTaskId) {
        this.signTaskId = signTaskId;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setUploadHost(String uploadHost) {
        this.uploadHost = uploadHost;
    }

    /**
     * No range check; any int is accepted.
     */
    public void setUserCode(int userCode) {
        this.userCode = userCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setVisaHost(String visaHost) {
        this.visaHost = visaHost;
    }

    @Override
    public String toString() {
        // Prints ten fields. The hosts, location, pictures, codes and the result list are left
        // out.
        return "ElectronSignBean{" +
                "productCode='" + productCode + '\'' +
                ", taskCode='" + taskCode + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", userType='" + userType + '\'' +
                ", userId='" + userId + '\'' +
                ", authTaskId='" + authTaskId + '\'' +
                ", name='" + name + '\'' +
                ", idcard='" + idcard + '\'' +
                ", phone='" + phone + '\'' +
                ", bankcard='" + bankcard + '\'' +
                '}';
    }

    /**
     * Because the class is not static, it can only be created from an ElectronSignBean instance
     * (outer.new ResultBean()), and serializing it also writes out the enclosing bean.
     */
    public class ResultBean implements Serializable {

        private String contractNo;
        /**
         * Kept as one raw String; any structure inside it must be parsed by whoever reads it.
         */
        private String signObjs;
        /**
         * Held as text, so sorting on it is lexicographic: "10" comes before "2" unless it is
         * parsed to a number first.
         */
        private String sortNo;

        public String getContractNo() {
            return contractNo;
        }

        public String getSignObjs() {
            return signObjs;
        }

        public String getSortNo() {
            return sortNo;
        }

        public void setContractNo(String contractNo) {
            this.contractNo = contractNo;
        }

        public void setSignObjs(String signObjs) {
            this.signObjs = signObjs;
        }

        public void setSortNo(String sortNo) {
            this.sortNo = sortNo;
        }
    }
}
