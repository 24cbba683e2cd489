/*
 * Holds a named group of Item entries, each with its own name and value strings; the group's
 * fields can be set, while Item exposes only getters and has just the default constructor.
 */
package com.elnoria.hschefu.shop.bean;

import java.util.List;

public class CarConfigBean {
    private String name;
    private List<Item> value;

    public CarConfigBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Item> getValue() {
        return value;
    }

    public void setValue(List<Item> value) {
        this.value = value;
    }

    /** One entry of a group. */
    public static class Item {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
