/*
 * Event object carrying a city name, a city code and a source string, any of which may be null.
 */
package com.elnoria.hschefu.shop.bus;

import androidx.annotation.Nullable;

public class OnCityEven {

    public String cityName;
    public String cityCode;
    public String from;

    public OnCityEven(@Nullable String cityName, @Nullable String cityCode, @Nullable String from) {
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.from = from;
    }
}
