/*
 * Applies each edit to a copy of the current text and refuses the whole edit if the result breaks
 * the rules. The rules are checked in accepts, using the decimal limit and the maximum set through
 * the setters.
 */
package com.tellalix.finance.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入：只收数字和一个小数点，小数不超过 decimalLength 位，数值不超过 maxValue。
 */
public class MoneyInputFilter implements InputFilter {

    private int decimalLength = 2;
    private double maxValue = Double.MAX_VALUE;

    public int getDecimalLength() {
        return decimalLength;
    }

    public void setDecimalLength(int decimalLength) {
        this.decimalLength = decimalLength;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The candidate text is the part before the replaced range, then the new input, then the
        // part after that range.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Returning "" discards the edit, and this includes deletions: deleting the dot from "0.5"
        // gives "05", which is refused.
        return accepts(result, decimalLength, maxValue) ? null : "";
    }

    private static boolean accepts(String text, int decimals, double max) {
        if (text.isEmpty()) {
            return true;
        }
        if (!text.matches("\\d*(\\.\\d*)?") || text.startsWith(".")) {
            return false;
        }
        int dot = text.indexOf('.');
        // For "12.345" the dot is at 2, so 6-2-1 = 3 decimals, which is more than the default 2.
        if (dot >= 0 && text.length() - dot - 1 > decimals) {
            return false;
        }
        // A leading zero is allowed only on its own or before the dot, so "0" and "0.5" pass and
        // "05" fails.
        if (text.length() > 1 && text.startsWith("0") && !text.startsWith("0.")) {
            return false;
        }
        try {
            return Double.parseDouble(text) <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
