/*
 * On click, closes the host's bottom sheet, checking isShowing first so a sheet that is already
 * closed is left alone.
 */
package com.ellezo.signvisa.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final SignDrawDialog host;

    DismissClickListener(SignDrawDialog host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        if (host.dialog.isShowing()) host.dialog.dismiss();
    }
}
