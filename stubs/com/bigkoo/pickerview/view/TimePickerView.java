// Stand-in for Android-PickerView 4.1 (not served): a date picker of up to six WheelViews, in a dialog or over the activity.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The wheels are the WheelViews with the ids R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min
 * and R.id.second (com.bigkoo.pickerview.R, the same ids as the app's R). A layout given to
 * setLayoutRes holds the wheels it shows; a field without a wheel keeps its first value. Without
 * such a layout the picker builds its own: cancel and confirm buttons above six wheels.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] WHEEL_IDS = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final Context context;
    private final OnTimeSelectListener selectListener;
    private final OnTimeSelectChangeListener changeListener;
    private final Calendar start;
    private final Calendar end;
    private final Calendar selected;
    private final WheelView[] wheels = new WheelView[6];
    private final int[] firstValues = new int[6];
    private final int[] lastValues = new int[6];
    private final FrameLayout root;
    private final FrameLayout container;
    private final Dialog dialog;

    public TimePickerView(Context context, OnTimeSelectListener selectListener, OnTimeSelectChangeListener changeListener,
                          View.OnClickListener cancelListener, boolean[] type, boolean isDialog, int layoutRes,
                          CustomListener customListener, Calendar date, Calendar startDate, Calendar endDate,
                          int textSizeSp, int dividerColor) {
        this.context = context;
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        // Without a set range this stub allows 100 years either side of now, unlike the library,
        // whose default range runs from 1900 to 2100.
        start = startDate != null ? (Calendar) startDate.clone() : yearsFromNow(-100);
        end = endDate != null ? (Calendar) endDate.clone() : yearsFromNow(101);
        if (endDate == null) end.add(Calendar.SECOND, -1);
        selected = date != null ? (Calendar) date.clone() : Calendar.getInstance();

        root = new FrameLayout(context);
        container = new FrameLayout(context);
        container.setClickable(true);
        View content;
        if (layoutRes != 0) {
            content = LayoutInflater.from(context).inflate(layoutRes, container, false);
            if (customListener != null) customListener.customLayout(content);
        } else {
            content = defaultLayout(cancelListener);
        }
        container.addView(content);
        for (int i = 0; i < 6; i++) {
            WheelView wheel = content.findViewById(WHEEL_IDS[i]);
            if (wheel == null) continue;
            wheels[i] = wheel;
            wheel.setCyclic(false);
            wheel.setTextSize(textSizeSp);
            wheel.setDividerColor(dividerColor);
            wheel.setVisibility(type[i] ? View.VISIBLE : View.GONE);
            final int field = i;
            wheel.setOnItemSelectedListener(index -> onWheelChanged(field, index));
        }
        clamp();
        refreshWheels();

        if (isDialog || !(context instanceof Activity)) {
            root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
        } else {
            dialog = null;
            root.setBackgroundColor(0x60000000);
            root.setOnClickListener(v -> dismiss());
            root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    /**
     * The picker appears and goes at once, without the slide-in and slide-out animations the
     * library plays.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        } else if (root.getParent() == null) {
            ViewGroup decor = ((Activity) context).findViewById(android.R.id.content);
            decor.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }

    /** Hands the date on the wheels to the OnTimeSelectListener. */
    public void returnData() {
        returnData(null);
    }

    /** The dialog, or null when the picker shows over the activity. */
    public Dialog getDialog() {
        return dialog;
    }

    /** The picker's box inside the dialog (a child of a FrameLayout). */
    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    private void returnData(View v) {
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null) setField(i, firstValues[i] + wheels[i].getCurrentItem());
        }
        clamp();
        // A null OnTimeSelectListener throws here, unlike the library, which checks for one before
        // handing the date on.
        selectListener.onTimeSelect(selected.getTime(), v);
    }

    private void onWheelChanged(int field, int index) {
        setField(field, firstValues[field] + index);
        clamp();
        refreshWheels();
        if (changeListener != null) changeListener.onTimeSelectChanged(selected.getTime());
    }

    /** Sets one field (month 1-12); a day past the month's end becomes its last day. */
    private void setField(int i, int value) {
        if (i >= 3) {
            selected.set(FIELDS[i], value);
            return;
        }
        int year = selected.get(Calendar.YEAR);
        int month = selected.get(Calendar.MONTH);
        int day = selected.get(Calendar.DAY_OF_MONTH);
        if (i == 0) year = value;
        else if (i == 1) month = value - 1;
        else day = value;
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(Calendar.YEAR, year);
        selected.set(Calendar.MONTH, month);
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    private void clamp() {
        if (selected.before(start)) selected.setTimeInMillis(start.getTimeInMillis());
        else if (selected.after(end)) selected.setTimeInMillis(end.getTimeInMillis());
    }

    /** Gives each wheel the values the range allows around the selected date, and selects it. */
    private void refreshWheels() {
        int year = selected.get(Calendar.YEAR);
        int month = selected.get(Calendar.MONTH) + 1;
        boolean startYear = year == start.get(Calendar.YEAR);
        boolean endYear = year == end.get(Calendar.YEAR);
        boolean startMonth = startYear && month == start.get(Calendar.MONTH) + 1;
        boolean endMonth = endYear && month == end.get(Calendar.MONTH) + 1;
        int[] low = {start.get(Calendar.YEAR), startYear ? start.get(Calendar.MONTH) + 1 : 1,
                startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1, 0, 0, 0};
        int[] high = {end.get(Calendar.YEAR), endYear ? end.get(Calendar.MONTH) + 1 : 12,
                endMonth ? end.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            WheelView wheel = wheels[i];
            if (wheel == null) continue;
            if (wheel.getAdapter() == null || firstValues[i] != low[i] || lastValues[i] != high[i]) {
                List<String> items = new ArrayList<>();
                for (int value = low[i]; value <= high[i]; value++) items.add(value + LABELS[i]);
                wheel.setAdapter(new ArrayWheelAdapter<>(items));
                firstValues[i] = low[i];
                lastValues[i] = high[i];
            }
            int value = selected.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            wheel.setCurrentItem(value - low[i]);
        }
    }

    private View defaultLayout(View.OnClickListener cancelListener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button("取消");
        TextView submit = button("确定");
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        layout.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(context);
        for (int id : WHEEL_IDS) {
            WheelView wheel = new WheelView(context);
            wheel.setId(id);
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        layout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cancel.setOnClickListener(v -> {
            if (cancelListener != null) cancelListener.onClick(v);
            dismiss();
        });
        submit.setOnClickListener(v -> {
            returnData(v);
            dismiss();
        });
        return layout;
    }

    private TextView button(String text) {
        TextView button = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding / 2, padding, padding / 2);
        button.setTextColor(0xFF057dff);
        button.setTextSize(16);
        button.setText(text);
        return button;
    }

    /** 1 January, 00:00:00, of the year that many years from now. */
    private static Calendar yearsFromNow(int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, years);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }
}
