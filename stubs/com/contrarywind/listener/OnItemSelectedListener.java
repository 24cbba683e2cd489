// Stand-in for Android-PickerView 4.1 WheelView (not served): told the index a user scrolled the wheel to.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
