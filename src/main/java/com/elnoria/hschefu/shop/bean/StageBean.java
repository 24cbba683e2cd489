/*
 * Holds a name, a city code and a phone number as three texts.
 */
package com.elnoria.hschefu.shop.bean;

public class StageBean {
    private String name;
    private String cityCode;
    private String phone;

    public StageBean() {
    }

    /**
     * Argument order is name, cityCode, phone; all three are Strings, so a swap compiles without
     * error.
     */
    public StageBean(String name, String cityCode, String phone) {
        this.name = name;
        this.cityCode = cityCode;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
