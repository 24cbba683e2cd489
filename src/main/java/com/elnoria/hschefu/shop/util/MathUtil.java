/*
 * Integer division by 100 truncating toward zero: 250 gives 2.
 */
package com.elnoria.hschefu.shop.util;

public class MathUtil {

    public static int dividedBy100(int value) {
        return value / 100;
    }

}
