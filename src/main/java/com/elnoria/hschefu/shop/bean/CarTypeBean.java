/*
 * Describes one car-type row with type, img and name strings as a greenDAO entity that
 * CarTypeBeanDao keeps in CAR_TYPE_BEAN; the Long id stays null until insert, when the DAO sets it
 * from the new row id.
 */
package com.elnoria.hschefu.shop.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;


@Entity
public class CarTypeBean {
    @Id
    private Long id;
    private String type;
    private String img;
    private String name;

    public CarTypeBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
