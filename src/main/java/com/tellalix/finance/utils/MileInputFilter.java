package com.tellalix.finance.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 行驶里程输入（万公里）：数字和一个小数点，小数不超过 decimalLength 位，数值不超过 maxValue。
 */
public class MileInputFilter implements InputFilter {

    private int decimalLength = 2;
    private int maxValue = Integer.MAX_VALUE;

    public void setDecimalLength(int decimalLength) {
        this.decimalLength = decimalLength;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        return MoneyInputFilter.accepts(result, decimalLength, maxValue) ? null : "";
    }
}
