/*
 * Holds a user's profile and session data as plain fields: texts for avatar, cert number, names,
 * mobile, a message and a token, and three ints.
 */
package com.elnoria.hschefu.shop.bean;

public class UserInfoBean {
    private String avatar;
    private String certNo;
    private String name;
    private String nickname;
    private String mobile;
    private String msg;
    private String token;
    /**
     * Starts at -1 rather than 0, so a bean whose status was never set can be told apart from one
     * set to 0.
     */
    private int certStatus = -1;
    /**
     * Also -1 until set; a caller that sees -1 here has a bean whose id was never filled.
     */
    private int id = -1;
    /**
     * Unlike certStatus and id this starts at 0, so 0 does not tell unset from set.
     */
    private int lastLoginId;

    public UserInfoBean() {
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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

    public int getLastLoginId() {
        return lastLoginId;
    }

    public void setLastLoginId(int lastLoginId) {
        this.lastLoginId = lastLoginId;
    }

}
