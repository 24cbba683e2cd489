/*
 * Builds a plain dialog whose only content is a centred text view with the location-failed
 * message.
 */
package com.elnoria.hschefu.shop.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** A short notice that the city could not be located. */
public class LocationDialog extends Dialog {

    public LocationDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call makes a new dialog; the padding is 48 raw pixels, not dp, and the caller shows
         * it.
         */
        public Dialog create() {
            LocationDialog dialog = new LocationDialog(context);
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setPadding(48, 48, 48, 48);
            text.setText("定位失败，当前城市为全国");
            dialog.setContentView(text);
            return dialog;
        }
    }
}
