/*
 * Builds a confirmation dialog with one visible button. Builder setters only store values.
 * create() inflates dialog_ios_text into a new dialog styled ios_dialog, copies any non-null texts
 * onto its views, hides the cancel button, and wires the ok button to dismiss the dialog and then
 * run the stored listener. Texts are read once when create() runs, but the listener field is read
 * each time the button is clicked.
 */
package com.elnoria.hschefu.shop.widget.dialog.iosdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoria.hschefu.shop.R;

public class IOSSingleButtonDialog extends Dialog {


    public IOSSingleButtonDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The Builder always uses this constructor with R.style.ios_dialog. The other two constructors
     * only pass their arguments on to Dialog.
     */
    public IOSSingleButtonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected IOSSingleButtonDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public  static  class  Builder{
        private Context context;
        private String confirmText;
        private String contentText;
        private View.OnClickListener mConfirmListener;

        /**
         * The click handler reads this field at click time, so a listener set after create() still
         * reaches dialogs this Builder has already built.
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

        public Builder(Context context){
            this.context=context;
        }

        public IOSSingleButtonDialog create(){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final IOSSingleButtonDialog dialog = new IOSSingleButtonDialog(context, R.style.ios_dialog);
            // The view is inflated with no parent, so the root's own layout params are dropped.
            // addContentView then supplies WRAP_CONTENT for both width and height.
            View layout = inflater.inflate(R.layout.dialog_ios_text, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView text_view = (TextView) layout.findViewById(R.id.text_view);
            TextView cancelButton = (TextView) layout.findViewById(R.id.cancel_button);
            TextView okButton = (TextView) layout.findViewById(R.id.ok_button);
            // Back presses and outside touches cannot close the dialog, so within this code only
            // the ok button dismisses it.
            dialog.setCancelable(false);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, and the listener receives
                    // the ok button as v.
                    dialog.dismiss();
                    if(mConfirmListener!=null){
                        mConfirmListener.onClick(v);
                    }

                }
            });
            // A null text keeps whatever the layout defines. An empty string would clear the view
            // instead.
            if(confirmText !=null){
                okButton.setText(confirmText);
            }
            if (contentText != null) {
                text_view.setText(contentText);
            }
            // single-button variant: the cancel button is hidden
            cancelButton.setVisibility(View.GONE);
            return dialog;
        }

    }

}
