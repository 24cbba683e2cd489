/*
 * Keeps one RadioButton checked across any depth of nested layouts by hooking every button found
 * when a child is added and unchecking the previous one by id. The checked id lives in checkedId;
 * the updating flag keeps the group's own setChecked(false) calls from being handled as user
 * choices.
 */
package com.elnoria.hschefu.shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/** A radio group whose buttons may sit in nested rows: one checked at a time. */
public class MutilRadioGroup extends LinearLayout {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(MutilRadioGroup group, int checkedId);
    }

    private OnCheckedChangeListener listener;
    private int checkedId = View.NO_ID;
    private boolean updating;

    public MutilRadioGroup(Context context) {
        this(context, null);
    }

    public MutilRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The other ViewGroup addView overloads route here, so inflated children are hooked too.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        watch(child);
    }

    /**
     * Only buttons inside the child at the moment it is added are hooked, and their own check
     * listeners are replaced; with several checked, the last one found wins.
     */
    private void watch(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(this::onButton);
            if (((RadioButton) view).isChecked()) {
                checkedId = view.getId();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                watch(group.getChildAt(i));
            }
        }
    }

    /**
     * Example: A is checked and B is tapped; A.setChecked(false) re-enters here and returns at
     * once, then checkedId becomes B and the listener hears B.
     */
    private void onButton(CompoundButton button, boolean checked) {
        if (updating || !checked) {
            return;
        }
        updating = true;
        if (checkedId != View.NO_ID && checkedId != button.getId()) {
            View old = findViewById(checkedId);
            if (old instanceof RadioButton) {
                ((RadioButton) old).setChecked(false);
            }
        }
        updating = false;
        checkedId = button.getId();
        if (listener != null) {
            listener.onCheckedChanged(this, checkedId);
        }
    }

    /**
     * Unchecks without telling the listener.
     */
    public void clearCheck() {
        if (checkedId != View.NO_ID) {
            View old = findViewById(checkedId);
            updating = true;
            if (old instanceof RadioButton) {
                ((RadioButton) old).setChecked(false);
            }
            updating = false;
            checkedId = View.NO_ID;
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
