/*
 * Cancel handler for showContractDialogWithAuthList. It only closes the dialog, so no sign request
 * or upload starts.
 */
package com.ellezo.signvisa.dialog;

import android.app.Dialog;
import android.view.View;

final class ContractCancelListener implements View.OnClickListener {
    final ContractDialog owner;
    final Dialog dialog;

    ContractCancelListener(ContractDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
