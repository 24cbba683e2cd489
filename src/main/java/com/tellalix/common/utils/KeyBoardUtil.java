/*
 * Hides the soft keyboard for the window that holds a given EditText.
 */
package com.tellalix.common.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * function 软体键盘
 */

public class KeyBoardUtil {
    public static void hideKeyBoard(Context activity,EditText mEditText){
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hides the keyboard whatever way it was opened, not only when shown implicitly.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(),0);
    }
}
