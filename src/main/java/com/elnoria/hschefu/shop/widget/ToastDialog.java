/*
 * Fixed-width message dialog with a title, body text and an OK button, created only through its
 * Builder because the constructor is private. The builder collects an optional title, content and
 * OK listener. create then inflates dialog_toast, applies whatever was set and sizes the window.
 */
package com.elnoria.hschefu.shop.widget;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnoria.hschefu.shop.R;
import com.elnoria.hschefu.shop.util.UIUtils;

public class ToastDialog extends Dialog {
    private ToastDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Context context;
        private String title = null;
        private String content = null;
        private View.OnClickListener okListener = null;

        public Builder(Context context){
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setOkListener(View.OnClickListener listener) {
            this.okListener = listener;
            return this;
        }

        public ToastDialog create(){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ToastDialog dialog = new ToastDialog(context, R.style.Theme_AppCompat_Dialog);

            View layout = inflater.inflate(R.layout.dialog_toast, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Touching outside the window cancels the dialog.
            dialog.setCanceledOnTouchOutside(true);
            TextView titleTxt = (TextView) layout.findViewById(R.id.title_text);
            TextView contentTxt = (TextView) layout.findViewById(R.id.content_text);
            TextView okBtn = (TextView)layout.findViewById(R.id.ok_button);
            // A null title or content leaves the text defined in the layout unchanged.
            if(null != title){
                titleTxt.setText(title);
            }
            if(null != content){
                contentTxt.setText(content);
            }
            // A custom listener replaces the default entirely, so it must dismiss the dialog
            // itself if that is wanted; the default does nothing but dismiss.
            if(null != okListener){
                okBtn.setOnClickListener(okListener);
            }else {
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
            WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
            // The width is 290 passed through UIUtils.dip2px with this context, and the height
            // follows the content.
            attr.width = UIUtils.dip2px(context, 290);
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(attr);
            return dialog;
        }
    }
}
