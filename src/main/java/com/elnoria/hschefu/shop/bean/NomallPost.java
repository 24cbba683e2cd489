/*
 * Holds the values of one list request: a city, a page, a size and a count; the ints start at 0
 * and city at null until set.
 */
package com.elnoria.hschefu.shop.bean;

public class NomallPost {
    private int count;
    private String city;
    private int size;
    private int page;

    public NomallPost() {
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

}
