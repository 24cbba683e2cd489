/*
 * Carries one filter choice: a code and a name, an ext text, a min and a max bound, and a map of
 * extra string pairs.
 */
package com.elnoria.hschefu.shop.bean;

import java.util.HashMap;
import java.util.Map;

public class FilterData {
    private String code;
    private String name;
    private String ext;
    private int min;
    private int max;
    /**
     * Starts as an empty HashMap, so getMap is non-null until setMap(null); getMap hands out this
     * map itself, so edits by callers change the bean.
     */
    private Map<String, String> map = new HashMap<>();

    public FilterData() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

}
