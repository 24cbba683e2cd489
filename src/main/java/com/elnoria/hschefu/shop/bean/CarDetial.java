/*
 * Mutable bean for one car's detail data: brand, model, price, mileage, registration, gearbox and
 * fuel fields, a description, nested config entries, images and a CarInfo object. Getters and
 * setters store and return values as given, with no checks. The list and CarInfo getters hand back
 * the held object itself, so a caller's changes to it show up in this bean.
 */
package com.elnoria.hschefu.shop.bean;

import java.util.List;

public class CarDetial {

	/**
	 * String and object fields are null until set; int fields start at 0.
	 */
	private String car_brand_img;


	/**
	 * Kept as a String, not a number; this class does no parsing.
	 */
	private String car_release_days;



	/**
	 * List of CarConfigBean entries, null until set and stored by reference.
	 */
	private List<CarConfigBean> car_detail_conf;

	private int car_detail_emission;

	private String car_make_name_cn;

	private String car_sn;
	private int car_year_year;
	private String car_detail_gearbox;
	private int car_detail_displacement;
	private String car_detail_fuel;
	private String car_brand_nationality;
	private String car_city;
	/**
	 * car_price and car_detail_price are separate ints; nothing here links or converts one to the
	 * other.
	 */
	private int car_price;
	/**
	 * A String, so this class checks its value against no fixed set.
	 */
	private String car_stat;
	private String car_model_name;
	private String car_reg_date;
	private String car_detail_name;
	private int car_detail_price;
	private String car_brand_name_en;
	private int car_mileage;
	private String car_lpn_city;
	private String car_brand_name_cn;
	private String car_desc;
	/**
	 * Image entries, held by reference like car_detail_conf.
	 */
	private List<CarImgBean> car_imgs;
	/**
	 * Nested CarInfo object, null unless set.
	 */
	private CarInfo car_info;
	private String car_level;

	/**
	 * Accessors for car_life, whose field is declared further down; Java allows members in any
	 * order, so the position has no effect.
	 */
	public int getCar_life() {
		return car_life;
	}

	public void setCar_life(int car_life) {
		this.car_life = car_life;
	}

	/**
	 * An int like the other numeric fields, so it is 0 when never set.
	 */
	private int car_life;



	public String getCar_detail_gearbox() {
		return car_detail_gearbox;
	}

	public void setCar_detail_gearbox(String car_detail_gearbox) {
		this.car_detail_gearbox = car_detail_gearbox;
	}

	public int getCar_detail_displacement() {
		return car_detail_displacement;
	}

	public void setCar_detail_displacement(int car_detail_displacement) {
		this.car_detail_displacement = car_detail_displacement;
	}



	public String getCar_make_name_cn() {
		return car_make_name_cn;
	}

	public void setCar_make_name_cn(String car_make_name_cn) {
		this.car_make_name_cn = car_make_name_cn;
	}
	public String getCar_detail_fuel() {
		return car_detail_fuel;
	}

	public void setCar_detail_fuel(String car_detail_fuel) {
		this.car_detail_fuel = car_detail_fuel;
	}


	public String getCar_sn() {
		return car_sn;
	}

	public void setCar_sn(String car_sn) {
		this.car_sn = car_sn;
	}


	/**
	 * Returns the stored list, not a copy; adding or removing entries changes this bean's list.
	 */
	public List<CarConfigBean> getCar_detail_conf() {
		return car_detail_conf;
	}

	/**
	 * Keeps the caller's list itself, so later changes by the caller also show here.
	 */
	public void setCar_detail_conf(List<CarConfigBean> car_detail_conf) {
		this.car_detail_conf = car_detail_conf;
	}




	public String getCar_release_days() {
		return car_release_days;
	}

	public void setCar_release_days(String car_release_days) {
		this.car_release_days = car_release_days;
	}





	public String getCar_brand_img() {
		return car_brand_img;
	}

	public void setCar_brand_img(String car_brand_img) {
		this.car_brand_img = car_brand_img;
	}



	public int getCar_year_year() {
		return car_year_year;
	}

	public void setCar_year_year(int car_year_year) {
		this.car_year_year = car_year_year;
	}



	public int getCar_detail_emission() {
		return car_detail_emission;
	}

	public void setCar_detail_emission(int car_detail_emission) {
		this.car_detail_emission = car_detail_emission;
	}






	public String getCar_brand_nationality() {
		return car_brand_nationality;
	}

	public void setCar_brand_nationality(String car_brand_nationality) {
		this.car_brand_nationality = car_brand_nationality;
	}

	public String getCar_city() {
		return car_city;
	}

	public void setCar_city(String car_city) {
		this.car_city = car_city;
	}

	/**
	 * Returns the raw int as stored; any unit or formatting is left to the caller.
	 */
	public int getCar_price() {
		return car_price;
	}

	public void setCar_price(int car_price) {
		this.car_price = car_price;
	}

	public String getCar_stat() {
		return car_stat;
	}

	public void setCar_stat(String car_stat) {
		this.car_stat = car_stat;
	}

	public String getCar_model_name() {
		return car_model_name;
	}

	public void setCar_model_name(String car_model_name) {
		this.car_model_name = car_model_name;
	}

	public String getCar_reg_date() {
		return car_reg_date;
	}

	public void setCar_reg_date(String car_reg_date) {
		this.car_reg_date = car_reg_date;
	}

	public String getCar_detail_name() {
		return car_detail_name;
	}

	public void setCar_detail_name(String car_detail_name) {
		this.car_detail_name = car_detail_name;
	}

	public int getCar_detail_price() {
		return car_detail_price;
	}

	public void setCar_detail_price(int car_detail_price) {
		this.car_detail_price = car_detail_price;
	}

	public String getCar_brand_name_en() {
		return car_brand_name_en;
	}

	public void setCar_brand_name_en(String car_brand_name_en) {
		this.car_brand_name_en = car_brand_name_en;
	}

	public int getCar_mileage() {
		return car_mileage;
	}

	public void setCar_mileage(int car_mileage) {
		this.car_mileage = car_mileage;
	}

	public String getCar_lpn_city() {
		return car_lpn_city;
	}

	public void setCar_lpn_city(String car_lpn_city) {
		this.car_lpn_city = car_lpn_city;
	}

	public String getCar_brand_name_cn() {
		return car_brand_name_cn;
	}

	public void setCar_brand_name_cn(String car_brand_name_cn) {
		this.car_brand_name_cn = car_brand_name_cn;
	}

	public String getCar_desc() {
		return car_desc;
	}

	public void setCar_desc(String car_desc) {
		this.car_desc = car_desc;
	}

	/**
	 * Shares the held list with the caller, the same way getCar_detail_conf does.
	 */
	public List<CarImgBean> getCar_imgs() {
		return car_imgs;
	}

	public void setCar_imgs(List<CarImgBean> car_imgs) {
		this.car_imgs = car_imgs;
	}

	public CarInfo getCar_info() {
		return car_info;
	}

	/**
	 * Stores the reference given, including null.
	 */
	public void setCar_info(CarInfo car_info) {
		this.car_info = car_info;
	}

	public String getCar_level() {
		return car_level;
	}

	public void setCar_level(String car_level) {
		this.car_level = car_level;
	}


}
