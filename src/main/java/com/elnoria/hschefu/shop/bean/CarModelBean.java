/*
 * greenDAO entity for a car model, linked to a brand only by the car_brandid string, with getters
 * and setters and no logic.
 */
package com.elnoria.hschefu.shop.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Keep;

import java.io.Serializable;

@Entity
public class CarModelBean implements Serializable {
	/**
	 * Same value as CarBrandBean's, but each class has its own, so the match has no effect.
	 */
	public static final long serialVersionUID = 536871008;
	private String car_brandid;
	private String car_model_id;
	private String car_model_name;
	@Keep public CarModelBean(String car_brandid, String car_model_id, String car_model_name) {
		this.car_brandid = car_brandid;
		this.car_model_id = car_model_id;
		this.car_model_name = car_model_name;
	}
	@Keep public CarModelBean() {
	}
	public String getCar_brandid() {
		return car_brandid;
	}
	public void setCar_brandid(String car_brandid) {
		this.car_brandid = car_brandid;
	}
	public String getCar_model_id() {
		return car_model_id;
	}
	public void setCar_model_id(String car_model_id) {
		this.car_model_id = car_model_id;
	}
	public String getCar_model_name() {
		return car_model_name;
	}
	public void setCar_model_name(String car_model_name) {
		this.car_model_name = car_model_name;
	}
}
