package com.elnoria.hschefu.shop.widget.timeselector;

import android.app.DatePickerDialog;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** A date picker between a start and an end time; hands back the picked day as yyyy-MM-dd. */
public class TimeSelector {
    public enum MODE { YMD, YMDHM }

    /** Receives the picked date. */
    public interface ResultHandler {
        void handle(String time);
    }

    private final Context context;
    private final ResultHandler handler;
    private final Date start;
    private final Date end;

    /** start and end as yyyy-MM-dd HH:mm. */
    public TimeSelector(Context context, ResultHandler handler, String start, String end) {
        this.context = context;
        this.handler = handler;
        this.start = parse(start, "yyyy-MM-dd HH:mm");
        this.end = parse(end, "yyyy-MM-dd HH:mm");
    }

    public void setMode(MODE mode) {
    }

    public void setIsLoop(boolean loop) {
    }

    /** Opens at the given time (yyyy-MM-dd, with or without a time of day). */
    public void show(String time) {
        Calendar at = Calendar.getInstance();
        Date date = parse(time, "yyyy-MM-dd");
        if (date != null) {
            at.setTime(date);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) ->
                handler.handle(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)),
                at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        if (start != null) {
            dialog.getDatePicker().setMinDate(start.getTime());
        }
        if (end != null) {
            dialog.getDatePicker().setMaxDate(end.getTime());
        }
        dialog.show();
    }

    private static Date parse(String text, String pattern) {
        try {
            return text == null ? null : new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
