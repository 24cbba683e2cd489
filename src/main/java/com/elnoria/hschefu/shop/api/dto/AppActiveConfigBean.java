/*
 * A response bean for the two config calls in ApiService, holding an enabled flag, an item value
 * and a skip URL. Its no-argument constructor and setters let a converter fill it by reflection.
 */
package com.elnoria.hschefu.shop.api.dto;

public class AppActiveConfigBean {
    private boolean enabled;
    private String itemValue;
    private String skipUrl;

    public AppActiveConfigBean() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

}
