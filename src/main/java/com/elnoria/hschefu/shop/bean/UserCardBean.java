/*
 * Holds one identity card's data: the printed card fields, URLs of three card photos, and review
 * fields such as status, auditor and audit time. isUploadEmpty and isCardUrlEmpty only read the
 * fields and report whether anything required is still missing. formatTime copies the four *Note
 * strings over birthday, audit time and the two validity dates, so it must run after the Note
 * fields are filled. The rest is plain getters and setters with no checks.
 */
package com.elnoria.hschefu.shop.bean;

/**
 * 身份证的信息的实体
 */
public class UserCardBean {

    private String address;
    private String backUrl;
    private String birthday;
    private String certNo;
    /**
     * Starts at -1 until a caller sets it; neither check method looks at it.
     */
    private int certStatus = -1;
    /**
     * Starts at 1 and is not part of either completeness check.
     */
    private int certType = 1;
    private String frontUrl;
    private String handUrl;
    private int id;
    private String issuingAuthority;
    private String msg;
    private String name;
    private String nation;
    /**
     * The int default 0 is what isUploadEmpty treats as "sex not entered".
     */
    private int sex;
    private int userId;
    private String validityEndDate;

    private String auditTime;// 审核时间
    private String auditTimeNote;// 审核时间备注
    private String birthdayNote;// 备注
    private String validtyStartDateNote;// 备注
    private String validityEndDateNote;// 备注

    private String validityStartDate;
    private int auditor;// 审核人

    /**
     * Returns true as soon as any listed text field is null or sex is still 0. An empty string
     * counts as filled. certType, certStatus, id, userId, msg and the review fields are not
     * checked. Example: every field set except nation left null gives true.
     */
    public boolean isUploadEmpty() {
        return address == null || backUrl == null || birthday == null ||
                certNo == null || frontUrl == null ||
                handUrl == null || issuingAuthority == null || name == null ||
                nation == null ||
                validityStartDate == null ||
                validityEndDate == null || sex == 0;


    }

    /**
     * 是否有身份证照片还未上传
     */
    public boolean isCardUrlEmpty() {
        // True if any one of the three photo URLs is null, so all three must be saved before this
        // turns false.
        return backUrl == null ||
                handUrl == null ||
                frontUrl == null;
    }

    /**
     * Overwrites with the Note values even when they are null, so calling this before the Note
     * fields are set clears birthday, auditTime and both validity dates, and isUploadEmpty then
     * reports true.
     */
    public void formatTime() {
        birthday = birthdayNote;
        this.auditTime = auditTimeNote;
        validityStartDate = validtyStartDateNote;
        validityEndDate = validityEndDateNote;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public int getCertType() {
        return certType;
    }

    public void setCertType(int certType) {
        this.certType = certType;
    }

    public String getFrontUrl() {
        return frontUrl;
    }

    public void setFrontUrl(String frontUrl) {
        this.frontUrl = frontUrl;
    }

    public String getHandUrl() {
        return handUrl;
    }

    public void setHandUrl(String handUrl) {
        this.handUrl = handUrl;
    }

    public String getIssuingAuthority() {
        return issuingAuthority;
    }

    public void setIssuingAuthority(String issuingAuthority) {
        this.issuingAuthority = issuingAuthority;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAuditor() {
        return auditor;
    }

    public void setAuditor(int auditor) {
        this.auditor = auditor;
    }

    public int getCertStatus() {
        return certStatus;
    }

    public void setCertStatus(int certStatus) {
        this.certStatus = certStatus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public String getAuditTimeNote() {
        return auditTimeNote;
    }

    public void setAuditTimeNote(String auditTimeNote) {
        this.auditTimeNote = auditTimeNote;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthdayNote() {
        return birthdayNote;
    }

    public void setBirthdayNote(String birthdayNote) {
        this.birthdayNote = birthdayNote;
    }

    public String getValidityEndDate() {
        return validityEndDate;
    }

    public void setValidityEndDate(String validityEndDate) {
        this.validityEndDate = validityEndDate;
    }

    public String getValidityEndDateNote() {
        return validityEndDateNote;
    }

    public void setValidityEndDateNote(String validityEndDateNote) {
        this.validityEndDateNote = validityEndDateNote;
    }

    public String getValidityStartDate() {
        return validityStartDate;
    }

    public void setValidityStartDate(String validityStartDate) {
        this.validityStartDate = validityStartDate;
    }

    public String getValidtyStartDateNote() {
        return validtyStartDateNote;
    }

    public void setValidtyStartDateNote(String validtyStartDateNote) {
        this.validtyStartDateNote = validtyStartDateNote;
    }
}
