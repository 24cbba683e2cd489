/*
 * Describes one image row (car_id, type, img, name) as a greenDAO entity that CarImgBeanDao stores
 * in the CAR_IMG_BEAN table. The Long id is the primary key; it stays null until the row is
 * inserted, when the DAO writes the new row id back. Because it is Serializable, an instance can
 * be passed whole through Java serialization.
 */
package com.elnoria.hschefu.shop.bean;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;


@Entity
public class CarImgBean implements Serializable {
    @Id
    private Long id;
    private String car_id;
    private String type;
    private String img;
    private String name;

    public CarImgBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
