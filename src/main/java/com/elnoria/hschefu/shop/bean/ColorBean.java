/*
 * Holds one color entry for the local greenDAO store, with a key and four text columns (code,
 * color, img, text) that ColorBeanDao binds and reads in that order.
 */
package com.elnoria.hschefu.shop.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;


@Entity
public class ColorBean {
    /**
     * Null until the first insert, after which ColorBeanDao sets it to the row id SQLite chose.
     */
    @Id
    private Long id;
    private String code;
    private String color;
    private String img;
    private String text;

    public ColorBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
