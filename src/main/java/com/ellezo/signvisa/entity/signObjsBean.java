/*
 * Data holder for one signer attached to an order: identity, contact, relationship and signing
 * state, all kept as Strings. It implements Serializable, so an instance can be passed between
 * components in an Intent or a Bundle. The class defines no equals or hashCode, so identity
 * comparison is used in collections. toString covers seven of the eleven fields.
 */
package com.ellezo.signvisa.entity;

import java.io.Serializable;

/**
 * signObjsBean.java
 * com.ellezo.signvisa.entity
 */
public class signObjsBean implements Serializable {

    private String bankCardNo;
    private String idCard;
    private String mobile;
    private String orderNo;
    private String userName;
    /**
     * userRelationship and userRelationshipName are set independently; nothing keeps the code and
     * its name consistent.
     */
    private String userRelationship;
    private String userRelationshipName;
    private String userType;
    private String userId;

    /**
     * A String status; checks must compare text, and a null must be handled when the status was
     * never set.
     */
    private String signStatus;

    /**
     * willResign is likewise a String, not a boolean, so a test must compare it against the exact
     * text the data source uses.
     */
    private String willResign;

    public String getBankCardNo() {
        return bankCardNo;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserRelationship() {
        return userRelationship;
    }

    public String getUserRelationshipName() {
        return userRelationshipName;
    }

    public String getUserType() {
        return userType;
    }

    public String getWillResign() {
        return willResign;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserRelationship(String userRelationship) {
        this.userRelationship = userRelationship;
    }

    public void setUserRelationshipName(String userRelationshipName) {
        this.userRelationshipName = userRelationshipName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setWillResign(String willResign) {
        this.willResign = willResign;
    }

    @Override
    public String toString() {
        // userType, userId, signStatus and willResign are left out here, so two signers that
        // differ only in those fields print the same.
        return "signObjsBean{" +
                "bankCardNo='" + bankCardNo + '\'' +
                ", idCard='" + idCard + '\'' +
                ", mobile='" + mobile + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", userName='" + userName + '\'' +
                ", userRelationship='" + userRelationship + '\'' +
                ", userRelationshipName='" + userRelationshipName + '\'' +
                '}';
    }
}
