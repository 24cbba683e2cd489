/*
 * Keeps one static UserCardBean that the save methods fill a field at a time, so card data can be
 * gathered across several steps and read back through getInstence. clear starts over with an empty
 * bean. clearMessage keeps only the three photo URLs. saveBean swaps in a whole bean.
 */
package com.elnoria.hschefu.shop.core.sendcard;

import com.elnoria.hschefu.shop.bean.UserCardBean;

public class CardMessageManager {

    /**
     * Built eagerly, so getInstence and the save methods have a bean from the first call on.
     */
    private static UserCardBean bean = new UserCardBean();

    public static UserCardBean getInstence() {
        // Only saveBean(null) can leave the field null; the save methods use bean directly and
        // need it non-null.
        if (bean == null) {
            bean = new UserCardBean();
        }
        return bean;
    }

    public static void clear() {
        bean = new UserCardBean();
    }

    /**
     * 只保留三张证件照片的地址
     */
    public static void clearMessage() {
        // The fresh bean also resets certType to 1 and certStatus to -1, besides dropping all text
        // fields.
        UserCardBean newBean = new UserCardBean();
        newBean.setBackUrl(bean.getBackUrl());
        newBean.setFrontUrl(bean.getFrontUrl());
        newBean.setHandUrl(bean.getHandUrl());
        bean = newBean;
    }

    public static void saveBean(UserCardBean newBean) {
        // Stores the caller's reference, so later changes to that object show up through
        // getInstence.
        bean = newBean;
    }

    public static void saveCardFront(String url) {
        bean.setFrontUrl(url);
    }

    public static void saveCardBack(String url) {
        bean.setBackUrl(url);
    }

    public static void saveCardHand(String url) {
        bean.setHandUrl(url);
    }

    public static void saveName(String name) {
        bean.setName(name);
    }

    public static void saveSex(int sex) {
        bean.setSex(sex);
    }

    public static void saveNation(String nation) {
        bean.setNation(nation);
    }

    public static void saveBirthday(String birthday) {
        bean.setBirthday(birthday);
    }

    public static void saveCertNo(String number) {
        bean.setCertNo(number);
    }

    public static void saveValidityStartDate(String date) {
        bean.setValidityStartDate(date);
    }


    public static void saveValidityEndDate(String date) {
        bean.setValidityEndDate(date);
    }

    public static void saveIssuingAuthority(String s) {
        bean.setIssuingAuthority(s);
    }

    public static void saveAddress(String address) {
        bean.setAddress(address);
    }

    public static void saveType(int type) {
        bean.setCertType(type);
    }
}
