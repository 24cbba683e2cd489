package com.ellezo.signvisa.dialog;

import android.app.Dialog;
import android.view.View;

final class BackConfirmListener implements View.OnClickListener {
    final LoanBackDialog owner;
    final Dialog dialog;

    BackConfirmListener(LoanBackDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
        // The result code is set before finish so the caller receives 256.
        owner.activity.setResult(256);

        owner.activity.finish();
    }
}
