/*
 * Adds a type text to an UploadImageBean, keeping its local path, image and update field.
 */
package com.elnoria.hschefu.shop.bean.info;

public class CardImageBean extends UploadImageBean {
    private String type;

    public CardImageBean() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
