/*
 * Input filter that removes emoji-like characters from each edit and keeps the other characters in
 * order.
 */
package com.tellalix.finance.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 去掉输入中的表情符号（代理对、杂项符号与装饰符），其余文字照收。
 */
public class EmojiInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean dropped = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (isEmoji(c)) {
                dropped = true;
            } else {
                kept.append(c);
            }
        }
        // Returning null tells the framework to accept the source as typed, so a new string is
        // built only when something was removed.
        return dropped ? kept.toString() : null;
    }

    private static boolean isEmoji(char c) {
        // Every surrogate is dropped, so any character outside the Basic Multilingual Plane is
        // removed, not only emoji.
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)
                || (c >= 0x2B00 && c <= 0x2BFF)
                || c == 0x200D || c == 0xFE0F || c == 0x20E3;
    }
}
