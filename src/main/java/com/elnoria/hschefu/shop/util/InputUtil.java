/*
 * Shows or hides the soft keyboard for an EditText through the input method service, forcing it
 * open when asked.
 */
package com.elnoria.hschefu.shop.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputUtil {

    public static void forceChangeKeyBoard(EditText editText, boolean open) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (open) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } else {
            // Hiding uses the field's window token; flag 0 adds no extra conditions.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

}
