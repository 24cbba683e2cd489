/*
 * Carries one video face-signing record: applicant identity, loan terms, face similarity scores,
 * document image URLs, channel codes and video-review settings. Some properties are private fields
 * with accessors, and others are public fields that also have accessors, so either route reads the
 * same value. Boxed numbers and flags stay null until set, the two int channels default to 0, and
 * os defaults to "Android". Nothing here validates or converts values, and being Serializable,
 * every instance field travels with it when it is serialised.
 */
package com.tellalix.lib_qualerex.bean;

import java.io.Serializable;

public class VideoFaceSign implements Serializable {

    /**
     * Identifier kept as text and not interpreted here.
     */
    private String businessId;

    private String name;

    private String idCard;

    private String phone;

    private String carModel;

    /**
     * Loan terms are kept as strings, so any numeric checks or formatting happen outside this
     * class.
     */
    private String loanYears;

    private String monthPay;

    private String locationAddress;

    /**
     * Scores are boxed Doubles, so null means no score was set, which is distinct from 0.
     */
    private Double mainLoanSimilarity;

    private Double spouseLoanSimilarity;

    /**
     * An unsuffixed score plus three numbered ones, each with its own accessor pair.
     */
    private Double bondsmanLoanSimilarity;
    private Double bondsmanLoanSimilarity1;
    private Double bondsmanLoanSimilarity2;
    private Double bondsmanLoanSimilarity3;

    public Double getMainLoanSimilarity() {
        return mainLoanSimilarity;
    }

    public void setMainLoanSimilarity(Double mainLoanSimilarity) {
        this.mainLoanSimilarity = mainLoanSimilarity;
    }

    public Double getSpouseLoanSimilarity() {
        return spouseLoanSimilarity;
    }

    public void setSpouseLoanSimilarity(Double spouseLoanSimilarity) {
        this.spouseLoanSimilarity = spouseLoanSimilarity;
    }

    public Double getBondsmanLoanSimilarity() {
        return bondsmanLoanSimilarity;
    }

    public void setBondsmanLoanSimilarity(Double bondsmanLoanSimilarity) {
        this.bondsmanLoanSimilarity = bondsmanLoanSimilarity;
    }

    public Double getBondsmanLoanSimilarity1() {
        return bondsmanLoanSimilarity1;
    }

    public void setBondsmanLoanSimilarity1(Double bondsmanLoanSimilarity1) {
        this.bondsmanLoanSimilarity1 = bondsmanLoanSimilarity1;
    }

    public Double getBondsmanLoanSimilarity2() {
        return bondsmanLoanSimilarity2;
    }

    public void setBondsmanLoanSimilarity2(Double bondsmanLoanSimilarity2) {
        this.bondsmanLoanSimilarity2 = bondsmanLoanSimilarity2;
    }

    public Double getBondsmanLoanSimilarity3() {
        return bondsmanLoanSimilarity3;
    }

    public void setBondsmanLoanSimilarity3(Double bondsmanLoanSimilarity3) {
        this.bondsmanLoanSimilarity3 = bondsmanLoanSimilarity3;
    }

    /**
     * Amount kept as text, like the other loan figures.
     */
    private String totalAmount;

    /**
     * Image locations held as plain strings with no check on their form.
     */
    private String frontUrl;
    private String backUrl;
    private String coupleFrontUrl;
    // 担保人
    private String guarantorFrontUrl;

    private String innerGuarantorFrontUrl1;
    private String innerGuarantorFrontUrl2;
    private String innerGuarantorFrontUrl3;


    /**
     * Primitive ints, so an unset channel reads as 0 and cannot be told apart from an explicit 0.
     */
    private int loanChannel;
    private int videoChannel;


    /**借款金额*/
    private String loanAmount;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFrontUrl() {
        return frontUrl;
    }

    public void setFrontUrl(String frontUrl) {
        this.frontUrl = frontUrl;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getLoanYears() {
        return loanYears;
    }

    public void setLoanYears(String loanYears) {
        this.loanYears = loanYears;
    }

    public String getMonthPay() {
        return monthPay;
    }

    public void setMonthPay(String monthPay) {
        this.monthPay = monthPay;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public String getCoupleFrontUrl() {
        return coupleFrontUrl;
    }

    public void setCoupleFrontUrl(String coupleFrontUrl) {
        this.coupleFrontUrl = coupleFrontUrl;
    }

    /**
     * This field's setter is placed apart from its getter, after the numbered accessors below.
     */
    public String getGuarantorFrontUrl() {
        return guarantorFrontUrl;
    }

    public String getInnerGuarantorFrontUrl1() {
        return innerGuarantorFrontUrl1;
    }

    public void setInnerGuarantorFrontUrl1(String innerGuarantorFrontUrl1) {
        this.innerGuarantorFrontUrl1 = innerGuarantorFrontUrl1;
    }

    public String getInnerGuarantorFrontUrl2() {
        return innerGuarantorFrontUrl2;
    }

    public void setInnerGuarantorFrontUrl2(String innerGuarantorFrontUrl2) {
        this.innerGuarantorFrontUrl2 = innerGuarantorFrontUrl2;
    }

    public String getInnerGuarantorFrontUrl3() {
        return innerGuarantorFrontUrl3;
    }

    public void setInnerGuarantorFrontUrl3(String innerGuarantorFrontUrl3) {
        this.innerGuarantorFrontUrl3 = innerGuarantorFrontUrl3;
    }

    public void setGuarantorFrontUrl(String guarantorFrontUrl) {
        this.guarantorFrontUrl = guarantorFrontUrl;
    }

    public int getLoanChannel() {
        return loanChannel;
    }

    public void setLoanChannel(int loanChannel) {
        this.loanChannel = loanChannel;
    }

    public int getVideoChannel() {
        return videoChannel;
    }

    public void setVideoChannel(int videoChannel) {
        this.videoChannel = videoChannel;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }


    //客户名称
    public String customerName;

    //客户身份证号
    public String credentials;

    //客户证件号
    public String credential;

    //客户身份证照正面Url
    public String idCardFrontImageUrl;

    //客户身份证照反面Url
    public String idCardBackImageUrl;

    //客户手持身份证真人视频Url
    public String liveVideoUrl;

    //设备信息
    public String os = "Android";

    //坐席信息
    private String videoQueueName;

    //是否需要校验客户身份证
    public Boolean needValidateIdCard;

    //是否走特殊播报
    public Boolean specialVideoCheck;

    //视频电审id
    public Integer videoRecordId;

    /**
     * The queue name is the only private field in this later group; the rest are public fields.
     */
    public String getVideoQueueName() {
        return videoQueueName;
    }

    public void setVideoQueueName(String videoQueueName) {
        this.videoQueueName = videoQueueName;
    }

    /**
     * Returns "Android" unless setOs or a direct field write replaced it.
     */
    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    /**
     * Boxed Boolean that is null when unset; unboxing it in a condition without a null check
     * throws NullPointerException.
     */
    public Boolean getNeedValidateIdCard() {
        return needValidateIdCard;
    }

    public void setNeedValidateIdCard(Boolean needValidateIdCard) {
        this.needValidateIdCard = needValidateIdCard;
    }

    /**
     * credentials and credential are separate fields, and setting one never changes the other.
     */
    public String getCredentials() {
        return credentials;
    }

    public void setCredentials(String credentials) {
        this.credentials = credentials;
    }

    public String getCredential() {
        return credential;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    /**
     * Stored apart from name, and neither setter updates the other.
     */
    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getIdCardBackImageUrl() {
        return idCardBackImageUrl;
    }

    public void setIdCardBackImageUrl(String idCardBackImageUrl) {
        this.idCardBackImageUrl = idCardBackImageUrl;
    }

    public String getIdCardFrontImageUrl() {
        return idCardFrontImageUrl;
    }

    public void setIdCardFrontImageUrl(String idCardFrontImageUrl) {
        this.idCardFrontImageUrl = idCardFrontImageUrl;
    }

    public String getLiveVideoUrl() {
        return liveVideoUrl;
    }

    public void setLiveVideoUrl(String liveVideoUrl) {
        this.liveVideoUrl = liveVideoUrl;
    }

    public Boolean getSpecialVideoCheck() {
        return specialVideoCheck;
    }

    public void setSpecialVideoCheck(Boolean specialVideoCheck) {
        this.specialVideoCheck = specialVideoCheck;
    }

    /**
     * Null until set; unboxing it to int without a check throws NullPointerException.
     */
    public Integer getVideoRecordId() {
        return videoRecordId;
    }

    public void setVideoRecordId(Integer videoRecordId) {
        this.videoRecordId = videoRecordId;
    }
}
