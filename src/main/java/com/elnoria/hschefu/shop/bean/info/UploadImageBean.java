/*
 * Pairs a local image path with an img text for the same picture, plus an int update marker.
 */
package com.elnoria.hschefu.shop.bean.info;

public class UploadImageBean {
    private String localImg;
    private String img;
    /**
     * An int, not a boolean, and 0 until set.
     */
    private int isUpdate;

    public UploadImageBean() {
    }

    public String getLocalImg() {
        return localImg;
    }

    public void setLocalImg(String localImg) {
        this.localImg = localImg;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

}
