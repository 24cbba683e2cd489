/*
 * Builds its whole view tree in code: a title, a list of the given strings and a cancel row, in a
 * window pinned to the bottom of the screen. Item taps go to an OnOperItemClickL that can be set
 * at any time, and the chain methods return the dialog.
 */
package com.elnoria.hschefu.shop.widget.dialog.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoria.hschefu.shop.widget.dialog.dialog.listener.OnOperItemClickL;

/** A sheet at the bottom listing choices, with a cancel row. */
public class ActionSheetDialog extends Dialog {
    private final ListView list;
    private final TextView title;
    private OnOperItemClickL listener;

    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText("提示");
        root.addView(title);
        list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        // The listener field is read at tap time, so it may be set after construction; a tap does
        // not dismiss the dialog.
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onOperItemClick(parent, view, position, id);
            }
        });
        root.addView(list);
        TextView cancel = new TextView(context);
        cancel.setGravity(Gravity.CENTER);
        // Padding is 32 raw pixels above and below.
        cancel.setPadding(0, 32, 0, 32);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        root.addView(cancel);
        // Full width, with height wrapping the title, list and cancel row.
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // getWindow() can be null, in which case the sheet keeps the default gravity.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public ActionSheetDialog isTitleShow(boolean show) {
        // GONE also frees the title's space.
        title.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public ActionSheetDialog layoutAnimation(LayoutAnimationController animation) {
        list.setLayoutAnimation(animation);
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        this.listener = listener;
    }
}
