/*
 * Confirm handler for LoanBackDialog. It dismisses the dialog, sets Config.SIGN_BACK_RESULT on the
 * owner's activity, then finishes that activity so the caller receives the result.
 */
package com.ellezo.signvisa.dialog;

import android.app.Dialog;
import android.view.View;

import com.ellezo.signvisa.config.Config;

final class BackConfirmListener implements View.OnClickListener {
    final LoanBackDialog owner;
    final Dialog dialog;

    BackConfirmListener(LoanBackDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
        owner.activity.setResult(Config.SIGN_BACK_RESULT);

        owner.activity.finish();
    }
}
