package com.tellalix.lib_qualerex.widget;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import kotlin.jvm.functions.Function0;

/** A SpannableStringBuilder that spans every occurrence of a text. */
public class Spanny extends SpannableStringBuilder {
    public Spanny(CharSequence text) {
        super(text);
    }

    /** Sets a fresh span from the factory on each occurrence of the text. */
    public Spanny findAndSpan(CharSequence text, Function0<Object> span) {
        String whole = toString();
        String part = text.toString();
        int at = whole.indexOf(part);
        while (at >= 0 && part.length() > 0) {
            setSpan(span.invoke(), at, at + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            at = whole.indexOf(part, at + part.length());
        }
        return this;
    }
}
