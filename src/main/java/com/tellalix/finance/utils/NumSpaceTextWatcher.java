/*
 * After each change, puts a space after every group characters, then puts the cursor back after
 * the same number of non-space characters it followed before. The formatting flag suppresses the
 * watcher call that its own replace triggers.
 */
package com.tellalix.finance.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 卡号输入：每 group 位数字后插一个空格（6222 0212 3456 ...），读取时调用方去掉空格。
 */
public class NumSpaceTextWatcher implements TextWatcher {

    private final EditText editText;
    private final int group;
    private boolean formatting;

    public NumSpaceTextWatcher(EditText editText, int group) {
        this.editText = editText;
        this.group = group;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        // Only spaces are removed, so any other character is kept and counted. group must be
        // positive or the modulo throws.
        String digits = s.toString().replace(" ", "");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % group == 0) {
                out.append(' ');
            }
            out.append(digits.charAt(i));
        }
        String text = out.toString();
        // When the text is already grouped, nothing is replaced, so the cursor stays where the
        // user put it.
        if (text.equals(s.toString())) {
            return;
        }
        // 光标按其前面的数字个数放回原处
        int cursor = editText.getSelectionEnd();
        int digitsBefore = 0;
        for (int i = 0; i < Math.min(cursor, s.length()); i++) {
            if (s.charAt(i) != ' ') {
                digitsBefore++;
            }
        }
        formatting = true;
        // Without the flag set, this replace would run afterTextChanged again from inside itself.
        s.replace(0, s.length(), text);
        formatting = false;
        int pos = 0;
        int seen = 0;
        // Example with group 4: typing 5 after "1234" gives "12345" with 5 digits before the
        // cursor, and in "1234 5" that puts the cursor at 6, past the space. Deleting the space in
        // "1234 5" leaves 4 digits before the cursor, so the cursor lands just before the space
        // that is put back.
        while (pos < text.length() && seen < digitsBefore) {
            if (text.charAt(pos) != ' ') {
                seen++;
            }
            pos++;
        }
        editText.setSelection(Math.min(pos, editText.getText().length()));
    }
}
