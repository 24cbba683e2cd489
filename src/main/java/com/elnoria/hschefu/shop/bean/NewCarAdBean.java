/*
 * Holds one new-car advert: a string id, name, ad text, image reference and an integer price.
 */
package com.elnoria.hschefu.shop.bean;

public class NewCarAdBean {
    private String id;
    private String name;
    private String ad;
    private String img;
    /**
     * Whole numbers only; the no-argument constructor leaves it 0 and every string null.
     */
    private int price;

    public NewCarAdBean() {
    }

    /**
     * Sets all five fields at once in the order id, name, ad, img, price, so arguments of the same
     * String type must not be swapped.
     */
    public NewCarAdBean(String id, String name, String ad, String img, int price) {
        this.id = id;
        this.name = name;
        this.ad = ad;
        this.img = img;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

}
