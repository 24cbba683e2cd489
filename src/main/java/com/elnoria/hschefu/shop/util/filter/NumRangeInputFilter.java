/*
 * Vets each edit of a text field by building the text the edit would produce and testing it
 * against a chain of rules: only digits and points, no leading point, a single point, a value
 * below 100000, and at most one digit after the point. Any failed rule returns the span of dest
 * being replaced, so the field keeps its old text. Passing edits return source unchanged.
 */
package com.elnoria.hschefu.shop.util.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

/***
 * 限制输入的数字格式和范围
 */
public class NumRangeInputFilter implements InputFilter {

    //正则表达式（数字和小数点）
    private final static String REGEX = "([0-9]|\\.)*";

    private final static int MAX_VALUE = 100000;
    //小数点
    private final static String POINTER = ".";

    private final static String ZERO_ZERO = "00";

    private final static int POINTER_LENGTH = POINTER.length();

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //源字符
        String sourceText = source.toString();
        //目标字符
        String destText = dest.toString();
        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            // An empty source is a deletion and is always accepted, so the field can be cleared.
            return "";
        }
        //衔接目标字符
        String temp = destText.substring(0, dstart) + sourceText.substring(start, end) + destText.substring(dend, dest.length());
        Log.v("temp", "-" + temp);
        // Checks the whole would-be text, not just the typed characters, so a paste that puts a
        // letter anywhere is rejected as well.
        if (!temp.matches(REGEX)) {
            Log.d("TAG", "!纯数字加小数点");
            return dest.subSequence(dstart, dend);
        }
        if (temp.contains(POINTER)) {
            if (temp.startsWith(POINTER)) {
                Log.d("TAG", "第一位就是小数点");
                return dest.subSequence(dstart, dend);
            }
            if (temp.indexOf(POINTER) != temp.lastIndexOf(POINTER)) {
                Log.d("TAG", "不止一个小数点");
                return dest.subSequence(dstart, dend);
            }
        }
        // This parse cannot fail here, because temp is non-empty digits with at most one
        // non-leading point; "5." parses as 5.0.
        double inputValue = Double.parseDouble(temp);
        // The bound is exclusive: "99999.9" passes, while "100000" and "123456" are rejected.
        if (inputValue >= MAX_VALUE) {
            Log.d("TAG", "超出最大值");
            return dest.subSequence(dstart, dend);
        }
        if (temp.contains(POINTER)) {
            // The endsWith test comes first because "12." splits to just ["12"], and index 1 would
            // be out of bounds; with a fraction, "12.3" passes and "12.34" is rejected since its
            // fraction length 2 exceeds 1.
            if (!temp.endsWith(POINTER) && temp.split("\\.")[POINTER_LENGTH].length() > 1) {
                Log.d("TAG", "保证小数点后只能输入两位");
                return dest.subSequence(dstart, dend);
            }
        } else if (temp.startsWith(POINTER) || temp.startsWith(ZERO_ZERO)) {

            Log.d("TAG", "首位只能有一个0");
            return dest.subSequence(dstart, dend);
        }
        Log.d("TAG", "正常情况");
        return source;
    }
}
