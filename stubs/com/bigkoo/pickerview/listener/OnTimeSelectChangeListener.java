// Stand-in for Android-PickerView 4.1 (not served): told the date each time a wheel is scrolled.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
