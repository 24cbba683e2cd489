/*
 * Callback that passes a new city code and name, and whether the change was manual.
 */
package com.elnoria.hschefu.shop.interfaces;

public interface OnRefreshCity {

    /**
     * @param isManual 是否手动切换的
     */
    void refreshCity(String newCode, String newCity, boolean isManual);
}
