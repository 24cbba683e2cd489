/*
 * Shows a non-cancelable summary dialog with the number of agreements signed out of the total and
 * one jump button. The button's JumpClickListener receives the counts and the remaining resource
 * list, so leaving the dialog also sets the activity result and moves to the next signing step.
 */
package com.ellezo.signvisa.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellezo.signvisa.R;
import com.ellezo.signvisa.entity.ElectronSignBean;

import java.util.List;

public final class SignCompleteDialog {
    public Activity activity;

    public SignCompleteDialog(Activity activity) {
        this.activity = activity;
    }

    Dialog dialog;

    public final void showComplete(String total, String signed, List<String> remainContractResources, ElectronSignBean electronSignBean) {
        dialog = new Dialog(activity, R.style.Dialog_ellezo_back);
        View view = View.inflate(dialog.getContext(), R.layout.ellezo_boc_popwindow_sign_complete, null);
        dialog.setContentView(view);
        // Neither a back press nor a touch outside closes it; the jump button is the only way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 0.8);
        dialog.getWindow().setAttributes(p);

        TextView tv_jump = view.findViewById(R.id.tv_jump);
        TextView tv_hint = view.findViewById(R.id.tv_hint);
        // The counts go into the HTML as raw strings and are coloured blue between grey text
        // segments.
        String str = "<font color='#282828'>本次签约，需要签署</font><font color='#001DF5'>" + total + "</font><font color='#282828'>份协议,已签署</font><font color='#001DF5'>" + signed + "</font><font color='#282828'>份</font>";
        tv_hint.setText(Html.fromHtml(str));
        tv_jump.setOnClickListener(new JumpClickListener(this,dialog,total,signed,remainContractResources,electronSignBean));
        dialog.show();
    }
}
