/*
 * Segmented code entry: a row of equal-width cells, with a transparent EditText over them that
 * holds the actual digits. Every text change redraws the cells from the input, then calls the
 * change listener, then calls the finish listener if the text fills every cell. The cell count
 * comes from android:maxLength and also caps the input through a LengthFilter, so the text can
 * never be longer than the row of cells. setCode writes to the same input, so it triggers the same
 * redraw and callbacks as typing.
 */
package com.tellalix.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 分格的验证码输入框：一排数字格（格数取布局里的 android:maxLength，默认 6），
 * 背后一个透明输入框接收数字。每次改动回调 OnCodeChangeListener，填满时回调 OnCodeFinishListener。
 */
public class VerificationCodeView extends FrameLayout {

    public interface OnCodeFinishListener {
        void onComplete(String content);
    }

    public interface OnCodeChangeListener {
        void onChange(CharSequence s);
    }

    private final int length;
    private final EditText input;
    private final TextView[] cells;
    private OnCodeFinishListener finishListener;
    private OnCodeChangeListener changeListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLength});
        // A missing maxLength gives 6, and values below 1 are raised to 1, so there is always at
        // least one cell.
        length = Math.max(1, a.getInt(0, 6));
        a.recycle();

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        cells = new TextView[length];
        int size = dp(40);
        for (int i = 0; i < length; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            cell.setTextColor(Color.parseColor("#FF222222"));
            // Width 0 with weight 1 splits the row evenly among the cells. Each cell is 40dp high
            // with 4dp side margins.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, size, 1f);
            lp.setMargins(dp(4), 0, dp(4), 0);
            row.addView(cell, lp);
            cells[i] = cell;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        input.setBackgroundColor(Color.TRANSPARENT);
        // The background and text are transparent and the cursor is hidden, so only the cells show
        // the digits. The input is added after the row, so it sits on top of it.
        input.setTextColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, size));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCells();
                if (changeListener != null) {
                    changeListener.onChange(s);
                }
                // This fires on every change that leaves the text exactly full, so deleting a
                // digit and typing it again calls it again.
                if (s.length() == length && finishListener != null) {
                    finishListener.onComplete(s.toString());
                }
            }
        });
        // A tap on the view focuses the hidden input and asks for the soft keyboard. If there is
        // no InputMethodManager, the keyboard request is skipped.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                input.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(input, 0);
                }
            }
        });
        // Drawing once here shows the empty state before any input, with the first cell outlined.
        showCells();
    }

    /** 当前已输入的内容（未填满时较短） */
    public String getCode() {
        return input.getText().toString();
    }

    /** 填入验证码（如测试环境服务端直接返回的验证码），多出的位数截掉 */
    public void setCode(String code) {
        // null is treated as empty, which clears the input.
        String text = code == null ? "" : code;
        if (text.length() > length) {
            text = text.substring(0, length);
        }
        input.setText(text);
        // The cursor goes to the end so the next digit typed is appended.
        input.setSelection(text.length());
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.finishListener = listener;
    }

    public void setOnCodeChangeListener(OnCodeChangeListener listener) {
        this.changeListener = listener;
    }

    private void showCells() {
        String code = getCode();
        for (int i = 0; i < length; i++) {
            cells[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            GradientDrawable box = new GradientDrawable();
            box.setCornerRadius(dp(4));
            // The cell at index code.length(), the next one to fill, gets the first stroke colour
            // and the others get the second. With "12" in 6 cells, cell 2 is outlined, and a full
            // code outlines none.
            box.setStroke(dp(1), Color.parseColor(i == code.length() ? "#FF4680FA" : "#FFCCCCCC"));
            cells[i].setBackground(box);
        }
    }

    private int dp(int value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, dp(1) gives
        // 1.5 + 0.5 = 2.0, so 2 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
