/*
 * Confirm handler for the back dialog: it dismisses the dialog first, then reports success to the
 * host's UploadCallback with two empty strings.
 */
package com.ellezo.signvisa.dialog;

import android.app.Dialog;
import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final LoanBackDialog2 host;
    final Dialog dialog;

    ConfirmClickListener(LoanBackDialog2 host, Dialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        host.callback.onUploadSuccess("", "");
    }
}
