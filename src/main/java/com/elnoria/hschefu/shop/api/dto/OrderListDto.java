/*
 * Serializable holder for an order as shown in a list. It has the same public fields as
 * OrderDetailDto in a different order and no behavior of its own.
 */
package com.elnoria.hschefu.shop.api.dto;

import java.io.Serializable;
import java.util.Map;

public class OrderListDto implements Serializable {

    /**
     * Values are boxed Integers, so an entry may hold null, and the map stays null until something
     * assigns it.
     */
    public Map<String, Integer> extraAmount;
	public int firstPay;
	public int leftPay;
	public int downPay;

	public String sellerName;
	public String sellerId;

	public int payType;
	public int payPeriod;
	public String carImg;

	public int firstPayment;
	public int leftPayment;
	public int downResult;

	public int firstEffectLeft;
	public int leftEffectLeft;
	public int downEffectLeft;

	public String createTimeStr;

	public int allHasPay;
	public int actualPrice;
	public int firstResult;
	public int leftResult;
	public int downpayment;


	public int needPay;
	public int freightPayment;
	public int statu;
	public String carId;
	public int markPrice;
	public String statuName;
	public int isTimeout;
	public String orderNo;
	public int id;
	public int placeTrans;
	public String carName;
	public String createTime;
}
