package com.elnoria.hschefu.shop.widget.dialog.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/** A tap on an item of an ActionSheetDialog. */
public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
