/*
 * Handles the completion dialog's jump button. It dismisses the dialog, sets the activity result,
 * hands the next pending contract step to SignDispatcher, then finishes the activity.
 */
package com.ellezo.signvisa.dialog;

import android.app.Dialog;
import android.view.View;

import com.ellezo.signvisa.config.Config;
import com.ellezo.signvisa.entity.ElectronSignBean;
import com.ellezo.signvisa.util.SignDispatcher;

import java.util.List;

final class JumpClickListener implements View.OnClickListener {
    final SignCompleteDialog host;
    final Dialog dialog;
    final String total;
    final String signed;
    final List remainContractResources;
    final ElectronSignBean electronSignBean;

    JumpClickListener(SignCompleteDialog host, Dialog dialog, String total, String signed, List remainContractResources, ElectronSignBean electronSignBean) {
        this.host = host;
        this.dialog = dialog;
        this.total = total;
        this.signed = signed;
        this.remainContractResources = remainContractResources;
        this.electronSignBean = electronSignBean;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // The result is SIGN_COMPLETE_RESULT only when the count strings are equal, e.g. "3" and
        // "3"; "3" and "2" gives SIGN_BACK_RESULT.
        host.activity.setResult(total.equals(signed) ? Config.SIGN_COMPLETE_RESULT : Config.SIGN_BACK_RESULT);
        // A leading "contractSign" entry is removed from the shared list; get(0) requires the list
        // to be non-empty.
        if ("contractSign".equals(remainContractResources.get(0))) {
            remainContractResources.remove(0);
        }
        // Dispatch only if entries remain, passing the same list so the next step sees what is
        // left.
        if (0 != remainContractResources.size()) {
            SignDispatcher.dispatch(host.activity, (String) remainContractResources.get(0), remainContractResources, electronSignBean);
        }
        host.activity.finish();
    }
}
