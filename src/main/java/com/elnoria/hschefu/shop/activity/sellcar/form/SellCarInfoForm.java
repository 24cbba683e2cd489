/*
 * Serializable form of a seller's contact and car details; sex defaults to 1 and mileage is a
 * float.
 */
package com.elnoria.hschefu.shop.activity.sellcar.form;

import java.io.Serializable;

public class SellCarInfoForm implements Serializable{
    public String name;
    public String mobile;
    public float mileage;
    public String sellCity;
    public String licenseCity;
    public String brandId;
    public String modelId;
    public String licenseDate;
    public int sex = 1;
}
