/*
 * Shows a single-button notice dialog built from the back-popup layout, sized to 80% of the screen
 * width. Its confirm handler dismisses the dialog and calls the stored UploadCallback, so the
 * callback given to the constructor learns of the confirmation.
 */
package com.ellezo.signvisa.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellezo.signvisa.R;
import com.ellezo.signvisa.callback.UploadCallback;

public final class LoanBackDialog2 {

    /**
     * Replaced on every showBack call, so it holds the most recent dialog.
     */
    public Dialog dialog;
    public Activity activity;
    UploadCallback callback;


    public LoanBackDialog2(Activity activity, UploadCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public final void showBack(String hint, String confirmHint) {
        dialog = new Dialog(activity, R.style.Dialog_ellezo_back);
        View view = View.inflate(dialog.getContext(), R.layout.ellezo_boc_popwindow_loan_back, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // 80% of the display width, e.g. 1080 px gives 864 px; the cast drops any fraction.
        p.width = (int) (d.getWidth() * 0.8);
        dialog.getWindow().setAttributes(p);
        TextView tv_confrim = view.findViewById(R.id.tv_confrim);
        TextView tv_cance = view.findViewById(R.id.tv_cancel);
        TextView tv_hint = view.findViewById(R.id.tv_hint);
        View v_line = view.findViewById(R.id.vertical_line);
        // The cancel button and its divider are hidden, leaving confirm as the only button.
        tv_cance.setVisibility(View.GONE);
        v_line.setVisibility(View.GONE);
        tv_hint.setText(hint);
        // A null or empty confirmHint keeps the layout's default button text.
        if (!TextUtils.isEmpty(confirmHint)) {
            tv_confrim.setText(confirmHint);
        }
        tv_confrim.setOnClickListener(new ConfirmClickListener(this,dialog));
        tv_cance.setOnClickListener(new CancelClickListener(this,dialog));
        dialog.show();
    }
}
