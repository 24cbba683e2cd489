/*
 * greenDAO entity for a car brand, persisted by CarBrandBeanDao in the CAR_BRAND_BEAN table and
 * also Serializable. The DAO reads rows through the seven-argument constructor and writes them
 * through the getters. Field order, constructor order and the DAO's column order must therefore
 * stay in step.
 */
package com.elnoria.hschefu.shop.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Keep;

import java.io.Serializable;

@Entity
public class CarBrandBean implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable after compatible changes to the class.
	 */
	public static final long serialVersionUID = 536871008;
	/**
	 * Not a primary key, but the DAO puts a unique index on its column, so two rows cannot share
	 * the same non-null id.
	 */
	private String car_brand_id;
	private String car_brand_nationality;
	private String car_brand_name_pinyin;
	private String car_brand_name_en;
	private String car_brand_img;
	private String car_brand_name_cn;
	/**
	 * Primitive, so it maps to a NOT NULL column and reads back as 0 when never set.
	 */
	private int car_brand_sort;

	@Keep public CarBrandBean(String car_brand_id, String car_brand_nationality, String car_brand_name_pinyin, String car_brand_name_en, String car_brand_img, String car_brand_name_cn, int car_brand_sort) {
		this.car_brand_id = car_brand_id;
		this.car_brand_nationality = car_brand_nationality;
		this.car_brand_name_pinyin = car_brand_name_pinyin;
		this.car_brand_name_en = car_brand_name_en;
		this.car_brand_img = car_brand_img;
		this.car_brand_name_cn = car_brand_name_cn;
		this.car_brand_sort = car_brand_sort;
	}

	@Keep public CarBrandBean() {
	}

	public String getCar_brand_id() {
		return car_brand_id;
	}

	public void setCar_brand_id(String car_brand_id) {
		this.car_brand_id = car_brand_id;
	}

	public String getCar_brand_nationality() {
		return car_brand_nationality;
	}

	public void setCar_brand_nationality(String car_brand_nationality) {
		this.car_brand_nationality = car_brand_nationality;
	}

	public String getCar_brand_name_pinyin() {
		return car_brand_name_pinyin;
	}

	public void setCar_brand_name_pinyin(String car_brand_name_pinyin) {
		this.car_brand_name_pinyin = car_brand_name_pinyin;
	}

	public String getCar_brand_name_en() {
		return car_brand_name_en;
	}

	public void setCar_brand_name_en(String car_brand_name_en) {
		this.car_brand_name_en = car_brand_name_en;
	}

	public String getCar_brand_img() {
		return car_brand_img;
	}

	public void setCar_brand_img(String car_brand_img) {
		this.car_brand_img = car_brand_img;
	}

	public String getCar_brand_name_cn() {
		return car_brand_name_cn;
	}

	public void setCar_brand_name_cn(String car_brand_name_cn) {
		this.car_brand_name_cn = car_brand_name_cn;
	}

	public int getCar_brand_sort() {
		return car_brand_sort;
	}

	public void setCar_brand_sort(int car_brand_sort) {
		this.car_brand_sort = car_brand_sort;
	}
}
