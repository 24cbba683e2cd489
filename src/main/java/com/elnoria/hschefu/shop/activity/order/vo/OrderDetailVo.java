/*
 * Serializable holder for one order's details: identifiers, a status code with its display name,
 * creation time raw and formatted, seller and car names with a car image, and a set of int price
 * and payment fields covering first, down, left and freight payments. Each payment stage has a
 * result and an effect-left field. Extra charges sit in a string-to-integer map. Being
 * Serializable, it can travel in an Intent extra or Bundle.
 */
package com.elnoria.hschefu.shop.activity.order.vo;

import java.io.Serializable;
import java.util.Map;

public class OrderDetailVo implements Serializable{

    private int id;
    private String orderNo;
    private int statu;
    private int actualPrice;
    private String sellerId;
    private String carId;
    private String createTime;
    private String createTimeStr;
    private int markPrice;
    private int payType;
    private int needPay;
    private int firstPayment;
    private int firstPay;
    private int leftPayment;
    private int downpayment;
    private int freightPayment;
    private int downPay;
    private int leftPay;
    private int firstResult;
    private int firstEffectLeft;
    private int downResult;
    private int downEffectLeft;
    private int leftResult;
    private int leftEffectLeft;
    private int allHasPay;
    private int payPeriod;
    private int isTimeout;
    private int placeTrans;
    private String carName;
    private String sellerName;
    private String carImg;
    private Map<String, Integer> extraAmount;
    private String statuName;
}
