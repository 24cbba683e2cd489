/*
 * Shows a prompt asking the user to confirm before leaving the current activity. showBackDialog
 * builds a dialog at 80% of screen width from the back-prompt layout, sets the hint from a string
 * resource, and wires BackConfirmListener and BackCancelListener. The confirm path uses the public
 * activity field to set Config.SIGN_BACK_RESULT and finish. Each call creates a new Dialog.
 */
package com.ellezo.signvisa.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellezo.signvisa.R;

public final class LoanBackDialog {

    Dialog dialog;
    public Activity activity;

    public LoanBackDialog(Activity activity) {
        this.activity=activity;
    }

    public final void showBackDialog() {
        dialog = new Dialog(activity, R.style.Dialog_ellezo_back);
        View view = View.inflate(dialog.getContext(), R.layout.ellezo_boc_popwindow_loan_back, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // Back or a touch outside closes the prompt without setting a result, the same as cancel.
        dialog.setCancelable(true);

        //设置窗口大小
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // For example, a 1000 px wide display gives an 800 px dialog.
        lp.width = (int) (d.getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);

        TextView  tv_confirm= (TextView)view.findViewById(R.id.tv_confrim);
        TextView  tv_cancel= (TextView)view.findViewById(R.id.tv_cancel);

        TextView  contentHint= (TextView)view.findViewById(R.id.tv_hint);

        contentHint.setText(activity.getString(R.string.ellezo_estage_elementverify_dialog_name));
        tv_confirm.setOnClickListener(new BackConfirmListener(this, dialog));

        tv_cancel.setOnClickListener(new BackCancelListener(this, dialog));
        dialog.show();

    }


}
