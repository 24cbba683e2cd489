/*
 * Holds nine private string fields with no constructor or accessors, so no other class can read or
 * set them.
 */
package com.elnoria.hschefu.shop.bean;

/**
 * 充数的类，无任何用处
 */
@Deprecated
public class HistroyBean {
    private String car_id;
    private String car_city; //城市
    private String car_price;//报价
    private String car_release_time; //发布时间
    private String car_detail_name; //机型
    private String car_detail_price; //成交价
    private String car_mileage; //公里数
    private String car_reg_date;
    private String car_img;

}
