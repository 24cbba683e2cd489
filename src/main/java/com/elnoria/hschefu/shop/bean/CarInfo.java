/*
 * Carries an owner's details and a vehicle's document details as text fields plus a transfer
 * count, with a getter and setter for each and a no-argument constructor. As a Serializable it can
 * be passed whole through Java serialization. The expiry fields are plain strings, so their format
 * is whatever the caller stores.
 */
package com.elnoria.hschefu.shop.bean;

import java.io.Serializable;

public class CarInfo implements Serializable {
    private String ownerFamilyName;
    private String ownerLabel;
    private String desc;
    private String certExpire;
    private String liabilityExpire;
    private String insuranceExpire;
    /**
     * transferTimes is a boxed Integer, so it is null rather than 0 until set, and unboxing it
     * unchecked throws NullPointerException.
     */
    private Integer transferTimes;

    public CarInfo() {
    }

    public String getOwnerFamilyName() {
        return ownerFamilyName;
    }

    public void setOwnerFamilyName(String ownerFamilyName) {
        this.ownerFamilyName = ownerFamilyName;
    }

    public String getOwnerLabel() {
        return ownerLabel;
    }

    public void setOwnerLabel(String ownerLabel) {
        this.ownerLabel = ownerLabel;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCertExpire() {
        return certExpire;
    }

    public void setCertExpire(String certExpire) {
        this.certExpire = certExpire;
    }

    public String getLiabilityExpire() {
        return liabilityExpire;
    }

    public void setLiabilityExpire(String liabilityExpire) {
        this.liabilityExpire = liabilityExpire;
    }

    public String getInsuranceExpire() {
        return insuranceExpire;
    }

    public void setInsuranceExpire(String insuranceExpire) {
        this.insuranceExpire = insuranceExpire;
    }

    public Integer getTransferTimes() {
        return transferTimes;
    }

    public void setTransferTimes(Integer transferTimes) {
        this.transferTimes = transferTimes;
    }

}
