/*
 * Plain serializable holder for one order's fields: payment amounts and their remaining values,
 * seller, car, status and timestamps, plus a map of extra amounts keyed by string. It has no
 * logic, and every field is public and read or written directly.
 */
package com.elnoria.hschefu.shop.api.dto;

import java.io.Serializable;
import java.util.Map;

public class OrderDetailDto implements Serializable {

	/**
	 * Values are boxed Integers, so an entry may hold null, and the map itself stays null until
	 * assigned.
	 */
	public Map<String, Integer> extraAmount;

	public int firstPay;
	public int leftPay;
	public int downPay;

	public int payType;
	public int payPeriod;
	public String carImg;

	public int firstPayment;
	public int leftPayment;
	public int downResult;

	public int firstEffectLeft;
	public int leftEffectLeft;
	public int downEffectLeft;

	public String sellerId;
	public String sellerName;

	public String createTimeStr;

	public int firstResult;
	public int leftResult;



	public int carComefrom;

	public int needPay;
	public int freightPayment;
	public int statu;
	public String carId;
	public int markPrice;
	public String statuName;
	public int actualPrice;
	public int allHasPay;
	public int isTimeout;
	public String orderNo;
	public int downpayment;
	public int id;
	public int placeTrans;
	public String carName;
	public String createTime;
}
