package com.ellezo.signvisa.dialog;

import android.app.Dialog;
import android.view.View;

import com.ellezo.signvisa.activity.MakeSignActivity;
import com.ellezo.signvisa.entity.ElectronSignBean;

import java.util.List;

/**
 * Confirm handler for showContractDialogWithAuthList. Closes the dialog, then branches on
 * signMethod. Any value other than "0", "1" or "2" only closes it.
 */
final class ContractConfirmListener implements View.OnClickListener {
    final ContractDialog owner;
    final Dialog dialog;
    final ElectronSignBean signBean;
    final List authlist;
    final List contractList;

    ContractConfirmListener(ContractDialog owner, Dialog dialog, ElectronSignBean signBean, List authlist, List contractList) {
        this.owner = owner;
        this.dialog = dialog;
        this.signBean = signBean;
        this.authlist = authlist;
        this.contractList = contractList;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
        if ("0".equals(this.signBean.getSignMethod())) {
            this.owner.submitSign("");
        } else if ("1".equals(this.signBean.getSignMethod())) {
            // Method "1" hands off to MakeSignActivity with authlist and the contract list.
            // Nothing is submitted here.
            MakeSignActivity.launch(this.owner.activity, this.authlist, this.signBean, this.contractList, "1");
        } else if ("2".equals(this.signBean.getSignMethod())) {
            // Method "2" opens a drawing dialog. The drawn image goes through PicUploadListener
            // and FileUploadListener before submitSign.
            this.owner.signDrawDialog = new SignDrawDialog(this.owner.activity, new PicUploadListener(this.owner));
            this.owner.signDrawDialog.setType("0");
            this.owner.signDrawDialog.setContents(null);
            this.owner.signDrawDialog.setContentHint("");
            this.owner.signDrawDialog.show();
        }
    }
}
