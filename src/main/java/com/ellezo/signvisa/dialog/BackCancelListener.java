/*
 * Cancel handler for LoanBackDialog's back prompt. It only dismisses the dialog and leaves the
 * activity running.
 */
package com.ellezo.signvisa.dialog;

import android.app.Dialog;
import android.view.View;

final class BackCancelListener implements View.OnClickListener {
    final LoanBackDialog owner;
    final Dialog dialog;

    BackCancelListener(LoanBackDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
