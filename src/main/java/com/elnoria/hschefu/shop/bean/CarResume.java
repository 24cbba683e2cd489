/*
 * Holds the details of one car listing, plus a history flag and a history time. Labels are kept
 * twice, as a List in car_labels and as a joined string in strLabel, and setCar_labels is the only
 * method that keeps the two in step, so writing labels through setStrLabel alone leaves the list
 * untouched. The all-arguments constructor takes the joined string, the image string car_img1 and
 * the history fields but not the label list or the car_img object, so both of those stay null
 * until their setters run. DaoSession registers this class with its own DAO.
 */
package com.elnoria.hschefu.shop.bean;

import java.util.List;

/**
 * 车源详情
 * <p>由于要序列化保存到数据库，本类中的成员变量名称都使用数据库字段名称，请谨慎修改，避免序列化后再次获得的时候遇到麻烦</p>
 */
public class CarResume {
    private String car_id;
    /**
     * True when this record is a history entry; read through both isHistroy and getHistroy.
     */
    private boolean histroy;//是否是历史记录
    private String car_life;                 //车辆说明
    /**
     * Held as an int, so the price has no fractional part.
     */
    private int car_price;               //车辆价格报价
    private String car_car_detail_id;        //车辆机型编号 key
    private String car_rep_id;
    private String car_release_time;         //发布时间
    private String car_stat;                 //状态
    private String car_desc;                 //车辆描述
    private String car_level;                //车辆评级
    private String car_exam;                 //车辆验车
    private String car_ot;                   //出厂时间
    private String car_color;                //颜色

    //标签列表以拼接后的字符串形式保存在 strLabel 中
    private String strLabel;
    /**
     * Neither constructor sets this list, so getCar_labels returns null until setCar_labels runs.
     */
    private List<String> car_labels;

    private String car_model_name;           //车系
    private String car_reg_date;             //上牌日期
    private String car_detail_name;          //机型
    private int car_detail_price;        //机型成交价
    private int car_mileage;             //公里
    private String car_brand_name_cn;        //品牌名

    private int car_year_year;           //使用年限
    private String car_city;                 //城市
    /**
     * Image object kept apart from the car_img1 string; only setCar_img fills it.
     */
    private CarImgBean car_img;             //图片
    private String car_img1;
    /**
     * Time value paired with histroy; stored as given, with no unit checked here.
     */
    private long histroyTime;


    /**
     * Parameters come in a different order from the field declarations (strLabel before car_price,
     * for example), so callers must follow this parameter order.
     */
    public CarResume(String car_id, String car_life, String car_car_detail_id,
                     String car_rep_id, String car_release_time, String car_stat,
                     String car_desc, String car_level, String car_exam, String car_ot,
                     String car_color, String strLabel, int car_price, String car_model_name,
                     String car_reg_date, String car_detail_name, int car_detail_price,
                     int car_mileage, String car_brand_name_cn, int car_year_year,
                     String car_city, String car_img1, boolean histroy, long histroyTime
    ) {
        this.car_id = car_id;
        this.car_life = car_life;
        this.car_car_detail_id = car_car_detail_id;
        this.car_rep_id = car_rep_id;
        this.car_release_time = car_release_time;
        this.car_stat = car_stat;
        this.car_desc = car_desc;
        this.car_level = car_level;
        this.car_exam = car_exam;
        this.car_ot = car_ot;
        this.car_color = car_color;
        this.strLabel = strLabel;
        this.car_price = car_price;
        this.car_model_name = car_model_name;
        this.car_reg_date = car_reg_date;
        this.car_detail_name = car_detail_name;
        this.car_detail_price = car_detail_price;
        this.car_mileage = car_mileage;
        this.car_brand_name_cn = car_brand_name_cn;
        this.car_year_year = car_year_year;
        this.car_city = car_city;
        this.car_img1 = car_img1;
        this.histroy = histroy;
        this.histroyTime = histroyTime;
    }

    /**
     * Leaves every object field null, every number 0 and histroy false.
     */
    public CarResume() {
    }

    public long getHistroyTime() {
        return histroyTime;
    }

    public void setHistroyTime(long histroyTime) {
        this.histroyTime = histroyTime;
    }


    /**
     * Returns the stored list itself, so changes made through it do not update strLabel.
     */
    public List<String> getCar_labels() {
        return car_labels;
    }


    public boolean isHistroy() {
        return histroy;
    }

    public void setHistroy(boolean histroy) {
        this.histroy = histroy;
    }

    public String getCar_life() {
        return car_life;
    }

    public void setCar_life(String car_life) {
        this.car_life = car_life;
    }

    public String getStrLabel() {
        return strLabel;
    }

    public void setStrLabel(String strLabel) {
        this.strLabel = strLabel;
    }

    public String getCar_car_detail_id() {
        return car_car_detail_id;
    }

    public void setCar_car_detail_id(String car_car_detail_id) {
        this.car_car_detail_id = car_car_detail_id;
    }

    public String getCar_rep_id() {
        return car_rep_id;
    }

    public void setCar_rep_id(String car_rep_id) {
        this.car_rep_id = car_rep_id;
    }

    public String getCar_release_time() {
        return car_release_time;
    }

    public void setCar_release_time(String car_release_time) {
        this.car_release_time = car_release_time;
    }

    public String getCar_stat() {
        return car_stat;
    }

    public void setCar_stat(String car_stat) {
        this.car_stat = car_stat;
    }

    public String getCar_desc() {
        return car_desc;
    }

    public void setCar_desc(String car_desc) {
        this.car_desc = car_desc;
    }

    public String getCar_level() {
        return car_level;
    }

    public void setCar_level(String car_level) {
        this.car_level = car_level;
    }

    public String getCar_exam() {
        return car_exam;
    }

    public void setCar_exam(String car_exam) {
        this.car_exam = car_exam;
    }

    public String getCar_ot() {
        return car_ot;
    }

    public void setCar_ot(String car_ot) {
        this.car_ot = car_ot;
    }

    public String getCar_color() {
        return car_color;
    }

    public void setCar_color(String car_color) {
        this.car_color = car_color;
    }


    public String getCar_city() {
        return car_city;
    }

    public void setCar_city(String car_city) {
        this.car_city = car_city;
    }


    public int getCar_price() {
        return car_price;
    }

    public void setCar_price(int car_price) {
        this.car_price = car_price;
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

    public int getCar_mileage() {
        return car_mileage;
    }

    public void setCar_mileage(int car_mileage) {
        this.car_mileage = car_mileage;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getCar_brand_name_cn() {
        return car_brand_name_cn;
    }

    public void setCar_brand_name_cn(String car_brand_name_cn) {
        this.car_brand_name_cn = car_brand_name_cn;
    }

    /**
     * Returns the same list as getCar_labels under a second name.
     */
    public List<String> getCar_label() {
        return car_labels;
    }

    public void setCar_labels(List<String> car_labels) {
        // Builds strLabel as the labels joined by commas inside square brackets, e.g.
        // ["red","new"] becomes "[red,new]" and an empty list becomes "[]"; a null list throws
        // NullPointerException at size().
        StringBuilder sb = new StringBuilder();
        int num = car_labels.size();
        sb.append("[");
        for (int i = 0; i < num; i++) {
            // The comma goes before every element but the first, so no separator trails the last
            // label.
            if (i != 0) sb.append(",");
            sb.append(car_labels.get(i));
        }
        sb.append("]");
        // The string is set before the list is stored, so both fields describe the same labels
        // once this returns.
        setStrLabel(sb.toString());
        this.car_labels = car_labels;
    }

    public int getCar_year_year() {
        return car_year_year;
    }

    public void setCar_year_year(int car_year_year) {
        this.car_year_year = car_year_year;
    }

    /**
     * Returns the same flag as isHistroy.
     */
    public boolean getHistroy() {
        return this.histroy;
    }


    public CarImgBean getCar_img() {
        return car_img;
    }

    public void setCar_img(CarImgBean car_img) {
        this.car_img = car_img;
    }

    public String getCar_img1() {
        return car_img1;
    }

    public void setCar_img1(String car_img1) {
        this.car_img1 = car_img1;
    }
}
