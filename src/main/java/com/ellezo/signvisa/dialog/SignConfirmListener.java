/*
 * Confirm handler for ContractDialog.showContractDialog. It closes the dialog, then branches on
 * the signMethod of the bean given to showContractDialog.
 */
package com.ellezo.signvisa.dialog;

import android.app.Dialog;
import android.view.View;

import com.ellezo.signvisa.entity.ElectronSignBean;

final class SignConfirmListener implements View.OnClickListener {
    final ContractDialog owner;
    final Dialog dialog;
    final ElectronSignBean signBean;

    SignConfirmListener(ContractDialog owner, Dialog dialog, ElectronSignBean signBean) {
        this.owner = owner;
        this.dialog = dialog;
        this.signBean = signBean;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
        // "0" submits without an image. "1" sends no request and passes the owner's current
        // signImageUrl to the callback. "2" opens SignDrawDialog, whose picture is uploaded and
        // then submitted via PicUploadListener. Any other value only closes the dialog.
        if ("0".equals(this.signBean.getSignMethod())) {
            this.owner.submitSign("");
        } else if ("1".equals(this.signBean.getSignMethod())) {
            this.owner.callback.onUploadSuccess("", this.owner.signImageUrl);
        } else if ("2".equals(this.signBean.getSignMethod())) {
            this.owner.signDrawDialog = new SignDrawDialog(this.owner.activity, new PicUploadListener(this.owner));
            this.owner.signDrawDialog.setType("0");
            this.owner.signDrawDialog.setContents(null);
            this.owner.signDrawDialog.setContentHint("");
            this.owner.signDrawDialog.show();
        }
    }
}
