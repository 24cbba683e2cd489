/*
 * Update-prompt dialog with a title, content and an OK button, built through Builder. Unset values
 * keep the layout's own text. The window is 290 through UIUtils.dip2px wide and as tall as its
 * content.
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
import com.elnoria.hschefu.shop.util.VersionUtil;

public class VersionDialog extends Dialog{

    public VersionDialog(@NonNull Context context, int themeResId) {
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

        public VersionDialog create(){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses the version_dialog style, the same one the upload dialog uses.
            final VersionDialog dialog = new VersionDialog(context, R.style.version_dialog);

            View layout = inflater.inflate(R.layout.dialog_version, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(true);
            TextView titleTxt = (TextView) layout.findViewById(R.id.title_text);
            TextView contentTxt = (TextView) layout.findViewById(R.id.content_text);
            TextView okBtn = (TextView)layout.findViewById(R.id.ok_button);
            if(null != title){
                titleTxt.setText(title);
            }
            if(null != content){
                contentTxt.setText(content);
            }
            // Without a custom listener, OK calls VersionUtil.skipToUpdateWeb and leaves the
            // dialog open. It then closes through an outside touch, the back key or the listener's
            // own code.
            if(null != okListener){
                okBtn.setOnClickListener(okListener);
            }else {
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VersionUtil.skipToUpdateWeb(context);
                    }
                });
            }
            WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attr.width = UIUtils.dip2px(context, 290);
            dialog.getWindow().setAttributes(attr);
            return dialog;
        }
    }
}
