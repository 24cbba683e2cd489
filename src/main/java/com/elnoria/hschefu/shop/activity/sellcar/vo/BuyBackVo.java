/*
 * Serializable car brand and model pick, passed between screens under the "carInfo" Intent extra.
 */
package com.elnoria.hschefu.shop.activity.sellcar.vo;

import java.io.Serializable;

public class BuyBackVo implements Serializable{
    public String car_brand_id;
    public String car_model_id;
    public String car_model_name;
    public String car_model_bg_img;
    public String brandName;
    public int serialNum;
}
