/*
 * Click handler that only dismisses the dialog it was built with; it keeps the host reference but
 * does not read it.
 */
package com.ellezo.signvisa.dialog;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final LoanBackDialog2 host;
    final Dialog dialog;

    CancelClickListener(LoanBackDialog2 host, Dialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
