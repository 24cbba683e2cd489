/*
 * Builds a one-button dialog from dialog_mascot_single_button. Builder setters store a title,
 * content text, button text and a click listener. create() inflates the layout into a new dialog
 * styled ios_dialog, sizes the window to full width and 250 dp high, and makes it non-cancelable.
 * The confirm button dismisses the dialog and then runs the listener. Unlike the two-button mascot
 * dialog, the background comes only from the layout.
 */
package com.elnoria.hschefu.shop.widget.dialog.mascotdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnoria.hschefu.shop.R;
import com.elnoria.hschefu.shop.util.DensityUtils;

public class MascotSingleButtonDialog extends Dialog {
    public MascotSingleButtonDialog(@NonNull Context context) {
        super(context);
    }

    public MascotSingleButtonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MascotSingleButtonDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    public static class Builder{
        private String confirmText;
        private String contentText;
        private Context context;
        private View.OnClickListener mConfirmListener;
        private String mTitleText;
        /**
         * The click handler reads this field when clicked, so a listener set after create() still
         * takes effect.
         */
        public Builder setConfirmListener(View.OnClickListener listener){
            mConfirmListener = listener;
            return this;
        }
        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }
        public Builder setTitle(String title) {
            this.mTitleText = title;
            return this;
        }
        public Builder(Context context){
            this.context=context;
        }

        public MascotSingleButtonDialog create(){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MascotSingleButtonDialog dialog = new MascotSingleButtonDialog(context,R.style.ios_dialog);
            View layout = inflater.inflate(R.layout.dialog_mascot_single_button,null);
            dialog.setContentView(layout);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            // Width fills the available space. Height is 250 dp turned into pixels by
            // DensityUtils.dip2px and stays fixed no matter how much text the views hold.
            layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
            layoutParams.height = DensityUtils.dip2px(context,250);
            dialogWindow.setAttributes(layoutParams);

            TextView tv_title = (TextView)layout.findViewById(R.id.tv_title);
            TextView tv_content = (TextView)layout.findViewById(R.id.tv_content);
            TextView tv_confirm = (TextView)layout.findViewById(R.id.tv_confirm);
            // Back presses and outside touches are ignored, so the confirm button is the only
            // closing path this code provides.
            dialog.setCancelable(false);
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal comes before the listener, so any work the listener starts runs
                    // after this dialog has begun closing.
                    dialog.dismiss();
                    if(mConfirmListener!=null){
                        mConfirmListener.onClick(v);
                    }
                }
            });

            // Null values keep the layout's defaults. Only non-null strings overwrite the title,
            // button and content texts.
            if(mTitleText!=null){
                tv_title.setText(mTitleText);
            }
            if(confirmText!=null){
                tv_confirm.setText(confirmText);
            }
            if(contentText!=null){
                tv_content.setText(contentText);
            }
            return dialog;
        }

    }

}
