/*
 * Centered confirmation dialog built through a fluent Builder: setters store title, message,
 * button texts and click callbacks in a DialogParams holder, and create() inflates the layout,
 * lets DialogParams.apply copy the stored values onto the views, then sets cancel behaviour. Only
 * non-empty strings are applied, so a button is made visible only when it has text, and the
 * divider shows only when both buttons do. Each button click runs its callback, if any, and then
 * dismisses the dialog.
 */
package com.tellalix.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tellalix.common.R;

public class CommDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvDescription;
    private Button btnCancel;
    private Button btnConfirm;
    private View vSplitLine;

    /**
     * Callback for the cancel and confirm buttons; it receives the dialog, which is dismissed
     * right after the callback returns.
     */
    public interface OnClickListener {
        void onClick(CommDialog dialog);
    }

    /**
     * Private, so instances come only from Builder.create().
     */
    private CommDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Must run before setContentView; requesting a window feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Inflated with no parent, so the root's own layout params are dropped; size and placement
        // are set on the window below instead.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_comm, null);
        tvTitle = view.findViewById(R.id.tv_title);
        tvDescription = view.findViewById(R.id.tv_description);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnConfirm = view.findViewById(R.id.btn_confirm);
        vSplitLine = view.findViewById(R.id.v_split_line);
        setContentView(view);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // A transparent window background lets the layout's own shape and margins show instead of
        // the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width and content height; gravity above keeps it vertically centered.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Shared click handler for both buttons: the caller's listener runs first, then the dialog is
     * dismissed, so a null listener still closes the dialog.
     */
    private static class OnButtonClickListener implements View.OnClickListener {
        public CommDialog dialog;
        OnClickListener listener;

        OnButtonClickListener(CommDialog dialog, OnClickListener listener) {
            this.dialog = dialog;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick(dialog);
            }

            if (dialog != null)
                dialog.dismiss();
        }

    }

    /**
     * Builder state kept until create(); cancelable starts true, so a dialog can be dismissed by
     * back or outside touch unless the caller turns that off.
     */
    private static class DialogParams {
        private String title;
        String description;
        boolean cancelable = true;
        String cancelText;
        OnClickListener cancelListener;
        String confirmText;
        OnClickListener confirmListener;
        DialogInterface.OnCancelListener onDialogCancelListener;
        DialogInterface.OnDismissListener onDismissListener;

        void apply(CommDialog dialog) {
            // Empty or null strings are skipped, leaving whatever text the layout defines.
            if (!TextUtils.isEmpty(title)) {
                dialog.tvTitle.setText(title);
            }
            if (!TextUtils.isEmpty(description)) {
                dialog.tvDescription.setText(description);
            }
            // A button is only made visible here; with no text it keeps its layout visibility and
            // gets no click handler.
            if (!TextUtils.isEmpty(cancelText)) {
                dialog.btnCancel.setVisibility(View.VISIBLE);
                dialog.btnCancel.setText(cancelText);
                dialog.btnCancel.setOnClickListener(new OnButtonClickListener(dialog, cancelListener));
            }
            if (!TextUtils.isEmpty(confirmText)) {
                dialog.btnConfirm.setVisibility(View.VISIBLE);
                dialog.btnConfirm.setText(confirmText);
                dialog.btnConfirm.setOnClickListener(new OnButtonClickListener(dialog, confirmListener));
            }

            // Divider between buttons: shown for two buttons, hidden for one or none.
            if (!TextUtils.isEmpty(cancelText) && !TextUtils.isEmpty(confirmText)) {
                dialog.vSplitLine.setVisibility(View.VISIBLE);
            } else {
                dialog.vSplitLine.setVisibility(View.GONE);
            }

            // A lone button takes the bottom background; for example only cancel text set gives
            // cancel that background, while two buttons or none keep their layout backgrounds.
            if (!TextUtils.isEmpty(cancelText) && TextUtils.isEmpty(confirmText)) {
                dialog.btnCancel.setBackgroundResource(R.drawable.sel_btn_dialog_bottom);
            } else if (TextUtils.isEmpty(cancelText) && !TextUtils.isEmpty(confirmText)) {
                dialog.btnConfirm.setBackgroundResource(R.drawable.sel_btn_dialog_bottom);
            }
        }
    }

    public static class Builder {
        private Context context;
        private DialogParams params;

        public Builder(Context context) {
            this.context = context;
            params = new DialogParams();
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        /**
         * Resource overloads resolve text through the context first; an unknown id makes getString
         * throw.
         */
        public Builder setTitle(int resId) {
            return setTitle(context.getString(resId));
        }

        public Builder setMessage(String message) {
            params.description = message;
            return this;
        }

        public Builder setMessage(int resId) {
            return setMessage(context.getString(resId));
        }

        public Builder setCancelButton(String text, OnClickListener listener) {
            params.cancelText = text;
            params.cancelListener = listener;
            return this;
        }

        public Builder setCancelButton(int resId, OnClickListener listener) {
            return setCancelButton(context.getString(resId), listener);
        }

        public Builder setConfirmButton(String text, OnClickListener listener) {
            params.confirmText = text;
            params.confirmListener = listener;
            return this;
        }

        public Builder setConfirmButton(int resId, OnClickListener listener) {
            return setConfirmButton(context.getString(resId), listener);
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * Applies params to fresh views on each call, so one Builder can produce several
         * independent dialogs.
         */
        CommDialog create() {
            CommDialog dialog = new CommDialog(context);
            params.apply(dialog);
            dialog.setCancelable(params.cancelable);
            // Outside-touch cancel is switched on only for cancelable dialogs; otherwise it is
            // left as the window sets it.
            if (params.cancelable)
                dialog.setCanceledOnTouchOutside(true);
            dialog.setOnCancelListener(params.onDialogCancelListener);
            dialog.setOnDismissListener(params.onDismissListener);
            return dialog;
        }

        /**
         * Public entry point: builds, shows and returns the dialog so the caller can dismiss it
         * later.
         */
        public CommDialog show() {
            CommDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

}
