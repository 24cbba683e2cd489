/*
 * Applies MoneyInputFilter's rules and adds an int setMaxValue that widens the value to double.
 */
package com.tellalix.finance.utils;

/**
 * 行驶里程输入（万公里）：同金额输入的规则，最大值为整数。
 */
public class MileInputFilter extends MoneyInputFilter {

    public void setMaxValue(int maxValue) {
        setMaxValue((double) maxValue);
    }
}
